/*
 * Drives the screen-mirroring features under Robolectric through a Host, which each test uses to
 * launch, tap views by id or by reference, go back, and read the list of intents it kept as sent
 * out of the app. One test walks the whole chain from the launcher to the wireless display, guide
 * and video screens. The others start CastIntentActivity directly to cover the wireless display
 * fallbacks and the rating prompt, and one withholds the storage permission to reach the offer of
 * the app settings. Permissions, preferences and package manager entries are set on the shared
 * Application before the screens that read them open.
 */
package com.brararia.screenmirroring.screencast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.brararia.screenmirroring.screencast.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MirroringTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Host.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    @Test
    public void theMirroringChainLeadsFromTheStartToWirelessDisplayGuideAndVideos() throws Exception {
        // Granted up front so the later tap on btnothers goes on to the next screen; without it
        // the tap only asks for the permission, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.launch();
        host.click(R.id.get_started);
        host.click(R.id.sm_feature);
        Activity screen = host.click(R.id.smlay);
        assertEquals(CBNActivity.class, screen.getClass());

        // Male is chosen at first; a tap on female swaps the marks and backgrounds.
        assertEquals(R.drawable.white_checked, drawableOf((ImageView) screen.findViewById(R.id.maleimg)));
        host.click(R.id.femaletch);
        assertEquals(R.drawable.white_checked, drawableOf((ImageView) screen.findViewById(R.id.femaleimg)));
        assertEquals(R.drawable.white_notchecked, drawableOf((ImageView) screen.findViewById(R.id.maleimg)));
        assertEquals(R.drawable.round_accent, shadowOf(screen.findViewById(R.id.femaletch).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rounds_rectangle_not, shadowOf(screen.findViewById(R.id.maletch).getBackground()).getCreatedFromResId());

        // Taken just before the tap, so the difference below is the clock time that passed while
        // the progress screen ran.
        long opened = SystemClock.uptimeMillis();
        screen = host.click(R.id.btnothers);
        assertEquals(Four_10_Activity.class, screen.getClass());
        // Robolectric runs the frames at once, on its clock: the bar took its 10 s to fill.
        assertTrue(SystemClock.uptimeMillis() - opened >= 10000);
        // Each of the four boxes must be ticked by the time the bar is full, and only then is
        // btnothers' successor button shown.
        for (int box : new int[]{R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4}) {
            assertTrue(((CheckBox) screen.findViewById(box)).isChecked());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnnext).getVisibility());
        screen = host.click(R.id.btnnext);
        assertEquals(CastIntentActivity.class, screen.getClass());

        // The first tap asks for a rating; later taps turn Wi-Fi on and open the display settings.
        host.click(R.id.widiBtn);
        // The first tap only brings up the rating dialog; answering No counts as answered, so the
        // next tap goes on to Wi-Fi and the settings.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.nobutton));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, so that the check below proves the tap turned it on.
        wifi.setWifiEnabled(false);
        host.click(R.id.widiBtn);
        assertTrue(wifi.isWifiEnabled());
        // lastOutside is the last intent the host kept; it throws if none was kept, so this also
        // proves the settings screen was asked for.
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", lastOutside().getAction());

        screen = host.click(R.id.guideBtn);
        assertEquals(HelpingActivity.class, screen.getClass());
        assertTrue(Host.describe(screen).contains("Connect your phone and your TV to the same Wi-Fi network."));
        // Back returns to CastIntentActivity, whose startvideoplayer button opens the folder list.
        host.back();
        screen = host.click(R.id.startvideoplayer);
        assertEquals(MirroringPlayerFolders.class, screen.getClass());
    }

    @Test
    public void wirelessDisplayFallsBackToCastSettingsThenSaysItIsNotSupported() {
        // Marks the rating as already given, so the first tap on widiBtn skips the prompt and
        // tries the settings at once.
        AppPreferences.getInstance(app).setRateDialogShown(true);
        // With this on, Robolectric makes startActivity throw when no activity resolves the
        // intent, as on a device that lacks the settings screen; so far neither
        // WIFI_DISPLAY_SETTINGS nor CAST_SETTINGS resolves.
        shadowOf(app).checkActivities(true);
        host.start(new Intent(app, CastIntentActivity.class));
        host.idle();

        host.click(R.id.widiBtn);
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
        // Both settings screens failed to start, so nothing was kept as sent out and only the
        // toast is left.
        assertTrue(host.outside.isEmpty());

        // Registers a settings activity for CAST_SETTINGS alone, so the second tap still fails on
        // the Wi-Fi display intent and then falls back to cast settings.
        Intent cast = new Intent("android.settings.CAST_SETTINGS");
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "CastSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(cast, settings);
        host.click(R.id.widiBtn);
        assertEquals("android.settings.CAST_SETTINGS", lastOutside().getAction());
    }

    @Test
    public void theRatingPromptShakesWithoutASmileySendsTheBestToTheStoreAndIsAskedOnce() {
        // Frames wait, so the shake is still on the hint when looked at.
        ShadowChoreographer.setPaused(true);
        host.start(new Intent(app, CastIntentActivity.class));
        host.idle();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // No smiley: the hint shakes, the phone vibrates, the prompt stays.
        host.click(R.id.widiBtn);
        // The prompt opened by the tap is the newest dialog; its yes button is pressed before any
        // smiley is chosen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        host.click(prompt.findViewById(R.id.yesbutton));
        assertNotNull(prompt.findViewById(R.id.ratefirst).getAnimation());
        // The vibration pattern the app asked for, read back from the shadowed Vibrator: delays
        // and durations in ms.
        assertArrayEquals(new long[]{0, 50, 50, 50, 50, 100}, shadowOf(vibrator).getPattern());
        assertTrue(prompt.isShowing());
        // The refused answer leaves the preference unset, so the prompt would come again.
        assertFalse(AppPreferences.getInstance(app).isRateDialogShown());

        // One of the two best smileys: the store page opens.
        pickSmiley(prompt, 3);
        host.click(prompt.findViewById(R.id.yesbutton));
        // The store page is opened for this app's own package name.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), lastOutside().getData());
        assertFalse(prompt.isShowing());
        assertTrue(AppPreferences.getInstance(app).isRateDialogShown());

        // A lower smiley is stored too, without the store.
        AppPreferences.getInstance(app).setRateDialogShown(false);
        // Emptied so the check below sees only what this second answer sent, not the store intent
        // from before.
        host.outside.clear();
        host.click(R.id.widiBtn);
        prompt = ShadowDialog.getLatestDialog();
        // Index 1 of smile_rating's children is below the two best, so the answer is saved but no
        // store page opens.
        pickSmiley(prompt, 1);
        host.click(prompt.findViewById(R.id.yesbutton));
        assertFalse(prompt.isShowing());
        assertTrue(host.outside.isEmpty());
        assertTrue(AppPreferences.getInstance(app).isRateDialogShown());

        // Once answered, the next tap opens the wireless display instead.
        host.click(R.id.widiBtn);
        // The newest dialog is still the earlier prompt, so this tap showed no new one.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", lastOutside().getAction());
    }

    @Test
    public void aRefusedStoragePermissionOffersTheAppSettings() throws Exception {
        host.launch();
        host.click(R.id.get_started);
        // Storage is not granted in this test, so the tap on btnothers leaves this screen on top.
        Activity screen = host.click(R.id.sm_feature);

        host.click(R.id.btnothers);
        assertEquals(screen, host.top());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Request code 1 is the code the result below has to carry for the app to handle it.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);

        // Robolectric shows no system prompt, so the denial is fed to the activity by hand, with
        // the same code and permission it asked for.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.describe(dialog.getWindow().getDecorView()).contains("Need Storage Permission"));
        // The positive button sends the user to this app's details page in the system settings,
        // built from a package: URI, and tells them so in a toast.
        host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastOutside().getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), lastOutside().getData());
        assertEquals("Go to Permissions to Grant Storage", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the resource id the view's drawable was inflated from, as Robolectric's shadow
     * records it.
     */
    private static int drawableOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Smileys are counted from 0 as children of smile_rating; a wrong index gives null and the
     * click fails.
     */
    private void pickSmiley(Dialog prompt, int smiley) {
        host.click(((ViewGroup) prompt.findViewById(R.id.smile_rating)).getChildAt(smiley));
    }

    /**
     * The newest intent the host kept; it throws IndexOutOfBoundsException when none was kept.
     */
    private Intent lastOutside() {
        return host.outside.get(host.outside.size() - 1);
    }
}
