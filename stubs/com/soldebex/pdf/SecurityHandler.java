// Stand-in for the PDF SDK's security handler (com.soldebex.pdf.SecurityHandler): answers
// permission questions from the document's /P bits.
package com.soldebex.pdf;

public class SecurityHandler {

    /** /P bit (1-based) for each permission number; 0 = owner. */
    private static final int[] BITS = {0, 3, 4, 5, 6, 9, 10, 11, 12};

    private final int permissions;

    SecurityHandler(int permissions) {
        this.permissions = permissions;
    }

    /** Whether a permission is granted (2 = modify the document). */
    public boolean a(int permission) {
        if (permission <= 0 || permission >= BITS.length) {
            return false;
        }
        return (permissions & (1 << (BITS[permission] - 1))) != 0;
    }
}
