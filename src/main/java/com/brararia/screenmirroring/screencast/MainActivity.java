/*
 * Each menu tap opens its screen after an interstitial, but the video and gallery entries must
 * first pass a storage permission gate. checkStoragePermission tests READ_EXTERNAL_STORAGE and,
 * while storagePermissionResult is -1, requests it with code 1. onRequestPermissionsResult handles
 * that code, records the new state and opens a settings dialog if permission was denied. The tap
 * that triggers a request does not go on to the screen, so the user must tap again after granting.
 * onCreate also stores the adaptive banner height in pixels in AppPreferences.
 */
package com.brararia.screenmirroring.screencast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.google.android.gms.ads.AdSize;

/**
 * Home menu. The video and gallery entries need storage permission, and the screen mirroring
 * entry does not.
 */
public class MainActivity extends BaseActivity {
    //Result of the last storage permission check, -1 until granted
    int storagePermissionResult = -1;

    /**
     * Shown after a denial. Grant opens this app's system details page, where the permission can
     * be switched on by hand, and a toast says where to go.
     */
    private void showStoragePermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI built from getPackageName targets this app's own settings page.
                myAppSettings.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                MainActivity.this.startActivity(myAppSettings);
                Toast.makeText(MainActivity.this.getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    //Request storage Permission
    private boolean checkStoragePermission(Activity activity) {
        // Below API 23 permissions are granted at install time, so this branch always returns
        // true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request is sent only while the field is still -1. PERMISSION_DENIED is also
                // -1, so after a denial the next tap asks again. If the field holds
                // PERMISSION_GRANTED (0) but the permission is not currently held, the method
                // returns false without sending a request.
                if (this.storagePermissionResult == -1) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
                // Returns false both when a request was just sent and when none was. Callers take
                // false to mean the screen should not open yet.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    /**
     * Uses the full screen width rather than a container width. For example, 1080 px at density 3
     * gives 360 dp.
     */
    private AdSize computeBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean needsStoragePermission() {
        return !checkStoragePermission(this);
    }

    /**
     * No ad is loaded here. The method only computes the adaptive banner height in pixels for the
     * screen width and saves it through setAdapHeight.
     */
    private void loadBannerAd() {
        AdSize adSize = computeBannerAdSize();
        int heightPixels = adSize.getHeightInPixels(this);
        AppPreferences.getInstance(this).setAdapHeight(heightPixels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);
        LinearLayout myVideo = findViewById(R.id.btnothers);
        LinearLayout galleryLayout = findViewById(R.id.gallery_open);
        LinearLayout mirroringLayout = findViewById(R.id.smlay);

        MainApplication.loadInterstitials(this);


        myVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops this tap whenever permission is missing, including the tap that just
                // triggered the system request.
                if (needsStoragePermission()) {
                    return;
                }
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(getApplicationContext(), MirroringPlayerFolders.class);
                        // Passes the value video to MirroringPlayerFolders under the MEDIA_TYPE
                        // key.
                        intent.putExtra("MEDIA_TYPE", "video");
                        startActivity(intent);
                    }
                },MainActivity.this);

            }
        });


        //Check the config flag to make the gallery option item visible
        if(MainApplication.getConfig().isGalleryShow()){
            galleryLayout.setVisibility(View.VISIBLE);
        }else{
            galleryLayout.setVisibility(View.GONE);
        }

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needsStoragePermission()) {
                    return;
                }

                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        // Fully qualified because the gallery package has its own class named
                        // MainActivity.
                        Intent intent = new Intent(MainActivity.this, com.brararia.screenmirroring.screencast.gallery.activities.MainActivity.class);
                        startActivity(intent);
                    }
                },MainActivity.this);

            }
        });
        // Mirroring has no permission gate. It goes straight to the interstitial and then to
        // CBNActivity.
        mirroringLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(MainActivity.this, CBNActivity.class);
                        startActivity(intent);
                    }
                },MainActivity.this);

            }
        });
        loadBannerAd();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Request code 1 matches the code used in checkStoragePermission.
            case 1: {
                // Reads the permission state again instead of using grantResults. This value also
                // feeds the -1 check in checkStoragePermission.
                storagePermissionResult = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                if (storagePermissionResult == PackageManager.PERMISSION_DENIED) {
                    showStoragePermissionDialog();
                } else {
                    // On grant this runs the check again. Because the permission is now held, it
                    // returns without a request, and the user still has to tap the entry again to
                    // open it.
                    needsStoragePermission();
                }
                break;
            }
            default: {
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults); }
        }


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
        // Does the same shared cleanup as onDestroy.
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
