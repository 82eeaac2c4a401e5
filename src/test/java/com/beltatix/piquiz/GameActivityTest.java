/*
 * Drives GameActivity through Robolectric. A level is opened by intent and keys are tapped at
 * their on-screen centres. The tests then check the sounds played, the next activity started and
 * the finishing state, as well as the confirmation shown for the back button.
 */
package com.beltatix.piquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Passes the level in LEVEL_ID, the extra that PuzzleView reads, and runs the activity until
     * it is visible.
     */
    private static GameActivity play(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("LEVEL_ID", level);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    private static void touch(PuzzleView board, int digit) {
        // Taps the centre of the key's full rectangle, worked out from the board's current size,
        // so the tap lands on that key only.
        Rect key = board.keyRect(digit);
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                key.exactCenterX(), key.exactCenterY(), 0));
    }

    @Test
    public void rightDigitCompletesTheLevelWrongDigitKeepsIt() {
        // The 5th decimal of π is 9.
        GameActivity game = play(5);
        // 5 is a wrong answer, so only the wrong sound plays and the activity neither moves on nor
        // finishes.
        touch(game.board, 5);
        assertTrue(shadowOf(game.board.soundPool).wasResourcePlayed(R.raw.wrong));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());

        touch(game.board, 9);
        assertTrue(shadowOf(game.board.soundPool).wasResourcePlayed(R.raw.right));
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(InterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("LEVEL_ID", 0));
        assertTrue(game.isFinishing());

        // The board is locked after the right answer until release().
        touch(game.board, 9);
        // Nothing new is started: the lock set by the right answer drops the touch, even though
        // the finishing activity still receives it.
        assertNull(shadowOf(game).getNextStartedActivity());
        game.board.release();
        touch(game.board, 9);
        // After release() the same right digit starts InterActivity again, still for level 5.
        assertEquals(5, shadowOf(game).getNextStartedActivity().getIntExtra("LEVEL_ID", 0));
    }

    @Test
    public void backAsksBeforeStopping() {
        GameActivity game = play(1);
        game.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ΔΙΑΚΟΠΗ", ((TextView) dialog.findViewById(R.id.confirm_dialog_header)).getText().toString());
        dialog.findViewById(R.id.confirm_btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btnYes).performClick();
        assertTrue(game.isFinishing());
    }
}
