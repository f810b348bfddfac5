// Stand-in for the media player's transfer listener (TransferListener); nothing in the project
// calls its methods, so it declares none.
package b.c.a.a.j1;

public interface y {
}
