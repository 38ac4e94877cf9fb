// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves: an
// ad service that is not rebuilt. No interstitial is ever ready; each load answers "no fill",
// asynchronously on the main thread, to the listener set by then.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError ironSourceError);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(IronSourceError ironSourceError);

    void onInterstitialAdClicked();
}
