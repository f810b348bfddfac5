package app.util;

public final class Preconditions {

	/**
	 * Returns a non-null value unchanged; null throws IllegalArgumentException carrying the given
	 * message.
	 */
	public static <T> T requireNonNull(T value, String message) {
		if (value == null) {
			throw new IllegalArgumentException(message);
		}
		return value;
	}
}
