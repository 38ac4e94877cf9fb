package com.brararia.screenmirroring.screencast;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher. Once started it hands over to AppOpenManager, which shows an app-open ad or, after
 * up to 5 s without one, opens GetStartedActivity.
 */
public class Splash_15_Activity extends BaseActivity {
    public static Activity currentActivity;

    /**
     * Called when the user leaves the app: finishes the splash if it is still open and clears the
     * reference, so no pending splash step acts later.
     */
    public static void registerUiCallback() {
        if (currentActivity != null) {
            currentActivity.finish();
            currentActivity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        currentActivity = this;
    }

    @Override
    protected void onStart() {
        // AppOpenManager knows the splash as its current activity only after onActivityStarted,
        // which super.onStart dispatches.
        super.onStart();
        MainApplication.appOpenManager.showAdIfAvailable();
    }
}
