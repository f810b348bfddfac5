/*
 * Declares one operation turning a URL string into a normalized string.
 */
package app.connect.domain;

public interface Normalizer {
    String normalize(String url);
}
