/*
 * Runs a falling-items catching game inside an ImageView, where the player drags a basket along
 * the bottom of the screen. initialize() must run before anything is drawn, because onDraw returns
 * early while the rows list is null. Each onDraw call advances every row through
 * TileColumn.checkHit, draws the frame, and switches between single, double, triple and god modes
 * by score. A non-null splash from any row ends the game: endGame shows an overlay, stops the loop
 * and music, and one second later endGameTask saves the high score and opens PlayerOutActivity.
 */
package com.solderio.game.daddy.kitchen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.LinkedList;

public class BasketGameView extends ImageView {
    Bitmap basketBitmap;
    Bitmap daddyBitmap;
    ArrayList<Bitmap> normalBitmaps;
    ArrayList<Bitmap> specialBitmaps;
    /**
     * Top-left corner of the basket in view pixels; basketY stays fixed after initialize, basketX
     * follows the drag.
     */
    float basketX, basketY;
    float viewWidth, viewHeight;
    /**
     * Rows of items, each with one shared vertical offset and per-item x positions, indices and
     * special flags.
     */
    LinkedList<TileColumn> fallingItems;

    int level = 1;
    int score = 0;
    int highScore = 0;
    int speedTimer = 0;

    /**
     * God mode is entered each time the score lands on a nonzero multiple of this step, for
     * example at 30, 60 and 90.
     */
    int scoreStep = 30;
    int godModeTicks = 30;
    /**
     * Set as a negative value into speedTimer when god mode ends, so the next god-mode exit waits
     * for speedTimer to climb back above zero.
     */
    int resetTicks = (int) TileColumn.rowCount;

    String modeSingle = "single";
    String modeDouble = "double";
    String modeTriple = "triple";
    String modeFirstTime = "firstTime";
    String modeGod = "god";

    /**
     * Compared with equals() against the constants above, so only these exact strings switch
     * behaviour.
     */
    String mode = modeTriple;

    float fallSpeed = 3.0f;
    float spawnDelay = 1.75f;
    float gapPercent = 5;
    /**
     * Percent of view height left empty below the basket.
     */
    float bottomMargin = 10;

    float normalWeight = 1.5f;
    /**
     * These rates and normalWeight are handed unchanged to every TileColumn that initialize
     * builds.
     */
    int tripleRate = 20;
    int doubleRate = 30;
    int godRate = 50;

    public float hitPercent = 50.0f;

    boolean gameOver = false;
    /**
     * Set only when a row reports a hit; endGame shows the overlay only when this is non-null.
     */
    Bitmap splashBitmap = null;
    ImageView splashView;
    float splatX = 0.0f;
    float splatY = 0.0f;

    GameActivity activity;

    /**
     * Runs one second after endGame. A null activity, as left by releaseResources, makes it do
     * nothing.
     */
    Runnable endGameTask = new Runnable() {
        @Override
        public void run() {
            if (activity != null) {
                Intent playerOutIntent = new Intent(activity, PlayerOutActivity.class);
                playerOutIntent.putExtra("score", score);

                SharedPreferences gamePrefs = activity.getSharedPreferences(GameConfig.gamePrefsName, Context.MODE_PRIVATE);
                int consecutiveRuns = gamePrefs.getInt(GameConfig.consecutiveRunsKey, 0);

                // The high score is written before the superDad check, which still compares
                // against the highScore field read in initialize.
                if (score > highScore) {
                    SharedPreferences.Editor prefsEditor = gamePrefs.edit();
                    prefsEditor.putInt(GameConfig.highestScoreKey, score);
                    prefsEditor.apply();
                }

                // superDad needs all three: a positive score, more than five stored consecutive
                // runs, and a new high score.
                if (score > 0 && consecutiveRuns > 5 && score > highScore) {
                    playerOutIntent.putExtra("superDad", true);
                } else {
                    playerOutIntent.putExtra("superDad", false);
                }

                // 13092 is the id given to the splash overlay in endGame()
                if (activity.gameLayout.findViewById(13092) != null && splashView != null) {
                    splashView.setImageDrawable(null);
                    activity.gameLayout.removeView(activity.gameLayout.findViewById(13092));
                }

                activity.startActivity(playerOutIntent);
                activity.finish();
            }
        }
    };

    float touchX = 0;
    float touchStartY = 0;

    Paint paint = new Paint();

    MediaPlayer jamaicaPlayer;
    MediaPlayer calypsoPlayer;

    int[] levelThresholds;
    float[] fallSpeeds;
    float[] spawnDelays;

    public BasketGameView(Context context) {
        super(context);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        SharedPreferences mainPrefs = context.getSharedPreferences(GameConfig.mainPrefsName, Context.MODE_PRIVATE);
        boolean musicEnabled = mainPrefs.getBoolean(GameConfig.musicPrefKey, true);

        if (musicEnabled) {
            jamaicaPlayer = MediaPlayer.create(this.getContext(), R.raw.jamaica);
            calypsoPlayer = MediaPlayer.create(this.getContext(), R.raw.calypso);

            jamaicaPlayer.setLooping(true);
            calypsoPlayer.setLooping(true);
        }

        // Parallel tables indexed by level. The score picks the highest threshold it reaches, and
        // that index selects the speed and the delay.
        levelThresholds = new int[]{0, 10, 30, 60, 90};
        fallSpeeds = new float[]{2.5f, 2.0f, 1.75f, 1.5f, 1.25f};
        spawnDelays = new float[]{2f, 1.75f, 1.5f, 1.25f, 1.0f};
    }

    public void initialize(float viewW, float viewH, int currentLevel, GameActivity currentActivity) {
        // Basket width is one column's width minus spacing on both sides, then enlarged by a
        // quarter. For example, a 250 px column with 5% spacing gives 250 × 0.9 × 1.25 = 281.25
        // px.
        float basketInitialWidth = viewW / TileColumn.columnCount * (1 - 2 * (TileColumn.spacingPercent / 100.0f));
        float basketInitialHeight;

        basketInitialWidth *= 1.25f;

        // Starts the basket centred horizontally.
        basketX = viewW / 2.0f - basketInitialWidth / 2.0f;

        this.viewWidth = viewW;
        this.viewHeight = viewH;
        this.level = currentLevel;

        SharedPreferences gamePrefs = currentActivity.getSharedPreferences(GameConfig.gamePrefsName, Context.MODE_PRIVATE);
        gamePrefs.getInt(GameConfig.consecutiveRunsKey, 0);
        this.highScore = gamePrefs.getInt(GameConfig.highestScoreKey, 0);
        this.activity = currentActivity;

        Bitmap bitmap = BitmapFactory.decodeFile(this.getContext().getFilesDir().getAbsolutePath() + "/basket.png");

        // Keeps the image's aspect ratio at the new width.
        basketInitialHeight = bitmap.getHeight() * basketInitialWidth / bitmap.getWidth();
        // Places the basket's bottom edge at 90% of the view height, minus 1 px. For example,
        // viewH 1000 and height 100 give 900 - 100 - 1 = 799.
        basketY = ((100 - bottomMargin) * viewH) / 100 - basketInitialHeight - 1;

        basketBitmap = Bitmap.createScaledBitmap(bitmap, (int) basketInitialWidth, (int) basketInitialHeight, true);

        // createScaledBitmap returns the source itself when the size is unchanged, so the source
        // is recycled only when a separate copy was made.
        if (basketBitmap.getWidth() != bitmap.getWidth() || basketBitmap.getHeight() != bitmap.getHeight()) {
            bitmap.recycle();
        }

        SpriteSheetLoader spriteSheetLoader = new SpriteSheetLoader();
        normalBitmaps = spriteSheetLoader.loadObjects(currentLevel, this.getContext(), viewW, viewH);
        specialBitmaps = spriteSheetLoader.loadBombs(currentLevel, this.getContext(), viewW, viewH);

        fallingItems = new LinkedList<TileColumn>();
        float heightDifference = viewH / TileColumn.rowCount;

        // Pre-builds one row per row slot in first-time mode, so the screen fills from the top as
        // play begins.
        for (int i = 0; i < TileColumn.rowCount; i++) {
            TileColumn generatedColumn = new TileColumn(viewW, viewH, normalBitmaps, specialBitmaps, normalWeight, modeFirstTime, gapPercent, tripleRate, doubleRate, godRate);
            generatedColumn.update(fallingItems, i, this);
            // Rows are stacked above the screen, one row height plus one gap apart. Row i starts
            // at -(i+1)*(viewH/rowCount + gap).
            generatedColumn.offset = (-(i + 1) * heightDifference) - (i + 1) * generatedColumn.gap;
            fallingItems.add(generatedColumn);
        }

        // Players with a better record get harder settings. Above 36 uses triple mode with the
        // default tables, below 15 uses single mode with slower falls and longer delays, and 15 to
        // 36 uses double mode with its own delays.
        if (highScore > 36) {
            mode = modeTriple;
        } else if (highScore < 15) {
            mode = modeSingle;
            fallSpeeds = new float[]{3.5f, 3.0f, 2.5f, 2.0f, 1.75f};
            spawnDelays = new float[]{2.5f, 2.5f, 2.5f, 2.0f, 1.5f};
        } else {
            mode = modeDouble;
            spawnDelays = new float[]{2f, 2f, 2f, 1.5f, 1.25f};
        }

        bitmap = BitmapFactory.decodeFile(this.getContext().getFilesDir().getAbsolutePath() + "/daddy.png");
        // The figure is 1.5 times the strip below the basket's top. With the 799 px basket top and
        // viewH 1000, that is 201 × 1.5 = 301.5 px tall, and the width is scaled to match.
        float targetDaddyHeight = (viewH - basketY) * 1.5f;

        basketInitialWidth = bitmap.getWidth() * targetDaddyHeight / bitmap.getHeight();

        daddyBitmap = Bitmap.createScaledBitmap(bitmap, (int) basketInitialWidth, (int) targetDaddyHeight, true);

        if (daddyBitmap.getWidth() != bitmap.getWidth() || daddyBitmap.getHeight() != bitmap.getHeight()) {
            bitmap.recycle();
        }
    }

    void updateSpawnDelay() {
        // Mismatched tables fall back to a fixed delay of 10. With no activity attached, the
        // current delay is kept.
        if (spawnDelays.length != levelThresholds.length) {
            spawnDelay = 10;
            return;
        }

        if (spawnDelays.length > 0 && activity != null) {
            // The loop does not break, so the last threshold reached wins. A score of 45 passes 0,
            // 10 and 30, which selects index 2, a delay of 1.5.
            for (int i = 0; i < levelThresholds.length; i++) {
                if (score >= levelThresholds[i]) {
                    spawnDelay = spawnDelays[i];
                }
            }
        }
    }

    void updateFallSpeed() {
        // Works like updateSpawnDelay, using the fall-speed table. A score of 45 gives 1.75 with
        // the default table.
        if (fallSpeeds.length != levelThresholds.length) {
            fallSpeed = 10;
            return;
        }

        if (fallSpeeds.length > 0 && activity != null) {
            for (int i = 0; i < levelThresholds.length; i++) {
                if (score >= levelThresholds[i]) {
                    fallSpeed = fallSpeeds[i];
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fallingItems == null) {
            return;
        }

        // After a hit, the frame is redrawn without moving any row, so the scene freezes under the
        // splash overlay.
        if (gameOver) {
            float daddyX = basketX + basketBitmap.getWidth() / 2 - daddyBitmap.getWidth() / 2;
            float daddyY = viewHeight - daddyBitmap.getHeight();
            canvas.drawBitmap(daddyBitmap, daddyX, daddyY, paint);

            // The item that hit the player is drawn as the splash overlay, so it is skipped here
            for (int i = fallingItems.size() - 1; i >= 0; i--) {
                for (int j = 0; j < fallingItems.get(i).indices.size(); j++) {
                    if (fallingItems.get(i).isSpecial.get(j)) {
                        // A special item is hidden only when both its x and its row y are within
                        // 1px of the splat, as ordinary items are.
                        if ((Math.abs(fallingItems.get(i).positions.get(j) - splatX) <= 1.0f) && (Math.abs(fallingItems.get(i).offset - splatY) <= 1.0f)) {
                            continue;
                        }

                        canvas.drawBitmap(specialBitmaps.get(fallingItems.get(i).indices.get(j)), fallingItems.get(i).positions.get(j), fallingItems.get(i).offset, paint);
                    } else {
                        if ((Math.abs(fallingItems.get(i).positions.get(j) - splatX) <= 1.0f) && (Math.abs(fallingItems.get(i).offset - splatY) <= 1.0f)) {
                            canvas.drawBitmap(basketBitmap, basketX, basketY, paint);
                            continue;
                        }

                        canvas.drawBitmap(normalBitmaps.get(fallingItems.get(i).indices.get(j)), fallingItems.get(i).positions.get(j), fallingItems.get(i).offset, paint);
                    }
                }
            }
            return;
        }

        // The dad is centred under the basket and drawn first, so items and the basket paint over
        // him.
        float daddyX = basketX + basketBitmap.getWidth() / 2 - daddyBitmap.getWidth() / 2;
        float daddyY = viewHeight - daddyBitmap.getHeight();
        canvas.drawBitmap(daddyBitmap, daddyX, daddyY, paint);

        // Rows are walked from last to first, so later rows are drawn underneath earlier ones.
        for (int i = fallingItems.size() - 1; i >= 0; i--) {
            // fallSpeed is frames-of-time in units where 62.5 = 1000/16, matching the 16 ms delay
            // used to start the loop. A row covers the view height plus one row height in 62.5 ×
            // fallSpeed frames, so fallSpeed 2.5 gives 156.25 frames.
            float velocity = 1.0f / (62.5f * fallSpeed);
            float pixelsPerFrame = (viewHeight + viewHeight / TileColumn.rowCount) * velocity;

            Bitmap splash = fallingItems.get(i).checkHit(pixelsPerFrame, basketBitmap, basketX, basketY, this, mode, fallingItems, i);

            // The frame still finishes drawing after a hit. endGame is called only at the end of
            // onDraw.
            if (splash != null) {
                gameOver = true;
                splashBitmap = splash;
            }

            for (int j = 0; j < fallingItems.get(i).indices.size(); j++) {
                if (fallingItems.get(i).isSpecial.get(j)) {
                    canvas.drawBitmap(specialBitmaps.get(fallingItems.get(i).indices.get(j)), fallingItems.get(i).positions.get(j), fallingItems.get(i).offset, paint);
                    continue;
                }

                canvas.drawBitmap(normalBitmaps.get(fallingItems.get(i).indices.get(j)), fallingItems.get(i).positions.get(j), fallingItems.get(i).offset, paint);
            }
        }

        // The !modeGod check keeps this from re-entering while the score stays on the multiple. In
        // god mode the row gap is widened by a quarter, for example 50 px to 62.5 px at viewH
        // 1000.
        if (!mode.equals(modeGod) && score > 0 && (score % scoreStep) == 0) {
            mode = modeGod;

            updateSpawnDelay();
            for (int i = fallingItems.size() - 1; i >= 0; i--) {
                fallingItems.get(i).gap = ((viewHeight * gapPercent) * 1.25f) / 100;
            }
        } else if ((speedTimer > 0 && (speedTimer % godModeTicks) == 0)) {
            mode = modeTriple;
            speedTimer = -resetTicks;

            for (int i = fallingItems.size() - 1; i >= 0; i--) {
                fallingItems.get(i).gap = (viewHeight * gapPercent) / 100;
            }
        }

        // The basket is drawn last so it stays on top of falling items.
        canvas.drawBitmap(basketBitmap, basketX, basketY, paint);

        if (gameOver) {
            endGame();
        } else if (!mode.equals(modeGod) && speedTimer >= -1) {
            updateFallSpeed();
        }
    }

    public void endGame() {
        if (splashBitmap != null && activity != null) {
            // Forces one more draw, which goes through the game-over branch.
            invalidate();

            splashView = new ImageView(activity);
            splashView.setImageBitmap(splashBitmap);
            // This id is the one endGameTask looks up to remove the overlay.
            splashView.setId(13092);

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(splashBitmap.getWidth(), splashBitmap.getHeight());
            // Places the overlay at the splat coordinates within gameLayout.
            relativeParams.topMargin = (int) splatY;
            relativeParams.leftMargin = (int) splatX;

            splashView.setLayoutParams(relativeParams);
            activity.gameLayout.addView(splashView);

            Animation animatedSplash = AnimationUtils.loadAnimation(this.getContext(), R.anim.alpha);
            animatedSplash.setDuration(300);
            // A repeat count of 3 in REVERSE mode gives four 300 ms passes, so the overlay fades
            // out and in.
            animatedSplash.setRepeatCount(3);
            animatedSplash.setRepeatMode(Animation.REVERSE);
            splashView.startAnimation(animatedSplash);
        }

        if (activity != null) {
            // Stops further frames by cancelling the pending game-loop post.
            activity.gameHandler.removeCallbacks(activity.gameLoopRunnable);
        }

        if (jamaicaPlayer != null) {
            if (jamaicaPlayer.isPlaying()) {
                jamaicaPlayer.stop();
            }
            jamaicaPlayer.release();
            jamaicaPlayer = null;
        }

        if (calypsoPlayer != null) {
            if (calypsoPlayer.isPlaying()) {
                calypsoPlayer.stop();
            }
            calypsoPlayer.release();
            calypsoPlayer = null;
        }

        // Delays the result screen by one second so the splash animation can be seen.
        new Handler().postDelayed(endGameTask, 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (activity != null && activity.isPaused) {
            return false;
        }

        // ACTION_MASK removes the pointer-index bits, so DOWN and MOVE match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchX = event.getX();

                // The first tap schedules the game loop and starts the music. The flag is cleared
                // so later taps do not post the loop again.
                if (activity != null && activity.waitingForFirstTouch) {
                    activity.gameHandler.postDelayed(activity.gameLoopRunnable, 16);
                    activity.waitingForFirstTouch = false;

                    if (mode.equals(modeGod) && calypsoPlayer != null) {
                        calypsoPlayer.start();
                    } else if (jamaicaPlayer != null) {
                        jamaicaPlayer.start();
                    }

                    activity.tapToStartView.setVisibility(View.INVISIBLE);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float newX = event.getX();
                // The basket moves by the finger's change in x, not to the finger's position, so
                // the drag can start anywhere on the view.
                basketX += (newX - touchX);
                touchX = newX;
                break;
            }
        }

        // Returning true keeps the view receiving the MOVE events that follow a DOWN.
        return true;
    }

    void releaseResources() {
        // Clearing activity first makes a still-pending endGameTask do nothing.
        activity = null;
        splashBitmap = null;

        if (fallingItems != null) {
            int fallingItemsSize = fallingItems.size();

            // The size is read once, and the head is cleared and removed each time, which empties
            // the list.
            for (int i = 0; i < fallingItemsSize; i++) {
                fallingItems.get(0).clear();
                fallingItems.remove(0);
            }

            fallingItems = null;
        }

        if (jamaicaPlayer != null) {
            if (jamaicaPlayer.isPlaying()) {
                jamaicaPlayer.stop();
            }
            jamaicaPlayer.release();
            jamaicaPlayer = null;
        }

        if (calypsoPlayer != null) {
            if (calypsoPlayer.isPlaying()) {
                calypsoPlayer.stop();
            }
            calypsoPlayer.release();
            calypsoPlayer = null;
        }

        if (basketBitmap != null) {
            basketBitmap.recycle();
            basketBitmap = null;
        }

        if (daddyBitmap != null) {
            daddyBitmap.recycle();
            daddyBitmap = null;
        }

        if (normalBitmaps != null) {
            int normalBitmapsSize = normalBitmaps.size();

            for (int i = 0; i < normalBitmapsSize; i++) {
                normalBitmaps.get(0).recycle();
                normalBitmaps.remove(0);
            }

            normalBitmaps = null;
        }

        if (specialBitmaps != null) {
            int specialBitmapsSize = specialBitmaps.size();

            for (int i = 0; i < specialBitmapsSize; i++) {
                specialBitmaps.get(0).recycle();
                specialBitmaps.remove(0);
            }

            specialBitmaps = null;
        }

        levelThresholds = null;
        fallSpeeds = null;
        spawnDelays = null;
    }
}
