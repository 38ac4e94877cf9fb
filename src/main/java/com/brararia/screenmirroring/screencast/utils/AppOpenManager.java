/*
 * Loads and shows app-open ads over the most recently started or resumed activity. The constructor
 * hooks into both per-activity callbacks and the process lifecycle, so each return to the
 * foreground calls onStart, which tries to show an ad unless the splash screen is current. A
 * loaded ad is held in appOpenAd with its load time and counts as usable for four hours. On the
 * splash screen, showAdIfAvailable waits up to five seconds for an ad and then opens
 * GetStartedActivity, with or without one.
 */
package com.brararia.screenmirroring.screencast.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.brararia.screenmirroring.screencast.GetStartedActivity;
import com.brararia.screenmirroring.screencast.MainApplication;
import com.brararia.screenmirroring.screencast.Splash_15_Activity;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Wall-clock time in ms of the last successful load; while it is 0 the age is the whole
     * current time, so isAdFresh fails.
     */
    private long adLoadTime = 0;
    private long startTime;
    /**
     * Built on the first splash wait and reused; new Handler() binds to the calling thread's
     * looper, so the poll runs on that thread.
     */
    private Handler handler;

    private Runnable adCheckTask;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MainApplication application;
    private Activity currentActivity;
    /**
     * Static, so every instance shares it: set when an ad reaches the screen, cleared on
     * dismissal, and checked before any new show.
     */
    private static boolean isAdShowing = false;

    public AppOpenManager(MainApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Process-wide ON_START reaches onStart through the generated lifecycle adapter; it fires
        // when the app as a whole returns to the foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean isAdFresh(long numHours) {
        // Example with numHours 4: the limit is 4 × 3,600,000 = 14,400,000 ms, so an ad loaded 3
        // hours ago (10,800,000 ms) is fresh and one loaded 5 hours ago is not.
        long dateDifference = (new Date()).getTime() - adLoadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the current activity itself goes, so a splash destroyed
        // after the next screen resumed leaves that screen in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The splash screen is left out here, so the waiting branch of showAdIfAvailable runs only
        // when something calls it directly.
        if (!(currentActivity instanceof Splash_15_Activity)) {
            showAdIfAvailable();
        }
    }

    public void loadAd() {
        // A fresh ad already in hand makes a load pointless; a stale one falls through and is
        // replaced only if the new load succeeds.
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                adLoadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}
        };


        AdRequest request = createAdRequest();
        // The ad unit id comes from AppPreferences, which falls back to a built-in resource id
        // when none is stored; the ad is requested in portrait.
        AppOpenAd.load(application, AppPreferences.getInstance(application).getAppOpenId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh(4);
    }

    public void showAdIfAvailable() {
        // Both ad SDKs are initialised on every call, before any branch is chosen; the completion
        // callback does nothing.
        AudienceNetworkAds.initialize(application);
        MobileAds.initialize(application, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        if (currentActivity instanceof Splash_15_Activity) {
            // With no usable ad, or one already on screen, the splash starts a load and polls for
            // it rather than moving on at once.
            if (isAdShowing || !isAdAvailable()) {
                loadAd();
                startTime = new Date().getTime();
                // Both fields are set together, so the task is built only once; later waits reuse
                // it, and the startTime reset restarts its window.
                if (handler == null || adCheckTask == null) {
                    handler = new Handler();
                    // Polls every 100 ms for a loaded ad; after 5 s the splash moves on without one
                    adCheckTask = new Runnable() {
                        @Override
                        public void run() {
                            long elapsedTime = new Date().getTime() - startTime;
                            // Example: a wait started at time T that runs at T+5,100 ms sees 5,100
                            // > 5000, stops polling and moves the splash on to GetStartedActivity.
                            if (elapsedTime > 5000) {
                                handler.removeCallbacks(this);
                                if (Splash_15_Activity.currentActivity != null) {
                                    Splash_15_Activity.currentActivity.startActivity(new Intent(Splash_15_Activity.currentActivity, GetStartedActivity.class));
                                    Splash_15_Activity.currentActivity.finish();
                                }
                                return;
                            }

                            if (!isAdShowing && isAdAvailable()) {
                                handler.removeCallbacks(this);
                                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        appOpenAd = null;
                                        isAdShowing = false;
                                        if (Splash_15_Activity.currentActivity != null) {
                                            Splash_15_Activity.currentActivity.startActivity(new Intent(Splash_15_Activity.currentActivity, GetStartedActivity.class));
                                            Splash_15_Activity.currentActivity.finish();
                                        }
                                        loadAd();
                                    }

                                    // A failed show leads on as a dismissal does, so the splash
                                    // is not left waiting.
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        isAdShowing = true;
                                    }
                                };
                                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                                appOpenAd.show(currentActivity);
                            } else {
                                handler.postDelayed(this, 100);
                            }
                        }
                    };
                }
                handler.post(adCheckTask);
                return;
            }

            // An ad was already fresh when the splash called, so it is shown at once with the same
            // dismiss-and-move-on handling.
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isAdShowing = false;
                    if (Splash_15_Activity.currentActivity != null) {
                        Splash_15_Activity.currentActivity.startActivity(new Intent(Splash_15_Activity.currentActivity, GetStartedActivity.class));
                        Splash_15_Activity.currentActivity.finish();
                    }
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isAdShowing = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            // Outside the splash, a missing or busy ad only starts a load; nothing is shown this
            // time and no wait follows.
            if (isAdShowing || !isAdAvailable()) {
                loadAd();
                return;
            }
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isAdShowing = false;
                            loadAd();
                        }

                        // A failed show leaves appOpenAd and isAdShowing unchanged, so a
                        // still-fresh ad can be tried at the next foreground start.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isAdShowing = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        }
    }
}
