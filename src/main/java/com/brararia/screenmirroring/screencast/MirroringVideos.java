/*
 * Shows one folder's media items, received as a serialized list in the FOLDER_ITEMS extra, and
 * starts the player on a tapped item. onCreate reads the list, and setupVideoList binds it to the
 * list view. A tap passes the position and the whole list to MirroringVideoPlayer; a long press
 * opens a popup whose first entry builds a file-info dialog from the item and its file metadata.
 * An empty list sends RESULT_OK back and closes the screen. A banner is chosen from preferences
 * after the ad container is posted, with the standard AdMob banner as fallback.
 */
package com.brararia.screenmirroring.screencast;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.brararia.screenmirroring.screencast.dialog.FileInfoDialog;
import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.brararia.screenmirroring.screencast.utils.FormatUtils;
import com.brararia.screenmirroring.screencast.utils.VideoFileInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;
import java.util.ArrayList;

public class MirroringVideos extends BaseActivity {
    VideoAdapter adapter;
    int selectedPosition;
    /**
     * Replaced in onCreate by the list from the intent; the empty list from the constructor exists
     * only until then.
     */
    ArrayList<VideoItem> videoItems;
    ListView videoList;
    private AdView adMobBanner;
    private FrameLayout adContainer;
    private com.facebook.ads.AdView facebookBanner;
    private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            showVideoMenu(view, i);
            return true;
        }
    };
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            Intent myIntent = new Intent(MirroringVideos.this, MirroringVideoPlayer.class);
            myIntent.putExtra("ITEM_POSITION", position);
            myIntent.putExtra("FOLDER_ITEMS", videoItems);
            // Request code 100 is the one onActivityResult acts on.
            startActivityForResult(myIntent, 100);
        }
    };

    public MirroringVideos() {
        this.videoItems = new ArrayList();

    }


    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Fall back to the screen width while the container is not laid out yet
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // For example, a 720 px container at density 2.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupVideoList() {
        // A non-empty list is bound with both listeners, and the saved selection is applied only
        // when it lies strictly between 0 and the list size.
        if (this.videoItems.size() > 0) {
            this.adapter = new VideoAdapter(this, R.layout.mirroringvideos_single, this.videoItems);
            this.videoList.setAdapter(this.adapter);
            this.videoList.setOnItemClickListener(this.itemClickListener);
            this.videoList.setOnItemLongClickListener(this.itemLongClickListener);
            if (this.selectedPosition > 0 && this.selectedPosition < this.videoItems.size()) {
                this.videoList.setSelection(this.selectedPosition);
                return;
            }
            return;
        }
        // With no items, RESULT_OK is returned before closing, which makes MirroringPlayerFolders
        // reload its folder list.
        this.setResult(RESULT_OK);
        this.onBackPressed();

    }

    private void showAdMobBanner() {
        // Destroys any previous AdMob view, including a failed mediation banner, before the
        // standard one is created.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        adMobBanner = new AdView(this);
        adMobBanner.setAdUnitId(AppPreferences.getInstance(this).getBannerId());
        adContainer.removeAllViews();
        adContainer.addView(adMobBanner);

        AdSize adSize = getAdSize();
        adMobBanner.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBanner.loadAd(adRequest);
    }

    private void showVideoMenu(View view, final int position) {
        ListPopupWindow popup = new FormatUtils().createPropertiesPopup(MirroringVideos.this, view);
        final VideoItem item = videoItems.get(position);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int menuItemIndex, long id) {
                // Only the first popup entry opens the info dialog; every selection dismisses the
                // popup.
                if (menuItemIndex == 0) {
                    showVideoInfo(view, item, position);
                }
                popup.dismiss();
            }
        });
        popup.show();
    }

    public void setupActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The file path comes from the DATA column on the folder screen, so the retriever can open
     * the file directly.
     */
    public void showVideoInfo(View view, VideoItem item, int number) {
        VideoFileInfo info = new VideoFileInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String url = item.getFilePath();
        retriever.setDataSource(url);
        // Resolution is the width and height metadata joined as "W x H"; a value the retriever
        // cannot supply appears as "null" through string concatenation.
        info.setResolution(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // release declares IOException, so the call is wrapped, and a failure is only printed.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        info.setTitle(item.getTitle());
        info.setPath(item.getFilePath());
        info.setDuration(FormatUtils.formatDuration(item.getDuration()));
        info.setSize(FormatUtils.formatFileSize(item.getSize()));
        new FileInfoDialog(this, info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 100) return;
        if (resultCode != RESULT_OK) return;
        // When the player returns RESULT_OK, the whole task is moved to the background instead of
        // returning to this list.
        moveTaskToBack(true);
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirroringvideosactivity);
        this.setupActionBar();

        adContainer = findViewById(R.id.adap_container_videos);
        // Ad setup waits until the container is posted so getAdSize can use its width.
        // FAN_WATERFALL and MEDIATION_ADX fall back to showAdMobBanner on failure, and
        // ADX_WATERFALL uses it directly.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                AppPreferences preferences = AppPreferences.getInstance(MirroringVideos.this);
                switch (preferences.getBannerAdType()) {
                    case ADX_WATERFALL:
                        showAdMobBanner();
                        break;
                    case FAN_WATERFALL:
                        facebookBanner = new com.facebook.ads.AdView(MirroringVideos.this, preferences.getFanBannerId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                showAdMobBanner();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                adContainer.removeAllViews();
                                // The Facebook view enters the container only once it has loaded.
                                adContainer.addView(facebookBanner);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(listener).build());
                        break;
                    case MEDIATION_ADX:
                        adMobBanner = new AdView(MirroringVideos.this);
                        adMobBanner.setAdUnitId(AppPreferences.getInstance(MirroringVideos.this).getMedadBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adMobBanner);
                        AdSize adSize = getAdSize();
                        adMobBanner.setAdSize(adSize);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adMobBanner.loadAd(adRequest);
                        adMobBanner.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                showAdMobBanner();
                            }
                        });

                        break;
                }

            }
        });
        // The cast is unchecked; the folder screen puts an ArrayList of VideoItem under this key.
        this.videoItems = (ArrayList) this.getIntent().getSerializableExtra("FOLDER_ITEMS");
        this.videoItems.get(0).getFolderName();
        this.videoList = findViewById(R.id.PhoneVideoList);
        this.setupVideoList();

    }

    protected void onDestroy() {
        // Both banner views are destroyed before super.onDestroy; unlike the folder screen, no
        // MainApplication state is cleaned up here.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // There is no reload on resume, so the list stays as it was received from the intent.
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }
}
