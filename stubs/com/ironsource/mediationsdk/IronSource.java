// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves: an
// ad service that is not rebuilt. No interstitial is ever ready; each load answers "no fill" and
// each show fails, asynchronously on the main thread, to the listener set by then.
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static InterstitialListener interstitialListener;

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /** Nothing is ready, so a show fails, answered later on the main thread like a load. */
    public static void showInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                }
            }
        });
    }
}
