// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry serves: an ad service
// that is not rebuilt. Every request answers "no fill", asynchronously on the main thread.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
