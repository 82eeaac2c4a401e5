/*
 * Hosts a full-screen PuzzleView and asks for confirmation before leaving it. onCreate builds the
 * board and pins it to the bottom of a FrameLayout. The back key opens a custom dialog: Yes
 * finishes the activity, No only dismisses the dialog, and the dialog's width comes from the
 * board's dialogWidth. onDestroy releases the board's SoundPool, and onResume calls the board's
 * release.
 */
package com.beltatix.piquiz;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GameActivity extends AppCompatActivity {
	/**
	 * Created in onCreate; the back dialog and onDestroy both read fields from it.
	 */
	PuzzleView board;

	@Override
	public void onBackPressed() {

		final Dialog dialog = new Dialog(GameActivity.this, R.style.NewDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirmation);
		// The dialog can only be closed through its two buttons or by back.
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

		Button yesBtn = dialog.findViewById(R.id.confirm_btnYes);
		Button noBtn = dialog.findViewById(R.id.confirm_btnNo);

		TextView header = dialog
				.findViewById(R.id.confirm_dialog_header);
		header.setText("ΔΙΑΚΟΠΗ");
		TextView text = dialog.findViewById(R.id.confirm_dialog_text);
		text.setText("θέλετε να σταματήσετε το παιχνίδι;");

		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};

		// Only this button ends the game; it dismisses the dialog before finishing so the dialog
		// is not left attached to a finishing activity.
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				GameActivity.this.finish();
			}
		});
		noBtn.setOnClickListener(cancelListener);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		// The width is taken from the board and the height is kept from the dialog window's
		// current attributes; this runs after show(), once the window exists.
		window.setLayout(board.dialogWidth, lp.height);

		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		board = new PuzzleView(this);
		board.setBackgroundColor(getResources().getColor(R.color.white));

		FrameLayout layout = new FrameLayout(this);
		FrameLayout.LayoutParams boardParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The board fills the width, keeps its own height and sits at the bottom of the screen.
		boardParams.gravity = Gravity.BOTTOM;

		layout.addView(board, boardParams);

		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SoundPool soundPool = board.soundPool;
		// The field is set to null after release, so a later pass skips the release.
		if (soundPool != null) {
			soundPool.release();
			board.soundPool = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (board != null)
			board.release();

	}
}
