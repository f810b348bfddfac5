/*
 * Declares one operation combining a server and a workspace into a string.
 */
package app.connect.domain;

public interface Joiner {
    String join(String server, String workspace);
}
