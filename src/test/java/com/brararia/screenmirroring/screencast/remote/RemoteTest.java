/*
 * Tests the infrared remote features under Robolectric with a mocked ConsumerIrManager set up as
 * the device's emitter before each test. A full run adds two brands' remotes: search the brand,
 * wait for its codes, try test remotes, keep one, name it, check the file saved under the app's
 * files, then press each key and digit and check the emitter got that key's code. assertSentCode
 * and assertSent turn a remote's code into the microsecond pattern that transmit should receive,
 * and clear the mock after each check so every press is verified alone. Other tests cover the
 * brand search, names that are refused, Pronto parsing and a device without an emitter.
 */
package com.brararia.screenmirroring.screencast.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.brararia.screenmirroring.screencast.Host;
import com.brararia.screenmirroring.screencast.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import infrared.codec.protocols.encoding.IrSignal;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    /**
     * The tags of the keys on the remote screen; each is also the key name of its code in a
     * remote's JSON.
     */
    private static final String[] KEYS = {"power_key", "mute", "vol_up", "vol_down", "ch_up", "ch_down", "up", "down", "left", "right", "ok", "menu", "back", "home", "input"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A Mockito mock, so each transmit call can be captured and checked instead of sending
     * anything.
     */
    private final ConsumerIrManager emitter = mock(ConsumerIrManager.class);
    private final Host host = new Host();

    @Before
    public void giveTheDeviceAnEmitter() {
        // The app may check either the service or the package feature, so both report an emitter;
        // the last test turns both off.
        when(emitter.hasIrEmitter()).thenReturn(true);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.CONSUMER_IR_SERVICE, emitter);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
    }

    @Test
    public void remotesOfTwoProtocolsAreFoundSavedListedAndUsed() throws Exception {
        host.launch();
        host.click(R.id.get_started);
        Activity screen = host.click(R.id.remote_feature);
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_remote).getVisibility());

        // LG keeps its first test remote (index 0); its type is nec, so the test step goes through
        // the generic encoder.
        JSONObject lg = saveRemote("LG", "tvno37", 0, "Living", true);
        assertEquals("nec", lg.getString("type"));
        // Philips: the first test remote (RC6) gets No, the second (RC5) is kept.
        JSONObject philips = saveRemote("Philips", "tvno61", 1, "Bedroom", false);
        assertEquals("rc5", philips.getString("type"));

        // saveRemote returns with MainActivity on top, now listing both saved remotes.
        screen = host.top();
        assertEquals(View.GONE, screen.findViewById(R.id.no_remote).getVisibility());
        // Rows are found by the name given when saving, here "Living".
        screen = host.clickRow((RecyclerView) screen.findViewById(R.id.listSavedRemote), "Living");
        assertEquals(MainNewTVRMTActivity.class, screen.getClass());
        host.click(screen.getWindow().getDecorView().findViewWithTag("vol_up"));
        // The remote opened from the list sends the same code that was saved for vol_up.
        assertSentCode(lg.getString("vol_up"));
    }

    /** From the saved list: add, find the brand, try test remotes, keep one, name it, use it. */
    private JSONObject saveRemote(String brand, String file, int working, String name, boolean firstRemote) throws Exception {
        Activity screen = host.click(R.id.add_remote_fab);
        assertEquals(EnlistedTVModels.class, screen.getClass());
        host.find(SearchView.class).setQuery(brand, false);
        // The search has to narrow the list first, so the brand's row can be found and tapped.
        screen = host.clickRow((RecyclerView) host.idle().findViewById(R.id.losebellyfatrecyclerview), brand);
        assertEquals(CBNBActivity.class, screen.getClass());
        assertEquals(View.GONE, screen.findViewById(R.id.next_btn).getVisibility());
        // The next button stays hidden until the codes are loaded; 5000 ms of the clock later the
        // success text is shown.
        screen = host.idle(5000);
        assertTrue(Host.describe(screen).contains("Codes Downloaded Successfully for " + brand + " TV"));
        screen = host.click(R.id.next_btn);
        assertEquals(GivenPresentActivity.class, screen.getClass());

        // The same asset file the screen reads: a JSON array whose element k holds test remote k
        // under the key k as a string.
        JSONArray remotes = IrRemoteUtils.loadRemotesFromAssets(screen, file + ".txt", "television/");
        RecyclerView tests = screen.findViewById(R.id.recycler_testapp);
        assertEquals(remotes.length(), tests.getAdapter().getItemCount());
        // Test remotes 1 to working are refused with No, and the one at index working is kept with
        // Yes; with working 1, remote 1 is refused and remote 2 kept.
        for (int k = 0; k <= working; k++) {
            host.clickRow(tests, "Test Remote - " + (k + 1));
            JSONObject testRemote = remotes.getJSONObject(k).getJSONObject(String.valueOf(k));
            assertSentPower(testRemote);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // Yes leads on to the naming screen; No leaves the test list on top for the next try.
            screen = host.click(sheet.findViewById(k < working ? R.id.no_btn : R.id.yes_btn));
            assertFalse(sheet.isShowing());
        }
        assertEquals(SaveTaskActvity_Name.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.ed_device_name)).setText(name);
        screen = host.click(R.id.pair_data);
        // Saving finishes off the main thread, so the test waits until the remote screen is on
        // top.
        screen = host.waitFor(MainNewTVRMTActivity.class);

        String savedName = brand + "@" + name + "@" + file + "_" + working + ".txt";
        File saved = new File(app.getFilesDir(), "Favourites/NewRemote/" + savedName);
        // Read as ISO-8859-1 so every byte maps to one char; no plain "type" key shows the file is
        // not stored as readable JSON, while the loaded remote below still has it.
        assertFalse(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("\"type\""));
        JSONObject remote = IrRemoteUtils.loadSavedRemote(app, savedName);
        // Loading the file gives back exactly the test remote that was kept.
        assertEquals(remotes.getJSONObject(working).getJSONObject(String.valueOf(working)).toString(), remote.toString());

        // The rating prompt comes once, on the first remote.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertEquals(firstRemote, rating.isShowing());
        if (firstRemote) {
            // Answering No closes the prompt, so the key presses below reach the remote screen.
            host.click(rating.findViewById(R.id.nobutton));
        }
        for (String key : KEYS) {
            host.click(screen.getWindow().getDecorView().findViewWithTag(key));
            assertSentCode(remote.getString(key));
        }
        host.click(R.id.open_numpad);
        View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The keypad's digit buttons carry tags num_0 to num_9, matching their codes' keys.
        for (int digit = 0; digit <= 9; digit++) {
            host.click(keypad.findViewWithTag("num_" + digit));
            assertSentCode(remote.getString("num_" + digit));
        }
        ShadowDialog.getLatestDialog().dismiss();
        // Backs out through the remote and add screens until the saved list is on top again, ready
        // for the next brand.
        while (!(host.top() instanceof MainActivity)) {
            host.back();
        }
        return remote;
    }

    /** The test step sends the remote's power code through the encoder that its type names. */
    private void assertSentPower(JSONObject testRemote) throws Exception {
        int power = testRemote.getInt("power");
        IrSignal signal;
        // rc5 and rc6 codes use the remote's own freq; any other type, such as nec, goes through
        // Generic.encode with 32 and the power value.
        if (testRemote.getString("type").equals("rc5")) {
            signal = IrSignal.Rc5.encode(testRemote.getInt("freq"), power);
        } else if (testRemote.getString("type").equals("rc6")) {
            signal = IrSignal.Rc6.encode(testRemote.getInt("freq"), power);
        } else {
            signal = IrSignal.Generic.encode(32, power);
        }
        assertSent(signal.frequency, signal.pattern);
    }

    /** A key's code, "Hz,cycles,..." or Pronto, reaches the emitter in microseconds. */
    private void assertSentCode(String code) {
        // A code beginning "0000 " is Pronto and is turned into the "Hz,cycles,..." form first.
        if (code.startsWith("0000 ")) {
            code = IrRemoteUtils.parseIrCodes(code);
        }
        // parseIrCodes leaves a trailing comma, but split drops trailing empty strings, so parts
        // holds just the frequency and cycle counts.
        String[] parts = code.split(",");
        int[] cycles = new int[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            cycles[i - 1] = Integer.parseInt(parts[i]);
        }
        assertSent(Integer.parseInt(parts[0]), cycles);
    }

    private void assertSent(int frequency, int[] cycles) {
        int[] micros = new int[cycles.length];
        for (int i = 0; i < cycles.length; i++) {
            // Cycles become microseconds at the carrier rate: 342 cycles at 38028 Hz is 342000000
            // / 38028 = 8993.37, rounded to 8993.
            micros[i] = (int) Math.round(cycles[i] * 1000000.0 / frequency);
        }
        ArgumentCaptor<int[]> pattern = ArgumentCaptor.forClass(int[].class);
        // Plain verify means exactly one transmit at this frequency since the last clear; a
        // missing or second send fails here.
        verify(emitter).transmit(eq(frequency), pattern.capture());
        assertArrayEquals(micros, pattern.getValue());
        // Cleared so the next key's check sees only its own transmit.
        clearInvocations(emitter);
    }

    @Test
    public void searchFiltersTheBrandsAndShowsItsEmptyStateWhenNothingMatches() {
        host.start(new Intent(app, EnlistedTVModels.class));
        host.idle();
        SearchView search = host.find(SearchView.class);
        RecyclerView list = host.top().findViewById(R.id.losebellyfatrecyclerview);
        View noResults = host.top().findViewById(R.id.nosearchresults);

        search.setQuery("SAM", false);
        // The match ignores case, so "SAM" finds both Samsung entries.
        assertEquals(2, list.getAdapter().getItemCount());
        // idle lets the list lay out the filtered rows before they are described.
        assertEquals("\nSamsung\nSamsung Smart", Host.describe(host.idle().findViewById(R.id.losebellyfatrecyclerview)));

        search.setQuery("zz", false);
        // A query with no match hides the list and shows the empty state.
        assertEquals(View.VISIBLE, noResults.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // An empty query brings back the full list of 75 brands.
        search.setQuery("", false);
        assertEquals(75, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noResults.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void anEmptyOrUnwritableDeviceNameIsRefusedAndNothingIsSavedOrOpened() throws Exception {
        host.start(new Intent(app, SaveTaskActvity_Name.class)
                .putExtra("rmt_brand_name", "LG")
                .putExtra("equipmentname", "LG TV")
                .putExtra("remotefilename", "tvno37.txt")
                .putExtra("test_number", 0));
        final Activity screen = host.idle();
        // The name field starts with the equipment name passed in the intent.
        assertEquals("LG TV", ((EditText) screen.findViewById(R.id.ed_device_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.ed_device_name)).setText("");
        // With an empty name the tap keeps this screen on top and only shows a toast.
        assertEquals(screen, host.click(R.id.pair_data));
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());

        // A name that cannot be a file's: the save fails, says so and opens no remote.
        ((EditText) screen.findViewById(R.id.ed_device_name)).setText("Living/Room");
        host.click(R.id.pair_data);
        // waitUntil gives null when no other activity ever comes on top, so no remote screen was
        // opened.
        assertNull(host.waitUntil(new Predicate<Activity>() {
            @Override
            public boolean test(Activity top) {
                return top != screen;
            }
        }));
        assertEquals("Sorry ! Your remote not save check device storage", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(app.getFilesDir(), "Favourites/NewRemote").listFiles();
        // listFiles is null when the folder was never made, and empty when it exists with nothing
        // in it; either way no remote was saved.
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void aProntoCodeBecomesFrequencyAndCycles() {
        // 0x6D gives 38028 Hz; the words from the fifth on are the durations in carrier cycles.
        assertEquals("38028,342,171,21,64,", IrRemoteUtils.parseIrCodes("0000 006D 0000 0002 0156 00AB 0015 0040"));
    }

    @Test
    public void aDeviceWithoutEmitterSaysSoAndSendsNothing() throws Exception {
        // Both checks now report no emitter, so the app has no IR path to use.
        when(emitter.hasIrEmitter()).thenReturn(false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, false);
        JSONObject remote = IrRemoteUtils.loadRemotesFromAssets(app, "tvno37.txt", "television/").getJSONObject(0).getJSONObject("0");
        File dir = new File(app.getFilesDir(), "Favourites/NewRemote");
        dir.mkdirs();
        // A saved remote made by hand, in the same encrypted form and file name pattern as
        // saveRemote's, so the remote screen can open it.
        Files.write(new File(dir, "LG@Hall@tvno37_0.txt").toPath(), CipherUtils.encrypt(remote.toString().getBytes("UTF-8")));

        host.start(new Intent(app, MainNewTVRMTActivity.class).putExtra("file", "LG@Hall@tvno37_0.txt").putExtra("rmt_brand_name", "Hall"));
        Activity screen = host.idle();
        // The rating prompt is still unanswered in this test, so it shows first and is closed with
        // No.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.nobutton));
        host.click(screen.getWindow().getDecorView().findViewWithTag("mute"));
        assertEquals("Your Device does not have IR Sensor", ShadowToast.getTextOfLatestToast());
        // Beyond the toast, the mock received no transmit call at all.
        verify(emitter, never()).transmit(anyInt(), any(int[].class));
    }
}
