// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves: an ad
// service that is not rebuilt. Every request answers "no fill", asynchronously on the main thread.
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
