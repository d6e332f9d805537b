/*
 * Robolectric tests of PlayerOutActivity, built straight from an intent with the score and
 * superDad extras. They check which texts are laid out, the play counter under consecutiveRunsKey,
 * and where each button and Back lead. They also check which ad is requested, detected only from
 * log tags. The preferences persist between screens in a test, so each gameOver call raises the
 * stored counter again.
 */
package com.solderio.game.daddy.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    /**
     * setup drives the activity through create, start and resume, so its layout and counter update
     * have run by the time it returns.
     */
    static PlayerOutActivity gameOver(int score, boolean superDad) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerOutActivity.class)
                .putExtra("score", score).putExtra("superDad", superDad);
        return Robolectric.buildActivity(PlayerOutActivity.class, intent).setup().get();
    }

    /**
     * Collects only the direct TextView children of mainLayout, in layout order, so the list
     * comparisons below also check the order.
     */
    static List<String> texts(PlayerOutActivity screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < screen.mainLayout.getChildCount(); i++) {
            if (screen.mainLayout.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) screen.mainLayout.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Class name of the most recent activity the screen started.
     */
    static String next(PlayerOutActivity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheScoresCountsThePlayAndLeadsOn() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(GameConfig.gamePrefsName, Context.MODE_PRIVATE);
        prefs.edit().putInt(GameConfig.highestScoreKey, 12).apply();

        PlayerOutActivity screen = gameOver(7, false);
        // A score of 7 below the best of 12 shows "Highest: 12" and then "7", and the counter goes
        // from 0 to 1.
        assertEquals(List.of("Highest: 12", "7"), texts(screen));
        assertEquals(1, prefs.getInt(GameConfig.consecutiveRunsKey, 0));
        screen.menuButton.performClick();
        assertEquals(MainActivity.class.getName(), next(screen));

        // With superDad set, only the score text appears, with no highest line, and the counter
        // reaches 2.
        screen = gameOver(20, true);
        assertEquals(List.of("20"), texts(screen));
        assertEquals(2, prefs.getInt(GameConfig.consecutiveRunsKey, 0));
        screen.replayButton.performClick();
        assertEquals(GameActivity.class.getName(), next(screen));

        screen = gameOver(3, false);
        // Back leads to a new round, the same as the replay button.
        screen.onBackPressed();
        assertEquals(GameActivity.class.getName(), next(screen));
    }

    /** Which stand-in the screen asked for an ad, read from their log lines. */
    static String adAfter(int playCount, int score) {
        // The counter is stored before the screen is built, because building it reads the counter.
        // The log is cleared so that lines from earlier screens are not counted.
        RuntimeEnvironment.getApplication().getSharedPreferences(GameConfig.gamePrefsName, Context.MODE_PRIVATE)
                .edit().putInt(GameConfig.consecutiveRunsKey, playCount).apply();
        ShadowLog.clear();
        gameOver(score, false);
        boolean startApp = !ShadowLog.getLogsForTag("StartAppAd").isEmpty();
        boolean appNext = !ShadowLog.getLogsForTag("-----AppNext-----").isEmpty();
        // At most one of the two ad tags may log for one screen.
        assertFalse(startApp && appNext);
        return startApp ? "StartApp" : appNext ? "AppNext" : "none";
    }

    @Test
    public void theAdFollowsThePlayCountAndTheScore() {
        // A stored count of 0 requests the first ad whatever the score. With a count of 1, a score
        // of 50 requests none and 51 requests the second ad.
        assertEquals("StartApp", adAfter(0, 0));
        assertEquals("none", adAfter(1, 50));
        assertEquals("AppNext", adAfter(1, 51));
    }
}
