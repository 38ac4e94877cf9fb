/*
 * Keeps app-wide configuration and interstitial ad state in static fields, and picks an ad path
 * from getConfig().getFullAdType(). loadInterstitials starts a load for the chosen type, and a
 * Google InterstitialAd under getFullId serves as the fallback whenever the primary network fails.
 * showInterstitial counts calls in showCounter. Once the click threshold is met and an ad is
 * ready, it shows that ad, either at once or after progressDialog and a delay, then resets the
 * counter. Navigation is passed in as a Callback whose onComplete runs after the ad closes or
 * fails, or at once when nothing is shown. onCreate must set config before either method runs, and
 * loadInterstitials must run before showInterstitial can find a ready ad.
 */
package com.brararia.screenmirroring.screencast;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.brararia.screenmirroring.screencast.utils.AppOpenManager;
import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class MainApplication extends Application {
    public static AppOpenManager appOpenManager;
    private static AppPreferences config;
    /**
     * Google interstitial that serves as the fallback for all four ad types. fallbackLoadCallback
     * sets it on load and clears it on load failure, and every show outcome below clears it too. A
     * non-null value therefore means a loaded ad that has not been shown yet.
     */
    public static InterstitialAd fallbackInterstitial;
    public static InterstitialAdLoadCallback fallbackLoadCallback;
    /**
     * Counts showInterstitial calls since the last shown ad and is compared with
     * getClickThreshold. Example with threshold 3: calls one and two move it to 1 and 2 and
     * navigate at once, and call three reaches 3 and shows a ready ad. If nothing is ready it
     * keeps rising (4, 5, ...), so the next call that finds a ready ad shows it at once.
     */
    public static int showCounter = 0;
    /**
     * Primary interstitial for MEDIATION_ADX only. Only adxLoadCallback ever assigns it, so
     * whenever it is non-null, adxLoadCallback has already been set.
     */
    public static InterstitialAd adxInterstitial;
    public static InterstitialAdLoadCallback adxLoadCallback;
    /**
     * Facebook interstitial for FAN_WATERFALL. It is created in loadInterstitials and reloaded
     * after each dismissal.
     */
    public static com.facebook.ads.InterstitialAd fanInterstitial;
    /**
     * Shared with MainMenuActivity, whose onPause and onDestroy dismiss it if it is still showing.
     */
    public static h.a.a.b progressDialog;
    /**
     * Holds the last scheduled delayed show so an activity can cancel it with removeCallbacks.
     * Each delayed show overwrites both this field and delayedRunnable.
     */
    public static Handler delayHandler;
    public static Runnable delayedRunnable;
    /**
     * Wait between showing progressDialog and showing the ad: 1250 ms.
     */
    private static long adDelayMillis = 1250;

    /**
     * Returns null until onCreate has run, so every ad method here depends on the Application
     * having been created.
     */
    public static AppPreferences getConfig() {
        return config;
    }

    /**
     * Starts an asynchronous load for the configured ad type and sends failures to the Google
     * fallback under getFullId. The fields are filled later by callbacks, so a showInterstitial
     * call made soon after may still find no ad ready. For an unrecognized type nothing is loaded.
     */
    public static void loadInterstitials(Activity activity) {
        // Assigned before the switch because every failure handler below, and the fallback reloads
        // in showInterstitial, pass this callback. A new instance is made on each call.
        fallbackLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                fallbackInterstitial = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                fallbackInterstitial = null;
            }
        };

        switch (getConfig().getFullAdType()) {
            default: {
                break;
            }
            case MEDIATION_NETWORK: {
                // The listener is set after the load request. showInterstitial later sets its own
                // listener in its place, and that one also handles close and show failure.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        // An IronSource load failure falls back to a Google load, and
                        // fallbackLoadCallback then fills fallbackInterstitial.
                        InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    }

                    @Override
                    public void onInterstitialAdClicked() {
                    }
                });
                break;
            }
            case ADX_WATERFALL: {
                // ADX_WATERFALL has no primary network, so the fallback is its only interstitial.
                InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                break;
            }
            case FAN_WATERFALL: {
                // Uses getFanFullId, an id separate from the Google getFullId.
                fanInterstitial = new com.facebook.ads.InterstitialAd(activity, getConfig().getFanFullId());
                fanInterstitial.loadAd();
                fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Any Facebook error requests the Google fallback instead.
                        InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                break;
            }
            case MEDIATION_ADX: {
                // On failure adxInterstitial is cleared before the fallback load starts, so
                // showInterstitial's MEDIATION_ADX branch moves on to the fallback check.
                adxLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        adxInterstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        adxInterstitial = null;
                        InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                    }
                };
                // The primary load uses getMedadFullId; the fallback is requested only if this
                // load fails.
                InterstitialAd.load(activity, getConfig().getMedadFullId(), new AdRequest.Builder().build(), adxLoadCallback);
                break;
            }
        }
    }

    /**
     * Shows an interstitial once showCounter reaches getClickThreshold and an ad is ready. It
     * returns true when a show has started or been scheduled, and callback.onComplete runs later,
     * when the ad is dismissed or fails to show. When it returns false, onComplete has already run synchronously.
     * The default branch returns false without calling onComplete, so callers get no navigation
     * for an unknown ad type.
     */
    public static boolean showInterstitial(final Callback callback, final Activity activity) {
        // Each recognized branch increments showCounter, tries its primary ad if it has one, then
        // tries fallbackInterstitial, and otherwise calls onComplete directly.
        switch (getConfig().getFullAdType()) {
            default: {
                return false;
            }
            case MEDIATION_NETWORK: {
                ++showCounter;
                // Both the threshold and readiness must hold. When the threshold is met but
                // nothing is ready, showCounter is not reset and keeps growing until an ad is
                // ready.
                if (showCounter >= getConfig().getClickThreshold() &&
                        IronSource.isInterstitialReady()) {
                    // The object built here is stored in progressDialog and shown before the ad,
                    // so the activity can dismiss it if it pauses first.
                    h.a.a.b.c pdialog = new h.a.a.b.c(activity);
                    pdialog.v(100);
                    pdialog.y(Color.WHITE);
                    pdialog.x(activity.getResources().getString(R.string.loading_text));
                    pdialog.w(ContextCompat.getColor(activity, R.color.colorAccent));
                    progressDialog = pdialog.u();
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    // A new Handler is made for each show. The no-argument constructor binds it to
                    // the calling thread's Looper, so this must be called on a thread that has
                    // one, such as the main thread.
                    delayHandler = new Handler();
                    delayedRunnable = new Runnable() {
                        public void run() {
                            // Runs adDelayMillis after the post. Closing the ad reloads IronSource
                            // and calls onComplete; a failed show calls onComplete without
                            // reloading.
                            progressDialog.dismiss();
                            IronSource.showInterstitial();
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void onInterstitialAdReady() {
                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                    InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                                }

                                @Override
                                public void onInterstitialAdOpened() {
                                }

                                @Override
                                public void onInterstitialAdClosed() {
                                    IronSource.loadInterstitial();
                                    callback.onComplete();
                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {
                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                    callback.onComplete();
                                }

                                @Override
                                public void onInterstitialAdClicked() {
                                }
                            });
                            // The reset happens only when the runnable runs. If onPause removes
                            // the runnable first, showCounter stays at the threshold and this
                            // click gets no onComplete.
                            showCounter = 0;
                        }
                    };

                    delayHandler.postDelayed(delayedRunnable, adDelayMillis);

                    // A true result here means navigation waits for the ad listener.
                    return true;
                } else if (showCounter >= getConfig().getClickThreshold() && fallbackInterstitial != null) {
                    fallbackInterstitial.show(activity);
                    // The callback is attached after show is called. All three outcomes clear the
                    // reference, because a shown interstitial cannot be shown again. Dismissal
                    // reloads it and calls onComplete; a failed show calls onComplete too.
                    fallbackInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            fallbackInterstitial = null;
                            InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                            callback.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            fallbackInterstitial = null;
                            callback.onComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            fallbackInterstitial = null;
                        }
                    });
                    // Reset immediately, unlike the delayed branches, which reset inside the
                    // runnable.
                    showCounter = 0;
                    return true;
                } else {
                    callback.onComplete();
                    return false;
                }
            }
            // Only the fallback is tried here; its show handling matches the fallback block in
            // MEDIATION_NETWORK.
            case ADX_WATERFALL: {
                ++showCounter;
                if (showCounter >= getConfig().getClickThreshold() && fallbackInterstitial != null) {
                    fallbackInterstitial.show(activity);
                    fallbackInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            fallbackInterstitial = null;
                            InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                            callback.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            fallbackInterstitial = null;
                            callback.onComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            fallbackInterstitial = null;
                        }
                    });
                    showCounter = 0;
                    return true;
                } else {
                    callback.onComplete();
                    return false;
                }
            }
            case FAN_WATERFALL: {
                ++showCounter;
                // Requires the Facebook ad to exist and report loaded; otherwise the Google
                // fallback is checked.
                if (showCounter >= getConfig().getClickThreshold() && fanInterstitial != null
                        && fanInterstitial.isAdLoaded()) {
                    h.a.a.b.c pdialog = new h.a.a.b.c(activity);
                    pdialog.v(100);
                    pdialog.y(Color.WHITE);
                    pdialog.x(activity.getResources().getString(R.string.loading_text));
                    pdialog.w(ContextCompat.getColor(activity, R.color.colorAccent));
                    progressDialog = pdialog.u();
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    delayHandler = new Handler();
                    delayedRunnable = new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            fanInterstitial.show();
                            // Dismissal reloads the Facebook ad and calls onComplete. onError only
                            // requests a Google fallback load and does not call onComplete.
                            fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    fanInterstitial.loadAd();
                                    callback.onComplete();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });

                            showCounter = 0;
                        }
                    };
                    delayHandler.postDelayed(delayedRunnable, adDelayMillis);
                    return true;
                } else if (showCounter >= getConfig().getClickThreshold() && fallbackInterstitial != null) {
                    fallbackInterstitial.show(activity);
                    fallbackInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            fallbackInterstitial = null;
                            InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                            callback.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            fallbackInterstitial = null;
                            callback.onComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            fallbackInterstitial = null;
                        }
                    });
                    showCounter = 0;
                    return true;
                } else {
                    callback.onComplete();
                    return false;
                }
            }
            case MEDIATION_ADX: {
                ++showCounter;
                // A non-null adxInterstitial was loaded through adxLoadCallback, so the reloads
                // below have a callback to pass.
                if (showCounter >= getConfig().getClickThreshold() && adxInterstitial != null) {
                    h.a.a.b.c pdialog = new h.a.a.b.c(activity);
                    pdialog.v(100);
                    pdialog.y(Color.WHITE);
                    pdialog.x(activity.getResources().getString(R.string.loading_text));
                    pdialog.w(ContextCompat.getColor(activity, R.color.colorAccent));
                    progressDialog = pdialog.u();
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    delayHandler = new Handler();
                    delayedRunnable = new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            adxInterstitial.show(activity);
                            // Both dismissal and show failure clear adxInterstitial, reload it
                            // under getMedadFullId through adxLoadCallback rather than the
                            // fallback, and then call onComplete.
                            adxInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    adxInterstitial = null;
                                    InterstitialAd.load(activity, getConfig().getMedadFullId(), new AdRequest.Builder().build(), adxLoadCallback);
                                    callback.onComplete();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    adxInterstitial = null;
                                    InterstitialAd.load(activity, getConfig().getMedadFullId(), new AdRequest.Builder().build(), adxLoadCallback);
                                    callback.onComplete();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    adxInterstitial = null;
                                }
                            });

                            showCounter = 0;
                        }
                    };

                    delayHandler.postDelayed(delayedRunnable, adDelayMillis);

                    return true;
                } else if (showCounter >= getConfig().getClickThreshold() && fallbackInterstitial != null) {
                    fallbackInterstitial.show(activity);
                    fallbackInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            fallbackInterstitial = null;
                            InterstitialAd.load(activity, getConfig().getFullId(), new AdRequest.Builder().build(), fallbackLoadCallback);
                            callback.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            fallbackInterstitial = null;
                            callback.onComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            fallbackInterstitial = null;
                        }
                    });
                    showCounter = 0;
                    return true;
                } else {
                    callback.onComplete();
                    return false;
                }
            }
        }
    }

    /**
     * Assigns config before any activity can reach getConfig through the ad methods. The platform
     * creates the Application before any activity.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        config = AppPreferences.getInstance(this);
        appOpenManager = new AppOpenManager(this);
    }
}
