/*
 * Draws one π quiz and judges the tapped digit. The constructor reads the level from the starting
 * intent and loads two sounds. onDraw and onTouchEvent both place the ten keys through keyRect, so
 * the drawn keys and the hit areas always match. A wrong tap records the key in wrongKey and
 * redraws; a right tap locks the board, passes the level to InterActivity and finishes the
 * activity. The level must lie in 1–300, because PI_DECIMALS is indexed at level - 1.
 */
package com.beltatix.piquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * The quiz board. Level N asks for the N-th decimal digit of π: it shows the level, the coins held,
 * "3." with the decimals before the asked one, and ten keys 0–9. The right key starts InterActivity
 * for this level and finishes the game; a wrong key turns red and the level stays.
 */
public class PuzzleView extends View {
	/** The first 300 decimals of π, one for each level. */
	static final String PI_DECIMALS = "1415926535897932384626433832795028841971693993751058209749445923"
			+ "0781640628620899862803482534211706798214808651328230664709384460955058223172535940812848"
			+ "1117450284102701938521105559644622948954930381964428810975665933446128475648233786783165"
			+ "271201909145648566923460348610454326648213393607260249141273";

	/** Width for the game's dialogs, by MainActivity's rule, from the display's size. */
	final int dialogWidth;
	/** Released and set to null by GameActivity.onDestroy. */
	SoundPool soundPool;
	final int level;
	private final Activity activity;
	private final int rightSound;
	private final int wrongSound;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Set by the right answer, so that the board takes no more touches until release(). */
	private boolean locked;
	/**
	 * The last wrong key pressed, drawn red. -1 means none, and a later wrong press moves the red
	 * to the new key.
	 */
	private int wrongKey = -1;

	public PuzzleView(Activity activity) {
		super(activity);
		this.activity = activity;

		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		// Half the display height, at least 700, but never wider than the display: 1080×1920 gives
		// 960, and 720×1280 gives min(700, 720) = 700.
		dialogWidth = Math.min(Math.max(size.y / 2, 700), size.x);

		// A missing extra counts as quiz 1, as in InterActivity.
		level = activity.getIntent().getIntExtra("LEVEL_ID", 1);

		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		rightSound = soundPool.load(activity, R.raw.right, 1);
		wrongSound = soundPool.load(activity, R.raw.wrong, 1);
	}

	void release() {
		locked = false;
	}

	/** Keys 0–4 and 5–9 in two rows along the bottom of the board. */
	Rect keyRect(int digit) {
		// Five keys per row, each a seventh of the shorter side high. On a 1000×1500 board a key
		// is 200×142: digit 7 sits at left 400, top 1500 − 142 = 1358, and digit 2 at top 1500 −
		// 284 = 1216. Pixels left over when the width is not a multiple of five stay without a
		// key, on the right.
		int keyW = getWidth() / 5;
		int keyH = Math.min(getWidth(), getHeight()) / 7;
		int left = (digit % 5) * keyW;
		int top = getHeight() - (2 - digit / 5) * keyH;
		return new Rect(left, top, left + keyW, top + keyH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float unit = Math.min(width, getHeight());
		// The coins are read from the default preferences on every draw, and 50 is shown when none
		// are stored.
		int coins = PreferenceManager.getDefaultSharedPreferences(activity).getInt("coins1", 50);

		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(unit / 12);
		float y = unit / 8;
		canvas.drawText("ΚΟΥΙΖ " + level, unit / 24, y, paint);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(unit / 18);
		y += unit / 12;
		canvas.drawText("νομίσματα: " + coins, unit / 24, y, paint);

		// "3." and the decimals before the asked one, wrapped to the board's width.
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(unit / 20);
		// Level 1 takes no decimals and gives "3.?"; level 5 gives "3.1415?".
		String digits = "3." + PI_DECIMALS.substring(0, level - 1) + "?";
		y += unit / 24;
		while (!digits.isEmpty()) {
			// At least one character goes on each line, so a board too narrow for a single glyph
			// still moves on instead of looping forever.
			int count = Math.max(1, paint.breakText(digits, true, width - unit / 12, null));
			y += unit / 16;
			canvas.drawText(digits, 0, count, unit / 24, y, paint);
			digits = digits.substring(count);
		}

		paint.setTextSize(unit / 12);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int digit = 0; digit < 10; digit++) {
			Rect key = keyRect(digit);
			key.inset(4, 4);
			paint.setColor(digit == wrongKey ? Color.rgb(200, 30, 30) : Color.rgb(220, 220, 220));
			canvas.drawRect(key, paint);
			paint.setColor(digit == wrongKey ? Color.WHITE : Color.BLACK);
			canvas.drawText(String.valueOf(digit), key.exactCenterX(), key.exactCenterY() + unit / 36, paint);
		}
		paint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first touch of a gesture counts. Returning true for the other events as well
		// keeps the whole gesture with this view.
		if (event.getAction() != MotionEvent.ACTION_DOWN || locked)
			return true;

		for (int digit = 0; digit < 10; digit++) {
			// Rect.contains includes the left and top edges and excludes the right and bottom
			// ones, so two neighbouring keys never both match one point.
			if (keyRect(digit).contains((int) event.getX(), (int) event.getY()))
				answer(digit);
		}
		return true;
	}

	private void answer(int digit) {
		if (digit == PI_DECIMALS.charAt(level - 1) - '0') {
			soundPool.play(rightSound, 1, 1, 1, 0, 1);
			// Set before startActivity, because taps can still arrive until the activity is gone,
			// and they must not start a second InterActivity.
			locked = true;
			Intent intent = new Intent(activity, InterActivity.class);
			intent.putExtra("LEVEL_ID", level);
			activity.startActivity(intent);
			activity.finish();
		} else {
			soundPool.play(wrongSound, 1, 1, 1, 0, 1);
			wrongKey = digit;
			invalidate();
		}
	}
}
