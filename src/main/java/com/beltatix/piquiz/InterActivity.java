/*
 * Shows the result screen between quizzes and then launches the next quiz. onCreate reads the
 * finished score from the LEVEL_ID extra and passes it to saveScore, which stores it and awards
 * coins when it beats the stored best. On a new best the screen also shows stage progress,
 * computed by getStage and getStagePercent in stages of 25 points. After a delay it starts
 * GameActivity with the next level and finishes itself.
 */
package com.beltatix.piquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class InterActivity extends AppCompatActivity {
	/**
	 * Scores 1–25 give stage 1 and 26–50 give stage 2; a score of 0 gives stage 0.
	 */
	static int getStage(int score) {
		return (int) Math.ceil(score / 25.0);
	}

	/**
	 * Stages 1 to 3 give 0 to 2 stars; any other stage, including 0, gives 3.
	 */
	static int getStars(int score) {
		int stars;

		switch (getStage(score)) {
			case 1:
				stars = 0;
				break;
			case 2:
				stars = 1;
				break;
			case 3:
				stars = 2;
				break;
			default:
				stars = 3;
				break;
		}

		return stars;
	}

	static int getStagePercent(int score) {
		// Percent through the current stage: score 30 is stage 2, so (30 − 25) / 25 × 100 = 20,
		// while a score that ends a stage, such as 50, gives 100.
		return (int) (((score - ((getStage(score) - 1) * 25)) / 25F) * 100);
	}

	boolean saveScore(int score) {
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		int bestScore = myPrefs.getInt("score1", 0);
		int coins = myPrefs.getInt("coins1", 50);

		// An equal or lower score changes neither key and returns false.
		if (score > bestScore) {
			// completing a whole stage earns a bigger reward
			if (getStagePercent(score) == 100)
				coins += 50;
			else
				coins += 5;

			SharedPreferences.Editor myEditor = myPrefs.edit();
			myEditor.putInt("score1", score);
			myEditor.putInt("coins1", coins);
			myEditor.apply();
			return true;
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.setContentView(R.layout.activity_show_score);

		final TextView text = findViewById(R.id.confirm_dialog_header);
		final TextView subtitle = findViewById(R.id.confirm_dialog_text);
		final ImageView flag = findViewById(R.id.confirm_dialog_godFlag);

		Handler handler = new Handler();

		final int score = getIntent().getIntExtra("LEVEL_ID", 1);
		boolean scoreSaved = saveScore(score);

		Random r = new Random();
		int maxLvl = 300;
		SharedPreferences myPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int bestScore = myPrefs.getInt("score1", 0);
		// bestScore is read after saveScore, so it already includes this score. Below 300, the
		// next level follows the score: 299 gives 300 and 300 gives 1. From 300 on, a random level
		// from 1 to 300 is picked.
		int level = (bestScore < maxLvl ? (score % maxLvl) + 1 : r
				.nextInt(maxLvl) + 1);

		text.setText("ΚΟΥΙΖ " + score);
		subtitle.setText("ΟΛΟΚΛΗΡΩΘΗΚΕ!");

		int delay = 2000;

		// On a new best, the stage view replaces the quiz text at 2 s and the next quiz starts at
		// 4 s; otherwise the next quiz starts at 2 s.
		if (scoreSaved) {
			delay = 4000;
			handler.postDelayed(new Runnable() {
				public void run() {
					text.setText("ΕΠΙΠΕΔΟ " + getStage(score));
					subtitle.setText(getStagePercent(score) + "%");
					if (getStagePercent(score) == 100)
						flag.setImageResource(R.drawable.greek_flag2);
					else
						flag.setImageResource(R.drawable.greek_flag1);
				}
			}, 2000);
		}

		// start the next quiz after a delay
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(InterActivity.this, GameActivity.class);
				intent.putExtra("LEVEL_ID", level);
				startActivity(intent);
				// The result screen is removed so going back from the game does not return to it.
				finish();
			}
		}, delay);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is reported as shown without adding any items.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed without calling super, so only the delayed launch ends this screen.
		return;
	}
}
