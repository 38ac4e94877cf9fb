/*
 * Runs the step after a TV brand is chosen: it shows a waiting layout for five seconds, then swaps
 * in a success layout and a next button. The brand name and remote file name arrive as intent
 * extras and are passed on unchanged to GivenPresentActivity when next is pressed, once
 * MainApplication's interstitial flow calls back. Interstitials are loaded in onCreate so one can
 * be ready by then. On pause and on destroy the screen clears MainApplication's shared delayed
 * runnable and progress dialog, and on destroy it also cancels the timer.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararia.screenmirroring.screencast.BaseActivity;
import com.brararia.screenmirroring.screencast.Callback;
import com.brararia.screenmirroring.screencast.MainApplication;
import com.brararia.screenmirroring.screencast.R;
import com.brararia.screenmirroring.screencast.utils.NativeAdLoader;

public class CBNBActivity extends BaseActivity implements View.OnClickListener {
    private TextView remoteName, successRemoteName;

     /**
      * Kept as a field so onDestroy can cancel it; otherwise onFinish could still touch the
      * layouts after the activity is gone.
      */
     CountDownTimer countDownTimer = null;
     private LinearLayout gettingLayout, doneLayout;
     private Button nextButton;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {

            // The next screen starts only inside onComplete, so nothing is launched unless
            // MainApplication invokes the callback.
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {

                    Intent in = new Intent(CBNBActivity.this, GivenPresentActivity.class);
                    // getStringExtra returns null for a missing key, so an absent extra is passed
                    // on as null.
                    in.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                    in.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                    startActivity(in);
                }


            }, CBNBActivity.this);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbnb);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // A missing brand extra makes this read "null TV Remote", because string concatenation
            // prints null as text.
            getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name") + " TV Remote");
        }
        MainApplication.loadInterstitials(CBNBActivity.this);

        doneLayout = findViewById(R.id.done_layout);
        gettingLayout = findViewById(R.id.getting_layout);
        remoteName = findViewById(R.id.remote_name);
        successRemoteName = findViewById(R.id.success_remote_name);
        String remoteNameText = getIntent().getStringExtra("rmt_brand_name") + " TV Remote";
        remoteName.setText(remoteNameText);
        String successText = "Codes Downloaded Successfully for " + getIntent().getStringExtra("rmt_brand_name") + " TV";
        successRemoteName.setText(successText);
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(CBNBActivity.this);
        // The timer runs five seconds in total with one-second ticks; the ticks do nothing, and
        // only onFinish changes the screen.
        countDownTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // The timer was built on the main thread in onCreate, so onFinish already runs
                // there and this Runnable executes at once.
                runOnUiThread(new Runnable() {
                    public void run() {
                        gettingLayout.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                });
            }

        }.start();

        NativeAdLoader.showNativeAd(this,findViewById(R.id.admobNative),findViewById(R.id.native_ad_container));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        // The handler, the runnable and the dialog are static fields shared through
        // MainApplication, so each is null-checked before use.
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        } else {

            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }
}
