package com.solderio.game.daddy.kitchen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Does for the tests what the Android host does for the game: knows the media, starts a round from
 * the menu as a player does, draws the window when the game view asks for it, and delivers touches.
 */
final class Host {
    static void registerMedia() {
        // 500 ms long, no prepare delay. Robolectric's media player fails on a source it has no
        // info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static GameActivity startRound() {
        registerMedia();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.playButton).performClick();
        // Started from the intent Play sent.
        return Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * One 16 ms tick. Like the renderer, it draws the window only when the game view was
     * invalidated, and returns what it drew, or null.
     */
    static Bitmap frame(GameActivity game) {
        // Runs any loop post due in these 16 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        if (!game.gameView.isDirty()) {
            return null;
        }
        // Drawing clears the dirty flag, so the next tick draws only after another invalidate.
        return draw(game.getWindow().getDecorView());
    }

    /** What the view shows, drawn into a bitmap of its size. */
    static Bitmap draw(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A press where the basket is and a drag to x: the basket's left edge ends at x. */
    static void dragBasketTo(GameActivity game, float x) {
        touch(game.gameView, MotionEvent.ACTION_DOWN, game.gameView.basketX);
        touch(game.gameView, MotionEvent.ACTION_MOVE, x);
    }

    /** The lowest row that holds items: the next one to reach the basket. */
    static TileColumn nextRow(GameActivity game) {
        TileColumn next = null;
        for (TileColumn row : game.gameView.fallingItems) {
            // Offsets grow downward, so the largest is the lowest row.
            if (row.indices.size() > 0 && (next == null || row.offset > next.offset)) {
                next = row;
            }
        }
        return next;
    }

    /** Puts the basket under the next row's first item (catch) or beside it (miss), then plays until that row passes. */
    static void playNextRow(GameActivity game, boolean catchIt) {
        TileColumn row = nextRow(game);
        float itemX = row.positions.get(0);
        int itemWidth = game.gameView.normalBitmaps.get(row.indices.get(0)).getWidth();
        int basketWidth = game.gameView.basketBitmap.getWidth();
        // Centres the basket on the item: a 50px item at 100 under a 100px basket gives 75.
        float x = itemX + itemWidth / 2f - basketWidth / 2f;
        if (!catchIt) {
            // Misses by a pixel: left of an item in the right half, right of one in the left.
            x = itemX > game.gameView.viewWidth / 2 ? itemX - basketWidth - 1 : itemX + itemWidth + 1;
        }
        dragBasketTo(game, x);
        float start = row.offset;
        // Stops once the row is moved back above (its offset drops), the round ends, or after 1000
        // frames.
        for (int i = 0; i < 1000 && row.offset >= start && !game.gameView.gameOver; i++) {
            frame(game);
        }
    }
}
