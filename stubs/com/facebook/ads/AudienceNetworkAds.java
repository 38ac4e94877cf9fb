// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry serves: an ad service
// that is not rebuilt. Every request answers "no fill", asynchronously on the main thread.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Nothing to set up: the stand-in holds no ads. */
    public static void initialize(Context context) {
    }
}
