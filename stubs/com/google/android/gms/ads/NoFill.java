// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves: an ad
// service that is not rebuilt. Every request answers "no fill", asynchronously on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a request as the network would when it has no ad: later, on the main thread. */
public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
