/*
 * Shows the screen mirroring guide with a banner whose ad network comes from
 * AppPreferences.getBannerAdType. The choice runs inside adContainer.post, so the container has
 * been laid out by then and computeAdSize can use its real width. If a Facebook banner or a
 * mediation AdMob banner fails, it falls back to loadAdMobBanner, which builds a fresh AdMob
 * banner from the plain banner id. adMobView and facebookAdView are kept in fields so the
 * lifecycle methods can pause, resume and destroy whichever banner exists.
 */
package com.brararia.screenmirroring.screencast;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class HelpingActivity extends BaseActivity {

    /**
     * Set only for the FAN_WATERFALL type and null otherwise, which is why onDestroy checks it.
     */
    private AdView facebookAdView;

    /**
     * The current AdMob banner. Each call to loadAdMobBanner destroys the old one and replaces it.
     */
    private com.google.android.gms.ads.AdView adMobView;
    private FrameLayout adContainer;
    
    /**
     * Returns an anchored adaptive size for the container's width in dp. For example, a 1080 px
     * container at density 2.75 gives 392 dp, because the cast truncates 392.7. A width of 0 means
     * the container is not laid out yet, so the full screen width is used instead.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The previous view is destroyed first, so falling back from the mediation banner does not
     * leave the earlier AdMob view alive. removeAllViews clears any banner already in the
     * container before the new one is added.
     */
    private void loadAdMobBanner() {
        if (adMobView != null) {
            adMobView.destroy();
        }
        adMobView = new com.google.android.gms.ads.AdView(this);
        adMobView.setAdUnitId(AppPreferences.getInstance(this).getBannerId());
        adContainer.removeAllViews();
        adContainer.addView(adMobView);
        AdSize adSize = computeAdSize();
        adMobView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpingactivity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Screen Mirroring Guide");
        }
        adContainer = findViewById(R.id.adap_container_help);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (AppPreferences.getInstance(HelpingActivity.this).getBannerAdType()) {
                    case FAN_WATERFALL:
                        // A Facebook banner with a fixed 90 dp height. It is added to the
                        // container only after it loads, so a failed load leaves the container
                        // free for the AdMob fallback.
                        facebookAdView = new AdView(HelpingActivity.this, AppPreferences.getInstance(HelpingActivity.this).getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                        AdListener adListener = new AdListener() {
                            // Any Facebook load error falls back to the AdMob banner with the
                            // plain banner id.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                loadAdMobBanner();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                adContainer.removeAllViews();
                                // Cleared first so the Facebook banner is the only view in the
                                // container.
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        };

                        // Request an ad
                        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());
                        break;
                    // Goes straight to the AdMob banner without trying Facebook.
                    case ADX_WATERFALL:
                        loadAdMobBanner();
                        break;
                    case MEDIATION_ADX:
                        // Built inline rather than through loadAdMobBanner because it uses the
                        // mediation banner id from getMedadBannerId.
                        adMobView = new com.google.android.gms.ads.AdView(HelpingActivity.this);
                        adMobView.setAdUnitId(AppPreferences.getInstance(HelpingActivity.this).getMedadBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adMobView);
                        AdSize adSize = computeAdSize();
                        adMobView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adMobView.loadAd(adRequest);

                        adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);


                                // On failure, loadAdMobBanner destroys this mediation view and
                                // replaces it with one that uses the plain banner id.
                                loadAdMobBanner();
                            }
                        });
                        break;
                    // Any other ad type leaves the container empty.
                    default:
                        break;
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        // Both banners are destroyed before super.onDestroy runs.
        if (adMobView != null) {
            adMobView.destroy();
        }

        if (facebookAdView != null)
            facebookAdView.destroy();

        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the guide directly with finish.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        if (adMobView != null) {
            // Only the AdMob view is paused and resumed. The Facebook view is handled only in
            // onDestroy.
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobView != null) {
            adMobView.resume();
        }
    }
}
