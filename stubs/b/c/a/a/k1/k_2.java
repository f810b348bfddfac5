// Stand-in for the media player's error message provider (ErrorMessageProvider).
package b.c.a.a.k1;

import android.util.Pair;

public interface k_2<T extends Throwable> {

    /** Error code and message for an error. */
    Pair<Integer, String> a(T error);
}
