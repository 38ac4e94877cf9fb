// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves: an
// ad service that is not rebuilt. No interstitial is ever ready; each load answers "no fill",
// asynchronously on the main thread, to the listener set by then.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    public final int errorCode;
    public final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
