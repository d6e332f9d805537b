/*
 * Tests of quitting a round. Back stops the frame loop and opens ConfirmDialog, cancel restarts
 * the loop, and OK leaves for the menu. A dialog given only a screen width must still size and
 * show its image.
 */
package com.solderio.game.daddy.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {
    @Test
    public void backPausesTheRoundAndAsks() {
        GameActivity game = Host.startRound();
        // The first tap starts the loop, so the pause below has a running loop to stop.
        Host.touch(game.gameView, MotionEvent.ACTION_DOWN, 10);
        TileColumn row = Host.nextRow(game);

        game.onBackPressed();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The dialog is not cancelable, so Back on it must leave it showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // This frame draws any invalidation still pending from before the pause. After that, a
        // null frame shows that nothing new asked to be drawn.
        Host.frame(game);
        float basketX = game.gameView.basketX, offset = row.offset;
        // While paused, a drag must not move the basket and the row must not fall.
        Host.dragBasketTo(game, basketX + 50);
        assertNull("the loop has stopped", Host.frame(game));
        assertEquals(basketX, game.gameView.basketX, 0);
        assertEquals(offset, row.offset, 0);

        // Cancel reposts the loop with a 16 ms delay, so after two ticks the row has moved down
        // again.
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        Host.frame(game);
        Host.frame(game);
        assertTrue(row.offset > offset);

        // OK starts MainActivity and finishes the game screen.
        game.onBackPressed();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void aDialogWithNoSizeShowsItsImage() {
        // No width or height is set here, so the assertions show that the image still gets a
        // non-zero size. The idle call runs the pending layout first.
        GameActivity game = Host.startRound();
        ConfirmDialog dialog = new ConfirmDialog(game, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setScreenWidth(game.screenWidth);
        dialog.setIconRes(R.drawable.quit);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog.background.getDrawable());
        assertTrue(dialog.background.getWidth() > 0 && dialog.background.getHeight() > 0);
    }
}
