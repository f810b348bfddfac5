// Stand-in for the media player's factory (ExoPlayerFactory).
package b.c.a.a;

import android.content.Context;

import b.c.a.a.i1.d_2;

public class y {

    /** A new player. */
    public static x a(Context context, d_2 trackSelector) {
        return new x();
    }
}
