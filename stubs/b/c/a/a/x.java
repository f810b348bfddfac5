// Stand-in for the media player (SimpleExoPlayer): decodes nothing, but loads the prepared media
// through its data source on a loader thread and keeps the playback state (ready, position,
// play/pause, error, release).
package b.c.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import b.c.a.a.g1.s;
import b.c.a.a.j1.k_2;
import b.c.a.a.j1.m;

public class x {

    private static final int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3;

    /** Told when the state changes or an error occurs (on the main thread). */
    public interface Listener {
        void onStateChanged(x player);

        void onPlayerError(x player, w error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private long playingSince = -1;
    private w error;
    private int generation;
    private boolean released;

    x() {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Whether playback goes on as soon as the media is ready. */
    public boolean e() {
        return playWhenReady;
    }

    public void c(boolean value) {
        freezeClock();
        playWhenReady = value;
        updateClock();
        notifyState();
    }

    /** Stops loading; with reset the media and position are dropped. */
    public void b(boolean reset) {
        freezeClock();
        generation++;
        state = STATE_IDLE;
        error = null;
        if (reset) {
            positionMs = 0;
        }
        updateClock();
        notifyState();
    }

    /** Playback position in milliseconds. */
    public long v() {
        return playingSince >= 0 ? positionMs + SystemClock.elapsedRealtime() - playingSince : positionMs;
    }

    public void seekTo(long position) {
        freezeClock();
        positionMs = Math.max(0, position);
        updateClock();
    }

    /** Prepares a media source: reads it through its data source on a loader thread. */
    public void a(final s mediaSource) {
        if (released) {
            return;
        }
        freezeClock();
        error = null;
        positionMs = 0;
        state = STATE_BUFFERING;
        updateClock();
        notifyState();
        final int loadGeneration = ++generation;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                w loadError = null;
                k_2 dataSource = mediaSource.createDataSource();
                try {
                    dataSource.a(new m(mediaSource.getUri(), 0, m.LENGTH_UNSET));
                    byte[] buffer = new byte[16384];
                    while (loadGeneration == generation && dataSource.a(buffer, 0, buffer.length) != -1) {
                        // read through; nothing is decoded
                    }
                } catch (IOException | RuntimeException e) {
                    loadError = new w("Source error: " + mediaSource.getUri(), e);
                } finally {
                    try {
                        dataSource.close();
                    } catch (IOException ignored) {
                    }
                }
                final w failure = loadError;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadGeneration != generation || released) {
                            return;
                        }
                        freezeClock();
                        error = failure;
                        state = failure == null ? STATE_READY : STATE_IDLE;
                        updateClock();
                        if (failure != null) {
                            for (Listener listener : new ArrayList<>(listeners)) {
                                listener.onPlayerError(x.this, failure);
                            }
                        }
                        notifyState();
                    }
                });
            }
        }, "player-loader");
        loader.start();
    }

    public void release() {
        released = true;
        generation++;
        freezeClock();
        state = STATE_IDLE;
        listeners.clear();
    }

    public w getPlaybackError() {
        return error;
    }

    /** Folds the time played so far into the position. */
    private void freezeClock() {
        positionMs = v();
        playingSince = -1;
    }

    /** Starts the clock when the player is playing (after freezeClock). */
    private void updateClock() {
        if (playWhenReady && state == STATE_READY && !released) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    private void notifyState() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(this);
        }
    }
}
