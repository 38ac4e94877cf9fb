/*
 * Shows a screen where the user picks one of two options, male or female, plus a button that opens
 * Four_10_Activity. The choice is kept in the gender field and mirrored in the check images and
 * backgrounds. After layout, a banner is chosen from the type stored in AppPreferences. It is
 * either a Facebook banner that falls back to a fixed-size Google banner, or a Google adaptive
 * banner on the mediation or regular unit id, with mediation failures falling back to the regular
 * id. googleAdView and facebookAdView hold the live banners so the lifecycle methods can pause,
 * resume and destroy them.
 */
package com.brararia.screenmirroring.screencast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class CBNActivity extends BaseActivity {

    private AdView googleAdView;
    private LinearLayout adContainer;
    private com.facebook.ads.AdView facebookAdView;
    /**
     * The selected option is 1 for the male layout, which is also the starting state, and 0 for
     * the female layout. The click handlers repaint only when the value actually changes.
     */
    int gender = 1;


    /**
     * Turns the container's width into density-independent pixels and uses the full screen width
     * when the container has not been laid out yet. For example, 1080 px at density 2.75 gives
     * 392.7, truncated to 392 dp, which the SDK turns into an anchored adaptive size for the
     * current orientation.
     */
    private AdSize getAdaptiveAdSize() {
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

    private LinearLayout maleLayout,femaleLayout;
    private ImageView maleImage,femaleImage;

    private Button othersButton;

    @Override
    @SuppressLint("RestrictedApi")

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbnactivity);

        // The action bar may be absent depending on the theme, so the Up arrow is enabled only
        // when one exists. onOptionsItemSelected turns its click into Back.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.adap_container_cbn);
        othersButton=findViewById(R.id.btnothers);
        maleLayout=findViewById(R.id.maletch);
        femaleLayout=findViewById(R.id.femaletch);
        maleImage=findViewById(R.id.maleimg);
        femaleImage=findViewById(R.id.femaleimg);

        othersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so Back from the next screen returns here.
                Intent intent=new Intent(CBNActivity.this,Four_10_Activity.class);
                startActivity(intent);
            }
        });

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gender!=1)
                {
                    gender=1;
                    // Selecting male checks its image, clears the female one and swaps the
                    // highlighted background, so exactly one option is marked.
                    maleImage.setImageResource(R.drawable.white_checked);
                    femaleImage.setImageResource(R.drawable.white_notchecked);
                    maleLayout.setBackgroundResource(R.drawable.round_accent);
                    femaleLayout.setBackgroundResource(R.drawable.rounds_rectangle_not);

                }

            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gender!=0)
                {
                    gender=0;
                     femaleImage.setImageResource(R.drawable.white_checked);
                    maleImage.setImageResource(R.drawable.white_notchecked);

                    maleLayout.setBackgroundResource(R.drawable.rounds_rectangle_not);
                    femaleLayout.setBackgroundResource(R.drawable.round_accent);
                }

            }
        });

        // Posting defers ad setup until after the first layout pass, so adContainer.getWidth()
        // inside getAdaptiveAdSize returns the real width rather than 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (AppPreferences.getInstance(CBNActivity.this).getBannerAdType()) {
                    case FAN_WATERFALL: {
                        // The Facebook banner is added to the container only once it loads.
                        // onAdLoaded swaps it in, and onError hands the container to a
                        // SMART_BANNER Google ad through loadBannerAd(false).
                        facebookAdView = new com.facebook.ads.AdView(CBNActivity.this, AppPreferences.getInstance(CBNActivity.this).getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener listener = new AdListener() {

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                loadBannerAd(false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                adContainer.removeAllViews();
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
                        facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().
                                withAdListener(listener).
                                build());
                    }
                    break;
                    case ADX_WATERFALL:
                        // With a stored adaptive height of 0, no banner is requested in this mode.
                        // Otherwise the container reserves that height so the layout keeps its
                        // size while the ad loads.
                        if (AppPreferences.getInstance(CBNActivity.this).getAdapHeight() != 0) {
                            adContainer.setMinimumHeight(AppPreferences.getInstance(CBNActivity.this).getAdapHeight());
                            loadBannerAd(true);
                        }
                        break;
                    case MEDIATION_ADX:
                        if (AppPreferences.getInstance(CBNActivity.this).getAdapHeight() != 0) {
                            adContainer.setMinimumHeight(AppPreferences.getInstance(CBNActivity.this).getAdapHeight());
                            // The first attempt uses the mediation unit id. If it fails to load,
                            // loadBannerAd(true) destroys this view and tries once more with the
                            // regular banner id at the same adaptive size.
                            googleAdView = new AdView(CBNActivity.this);
                            googleAdView.setAdUnitId(AppPreferences.getInstance(CBNActivity.this).getMedadBannerId());
                            adContainer.removeAllViews();
                            adContainer.addView(googleAdView);
                            googleAdView.setAdSize(getAdaptiveAdSize());
                            AdRequest adRequest = new AdRequest.Builder().build();
                            googleAdView.loadAd(adRequest);
                            googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    loadBannerAd(true);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Replaces any view in the container with a new Google banner using the regular banner id. The
     * previous googleAdView is destroyed first, so only the latest one is paused, resumed and
     * destroyed later.
     */
    private void loadBannerAd(boolean adaptiveBanner) {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        googleAdView = new AdView(this);
        googleAdView.setAdUnitId(AppPreferences.getInstance(this).getBannerId());
        adContainer.removeAllViews();
        adContainer.addView(googleAdView);
        // Both ADX paths pass true and have already set the container's minimum height. The
        // Facebook fallback passes false and gets SMART_BANNER instead.
        if(adaptiveBanner) {
            googleAdView.setAdSize(getAdaptiveAdSize());
        } else {
            googleAdView.setAdSize(AdSize.SMART_BANNER);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Both views are destroyed because either one may exist, depending on the banner type. The
        // Facebook view is never paused or resumed.
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts like Back, and the call still falls through to super for the return
                // value.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only the Google banner is paused, before super.onPause, and resumed, after
        // super.onResume.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

}
