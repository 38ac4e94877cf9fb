/*
 * Remote control screen for one saved remote. It loads a JSON map from the saved file named by the
 * "file" extra. On each key tap, onClick looks up the view's tag in that map and transmits the
 * code string. The IR manager is started in onResume and stopped in onDestroy. A rating dialog
 * appears on each creation until a preference records that it was answered. After a number of
 * sends, an interstitial ad is tried.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brararia.screenmirroring.screencast.BaseActivity;
import com.brararia.screenmirroring.screencast.Callback;
import com.brararia.screenmirroring.screencast.MainApplication;
import com.brararia.screenmirroring.screencast.R;
import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hsalf.smilerating.SmileRating;

import infrared.emitter.core.IrManager;
import infrared.emitter.core.data.IrSession;
import infrared.emitter.core.listener.IrListener;
import infrared.emitter.core.transmit.IrCommand;
import infrared.emitter.core.transmit.IrTransmitter;
import infrared.emitter.core.transmit.PatternUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainNewTVRMTActivity extends BaseActivity {

    private IrManager remoteManager;
    IrTransmitter transmitter;
    /**
     * Maps key tags to code strings; it stays null if loading fails, and onClick's catch then
     * absorbs every tap.
     */
    JSONObject remoteKeys = null;
    Vibrator vibrator;
    private RelativeLayout numpadButton;
    /**
     * Counts sends since the last interstitial that was shown.
     */
    private int pressCount = 0;

    private void loadKeys(String fname) {
        try {
            remoteKeys = IrRemoteUtils.loadSavedRemote(this, fname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the keypad layout into a new bottom sheet on every call.
     */
    private void showNumpad(){
        View view=getLayoutInflater().inflate(R.layout.rmtkeypad_activity,null);
        BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main_newtvremoteactivity);


        numpadButton=findViewById(R.id.open_numpad);
        numpadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showNumpad();
            }
        });

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Both listeners have empty callbacks, so IR errors are not reported to the user.
        remoteManager = new IrManager(getApplication(), new IrListener("Remote") {
            @Override
            public void onError(String classLabel, Exception e) {

            }

            @Override
            public void onInfo(String classLabel) {

            }

            @Override
            public void onDebug(String classLabel) {

            }

        });
        // The manager and transmitter share this session, as on the test screen.
        IrSession session = remoteManager.createSession();
        remoteManager.setSession(session);
        transmitter = new IrTransmitter(new IrListener("Remote") {
            @Override
            public void onError(String classLabel, Exception e) {

            }

            @Override
            public void onInfo(String classLabel) {

            }

            @Override
            public void onDebug(String classLabel) {

            }
        }, session);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // MainActivity fills this extra with the middle "@" part of the saved file name.
            getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name"));
        }
        // The "file" extra carries the full saved file name.
        loadKeys(getIntent().getStringExtra("file"));

        MainApplication.loadInterstitials(this);

        // The flag is set only from the dialog's buttons, so dismissing it with back leaves it to
        // appear again next time.
        if (!AppPreferences.getInstance(this).isRateDialogShown()) {
            final Dialog rateDialog = new RateDialog(MainNewTVRMTActivity.this);
            // The window attributes are copied, made full width and wrap-height, and applied once
            // the dialog is showing.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(rateDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            rateDialog.show();
            rateDialog.getWindow().setAttributes(lp);
            Window window = rateDialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the screen behind the dialog to 70 percent.
            window.setDimAmount(0.7f);
            rateDialog.setCanceledOnTouchOutside(false);
        }
    }

    public class RateDialog extends Dialog implements View.OnClickListener {

        public  Activity activity;
        public Button yesButton;
        public Button noButton;
        public  TextView rateFirstText;
        public  SmileRating ratingBar;

        public RateDialog(Activity a) {

            super(a);

            activity = a;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            this.setContentView(R.layout.rt_dl);

            yesButton = findViewById(R.id.yesbutton);

            noButton = findViewById(R.id.nobutton);

            rateFirstText = findViewById(R.id.ratefirst);

            yesButton.setOnClickListener(this);

            noButton.setOnClickListener(this);

            ratingBar=findViewById(R.id.smile_rating);



        }

        @Override
        public void onClick(View v) {

            // Other ids return at once. "No" sets the flag and dismisses. "Yes" with no smile
            // selected shakes the hint and keeps the dialog open. "Yes" with rating 3 or 4 also
            // opens the store listing. Any other rating only sets the flag and dismisses.
            int id = v.getId();
            if (id != R.id.nobutton) {
                if (id != R.id.yesbutton) {
                    return;
                }
                int rating = ratingBar.getSelectedSmile();
                if (rating == -1) {
                    // Nothing selected yet: shake the hint text and vibrate
                    Animation shake = AnimationUtils.loadAnimation(MainNewTVRMTActivity.this, R.anim.node_vib_animation);
                    rateFirstText.startAnimation(shake);
                    Vibrator vibrator = (Vibrator) MainNewTVRMTActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                    // Per the Vibrator API: no delay, then on/off spans of 50, 50, 50, 50 and a
                    // final 100 ms; -1 means no repeat.
                    long pattern[] = {0, 50, 50, 50, 50, 100};
                    vibrator.vibrate(pattern, -1);
                    return;
                } else if (rating == 3 || rating == 4) {
                    // Tries the market scheme first and falls back to the web listing when no app
                    // handles it.
                    try {
                        activity
                                .startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id="
                                                + MainNewTVRMTActivity.this.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + MainNewTVRMTActivity.this.getPackageName())));
                    }
                }
            }
            // Reached by "no", or by "yes" once a smile is selected.
            AppPreferences.getInstance(MainNewTVRMTActivity.this).setRateDialogShown(true);

            dismiss();

        }
    }

    /**
     * Expects "frequency,n1,n2,...", with the numbers taken as cycle counts; for example,
     * "38000,100,200" sends at 38000 Hz with pattern [100, 200]. Codes starting with "0000 " are
     * converted by parseIrCodes first. A space around a comma makes Integer.parseInt throw, so the
     * exception is printed and nothing is sent.
     */
    public void sendIrCode(String irCode) {
        try {
            // Codes starting with "0000 " are converted before sending
            if (irCode.startsWith("0000 ")) {
                irCode = IrRemoteUtils.parseIrCodes(irCode);
            }
            String[] itemsArray = irCode.split(",");

            // IR codes start with frequency here
            int frequencyHz = Integer.parseInt(itemsArray[0]);


            // Get rest of the elements for int array
            List<String> nonFirstItemsList = new ArrayList<String>();
            // Copies every element after the frequency, keeping their order.
            for (int i=0; i<itemsArray.length; i++) {
                if (i == 0) continue; // Skip first element
                nonFirstItemsList.add(itemsArray[i]);
            }
            String patternStr[] = nonFirstItemsList.toArray(new String[nonFirstItemsList.size()]);
            int[] pattern = new int[patternStr.length];
            for (int i=0; i<patternStr.length; i++) {
                String s = patternStr[i];
                pattern[i] = Integer.parseInt(s);
            }


            remoteManager.transmit(transmitter.prepare(new IrCommand(PatternUnit.Cycles, frequencyHz, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Also finishes SaveTaskActvity_Name while its static instance is set.
        super.onBackPressed();
        if (SaveTaskActvity_Name.instance != null) {
            SaveTaskActvity_Name.instance.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume; it is stopped only in onDestroy.
        if (remoteManager != null) {
            remoteManager.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending delayed task and closes the shared progress dialog held in
        // MainApplication when leaving the screen.
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (remoteManager != null) {
            remoteManager.stop();
        }
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v)
    {
        try
        {
            // The view's tag names the key; keys missing from the map or mapped to an empty string
            // send nothing. A view without a tag throws here, and the catch below absorbs it.
            if (remoteKeys.has(v.getTag().toString()) && !remoteKeys.getString(v.getTag().toString()).equalsIgnoreCase(""))
            {
                PackageManager pm = getPackageManager();
                // A missing IR emitter only raises a toast; the vibration and send below still
                // run.
                boolean supported = pm.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
                if (!supported) {
                    Toast.makeText(getApplicationContext(), "Your Device does not have IR Sensor", Toast.LENGTH_SHORT).show();
                }

                vibrator.vibrate(50);
                sendIrCode(remoteKeys.getString(v.getTag().toString()));
                // Tries an interstitial after several key presses; the count resets once one is shown
                if (pressCount==5) {
                    if (MainApplication.showInterstitial(new Callback() {
                        @Override
                        public void onComplete() {

                        }
                    }, this)) {
                        // The first five sends raise the count from 0 to 5, and the sixth tries an
                        // ad. If no ad is shown, the count stays at 5 and every later send tries
                        // again.
                        pressCount=0;
                    }
                } else {
                    pressCount++;
                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
