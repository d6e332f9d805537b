/*
 * The menu keeps one setting, the music switch, in the preferences file named by
 * GameConfig.mainPrefsName, and the button icon always shows the stored value. Play replaces the
 * menu with GameActivity rather than stacking on it. The quit path in GameActivity starts a fresh
 * MainActivity for that reason.
 */
package com.solderio.game.daddy.kitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * Menu screen that the launcher opens: Play starts a round, and the music button turns the game's
 * music on and off.
 */
public class MainActivity extends Activity {
    ImageView musicButton;
    SharedPreferences mainPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This must be set before showMusicSetting runs two steps later, since that method reads
        // it.
        mainPrefs = getSharedPreferences(GameConfig.mainPrefsName, Context.MODE_PRIVATE);

        findViewById(R.id.playButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GameActivity.class));
                // Finishing removes the menu from the back stack, so leaving a round returns here
                // only by starting a new MainActivity.
                finish();
            }
        });

        musicButton = findViewById(R.id.musicButton);
        // This sets the icon from the stored value before the first click, so a fresh install
        // shows music_on through the true default.
        showMusicSetting();
        musicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music is on by default, the same default that BasketGameView reads.
                boolean musicEnabled = !mainPrefs.getBoolean(GameConfig.musicPrefKey, true);
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // showMusicSetting call on the next line already reads the new value.
                mainPrefs.edit().putBoolean(GameConfig.musicPrefKey, musicEnabled).apply();
                showMusicSetting();
            }
        });
    }

    /**
     * Every read of the music key in this class defaults to true, matching the default in the
     * click handler.
     */
    void showMusicSetting() {
        boolean musicEnabled = mainPrefs.getBoolean(GameConfig.musicPrefKey, true);
        musicButton.setImageResource(musicEnabled ? R.drawable.music_on : R.drawable.music_off);
    }
}
