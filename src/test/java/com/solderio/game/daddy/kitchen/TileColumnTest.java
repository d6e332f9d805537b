/*
 * Tests of TileColumn's catch test and its row makers. A view from a real round holds the score,
 * the splat point and the score text. Items are 50x50 bitmaps, the basket is 100x20, and
 * hitPercent is 50.
 */
package com.solderio.game.daddy.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TileColumnTest {
    BasketGameView view;
    ArrayList<Bitmap> normals = new ArrayList<>(), specials = new ArrayList<>();
    Bitmap basket = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);

    @Before
    public void startRound() {
        view = Host.startRound().gameView;
        // With 50, a special item ends the round once at least half of its width lies under the
        // basket.
        view.hitPercent = 50;
        for (int i = 0; i < 2; i++) {
            normals.add(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
            specials.add(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        }
    }

    /** A row 300 wide, each of its rows 600 high, gap 20%: it goes back 600/6 + 120 above the row before. */
    TileColumn row() {
        return new TileColumn(300, 600, normals, specials, 1, "single", 20, 100, 100, 100);
    }

    /** The row before the one under test, then a row with one item at x 100, 5px above the basket line 500. */
    LinkedList<TileColumn> rows(boolean special) {
        TileColumn before = row(), tested = row();
        // The row before starts at -200. The tested row starts at 495, and one step of 10 takes it
        // to 505, past the basket line at 500.
        before.offset = -200;
        tested.offset = 495;
        tested.isSpecial.add(special);
        tested.indices.add(0);
        tested.positions.add(100f);
        return new LinkedList<>(List.of(before, tested));
    }

    Bitmap hit(LinkedList<TileColumn> rows, int index, float basketX) {
        // The arguments are a step of 10, the basket line at y 500, and the row ring with the
        // tested row's index.
        return rows.get(index).checkHit(10, basket, basketX, 500, view, "single", rows, index);
    }

    @Test
    public void nothingIsTestedBeforeTheRowReachesTheBasket() {
        LinkedList<TileColumn> rows = rows(false);
        // From 0 the step reaches only 10, far above the line, so nothing is tested and the score
        // stays 0.
        rows.get(1).offset = 0;
        assertNull(hit(rows, 1, 250));
        assertEquals(10, rows.get(1).offset, 0);
        assertEquals(0, view.score);
    }

    @Test
    public void aCaughtOrdinaryItemScoresAndTheRowGoesAboveTheOneBeforeItInTheRing() {
        LinkedList<TileColumn> rows = rows(false);
        // A basket at 75 spans 75 to 175 and covers the item at 100 to 150. The row jumps to -200
        // - 100 - 120, and the step of 10 then gives -410.
        assertNull(hit(rows, 1, 75));
        assertEquals(-200 - 100 - 120 + 10, rows.get(1).offset, 0);
        assertEquals("1", view.activity.scoreText.getText().toString());

        rows = rows(false);
        // With the tested row first, the row before it in the ring is the last one, so the jump
        // wraps around the list.
        rows.addFirst(rows.removeLast());
        assertNull(hit(rows, 0, 75));
        assertEquals(-200 - 100 - 120 + 10, rows.get(0).offset, 0);
        assertEquals(2, view.score);
    }

    @Test
    public void aMissedOrdinaryItemEndsTheRoundWhereItIs() {
        LinkedList<TileColumn> rows = rows(false);
        // A basket at 250 to 350 misses the item at 100. The item's bitmap is returned and the
        // splat lands at x 100, y 505, the offset after the step.
        assertSame(normals.get(0), hit(rows, 1, 250));
        assertEquals(100, view.splatX, 0);
        assertEquals(505, view.splatY, 0);
    }

    @Test
    public void aSpecialItemEndsTheRoundUnderHitPercentOfTheBasket() {
        LinkedList<TileColumn> rows = rows(true);
        // A basket at 125 covers 25 of the item's 50 pixels, exactly 50%, so the round ends. At
        // 126 it covers 24, which is 48%, so the item counts as caught and scores.
        assertSame("half of it under the basket", specials.get(0), hit(rows, 1, 125));
        assertEquals(100, view.splatX, 0);

        rows = rows(true);
        assertNull("less than half of it", hit(rows, 1, 126));
        assertEquals(1, view.score);
    }

    @Test
    public void theRowMakersKeepItemsInTheirOwnLanes() {
        // Every row made at the start of a round holds one ordinary item.
        for (TileColumn first : view.fallingItems) {
            assertEquals(List.of(false), first.isSpecial);
        }
        // The makers place items at random, so 100 repeats check that triple rows use three
        // distinct x positions and pairs use two. God rows must never repeat a position and must
        // hold special items only.
        for (int i = 0; i < 100; i++) {
            TileColumn triple = row(), pair = row(), god = row();
            triple.addTripleTiles(100, 100);
            pair.addDoubleTiles(100);
            god.addGodTiles(50);
            assertEquals(3, new HashSet<>(triple.positions).size());
            assertEquals(2, new HashSet<>(pair.positions).size());
            assertEquals(god.positions.size(), new HashSet<>(god.positions).size());
            assertFalse("god mode makes only special items", god.isSpecial.contains(false));
        }
    }
}
