// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry serves: an ad service
// that is not rebuilt. Every request answers "no fill", asynchronously on the main thread.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    public final int errorCode;
    public final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
