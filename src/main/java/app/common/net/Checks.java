package app.common.net;

/**
 * Argument checks used by the network builders.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Returns the given object, or throws a {@link NullPointerException} carrying message when it is null.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
