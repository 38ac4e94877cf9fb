/*
 * Shows the main menu, where each of two cards opens a feature screen only after
 * MainApplication.showInterstitial has shown an ad or decided not to. Navigation lives in each
 * Callback's onComplete. Creating the screen starts interstitial loading. Pausing or destroying it
 * cancels any pending delayed ad show and dismisses MainApplication.progressDialog, and
 * currentActivity tracks the live instance.
 */
package com.brararia.screenmirroring.screencast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.brararia.screenmirroring.screencast.utils.NativeAdLoader;

public class MainMenuActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed does not clear a newer one.
     */
    public static Activity currentActivity;
    private CardView mirrorCard;
    private CardView remoteCard;

    /**
     * super.onBackPressed is not called, so back never finishes this screen. It opens
     * AskExtActivity instead, going through an interstitial when isBackClick is true.
     */
    @Override
    public void onBackPressed() {
        if (AppPreferences.getInstance(MainMenuActivity.this).isBackClick()) {
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(MainMenuActivity.this, AskExtActivity.class);
                    startActivity(intent);
                }
            }, MainMenuActivity.this);
        } else {
            startActivity(new Intent(MainMenuActivity.this, AskExtActivity.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a show still waiting out adDelayMillis, so no ad appears over a paused screen.
        // That click then gets no onComplete and no navigation.
        if(MainApplication.delayHandler != null && MainApplication.delayedRunnable != null){
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if(MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()){
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception from registerUiCallback is printed and ignored, so super.onDestroy and the
        // cleanup below still run.
        try {
            Splash_15_Activity.registerUiCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
        if(MainApplication.delayHandler != null && MainApplication.delayedRunnable != null){
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if(MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()){
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mainmenuactivity);
        currentActivity = this;
        remoteCard = findViewById(R.id.remote_feature);
        mirrorCard = findViewById(R.id.sm_feature);

        // Starts loads each time the screen is created, so an ad may be ready by the first card
        // click.
        MainApplication.loadInterstitials(this);

        mirrorCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(MainMenuActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }, MainMenuActivity.this);
            }
        });

        remoteCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(MainMenuActivity.this, com.brararia.screenmirroring.screencast.remote.MainActivity.class);
                        startActivity(intent);
                    }
                }, MainMenuActivity.this);
            }
        });

        NativeAdLoader.loadNativeBanner(this, findViewById(R.id.admobNativeBanner));
    }
}
