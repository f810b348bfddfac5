// Stand-in for the media player's default track selector (DefaultTrackSelector): the stand-in
// player plays no tracks, so it holds no state.
package b.c.a.a.i1;

public class d_2 {
}
