/*
 * Hosts a casting menu with a Wi-Fi display button, a guide button, and video and gallery buttons.
 * Each runs MainApplication.showInterstitial and does its real action in the completion callback.
 * Until the user answers RatingDialog, the Wi-Fi display button only shows that dialog; the answer
 * sets a flag in AppPreferences. Later clicks enable Wi-Fi and open the system wireless display
 * settings through a chain of fallbacks. Video and gallery first pass a storage permission check
 * whose request code 1 returns in onRequestPermissionsResult. A banner is set up after layout from
 * the stored type, and onPause and onDestroy also cancel MainApplication's static delayed runnable
 * and progress dialog.
 */
package com.brararia.screenmirroring.screencast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.hsalf.smilerating.SmileRating;

public class CastIntentActivity extends BaseActivity {

    Button wifiButton;
    Button guideButton;
    /**
     * Wi-Fi service handle that enableWifiDisplay uses to check and switch on Wi-Fi before opening
     * the display settings.
     */
    WifiManager wifiManager;
    private Button videoButton;
    private Button galleryButton;
    /**
     * Holds the current Google banner. loadBannerAd destroys and replaces it, and onPause,
     * onResume and onDestroy act on whichever view it holds at that time.
     */
    private AdView googleAdView;
    // Result of the last storage permission check; -1 until granted
    int storagePermissionState = -1;


    /**
     * Dialog asking for a smiley rating. Both of its closing paths record it as shown in
     * AppPreferences, after which the Wi-Fi display button goes straight to the interstitial.
     */
    public class RatingDialog extends Dialog implements View.OnClickListener {

        public Activity activity;
        public Button yesButton, noButton;
        public TextView rateFirst;
        public SmileRating smileRating;

        public RatingDialog(Activity context) {
            super(context);
            this.activity = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A window feature must be requested before setContentView, so this order cannot be
            // swapped.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rt_dl);
            yesButton = findViewById(R.id.yesbutton);
            noButton = findViewById(R.id.nobutton);
            rateFirst = findViewById(R.id.ratefirst);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            smileRating = findViewById(R.id.smile_rating);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.yesbutton: {

                    int smiley = smileRating.getSelectedSmile();

                    // -1: no smiley selected yet
                    if (smiley == -1) {

                        // With no face picked, the dialog stays open, and the prompt label shakes
                        // while the phone vibrates.
                        Animation shake = AnimationUtils.loadAnimation(CastIntentActivity.this, R.anim.node_vib_animation);
                        rateFirst.startAnimation(shake);

                        Vibrator vibrator = (Vibrator) CastIntentActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                        // Timings are in milliseconds: no delay, then on 50, off 50, on 50, off
                        // 50, on 100. The repeat index -1 plays the pattern once.
                        long[] pattern = {0, 50, 50, 50, 50, 100};
                        vibrator.vibrate(pattern, -1);

                    } else {
                        // Only the two best ratings are sent to the store
                        if (smiley == 3 || smiley == 4) {

                            try {
                                // The market scheme opens the store app. When no app handles it,
                                // the catch opens the same listing as a web page.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }

                        // Any chosen rating, low or high, records the dialog as shown and closes
                        // it. The Wi-Fi action itself is not started, so the user has to tap the
                        // button again.
                        AppPreferences.getInstance(CastIntentActivity.this).setRateDialogShown(true);
                        dismiss();
                    }

                }
                break;

                case R.id.nobutton: {

                    // Declining is recorded the same way, so later clicks skip the dialog while
                    // the flag stays set.
                    AppPreferences.getInstance(CastIntentActivity.this).setRateDialogShown(true);
                    dismiss();
                }
                break;

                default: {
                    break;
                }
            }
        }
    }

    /**
     * Shown after a denial. Grant closes the dialog and opens this app's system details page,
     * where the user can switch the permission on by hand. Cancel just closes it.
     */
    private void showStoragePermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Below Android 6.0, storage access is granted at install time, so the method returns true. On
     * newer versions it returns false whenever the permission is missing, and it raises a system
     * request only while storagePermissionState is -1.
     */
    private boolean checkStoragePermission(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // A denial stores PERMISSION_DENIED, whose value is -1, so the next check asks the
                // system again.
                if (storagePermissionState == -1) {
                    // Request code 1 is the one onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(context,
                            new String[]{
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                            },
                            1);
                }
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The grant is re-read from the system instead of taken from grantResults. A
                // denial opens the settings dialog. A grant re-runs the check, which now passes
                // without a new request, but the tapped button's action is not continued, so the
                // user taps again.
                storagePermissionState = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                if (storagePermissionState == PackageManager.PERMISSION_DENIED) {
                    showStoragePermissionDialog();
                } else {
                    isStoragePermissionMissing();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Inverted form used by the button handlers, which return early when it is true.
     */
    private boolean isStoragePermissionMissing() {
        return !checkStoragePermission(this);
    }

    /**
     * Converts the container width to dp for the adaptive banner and uses the screen width before
     * layout. For example, 720 px at density 2.0 gives 360 dp.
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

    /**
     * Puts a fresh Google banner on the regular unit id in the container and destroys the previous
     * googleAdView first, so only one live view is tracked. False gives the fixed 320x50 BANNER
     * used after a Facebook failure; true gives the adaptive size.
     */
    private void loadBannerAd(boolean adaptiveBanner) {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        googleAdView = new AdView(this);
        googleAdView.setAdUnitId(AppPreferences.getInstance(this).getBannerId());
        adContainer.removeAllViews();
        adContainer.addView(googleAdView);
        if (adaptiveBanner) {
            googleAdView.setAdSize(getAdaptiveAdSize());
        } else {
            googleAdView.setAdSize(AdSize.BANNER);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAdView.loadAd(adRequest);
    }

    private com.facebook.ads.AdView facebookAdView;
    private LinearLayout adContainer;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.castintentactivity);

        // Up navigation is enabled only when an action bar exists, and onOptionsItemSelected
        // routes its click to Back.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        wifiButton = findViewById(R.id.widiBtn);
        videoButton = findViewById(R.id.startvideoplayer);
        galleryButton = findViewById(R.id.startgallery);
        guideButton = findViewById(R.id.guideBtn);
        adContainer = findViewById(R.id.adap_container_castintent);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the flag is unset, this click only shows RatingDialog. enableWifiDisplay
                // runs on a later click, once the interstitial callback completes.
                if (AppPreferences.getInstance(CastIntentActivity.this).isRateDialogShown()) {
                    MainApplication.showInterstitial(new Callback() {
                        @Override
                        public void onComplete() {
                            enableWifiDisplay();
                        }
                    }, CastIntentActivity.this);
                } else {
                    final Dialog dialog = new RatingDialog(CastIntentActivity.this);
                    // The window attributes are copied and applied after show() so the dialog
                    // fills the width and wraps its height. The 0.7 dim darkens the screen behind
                    // it, and touches outside do not close it.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.show();
                    dialog.getWindow().setAttributes(lp);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.getWindow().setDimAmount(0.7f);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CastIntentActivity.this, HelpingActivity.class));
                    }
                }, CastIntentActivity.this);
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the click stops here, and checkStoragePermission may
                // have just raised the system request.
                if (isStoragePermissionMissing()) {
                    return;
                }
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        final Intent intent = new Intent(getApplicationContext(),
                                MirroringPlayerFolders.class);
                        intent.putExtra("MEDIA_TYPE", "video");
                        startActivity(intent);
                    }
                }, CastIntentActivity.this);
            }
        });

        // The gallery button is hidden when MainApplication's config returns false from
        // isGalleryShow, so its handler runs only while it is shown.
        galleryButton.setVisibility(MainApplication.getConfig().isGalleryShow() ? View.VISIBLE : View.GONE);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStoragePermissionMissing()) {
                    return;
                }
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CastIntentActivity.this, com.brararia.screenmirroring.screencast.gallery.activities.MainActivity.class));
                    }
                }, CastIntentActivity.this);
            }
        });

        // Interstitial loading starts at creation, before any button can call showInterstitial.
        MainApplication.loadInterstitials(this);

        // Posted so that getAdaptiveAdSize sees the container's laid-out width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (AppPreferences.getInstance(CastIntentActivity.this).getBannerAdType()) {
                    case FAN_WATERFALL: {
                        // The 50-high Facebook banner is added only once it loads. On error, a
                        // fixed BANNER Google ad takes the container through loadBannerAd(false).
                        facebookAdView = new com.facebook.ads.AdView(CastIntentActivity.this, AppPreferences.getInstance(CastIntentActivity.this).getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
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
                        // With a stored adaptive height of 0, neither Google mode requests a
                        // banner. A non-zero height is reserved as the container's minimum so the
                        // layout keeps its size while loading.
                        if (AppPreferences.getInstance(CastIntentActivity.this).getAdapHeight() != 0) {
                            adContainer.setMinimumHeight(AppPreferences.getInstance(CastIntentActivity.this).getAdapHeight());
                            loadBannerAd(true);
                        }
                        break;
                    case MEDIATION_ADX:
                        if (AppPreferences.getInstance(CastIntentActivity.this).getAdapHeight() != 0) {
                            adContainer.setMinimumHeight(AppPreferences.getInstance(CastIntentActivity.this).getAdapHeight());
                            // The first attempt uses the mediation unit id. A load failure hands
                            // over to loadBannerAd(true), which destroys this view and tries once
                            // more on the regular id.
                            googleAdView = new AdView(CastIntentActivity.this);
                            googleAdView.setAdUnitId(AppPreferences.getInstance(CastIntentActivity.this).getMedadBannerId());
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
     * Switches Wi-Fi on when it is off, then opens the display settings in both cases.
     */
    public void enableWifiDisplay() {
        if (wifiManager.isWifiEnabled()) {
            openWifiDisplaySettings();
        } else {
            wifiManager.setWifiEnabled(true);
            openWifiDisplaySettings();
        }
    }

    /**
     * Tries three targets in order. First the Wi-Fi display settings action. If no activity
     * handles it, the launch intent for the named package; getLaunchIntentForPackage returns null
     * when nothing matches, and the resulting failure is caught. Then the cast settings action.
     * Only if all three fail does it show the Device not supported toast.
     */
    public void openWifiDisplaySettings() {
        try {
            Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
                startActivity(intent);
            } catch (Exception e1) {
                try {
                    Intent intent = new Intent("android.settings.CAST_SETTINGS");
                    startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
        // After the ad views are destroyed, the static delayedRunnable is removed from
        // MainApplication's handler and its progress dialog is dismissed, so neither is left
        // acting on a screen that is gone.
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
        // The same static cleanup runs on every pause, so a pending delayed step and its dialog do
        // not outlive the screen going to the background.
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the Google banner is resumed, and the Facebook view has no pause or resume here.
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }
}
