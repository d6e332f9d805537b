/*
 * Robolectric tests that play rounds the way a player does, through Host. They check the assets
 * copied to the files directory, the start on the first tap, scoring on a catch, and the end of a
 * round after a miss through the splash view and PlayerOutActivity. They also check what the
 * game-over frame still draws.
 */
package com.solderio.game.daddy.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    @Test
    public void theFirstTapStartsTheLoopAndCaughtRowsScore() {
        GameActivity game = Host.startRound();
        File files = game.getFilesDir();
        // The copier must have placed both images and two entries in each of the two folders,
        // which is what the test assets hold.
        assertTrue(new File(files, "basket.png").isFile() && new File(files, "daddy.png").isFile());
        assertEquals(2, new File(files, "objects").list().length);
        assertEquals(2, new File(files, "bombs").list().length);
        assertEquals(View.VISIBLE, game.tapToStartView.getVisibility());

        // The first touch hides the tap prompt, starts the music and starts the frame loop.
        Host.touch(game.gameView, MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.INVISIBLE, game.tapToStartView.getVisibility());
        assertTrue(game.gameView.jamaicaPlayer.isPlaying());

        TileColumn row = Host.nextRow(game);
        float start = row.offset;
        // The row moves only while the loop runs, so its offset must grow across these two ticks.
        Host.frame(game);
        Host.frame(game);
        assertTrue(row.offset > start);

        // One caught row gives a score of 1, and scoreText shows it.
        Host.playNextRow(game, true);
        assertEquals(1, game.gameView.score);
        assertEquals("1", game.scoreText.getText().toString());
    }

    @Test
    public void aMissedItemEndsTheRound() {
        // There is no separate tap here: the press in playNextRow's drag is the first touch and
        // starts the loop.
        GameActivity game = Host.startRound();
        Host.playNextRow(game, true);
        Host.playNextRow(game, false);

        assertTrue(game.gameView.gameOver);
        View splash = game.gameLayout.findViewById(13092);
        assertNotNull(splash.getAnimation());
        // After game over the loop is stopped, so the frames leave the view clean.
        Host.frame(game);
        Host.frame(game);
        assertFalse("the loop has stopped", game.gameView.isDirty());

        // Waiting 1000 ms lets the delayed end-of-round task run. That task passes score 1 and no
        // superDad, stores 1 as the best and finishes the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent gameOver = shadowOf(game).getNextStartedActivity();
        assertEquals(PlayerOutActivity.class.getName(), gameOver.getComponent().getClassName());
        assertEquals(1, gameOver.getIntExtra("score", -1));
        assertFalse(gameOver.getBooleanExtra("superDad", true));
        assertEquals(1, game.getSharedPreferences(GameConfig.gamePrefsName, Context.MODE_PRIVATE).getInt(GameConfig.highestScoreKey, 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void theGameOverFrameKeepsTheOtherSpecialItemOfTheRow() {
        GameActivity game = Host.startRound();
        TileColumn row = Host.nextRow(game);
        // The row is refilled with special items only, so the caught one ends the round.
        row.indices.clear();
        row.positions.clear();
        row.isSpecial.clear();
        row.addGodTiles(100);
        Host.playNextRow(game, true);
        assertTrue(game.gameView.gameOver);

        // At the centre of the row's second special item, the drawn frame must hold that item's
        // own centre pixel. This shows the game-over frame still draws the item.
        BasketGameView view = game.gameView;
        Bitmap frame = Host.draw(view);
        Bitmap other = view.specialBitmaps.get(row.indices.get(1));
        int x = (int) (row.positions.get(1) + other.getWidth() / 2), y = (int) (row.offset + other.getHeight() / 2);
        assertEquals(other.getPixel(other.getWidth() / 2, other.getHeight() / 2), frame.getPixel(x, y));
    }
}
