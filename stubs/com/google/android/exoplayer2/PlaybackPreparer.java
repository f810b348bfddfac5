// Stand-in for the media player's playback preparer (com.google.android.exoplayer2.PlaybackPreparer):
// asked by the player view to prepare again (e.g. retry after an error).
package com.google.android.exoplayer2;

public interface PlaybackPreparer {
    void preparePlayback();
}
