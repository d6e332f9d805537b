/*
 * Robolectric tests of BasketGameView's difficulty tables, its starting mode and its end-of-round
 * bookkeeping. Each test gets a view from Host.startRound, so the view has been initialised as in
 * play. The stored high score and run count are written to the same preferences the game reads,
 * and they persist through each test as rounds end.
 */
package com.solderio.game.daddy.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasketGameViewTest {
    /**
     * These are the application's own preferences, so values written here are the ones the view
     * and PlayerOutActivity read.
     */
    SharedPreferences gamePrefs = RuntimeEnvironment.getApplication().getSharedPreferences(GameConfig.gamePrefsName, Context.MODE_PRIVATE);

    @Test
    public void speedAndDelayTakeTheHighestThresholdTheScoreReaches() {
        gamePrefs.edit().putInt(GameConfig.highestScoreKey, 40).apply();
        BasketGameView view = Host.startRound().gameView;

        // A score of 35 must select 1.75 and 1.5, the entries for the highest threshold that 35
        // reaches.
        view.score = 35;
        view.updateFallSpeed();
        view.updateSpawnDelay();
        assertEquals(1.75f, view.fallSpeed, 0);
        assertEquals(1.5f, view.spawnDelay, 0);

        // After both tables are replaced with one-entry arrays, both values are expected to come
        // out as 10.
        view.fallSpeeds = new float[]{1f};
        view.spawnDelays = new float[]{1f};
        view.updateFallSpeed();
        view.updateSpawnDelay();
        assertEquals("tables of unequal length", 10, view.fallSpeed, 0);
        assertEquals(10, view.spawnDelay, 0);
    }

    @Test
    public void theStartingModeFollowsTheStoredHighScore() {
        GameActivity game = Host.startRound();
        // Each pair sits on a mode boundary: 14 gives single and 15 double, 36 still gives double
        // and 37 triple.
        int[] highScores = {14, 15, 36, 37};
        String[] modes = {"single", "double", "double", "triple"};
        for (int i = 0; i < highScores.length; i++) {
            gamePrefs.edit().putInt(GameConfig.highestScoreKey, highScores[i]).apply();
            // This re-runs initialize on the same view with its own size, so the mode is chosen
            // again from each newly stored score.
            game.gameView.initialize(game.gameView.viewWidth, game.gameView.viewHeight, 1, game);
            assertEquals("high score " + highScores[i], modes[i], game.gameView.mode);
        }
    }

    /**
     * Runs endGameTask directly instead of waiting out its delay. It then reads superDad from the
     * intent that was started, which is false when the extra is missing.
     */
    static boolean endRound(GameActivity game, int score) {
        game.gameView.score = score;
        game.gameView.endGameTask.run();
        return shadowOf(game).getNextStartedActivity().getBooleanExtra("superDad", false);
    }

    @Test
    public void endGameKeepsTheHighScoreAndCallsSuperDadOnlyAfterMoreThanFiveRuns() {
        // The stored best is 10 and 5 consecutive runs are stored.
        gamePrefs.edit().putInt(GameConfig.highestScoreKey, 10).putInt(GameConfig.consecutiveRunsKey, 5).apply();
        GameActivity game = Host.startRound();

        // A score of 8, below 10, leaves the best at 10. A score of 12 raises the best to 12, but
        // with only 5 runs it still does not set superDad.
        assertFalse(endRound(game, 8));
        assertEquals(10, gamePrefs.getInt(GameConfig.highestScoreKey, 0));
        assertFalse("5 runs", endRound(game, 12));
        assertEquals(12, gamePrefs.getInt(GameConfig.highestScoreKey, 0));

        // At 6 runs, 12 (equal to the stored best) sets superDad, and 9 (below it) does not.
        gamePrefs.edit().putInt(GameConfig.consecutiveRunsKey, 6).apply();
        assertTrue(endRound(game, 12));
        assertFalse("no new high score", endRound(game, 9));
    }
}
