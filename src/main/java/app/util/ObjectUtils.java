package app.util;

public class ObjectUtils {

	/**
	 * Equality that accepts nulls: two nulls are equal, and exactly one null is unequal.
	 */
	public static boolean safeEquals(Object a, Object b) {
		if (a == null
				&& b == null) {
			return true;
		} else if (a == null
				|| b == null) {
			return false;
		} else {
			// Differing runtime classes return false before equals runs, so Integer 1 and Long 1
			// are unequal.
			if (!a.getClass()
					.equals(b.getClass())) {
				return false;
			} else {
				return a.equals(b);
			}
		}
	}
}
