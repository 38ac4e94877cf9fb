// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves: an ad
// service that is not rebuilt. Every request answers "no fill", asynchronously on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
