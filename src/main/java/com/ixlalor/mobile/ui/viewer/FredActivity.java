/*
 * Plays a bundled raw audio resource when created and finishes straight away, so no screen content
 * is shown.
 */
package com.ixlalor.mobile.ui.viewer;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlalor.malakoff.mytransfert.R;

public final class FredActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaPlayer player = MediaPlayer.create(this, R.raw.fred);
        // Nothing else keeps the player, so it releases itself once playback completes.
        player.setOnCompletionListener(mp -> mp.release());
        player.start();
        // Playback started just above continues after the activity finishes.
        finish();
    }
}
