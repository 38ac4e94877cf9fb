/*
 * Loads native ads into a screen's slots. The four public entry points only adapt their arguments
 * to load, which reads the banner ad type from AppPreferences and picks the network. loadFanNative
 * and loadAdMobNative then fill a slot through show or hide it, and a failure can chain to one
 * further request. When one ViewGroup serves as both slots, hideUnused leaves it alone, so
 * whichever network answers still has a place for its ad.
 */
package com.brararia.screenmirroring.screencast.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Fills a screen's native ad slots by the stored banner ad type: Audience Network first for
 * FAN_WATERFALL, AdMob for the others. A slot that gets no ad is hidden, so the screen stays usable.
 */
public class NativeAdLoader {

    public static void showNativeAd(Activity activity, LinearLayout admobSlot, NativeAdLayout fanSlot) {
        load(activity, admobSlot, fanSlot);
    }

    /**
     * Both views must be ViewGroups, or the casts throw ClassCastException.
     */
    public static void loadNativeAd(Activity activity, View admobSlot, View fanSlot) {
        load(activity, (ViewGroup) admobSlot, (ViewGroup) fanSlot);
    }

    /**
     * A native banner has one slot, which either network fills.
     */
    public static void showNativeBannerAd(Activity activity, LinearLayout slot) {
        // Passing the same slot twice makes every hideUnused call a no-op for this slot.
        load(activity, slot, slot);
    }

    public static void loadNativeBanner(Activity activity, View slot) {
        load(activity, (ViewGroup) slot, (ViewGroup) slot);
    }

    private static void load(Activity activity, ViewGroup admobSlot, ViewGroup fanSlot) {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        switch (preferences.getBannerAdType()) {
            case FAN_WATERFALL:
                loadFanNative(activity, fanSlot, admobSlot);
                break;
            case ADX_WATERFALL:
                // AdMob alone serves this type, so the Audience Network slot is hidden up front
                // unless it is also the AdMob slot.
                hideUnused(fanSlot, admobSlot);
                loadAdMobNative(activity, admobSlot, preferences.getNativeId(), null);
                break;
            case MEDIATION_ADX:
                // The mediation unit first, then the regular native unit.
                hideUnused(fanSlot, admobSlot);
                loadAdMobNative(activity, admobSlot, preferences.getMedadNativeId(), preferences.getNativeId());
                break;
            // Any other type, such as MEDIATION_NETWORK, loads nothing and hides both slots.
            default:
                admobSlot.setVisibility(View.GONE);
                fanSlot.setVisibility(View.GONE);
                break;
        }
    }

    private static void hideUnused(ViewGroup unused, ViewGroup used) {
        // Compared by identity: a shared banner slot is the same object and must stay visible.
        if (unused != used) {
            unused.setVisibility(View.GONE);
        }
    }

    private static void show(ViewGroup slot, View ad) {
        // Removing old children first means a second load replaces the earlier ad instead of
        // stacking beside it.
        slot.removeAllViews();
        slot.addView(ad);
        slot.setVisibility(View.VISIBLE);
    }

    /**
     * On failure the AdMob native unit is asked for in the AdMob slot.
     */
    private static void loadFanNative(final Activity activity, final ViewGroup fanSlot, final ViewGroup admobSlot) {
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(activity, AppPreferences.getInstance(activity).getFanNativeId());
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The AdMob native unit is given no fallback here, so if it fails too the AdMob
                // slot is hidden as well.
                hideUnused(fanSlot, admobSlot);
                loadAdMobNative(activity, admobSlot, AppPreferences.getInstance(activity).getNativeId(), null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the winning network's slot stays visible.
                hideUnused(admobSlot, fanSlot);
                show(fanSlot, NativeAdView.render(activity, nativeAd));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /**
     * When the unit has no ad, fallbackId is asked for next, if there is one; otherwise the slot is
     * hidden.
     */
    private static void loadAdMobNative(final Activity activity, final ViewGroup slot, String adUnitId, final String fallbackId) {
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        com.google.android.gms.ads.nativead.NativeAdView adView = new com.google.android.gms.ads.nativead.NativeAdView(activity);
                        adView.setNativeAd(nativeAd);
                        show(slot, adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (fallbackId != null) {
                            // fallbackId is passed on as null, so at most two units are tried; for
                            // MEDIATION_ADX that is the mediation unit, then the native unit, then
                            // a hidden slot.
                            loadAdMobNative(activity, slot, fallbackId, null);
                        } else {
                            slot.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
        // The load is asynchronous, and the slot keeps its current visibility until one of the
        // listeners above runs.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
