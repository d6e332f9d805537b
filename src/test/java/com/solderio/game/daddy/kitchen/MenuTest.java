/*
 * Robolectric tests of the menu: Play starts GameActivity. The music button flips the stored
 * setting, and a newly constructed BasketGameView reads that setting to decide whether it creates
 * its jamaicaPlayer.
 */
package com.solderio.game.daddy.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void playStartsARound() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.playButton).performClick();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void musicButtonTurnsTheGameMusicOffAndOn() {
        // This gives every media source a 500 ms duration and no preparation delay, so building a
        // BasketGameView with music on can prepare its player under Robolectric.
        Host.registerMedia();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);

        // The first click turns the default "on" to off, so a view built afterwards has no player.
        menu.musicButton.performClick();
        assertFalse(menu.getSharedPreferences(GameConfig.mainPrefsName, Context.MODE_PRIVATE).getBoolean(GameConfig.musicPrefKey, true));
        assertNull(new BasketGameView(menu).jamaicaPlayer);

        // A second click turns music back on, and a new view has a player again.
        menu.musicButton.performClick();
        assertNotNull(new BasketGameView(menu).jamaicaPlayer);
    }
}
