package com.brararia.screenmirroring.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.brararia.screenmirroring.screencast.utils.AppOpenManager;
import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.brararia.screenmirroring.screencast.utils.AppPreferences.AdSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = AppPreferences.getInstance(app);
    private final Host host = new Host();

    @Test
    public void everyGatedTapLeadsOnForEveryFullScreenAdTypeAndThreshold() {
        for (AdSourceType type : AdSourceType.values()) {
            for (int threshold : new int[]{1, 3}) {
                preferences.setFullAdType(type);
                preferences.setClickThreshold(threshold);
                host.start(new Intent(app, MainMenuActivity.class));
                // The networks answer the loads "no fill" before the user taps.
                host.idle(1000);
                for (int tap = 0; tap < threshold; tap++) {
                    assertEquals(type + " " + threshold, MainActivity.class, host.click(R.id.sm_feature).getClass());
                    host.back();
                    assertEquals(com.brararia.screenmirroring.screencast.remote.MainActivity.class, host.click(R.id.remote_feature).getClass());
                    host.back();
                }
                host.top().finish();
                host.idle();
            }
        }
    }

    @Test
    public void bannerScreensFallBackToTheAdMobBannerByTheirAdTypeAndNativeSlotsHideWithoutAnAd() {
        preferences.setAdapHeight(150);
        ArrayList<VideoItem> items = new ArrayList<>();
        items.add(new VideoItem());
        Intent[] bannerScreens = {
                new Intent(app, CBNActivity.class),
                new Intent(app, CastIntentActivity.class),
                new Intent(app, HelpingActivity.class),
                new Intent(app, MirroringPlayerFolders.class).putExtra("MEDIA_TYPE", "video"),
                new Intent(app, MirroringVideos.class).putExtra("FOLDER_ITEMS", items)};
        int[] containers = {R.id.adap_container_cbn, R.id.adap_container_castintent, R.id.adap_container_help, R.id.adap_container_folder, R.id.adap_container_videos};
        Intent[] nativeScreens = {
                new Intent(app, GetStartedActivity.class),
                new Intent(app, MainMenuActivity.class),
                new Intent(app, com.brararia.screenmirroring.screencast.remote.CBNBActivity.class),
                new Intent(app, com.brararia.screenmirroring.screencast.remote.SaveTaskActvity_Name.class).putExtra("remotefilename", "tvno37.txt")};
        for (AdSourceType type : AdSourceType.values()) {
            preferences.setBannerAdType(type);
            for (int i = 0; i < bannerScreens.length; i++) {
                host.start(bannerScreens[i]);
                ViewGroup container = host.idle(100).findViewById(containers[i]);
                // ironSource has no banner; every other type ends with the AdMob banner in place.
                if (type == AdSourceType.MEDIATION_NETWORK) {
                    assertEquals(0, container.getChildCount());
                } else {
                    assertEquals(type + " " + bannerScreens[i], 1, container.getChildCount());
                    assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
                }
                host.top().finish();
                host.idle();
            }
            for (Intent screen : nativeScreens) {
                host.start(screen);
                host.idle(100);
                for (int slot : new int[]{R.id.admobNative, R.id.admobNativeBanner, R.id.native_ad_container}) {
                    View view = host.top().findViewById(slot);
                    assertTrue(type + " " + screen, view == null || view.getVisibility() == View.GONE);
                }
                host.top().finish();
                host.idle();
            }
        }
    }

    @Test
    public void aReturnToTheForegroundAsksForANewAppOpenAd() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        host.launch();
        Field loadCallback = AppOpenManager.class.getDeclaredField("loadCallback");
        loadCallback.setAccessible(true);
        Object splashLoad = loadCallback.get(MainApplication.appOpenManager);

        Activity screen = host.leaveAndReturn();
        assertEquals(GetStartedActivity.class, screen.getClass());
        assertNotSame(splashLoad, loadCallback.get(MainApplication.appOpenManager));
    }

    @Test
    public void backOnTheMainMenuAsksBeforeLeavingWithOrWithoutTheGate() {
        for (boolean backClick : new boolean[]{false, true}) {
            preferences.setBackClick(backClick);
            // The splash may still be open below the menu when the user leaves.
            host.start(new Intent(app, Splash_15_Activity.class));
            Activity splash = host.idle();
            host.start(new Intent(app, MainMenuActivity.class));
            Activity menu = host.idle();
            assertEquals(AskExtActivity.class, host.back().getClass());
            assertEquals(menu, host.click(R.id.no_button));
            assertFalse(menu.isFinishing());

            assertEquals(AskExtActivity.class, host.back().getClass());
            host.click(R.id.yes_button);
            assertTrue(menu.isFinishing());
            assertTrue(splash.isFinishing());
            assertNull(Splash_15_Activity.currentActivity);
        }
    }

    @Test
    public void adTypesAreStoredAsTheirCodesAndReadBackWithDefaults() {
        assertEquals(AdSourceType.ADX_WATERFALL, preferences.getFullAdType());
        assertEquals(AdSourceType.ADX_WATERFALL, preferences.getBannerAdType());
        assertEquals(1, preferences.getClickThreshold());
        assertFalse(preferences.isBackClick());
        assertEquals(app.getString(R.string.amadv_int_id), preferences.getFullId());

        int[] codes = {0, 2, 1, 3};
        for (AdSourceType type : AdSourceType.values()) {
            preferences.setFullAdType(type);
            preferences.setBannerAdType(type);
            assertEquals(type, preferences.getFullAdType());
            assertEquals(type, preferences.getBannerAdType());
            assertEquals(codes[type.ordinal()], app.getSharedPreferences(app.getPackageName(), 0).getInt("ad_type_full", -1));
            assertEquals(codes[type.ordinal()], app.getSharedPreferences(app.getPackageName(), 0).getInt("ad_type_banner", -1));
        }
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("ad_type_full", 7).putInt("ad_type_banner", 7).commit();
        assertEquals(AdSourceType.ADX_WATERFALL, preferences.getFullAdType());
        assertEquals(AdSourceType.ADX_WATERFALL, preferences.getBannerAdType());
    }
}
