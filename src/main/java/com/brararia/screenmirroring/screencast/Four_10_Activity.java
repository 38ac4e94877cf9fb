/*
 * Shows a ten-second progress bar that ticks four check boxes as its value passes 25, 50, 75 and
 * 99, then reveals the next button. onCreate stores the views in fields before starting the
 * animation, because the inner ProgressAnimation reads those fields on every frame. The next
 * button shows an interstitial through MainApplication and opens CastIntentActivity from the
 * completion callback. onPause and onDestroy clear the delayed runnable and progress dialog that
 * MainApplication holds in static fields.
 */
package com.brararia.screenmirroring.screencast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ProgressBar;

import com.hanks.library.AnimateCheckBox;

public class Four_10_Activity extends BaseActivity {
	/**
	 * These are fields rather than locals because ProgressAnimation, an inner class, ticks them
	 * and shows nextButton from applyTransformation.
	 */
	AnimateCheckBox checkBox1;
	AnimateCheckBox checkBox2;
	AnimateCheckBox checkBox3;
	AnimateCheckBox checkBox4;
	Button nextButton;
	@ Override
	@ SuppressLint("RestrictedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourtenactivity);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

				MainApplication.loadInterstitials(this);
				ProgressBar progressBar = findViewById(R.id.progressBar1);
				// SRC_IN paints the bar's progress drawable solid black while keeping its shape.
				progressBar.getProgressDrawable().
						setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
				 checkBox1 = findViewById(R.id.checkBox1);
				checkBox2 = findViewById(R.id.checkBox2);
				checkBox3 = findViewById(R.id.checkBox3);
				checkBox4 = findViewById(R.id.checkBox4);
				nextButton = findViewById(R.id.btnnext);

				nextButton.setOnClickListener(new View.OnClickListener() {
					@ Override
					public void onClick(View v) {

						MainApplication.showInterstitial(new Callback() {
							@ Override
							public void onComplete() {
								Intent nextIntent = new Intent(Four_10_Activity.this, CastIntentActivity.class);
								startActivity(nextIntent);
							}
						},Four_10_Activity.this);


					}
				});

				// Animates from 0 to 100 over 10000 ms. The last check box and the button appear
				// only once the value passes 99.
				ProgressAnimation progressAnimation
						= new ProgressAnimation(progressBar, 0, 100);
				progressAnimation.setDuration(10000);
				progressBar.startAnimation(progressAnimation);


	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		// delayHandler and delayedRunnable are static on MainApplication and shared across
		// screens. Removing the callback here stops a pending delayed task from running after this
		// screen is gone, and any open progress dialog is dismissed along with it.
		if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null)
			MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);

		if (MainApplication.progressDialog!=null && MainApplication.progressDialog.isShowing()){
			MainApplication.progressDialog.dismiss();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow behaves the same as the back key.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Maps the animation's 0 to 1 time onto a progress value and drives the check boxes from that
	 * value. It is non-static so it can reach the outer activity's views.
	 */
	public class ProgressAnimation extends Animation {

		private ProgressBar progressBar;
		private float from;
		private float to;

		public ProgressAnimation(ProgressBar progressBar, float from, float to) {
			this.progressBar = progressBar;
			this.from = from;
			this.to = to;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, final Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// This is linear interpolation between from and to. With from 0, to 100 and
			// interpolatedTime 0.6, value is 60, which falls in the above-50 band and ticks
			// checkBox2.
			float value = from + (to - from) * interpolatedTime;
			// The cast truncates, so a value of 99.7 shows as 99.
			progressBar.setProgress((int) value);

			// Tick the check boxes one by one as the progress passes each quarter
			if (value > 99) {
				// Only one branch runs per frame, so lower boxes are not ticked again here. They
				// stay checked from earlier frames whose value fell in their bands.
				checkBox4.setChecked(true);
				nextButton.setVisibility(View.VISIBLE);
			} else if (value > 75) {
				checkBox3.setChecked(true);
			} else if (value > 50) {
				checkBox2.setChecked(true);
			} else if (value > 25) {
				checkBox1.setChecked(true);
			}
		}

	}

	@Override
	public void onPause() {
		// Does the same cleanup as onDestroy, so the shared delayed task is also cancelled when
		// the screen only goes to the background.
		super.onPause();

		if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null)
			MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);

		if (MainApplication.progressDialog!=null && MainApplication.progressDialog.isShowing()){
			MainApplication.progressDialog.dismiss();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

}
