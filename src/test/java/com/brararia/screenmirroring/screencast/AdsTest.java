/*
 * Robolectric tests that drive the app through Host as a user would, while the ad networks return
 * no fill. They check that no ad path stops navigation: gated taps, full-screen and app-open ads
 * that fail to show, banner and native slots by ad type, a return to the foreground, the exit
 * prompt and how ad types are stored. The tests change shared state, namely the AppPreferences
 * values and MainApplication's static interstitials and appOpenManager, and each test sets what
 * its checks need before they run.
 */
package com.brararia.screenmirroring.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.brararia.screenmirroring.screencast.utils.AppOpenManager;
import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.brararia.screenmirroring.screencast.utils.AppPreferences.AdSourceType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Values set here are stored where the app's screens read them, as the last test checks
     * through the raw preferences file.
     */
    private final AppPreferences preferences = AppPreferences.getInstance(app);
    /**
     * Each test starts from an empty screen stack, since JUnit builds a new instance, and so a new
     * Host, for every test method.
     */
    private final Host host = new Host();

    @Test
    public void everyGatedTapLeadsOnForEveryFullScreenAdTypeAndThreshold() throws Exception {
        host.launch();
        host.click(R.id.get_started);
        for (AdSourceType type : AdSourceType.values()) {
            // Each round makes three taps, and a threshold of 3 runs three rounds, so nine taps
            // pass under that setting before the next threshold or type.
            for (int threshold : new int[]{1, 3}) {
                preferences.setFullAdType(type);
                preferences.setClickThreshold(threshold);
                for (int tap = 0; tap < threshold; tap++) {
                    // host.click idles for 0 ms, so the screen must be on top at once; a gate with
                    // no ad may not delay it.
                    assertEquals(type + " " + threshold, MainActivity.class, host.click(R.id.sm_feature).getClass());
                    // The networks answer this screen's loads "no fill" before the user taps.
                    host.idle(1000);
                    assertEquals(CBNActivity.class, host.click(R.id.smlay).getClass());
                    // Two backs close CBNActivity and the screen under it, returning to the main
                    // menu where remote_feature lives.
                    host.back();
                    host.back();
                    assertEquals(com.brararia.screenmirroring.screencast.remote.MainActivity.class, host.click(R.id.remote_feature).getClass());
                    host.back();
                }
            }
        }
    }

    @Test
    public void aFilledFullScreenAdThatFailsToShowStillLeadsOnFromEachBranch() throws Exception {
        host.launch();
        host.click(R.id.get_started);
        try (MockedStatic<IronSource> ironSource = mockStatic(IronSource.class, CALLS_REAL_METHODS)) {
            for (AdSourceType type : AdSourceType.values()) {
                // ironSource and the mediation unit have their own ad before the shared fallback.
                boolean[] ownAd = type == AdSourceType.MEDIATION_NETWORK || type == AdSourceType.MEDIATION_ADX ? new boolean[]{true, false} : new boolean[]{false};
                for (boolean own : ownAd) {
                    preferences.setFullAdType(type);
                    // The first visit runs with ironSource reporting no ad.
                    ironSource.when(IronSource::isInterstitialReady).thenReturn(false);
                    // The screen in front loads for this type; the networks answer before the tap.
                    host.click(R.id.sm_feature);
                    host.idle(1000);
                    host.back();
                    // ironSource reports ready only for MEDIATION_NETWORK with its own ad; every
                    // other case relies on the statics set next.
                    ironSource.when(IronSource::isInterstitialReady).thenReturn(own && type == AdSourceType.MEDIATION_NETWORK);
                    MainApplication.adxInterstitial = own ? new UnshownInterstitial() : null;
                    // Exactly one of the two statics holds the failing ad, so each branch meets a
                    // filled ad that will not show.
                    MainApplication.fallbackInterstitial = own ? null : new UnshownInterstitial();
                    host.click(R.id.sm_feature);
                    // Two seconds let the posted failure run and the app move on to the next
                    // screen.
                    assertEquals(type + " " + own, MainActivity.class, host.idle(2000).getClass());
                    host.back();
                }
            }
        }
    }

    /** An interstitial that was filled but fails to show, as the network tells it: later, to the callback set by then. */
    private static class UnshownInterstitial extends InterstitialAd {
        private FullScreenContentCallback callback;

        @Override
        public void show(Activity activity) {
            // Posting instead of calling at once lets the code under test set or swap the callback
            // after show returns, as a real network can report late.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdFailedToShowFullScreenContent(new AdError(0, "Not shown"));
                }
            });
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }
    }

    @Test
    public void aFilledAppOpenAdThatFailsToShowOnTheSplashStillLeadsOn() throws Exception {
        final List<Activity> shownOn = new ArrayList<>();
        AppOpenAd ad = new AppOpenAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                shownOn.add(activity);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdFailedToShowFullScreenContent(new AdError(0, "Not shown"));
                    }
                });
            }
        };
        // The private fields are set by reflection, so the manager holds this ad as if it had
        // loaded it itself.
        Field held = AppOpenManager.class.getDeclaredField("appOpenAd");
        held.setAccessible(true);
        held.set(MainApplication.appOpenManager, ad);
        Field loadTime = AppOpenManager.class.getDeclaredField("adLoadTime");
        loadTime.setAccessible(true);
        // A load time of now makes the ad as fresh as it can be.
        loadTime.set(MainApplication.appOpenManager, System.currentTimeMillis());

        // Even though the only ad fails to show, launch must end on GetStartedActivity.
        assertEquals(GetStartedActivity.class, host.launch().getClass());
        // The ad was offered to the splash itself, the first activity that show received.
        assertEquals(Splash_15_Activity.class, shownOn.get(0).getClass());
    }

    @Test
    public void bannerScreensFallBackToTheAdMobBannerByTheirAdTypeAndNativeSlotsHideWithoutAnAd() throws Exception {
        // Granting the permission and inserting one video gives the folder screen a row at
        // position 0 to open.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        video.put(MediaStore.Video.Media.DISPLAY_NAME, "a.mp4");
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        // The start screen and then the main menu must leave their native slots hidden, since no
        // ad fills.
        assertNativeSlotsHidden(host.launch());
        assertNativeSlotsHidden(host.click(R.id.get_started));
        for (AdSourceType type : AdSourceType.values()) {
            preferences.setBannerAdType(type);
            host.click(R.id.sm_feature);
            assertBanner(type, host.click(R.id.smlay), R.id.adap_container_cbn);
            host.click(R.id.btnothers);
            assertBanner(type, host.click(R.id.btnnext), R.id.adap_container_castintent);
            assertBanner(type, host.click(R.id.guideBtn), R.id.adap_container_help);
            host.back();
            Activity folders = host.click(R.id.startvideoplayer);
            assertBanner(type, folders, R.id.adap_container_folder);
            ListView list = folders.findViewById(R.id.folderListView);
            // Opening the first folder starts the videos screen, which the idle call below picks
            // up.
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertBanner(type, host.idle(), R.id.adap_container_videos);
            // Backs out of whatever depth the walk reached until the main menu is on top again.
            while (!(host.top() instanceof MainMenuActivity)) {
                host.back();
            }

            host.click(R.id.remote_feature);
            host.click(R.id.add_remote_fab);
            Activity screen = host.clickRow((ViewGroup) host.top().findViewById(R.id.losebellyfatrecyclerview), "Acer");
            assertNativeSlotsHidden(screen);
            host.idle(5000);
            screen = host.clickRow((ViewGroup) host.click(R.id.next_btn).findViewById(R.id.recycler_testapp), "Test Remote - 1");
            // The dialog's yes button is reached through ShadowDialog because it is not in the top
            // activity's view tree.
            assertNativeSlotsHidden(host.click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn)));
            while (!(host.top() instanceof MainMenuActivity)) {
                host.back();
            }
        }
    }

    /** ironSource has no banner; every other type ends with the AdMob banner in the container. */
    private void assertBanner(AdSourceType type, Activity screen, int containerId) {
        // idle(100) returns the top screen, so the container is looked up there after pending
        // loads have run.
        ViewGroup container = host.idle(100).findViewById(containerId);
        if (type == AdSourceType.MEDIATION_NETWORK) {
            assertEquals(0, container.getChildCount());
        } else {
            // The message names the type and the screen, so a failure shows which pair broke.
            assertEquals(type + " " + screen, 1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        }
    }

    private void assertNativeSlotsHidden(Activity screen) {
        host.idle(100);
        for (int slot : new int[]{R.id.admobNative, R.id.admobNativeBanner, R.id.native_ad_container}) {
            View view = screen.findViewById(slot);
            // A screen without the slot gets null from findViewById and passes.
            assertTrue(preferences.getBannerAdType() + " " + screen, view == null || view.getVisibility() == View.GONE);
        }
    }

    @Test
    public void aReturnToTheForegroundAsksForANewAppOpenAd() throws Exception {
        // Registers the lifecycle-process initializer so that ProcessLifecycleOwner gets
        // foreground and background events under Robolectric.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        host.launch();
        Field loadCallback = AppOpenManager.class.getDeclaredField("loadCallback");
        loadCallback.setAccessible(true);
        // The callback object that the splash's load left in the manager, kept to compare after
        // the return.
        Object splashLoad = loadCallback.get(MainApplication.appOpenManager);

        Activity screen = host.leaveAndReturn();
        assertEquals(GetStartedActivity.class, screen.getClass());
        // A different object shows that a new load was started on return.
        assertNotSame(splashLoad, loadCallback.get(MainApplication.appOpenManager));
    }

    @Test
    public void backOnTheMainMenuAsksBeforeLeavingWithOrWithoutTheGate() throws Exception {
        host.launch();
        Activity menu = host.click(R.id.get_started);
        assertEquals(AskExtActivity.class, host.back().getClass());
        // No returns to the same menu object and leaves it running.
        assertEquals(menu, host.click(R.id.no_button));
        assertFalse(menu.isFinishing());

        // With the back gate on, the prompt and its answers must act the same way.
        preferences.setBackClick(true);
        assertEquals(AskExtActivity.class, host.back().getClass());
        host.click(R.id.yes_button);
        assertTrue(menu.isFinishing());
        // Yes also clears the splash reference and leaves Host with no screens.
        assertNull(Splash_15_Activity.currentActivity);
        assertNull(host.top());
    }

    @Test
    public void adTypesAreStoredAsTheirCodesAndReadBackWithDefaults() {
        assertEquals(AdSourceType.ADX_WATERFALL, preferences.getFullAdType());
        assertEquals(AdSourceType.ADX_WATERFALL, preferences.getBannerAdType());
        assertEquals(1, preferences.getClickThreshold());
        assertFalse(preferences.isBackClick());
        assertEquals(app.getString(R.string.amadv_int_id), preferences.getFullId());

        // Stored codes by ordinal: ordinals 0 and 3 keep their number, while ordinal 1 is stored
        // as 2 and ordinal 2 as 1.
        int[] codes = {0, 2, 1, 3};
        for (AdSourceType type : AdSourceType.values()) {
            preferences.setFullAdType(type);
            preferences.setBannerAdType(type);
            assertEquals(type, preferences.getFullAdType());
            assertEquals(type, preferences.getBannerAdType());
            // Both settings live in the preferences file named after the package, under the keys
            // ad_type_full and ad_type_banner.
            assertEquals(codes[type.ordinal()], app.getSharedPreferences(app.getPackageName(), 0).getInt("ad_type_full", -1));
            assertEquals(codes[type.ordinal()], app.getSharedPreferences(app.getPackageName(), 0).getInt("ad_type_banner", -1));
        }
        // An unknown code, 7 here, must read back as ADX_WATERFALL, the default.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("ad_type_full", 7).putInt("ad_type_banner", 7).commit();
        assertEquals(AdSourceType.ADX_WATERFALL, preferences.getFullAdType());
        assertEquals(AdSourceType.ADX_WATERFALL, preferences.getBannerAdType());
    }
}
