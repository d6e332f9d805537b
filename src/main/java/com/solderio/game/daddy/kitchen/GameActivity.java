package com.solderio.game.daddy.kitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Game screen: copies the game images into the files directory, lays out the BasketGameView with
 * the score and "tap to start" views, and runs the frame loop that the view's first tap starts.
 * Back pauses the round and asks whether to quit.
 */
public class GameActivity extends Activity implements ConfirmDialog.DialogListener {
    int screenWidth, screenHeight;
    RelativeLayout gameLayout;
    BasketGameView gameView;
    TextView scoreText, tapToStartView;

    /**
     * Created on the main thread, so the posted frames run there.
     */
    Handler gameHandler = new Handler();
    boolean isPaused = false;
    boolean waitingForFirstTouch = true;

    /**
     * Each run redraws the view, and onDraw advances one frame. A 16ms period gives the 62.5 frames
     * a second that onDraw counts on.
     */
    Runnable gameLoopRunnable = new Runnable() {
        @Override
        public void run() {
            gameView.invalidate();
            // Reposting keeps the loop going until removeCallbacks takes out the pending run.
            gameHandler.postDelayed(this, 16);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // basket.png, daddy.png, objects/ and bombs/ are read from the files directory.
        new AssetCopier(this).copyDirectory(getAssets(), "game", getFilesDir().getAbsolutePath());

        gameLayout = new RelativeLayout(this);
        gameLayout.setBackgroundColor(Color.rgb(176, 190, 197));

        gameView = new BasketGameView(this);
        gameView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The view gets the activity before scoreText and tapToStartView exist. Both are set
        // before onCreate returns, ahead of any tap or frame.
        gameView.initialize(screenWidth, screenHeight, 1, this);
        // Added first, so the score and the tap prompt draw on top of it.
        gameLayout.addView(gameView);

        scoreText = new TextView(this);
        // Text height is 9.2% of the width: 99px on a 1080px screen.
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 0.092f);
        scoreText.setTextColor(Color.BLACK);
        scoreText.setText("0");
        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Integer division: 1080 / 35 gives a 30px margin.
        scoreParams.leftMargin = screenWidth / 35;
        scoreParams.topMargin = screenWidth / 35;
        scoreText.setLayoutParams(scoreParams);
        gameLayout.addView(scoreText);

        tapToStartView = new TextView(this);
        tapToStartView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 0.092f);
        tapToStartView.setTextColor(Color.BLACK);
        tapToStartView.setText(R.string.tap_to_start);
        RelativeLayout.LayoutParams tapParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tapToStartView.setLayoutParams(tapParams);
        gameLayout.addView(tapToStartView);

        setContentView(gameLayout);
    }

    @Override
    public void onBackPressed() {
        isPaused = true;
        // Stops the loop; onCancel reposts it.
        gameHandler.removeCallbacks(gameLoopRunnable);

        ConfirmDialog quitDialog = new ConfirmDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        quitDialog.setWidth((int) (screenWidth * 0.8));
        // Two thirds as high as wide: 864 by 576 on a 1080px screen.
        quitDialog.setHeight((int) (screenWidth * 0.8 * 2 / 3));
        quitDialog.setScreenWidth(screenWidth);
        quitDialog.setScreenHeight(screenHeight);
        quitDialog.setHasCancelButton(true);
        quitDialog.setIconRes(R.drawable.quit);
        // Only OK and cancel answer it: a dialog closed by Back would leave the round paused.
        quitDialog.setCancelable(false);
        quitDialog.show();
    }

    @Override
    public void onOk() {
        startActivity(new Intent(this, MainActivity.class));
        // Finished so that Back from the menu does not return to this round.
        finish();
    }

    @Override
    public void onCancel() {
        isPaused = false;
        // Before the first tap the loop has not started, and the tap still starts it.
        if (!waitingForFirstTouch) {
            gameHandler.postDelayed(gameLoopRunnable, 16);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before the release, so no frame draws after it.
        gameHandler.removeCallbacks(gameLoopRunnable);
        gameView.releaseResources();
    }
}
