/*
 * Checked exception carrying a fixed message about unhandled security types.
 */
package app.pdf.viewer.res;

public final class UnsupportedSecurityException extends Exception {
	public UnsupportedSecurityException() {
		super("This type of security is not handled");
	}
}
