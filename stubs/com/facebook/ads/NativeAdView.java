// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry serves: an ad service
// that is not rebuilt. Every request answers "no fill", asynchronously on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /** A plain empty view in place of the rendered ad. */
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
