/*
 * Checks InterActivity, the screen shown after a solved quiz. It saves a new best score and pays
 * coins, shows the quiz title and then a stage screen, and finally opens the next GameActivity,
 * all on timers run by the main looper. Each test begins with empty default preferences, so unset
 * keys read as their defaults.
 */
package com.beltatix.piquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterActivityTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static InterActivity complete(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterActivity.class);
        intent.putExtra("LEVEL_ID", level);
        return Robolectric.buildActivity(InterActivity.class, intent).setup().get();
    }

    private static void idleFor(long seconds) {
        // Moves the looper's clock forward and runs every task posted for that span; this is how
        // the screen's timed steps are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(InterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int nextLevel(InterActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next.getIntExtra("LEVEL_ID", 0);
    }

    @Test
    public void newBestPaysShowsStageThenStartsNextQuiz() {
        // With 24 stored, quiz 25 is a new best: the score becomes 25, and with no coins stored
        // yet the balance is expected to reach 100.
        prefs.edit().putInt("score1", 24).commit();
        InterActivity activity = complete(25);
        assertEquals(25, prefs.getInt("score1", 0));
        assertEquals(100, prefs.getInt("coins1", 0));
        assertEquals("ΚΟΥΙΖ 25", text(activity, R.id.confirm_dialog_header));
        // Back is ignored here, and the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        idleFor(2);
        assertEquals("ΕΠΙΠΕΔΟ 1", text(activity, R.id.confirm_dialog_header));
        assertEquals("100%", text(activity, R.id.confirm_dialog_text));
        ImageView flag = activity.findViewById(R.id.confirm_dialog_godFlag);
        assertEquals(R.drawable.greek_flag2, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // Two seconds in, the stage screen shows stage 1 at 100% and no quiz has started yet; two
        // seconds later quiz 26 opens.
        assertNull(shadowOf(activity).getNextStartedActivity());

        idleFor(2);
        assertEquals(26, nextLevel(activity));
    }

    @Test
    public void replayedLevelPaysNothingAndNextQuizFollowsSooner() {
        prefs.edit().putInt("score1", 100).commit();
        InterActivity activity = complete(30);
        // Quiz 30 is below the best of 100, so it writes no coins, and the next quiz opens after
        // only two seconds with no stage screen.
        assertFalse(prefs.contains("coins1"));
        idleFor(2);
        assertEquals("ΚΟΥΙΖ 30", text(activity, R.id.confirm_dialog_header));
        assertEquals(31, nextLevel(activity));

        prefs.edit().putInt("score1", 300).commit();
        // After the last of the 300 quizzes, the next one is drawn at random from the 300.
        activity = complete(300);
        idleFor(2);
        int level = nextLevel(activity);
        assertTrue(level >= 1 && level <= 300);
    }

    @Test
    public void stagesOfTwentyFiveAndTheirPay() {
        // Each row holds score, stage and percent. A stage spans 25 quizzes at 4% each, so score
        // 30 is the 5th quiz of stage 2, at 20%, while score 0 counts as stage 0 at 100%.
        int[][] scoreStagePercent = {{0, 0, 100}, {1, 1, 4}, {25, 1, 100}, {26, 2, 4}, {30, 2, 20}, {300, 12, 100}};
        for (int[] row : scoreStagePercent) {
            assertEquals(row[1], InterActivity.getStage(row[0]));
            assertEquals(row[2], InterActivity.getStagePercent(row[0]));
        }

        InterActivity activity = complete(26);
        // Quiz 26 on empty preferences is expected to leave 55 coins. Saving 26 again is not a new
        // best and returns false, while 50 is a new best and adds 50 more.
        assertEquals(55, prefs.getInt("coins1", 0));
        assertFalse(activity.saveScore(26));
        assertTrue(activity.saveScore(50));
        assertEquals(105, prefs.getInt("coins1", 0));
    }
}
