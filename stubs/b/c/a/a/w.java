// Stand-in for the media player's playback error (ExoPlaybackException).
package b.c.a.a;

public class w extends Exception {

    public w(String message, Throwable cause) {
        super(message, cause);
    }
}
