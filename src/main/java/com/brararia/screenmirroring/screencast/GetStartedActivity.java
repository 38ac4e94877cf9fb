/*
 * Entry screen that shows two native ads. A tap anywhere on the get-started layout shows an
 * interstitial and then moves to MainMenuActivity. Interstitials are requested in onCreate, before
 * the click listener can fire. The activity clears MainApplication's shared delayed runnable and
 * progress dialog when it is paused or destroyed.
 */
package com.brararia.screenmirroring.screencast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brararia.screenmirroring.screencast.utils.NativeAdLoader;
import com.facebook.ads.NativeAdLayout;

public class GetStartedActivity extends BaseActivity {

    private LinearLayout getStartedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getstartedactivity);

        getStartedLayout = findViewById(R.id.get_started);

        MainApplication.loadInterstitials(this);

        getStartedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(GetStartedActivity.this, MainMenuActivity.class);
                        startActivity(intent);

                        // Finishing takes this screen off the back stack, so pressing back from
                        // the menu does not return here.
                        GetStartedActivity.this.finish();
                    }
                },GetStartedActivity.this);

            }
        });

        LinearLayout admobNative = findViewById(R.id.admobNative);
        LinearLayout admobNativeBanner = findViewById(R.id.admobNativeBanner);
        NativeAdLayout nativeAd = findViewById(R.id.native_ad_container);


        // NativeAdLoader gets both an AdMob container and a Facebook NativeAdLayout for the full
        // native ad, plus a separate container for the native banner.
        NativeAdLoader.showNativeAd(this,admobNative,nativeAd);
        NativeAdLoader.showNativeBannerAd(this,admobNativeBanner);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);

        if (MainApplication.progressDialog!=null && MainApplication.progressDialog.isShowing()){
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the shared delayed task on every pause, not only on destroy.
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);

        if (MainApplication.progressDialog!=null && MainApplication.progressDialog.isShowing()){
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
