/*
 * Lets the user name a TV remote and save it as a favourite. When it is created, the screen reads
 * its intent extras and loads the chosen remote's JSON object from the encrypted asset file. It
 * also pre-fills the name field. Tapping the pair-data view runs SaveFileTask, which writes that
 * JSON, encrypted, into Favourites/NewRemote and then opens MainNewTVRMTActivity with the saved
 * file's name. remoteJson is set on the UI thread and later read by the background task. The
 * lifecycle hooks cancel MainApplication's delayed runnable and dialog.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brararia.screenmirroring.screencast.BaseActivity;
import com.brararia.screenmirroring.screencast.Callback;
import com.brararia.screenmirroring.screencast.MainApplication;
import com.brararia.screenmirroring.screencast.R;
import com.brararia.screenmirroring.screencast.utils.NativeAdLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class SaveTaskActvity_Name extends BaseActivity {
    /**
     * Set at the end of onCreate. onDestroy clears it only while it still points at the activity
     * being destroyed, so a newer screen's reference survives an older screen's destruction.
     */
    public static SaveTaskActvity_Name instance;
    /**
     * Taken from the test_number extra, default 0. It is both the index into the asset's remotes
     * array and the key looked up inside that element.
     */
    int testNumber;
    TextView pairDataView;
    EditText deviceNameInput;
    String remoteFileName;
    /**
     * Stays null if the asset cannot be loaded or lacks the entry. In that case the save fails in
     * doInBackground.
     */
    JSONObject remoteJson = null;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.namesaving_taskactivity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Edit Remote");
        }
        // Views must be bound first, because setupContent writes to them and attaches the click
        // listener.
        bindViews();
        setupContent();
        MainApplication.loadInterstitials(this);
        NativeAdLoader.loadNativeAd(this,findViewById(R.id.admobNative),findViewById(R.id.native_ad_container));
        instance = this;
    }

    private void bindViews() {
        pairDataView = findViewById(R.id.pair_data);
        deviceNameInput = findViewById(R.id.ed_device_name);
    }

    private void setupContent() {
        this.testNumber = getIntent().getIntExtra("test_number", 0);
        this.remoteFileName = getIntent().getStringExtra("remotefilename");
        deviceNameInput.setText(getIntent().getStringExtra("equipmentname"));
        deviceNameInput.setSelection(deviceNameInput.length());
        // The same number is used as both index and key. For example, 3 reads remotes[3] and then
        // its field "3".
        loadRemoteJson(remoteFileName, testNumber, testNumber);
        // Sets the same text as before, and puts the cursor back at its end.
        deviceNameInput.setText(getIntent().getStringExtra("equipmentname"));
        deviceNameInput.setSelection(deviceNameInput.length());
        pairDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, so a name made only of spaces is still accepted.
                if (deviceNameInput.getText().length() > 0) {
                    String brandName = getIntent().getStringExtra("rmt_brand_name");
                    String deviceName = deviceNameInput.getText().toString();
                    new SaveFileTask((brandName + "@" + deviceName + "@" + getIntent().getStringExtra("remotefilename").replace(".txt", "") + "_" + getIntent().getIntExtra("test_number", 0) + ".txt")).execute();
                    return;
                }
                Toast.makeText(SaveTaskActvity_Name.this, "Please enter device name", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadRemoteJson(String fileName, int index, int key) {
        try {
            // A null array, an index out of range, or a missing key all throw here and are caught
            // below, leaving remoteJson as it was.
            this.remoteJson = IrRemoteUtils.loadRemotesFromAssets(this, fileName, "television/").getJSONObject(index).getJSONObject(String.valueOf(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any file of the same name first, so saving an existing name overwrites it; a write
     * error is thrown on to the caller.
     */
    public void writeEncryptedFile(String json, File dir, File file) {
        if (!dir.exists()) {
            // mkdirs also creates a missing Favourites parent, which the task's single-level mkdir
            // cannot.
            dir.mkdirs();
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // try-with-resources closes the stream even when the write throws.
            try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                // If encryption fails, encrypt returns null and write throws. The second catch
                // then wraps that as a RuntimeException.
                bufferedOutputStream.write(CipherUtils.encrypt(json.getBytes("UTF-8")));
                bufferedOutputStream.flush();
            }
        } catch (IOException e1) {
            // Both catches rethrow as RuntimeException. SaveFileTask's catch turns either one into
            // failed = true.
            throw new RuntimeException(e1);
        } catch (Exception e2) {
            e2.printStackTrace();
            throw new RuntimeException(e2);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow is handled like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shows a blocking dialog, writes the file off the main thread, then opens the remote screen,
     * or after a failure says so.
     */
    public class SaveFileTask extends AsyncTask<Void, Void, Void> {
        File dir;
        String fileName;
        String remoteFileNameArg;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs the two in that
         * order and makes the background thread's writes visible to the UI thread.
         */
        boolean failed = false;
        ProgressDialog progressDialog;
        /**
         * This is the folder that loadSavedRemote reads from. It is computed on the UI thread
         * before doInBackground uses it.
         */
        String favouritesPath;
        ContextWrapper contextWrapper;

        SaveFileTask(String name) {
            this.remoteFileNameArg = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SaveTaskActvity_Name.this);
            progressDialog.setMessage("Please Wait...");
            // The dialog cannot be dismissed by the user. It stays up until onPostExecute closes
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            contextWrapper = new ContextWrapper(getApplicationContext());
            favouritesPath = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/NewRemote";
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                dir = new File(favouritesPath);
                if (!dir.exists()) {
                    // mkdir creates only the last folder level. If Favourites is also missing this
                    // fails quietly, and writeEncryptedFile's mkdirs then creates both folders.
                    dir.mkdir();
                }
                File file = new File(dir, remoteFileNameArg);
                // A name with a path separator would leave the folder, so it fails like a write.
                if (!dir.equals(file.getParentFile())) {
                    throw new IOException("Not a file name: " + remoteFileNameArg);
                }
                // The bare name with no folder, which is the form loadSavedRemote joins onto the
                // same folder.
                fileName = file.getName();
                // A null remoteJson or a failed write throws here; failed is set and the activity
                // finishes, and onPostExecute then opens nothing.
                writeEncryptedFile(remoteJson.toString(), dir, file);
                failed = false;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                SaveTaskActvity_Name.this.finish();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!dir.exists()) {
                dir.mkdir();
            }
            if (failed) {
                // Shown even though doInBackground has already asked the activity to finish.
                Toast.makeText(SaveTaskActvity_Name.this, "Sorry ! Your remote not save check device storage", Toast.LENGTH_SHORT).show();
            } else {
                openRemoteActivity();
            }
        }

        private void openRemoteActivity() {
            if (getIntent() != null) {
                // The next screen is started only from the Callback handed to showInterstitial,
                // not directly here.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(SaveTaskActvity_Name.this, MainNewTVRMTActivity.class);
                        intent.putExtra("test_number", getIntent().getIntExtra("test_number", 0));
                        intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                        // The extras are swapped relative to what this screen received:
                        // rmt_brand_name carries the typed device name, and action_title carries
                        // the brand.
                        intent.putExtra("rmt_brand_name", deviceNameInput.getText().toString());
                        intent.putExtra("action_title", getIntent().getStringExtra("rmt_brand_name"));
                        intent.putExtra("file", fileName);
                        startActivity(intent);
                    }
                }, SaveTaskActvity_Name.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Cancels a pending MainApplication delayed runnable and dismisses its shared dialog, so
        // neither outlives this screen.
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same cleanup runs on pause, so it also happens when the screen is only covered and
        // not destroyed.
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
