/*
 * Plays the raw birthday sound as soon as the screen is created and shows a short toast. close
 * takes a View as a click handler does; it stops playback and finishes the screen, and onDestroy
 * releases the player.
 */
package com.tordetia.anusualremind.fx.alarm;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.tordetia.anusualremind.R;

public class RingActivity extends AppCompatActivity {

    private MediaPlayer mediaPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaa_activity_ring);

        mediaPlayer = MediaPlayer.create(this, R.raw.birthday);
        mediaPlayer.start();

        Toast.makeText(this, "重复闹钟", Toast.LENGTH_SHORT).show();

    }

    public void close(View view) {
        // Stopping before finish ends the sound at once; the player is released later in
        // onDestroy.
        mediaPlayer.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check and reset let release run at most once.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
