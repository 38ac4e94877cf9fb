/*
 * Lists the device's media grouped by folder and opens a chosen folder's items on the next screen.
 * onResume calls reloadMedia, which picks the video or audio query from the MEDIA_TYPE extra,
 * swaps in a fresh MediaStore cursor and calls populateFolders. That method builds two
 * index-aligned lists, folders and folderItems, and binds them to the list view. A tap shows an
 * interstitial, then starts MirroringVideos with that folder's items, and a RESULT_OK reply
 * reloads the list at the saved scroll position. A banner is chosen from preferences after the ad
 * container is posted, and the lifecycle methods pause, resume and destroy it.
 */
package com.brararia.screenmirroring.screencast;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.brararia.screenmirroring.screencast.dialog.ProgramInfoDialog;
import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.brararia.screenmirroring.screencast.utils.FormatUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Iterator;

public class MirroringPlayerFolders extends BaseActivity {
    Toolbar toolbar;
    /**
     * Per-folder item lists, kept at the same index as the matching entry in folders, so a list
     * position alone links a row to its items.
     */
    ArrayList<ArrayList<VideoItem>> folderItems = new ArrayList();
    ArrayList<VideoFolder> folders;
    Bundle extras;
    ListView folderList;
    VideoFolderAdapter adapter;
    /**
     * First visible row, saved in onPause and before the reload in onActivityResult, then restored
     * by populateFolders.
     */
    int scrollPosition = 0;
    /**
     * Read from the MEDIA_TYPE extra, defaulting to "video"; any value containing "video" selects
     * the video query, anything else the audio one.
     */
    String mediaType;
    private Cursor cursor;
    int itemCount;
    private AdView adMobBanner;
    private FrameLayout adContainer;
    private com.facebook.ads.AdView facebookBanner;


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView parent, View view, final int position, long id) {
            // The folder is opened only when the interstitial callback completes, so position is
            // captured as final and looked up in folders at that moment.
            MainApplication.showInterstitial(new Callback() {
                @Override
                public void onComplete() {
                    VideoFolder folder = folders.get(position);
                    Intent myIntent = new Intent(MirroringPlayerFolders.this, MirroringVideos.class);
                    myIntent.putExtra("FOLDER_NAME", folder.getName());
                    myIntent.putExtra("FOLDER_PATH", folder.getPath());
                    myIntent.putExtra("FOLDER_ITEMS", folderItems.get(position));
                    // Request code 1002 is the one onActivityResult checks before reloading.
                    startActivityForResult(myIntent, 1002);
                }
            }, MirroringPlayerFolders.this);

        }
    };
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            showFolderMenu(view, i);
            return true;
        }
    };

    /**
     * Converts the banner width from pixels to density-independent units for the adaptive size: a
     * 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392 dp.
     */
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

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAudioFiles() {
        System.gc();
        String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION};
        // managedQuery ties the cursor to this activity's lifecycle. Each reload closes the last
        // cursor and replaces it with a new one positioned before the first row, so populateFolders
        // walks every row.
        if (cursor != null) {
            stopManagingCursor(cursor);
            cursor.close();
        }
        cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        itemCount = cursor.getCount();
        this.populateFolders();
    }

    private void loadVideoFiles() {
        System.gc();
        String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        if (cursor != null) {
            stopManagingCursor(cursor);
            cursor.close();
        }
        // Same swap as for audio; itemCount is read before populateFolders, so an empty result
        // skips the row loop.
        cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        itemCount = cursor.getCount();
        this.populateFolders();
    }

    /**
     * Also serves as the fallback for both other banner types. It replaces whatever the container
     * holds and reassigns adMobBanner after destroying the one before, so onDestroy and onPause
     * act only on the most recent AdMob view.
     */
    private void showAdMobBanner() {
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

    /**
     * Rebuilds folders and folderItems from scratch on each call by walking the current cursor
     * once. Each row becomes a VideoItem, and rows sharing a derived folder path are merged into
     * one folder, updating its totals. For rows in /a/X, /a/Y, /a/X the result is folders [X, Y]
     * and folderItems [[row 1, row 3], [row 2]]. With no rows, the list is hidden and the empty
     * message is shown instead.
     */
    private void populateFolders() {
        // i counts the folders created so far, so it equals the index the next new folder takes in
        // both lists.
        int i = 0;
        boolean folderExists = false;
        this.folderItems = new ArrayList();
        this.folders = new ArrayList();
        if (cursor != null && itemCount > 0) {
            while (cursor.moveToNext()) {
                VideoFolder videoFolder = new VideoFolder();
                VideoItem item = new VideoItem();
                // The audio query requests the same MediaStore column names, so these Video column
                // lookups serve both media types.
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                item.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                item.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                item.setTitle(displayName);
                item.setFilePath(data);
                String folderPath = data.replace("/" + displayName, AppPreferences.defaultValue);
                videoFolder.setPath(folderPath);
                item.setFolderPath(videoFolder.getPath());
                // The folder name is the text after the last "/" of the folder path, so a path
                // ending in /Movies gives Movies; with no "/", lastIndexOf returns -1 and the
                // whole path is used.
                videoFolder.setName(videoFolder.getPath().substring(videoFolder.getPath().lastIndexOf("/") + 1));
                item.setFolderName(videoFolder.getName());
                // Add the item to its folder if already listed, otherwise start a new folder
                int folderIndex = 0;
                // Linear search of the folders seen so far. folderIndex counts the position, so
                // that the match's item list in folderItems can be found.
                Iterator<VideoFolder> folderIterator = this.folders.iterator();
                while (true) {
                    if (folderIterator.hasNext()) {
                        VideoFolder tempFolder = folderIterator.next();
                        // Folders match by exact path string, so paths that differ only in case
                        // stay separate folders.
                        if (tempFolder.getPath().equals(videoFolder.getPath())) {
                            tempFolder.setVideoCount(tempFolder.getVideoCount() + 1);
                            tempFolder.setTotalSize(tempFolder.getTotalSize() + item.getSize());
                            tempFolder.setTotalDuration(tempFolder.getTotalDuration() + item.getDuration());
                            // folderIndex still points at the matched folder here, which is also
                            // the index of its item list in folderItems.
                            this.folderItems.get(folderIndex).add(item);
                            folderExists = true;
                            break;
                        } else {
                            folderIndex++;
                            continue;
                        }
                    } else {
                        // Reached when no listed folder matched, including for the first row,
                        // while folders is still empty.
                        folderExists = false;
                        break;
                    }
                }
                if (!folderExists) {
                    // The new item list is appended in the same step as the folder below, keeping
                    // both lists the same length.
                    this.folderItems.add(new ArrayList());
                    this.folderItems.get(i).add(item);
                    i++;
                    videoFolder.setTotalSize(videoFolder.getTotalSize() + item.getSize());
                    videoFolder.setTotalDuration(videoFolder.getTotalDuration() + item.getDuration());
                    this.folders.add(videoFolder);
                }
            }
        }
        if (this.folders == null || this.folders.size() <= 0) {
            folderList.setVisibility(View.GONE);
            findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.empty_message).setVisibility(View.GONE);
        folderList.setVisibility(View.VISIBLE);
        // A new adapter is built from the new lists on each call, so a reload replaces the
        // previous adapter rather than updating it.
        this.adapter = new VideoFolderAdapter(this, R.layout.mirroringvideosfolder_single, this.folders, this.mediaType, folderItems);

        folderList.setAdapter(this.adapter);
        // Position 0 is already the default, so only a saved row inside the new list's range is
        // restored; a row beyond a shrunken list is ignored.
        if (this.scrollPosition > 0 && this.scrollPosition < folders.size()) {
            this.folderList.setSelection(this.scrollPosition);
        }
        this.folderList.setOnItemClickListener(this.itemClickListener);
        folderList.setOnItemLongClickListener(itemLongClickListener);
    }

    private void showFolderMenu(View view, final int position) {
        ListPopupWindow popup = new FormatUtils().createPropertiesPopup(MirroringPlayerFolders.this, view);
        final VideoFolder folder = folders.get(position);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int menuItemIndex, long id) {
                // Only entry 0 has an action; every selection dismisses the popup.
                if (menuItemIndex == 0) {
                    openFolderInfo(view, folder, position);
                }
                popup.dismiss();
            }
        });
        popup.show();
    }

    public void reloadMedia() {
        // Sets the toolbar title along with the query, unlike onActivityResult, which reloads
        // without touching the title.
        if (this.mediaType.contains("video")) {
            this.toolbar.setTitle("Video Folders");
            this.loadVideoFiles();
        } else {
            this.toolbar.setTitle("Audio Folders");
            this.loadAudioFiles();
        }
    }

    public void setupToolbar() {
        this.toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        this.toolbar.setTitleMargin(0, 0, 0, 0);
        this.toolbar.setPaddingRelative(0, 0, 0, 0);
    }

    public void openFolderInfo(View view, VideoFolder folder, int number) {
        new ProgramInfoDialog(this, folder);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK from the screen opened with 1002 triggers a reload; MirroringVideos
        // sets that result when its item list is empty, just before it closes.
        if (requestCode != 1002) return;
        if (resultCode != RESULT_OK) return;
        // The scroll position is saved before the reload so populateFolders can restore it.
        scrollPosition = folderList.getFirstVisiblePosition();
        if (this.mediaType.contains("video")) {
            this.loadVideoFiles();
        } else {
            this.loadAudioFiles();
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirroringplayerfolders);
        this.setupToolbar();
        MainApplication.loadInterstitials(this);
        adContainer = findViewById(R.id.adap_container_folder);
        // Posting defers ad setup until the container has been attached and laid out, so getAdSize
        // can use the container's own width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                AppPreferences preferences = AppPreferences.getInstance(MirroringPlayerFolders.this);
                // ADX_WATERFALL shows the standard AdMob banner at once. FAN_WATERFALL tries a
                // Facebook banner first, and MEDIATION_ADX tries the mediation unit first; both
                // fall back to showAdMobBanner on failure. Any other value shows no banner.
                switch (preferences.getBannerAdType()) {
                    case ADX_WATERFALL:
                        showAdMobBanner();
                        break;
                    case FAN_WATERFALL:
                        facebookBanner = new com.facebook.ads.AdView(MirroringPlayerFolders.this, preferences.getFanBannerId(),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                showAdMobBanner();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                adContainer.removeAllViews();
                                // The Facebook view is added only after it loads, so the container
                                // stays empty until then, or until the fallback fills it.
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
                        adMobBanner = new AdView(MirroringPlayerFolders.this);
                        adMobBanner.setAdUnitId(AppPreferences.getInstance(MirroringPlayerFolders.this).getMedadBannerId());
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
                                // A failed mediation request is replaced by a banner with the
                                // standard unit id; showAdMobBanner destroys this view first.
                                showAdMobBanner();
                            }
                        });
                        break;
                }

            }
        });
        this.extras = this.getIntent().getExtras();
        // The mediaType read here is used by reloadMedia on the first onResume.
        this.mediaType = this.extras.getString("MEDIA_TYPE", "video");
        this.folderList = this.findViewById(R.id.folderListView);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.mirroringplayer_menu, menu);
        return true;
    }

    protected void onDestroy() {
        // Both ad views are released before super.onDestroy. Then MainApplication's pending
        // delayed runnable is removed and its progress dialog dismissed, so neither runs nor stays
        // shown once this activity is gone.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        super.onDestroy();
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing())
            MainApplication.progressDialog.dismiss();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.action_refresh:
                this.reloadMedia();
                // The toast appears after reloadMedia returns, and that method runs its query
                // synchronously on this thread.
                Toast.makeText(this.getApplicationContext(), "Refreshed", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_share:
                // Any failure while building or starting the share chooser is swallowed, and the
                // item still counts as handled.
                try {
                    Intent sharingIntent1 = new Intent("android.intent.action.SEND");
                    sharingIntent1.setType("text/plain");
                    sharingIntent1.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
                    sharingIntent1.putExtra("android.intent.extra.TEXT", "Find Screen Mirroring app at:\n" + "https://play.google.com/store/apps/details?id=" + "com.brararia.screenmirroring.screencast");
                    this.startActivity(Intent.createChooser(sharingIntent1, "Share via"));
                    return true;
                } catch (Exception ignored) {
                    return true;
                }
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
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null)
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing())
            MainApplication.progressDialog.dismiss();
        // The first visible row is kept so the reload in onResume returns to it.
        scrollPosition = folderList.getFirstVisiblePosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        // Media is reloaded on every resume, including the first one after onCreate, so coming
        // back from any screen shows the current MediaStore contents.
        this.reloadMedia();
    }
}
