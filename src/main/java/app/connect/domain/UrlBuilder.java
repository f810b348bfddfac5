/*
 * Declares building a URL string from separate scheme, host and path parts.
 */
package app.connect.domain;

public interface UrlBuilder {
    String buildUrl(String scheme, String host, String path);
}
