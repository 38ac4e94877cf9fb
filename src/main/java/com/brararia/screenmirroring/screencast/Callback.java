package com.brararia.screenmirroring.screencast;

/**
 * What a gated tap does once the interstitial step is over.
 */
public interface Callback {
    void onComplete();
}
