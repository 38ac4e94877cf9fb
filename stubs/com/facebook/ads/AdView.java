// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry serves: an ad service
// that is not rebuilt. Every request answers "no fill", asynchronously on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A plain empty view; its request answers no fill. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        NoFill.answer(this, config.listener);
    }

    public void destroy() {
    }

    public class AdViewLoadConfig {
        AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
