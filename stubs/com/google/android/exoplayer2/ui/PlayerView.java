// Stand-in for the media player's view (com.google.android.exoplayer2.ui.PlayerView): holds the
// player, shows the default artwork and the player's error message, and asks the playback
// preparer to prepare again when tapped after an error.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackPreparer;

import b.c.a.a.k1.k_2;
import b.c.a.a.w;
import b.c.a.a.x;

public class PlayerView extends FrameLayout {

    private final ImageView artworkView;
    private final TextView errorView;
    private final x.Listener playerListener = new x.Listener() {
        @Override
        public void onStateChanged(x player) {
            updateError(player.getPlaybackError());
        }

        @Override
        public void onPlayerError(x player, w error) {
            updateError(error);
        }
    };
    private x player;
    private PlaybackPreparer playbackPreparer;
    private k_2<? super w> errorMessageProvider;
    private Drawable defaultArtwork;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        artworkView = new ImageView(context);
        addView(artworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView = new TextView(context);
        errorView.setVisibility(View.GONE);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.getPlaybackError() != null && playbackPreparer != null) {
                    playbackPreparer.preparePlayback();
                }
            }
        });
    }

    public x getPlayer() {
        return player;
    }

    public void setPlayer(x newPlayer) {
        if (player == newPlayer) {
            return;
        }
        if (player != null) {
            player.removeListener(playerListener);
        }
        player = newPlayer;
        if (player != null) {
            player.addListener(playerListener);
        }
        updateError(player != null ? player.getPlaybackError() : null);
    }

    public void setPlaybackPreparer(PlaybackPreparer preparer) {
        playbackPreparer = preparer;
    }

    public void setErrorMessageProvider(k_2<? super w> provider) {
        errorMessageProvider = provider;
        updateError(player != null ? player.getPlaybackError() : null);
    }

    public Drawable getDefaultArtwork() {
        return defaultArtwork;
    }

    public void setDefaultArtwork(Drawable artwork) {
        defaultArtwork = artwork;
        artworkView.setImageDrawable(artwork);
    }

    private void updateError(w error) {
        if (error == null) {
            errorView.setVisibility(View.GONE);
            errorView.setText(null);
            return;
        }
        String message = error.getMessage();
        if (errorMessageProvider != null) {
            Pair<Integer, String> pair = errorMessageProvider.a(error);
            message = pair.second;
        }
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }
}
