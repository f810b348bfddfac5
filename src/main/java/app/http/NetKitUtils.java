package app.http;

/**
 * URL helper under the name the login code uses; same rule as {@link HttpUtils#buildUrl}.
 */
public final class NetKitUtils {

    private NetKitUtils() {
    }

    public static String buildUrl(boolean https, String server) {
        return HttpUtils.buildUrl(https, server);
    }
}
