/*
 * Lets the user try each test remote for a brand and save the one that works. The remote
 * definitions come as a JSON array from assets via IrRemoteUtils. loadTestRemote fills testRemote
 * and testCount, and sendCommand reads testRemote, so a row tap reloads the entry before sending
 * its "power" code. A bottom sheet then asks for confirmation, and "yes" opens
 * SaveTaskActvity_Name with the tapped index. onCreate must run the first load before building the
 * adapter, because the adapter copies testCount once.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brararia.screenmirroring.screencast.BaseActivity;
import com.brararia.screenmirroring.screencast.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import infrared.codec.protocols.encoding.IrSignal;
import infrared.emitter.core.IrManager;
import infrared.emitter.core.data.IrSession;
import infrared.emitter.core.listener.IrListener;
import infrared.emitter.core.transmit.IrCommand;
import infrared.emitter.core.transmit.IrTransmitter;
import infrared.emitter.core.transmit.PatternUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class GivenPresentActivity extends BaseActivity {

    /**
     * Fetched in onCreate and used for a 50 ms pulse on each row tap.
     */
    Vibrator vibrator;

    private IrManager irManager;
    IrTransmitter transmitter;
    /**
     * Holds the most recently encoded signal; each sendCommand call overwrites it.
     */
    IrSignal irSignal;

    private RecyclerView recyclerView;
    private TestRemoteAdapter adapter;
    /**
     * Length of the loaded remote array; it stays 0 if the first load fails, which gives an empty
     * list.
     */
    int testCount;
    /**
     * The entry chosen by loadTestRemote, from which sendCommand reads "type", "freq" and "power".
     */
    JSONObject testRemote;
    /**
     * Set in onCreate and cleared when that activity is destroyed.
     */
    public static GivenPresentActivity instance;
    /**
     * Index of the last tapped row, read later by the "yes" handler of the confirmation sheet.
     */
    int selectedIndex;


    /**
     * Takes the array element at recPos, then its member keyed by pos as a decimal string; for
     * example, pos 2 reads key "2". Any exception is printed, and testRemote and testCount keep
     * their previous values.
     */
    private void loadTestRemote(String protocol, int recPos, int pos) {
        try {
            JSONArray array = IrRemoteUtils.loadRemotesFromAssets(this, protocol, "television/");
            JSONObject obj = array.getJSONObject(recPos);
            testRemote = obj.getJSONObject(String.valueOf(pos));
            // Runs only after the entry lookup succeeds, so a failed lookup also leaves the count
            // unchanged.
            testCount = IrRemoteUtils.loadRemotesFromAssets(this, protocol, "television/").length();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.presented_given_activity);
        // This block only runs when getSupportActionBar() returns non-null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is the "rmt_brand_name" extra plus " Remote"; if the extra is absent, Java
            // string concatenation yields "null Remote".
            getSupportActionBar().setTitle(getIntent().getStringExtra("rmt_brand_name") + " Remote");
        }


        recyclerView = findViewById(R.id.recycler_testapp);

        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Converts 8 dp to pixels for the gap between rows.
        int spacing = (int) DensityUtils.dpToPx(8, this);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spacing));

        // The listener callbacks are empty, so errors from the IR layer are not shown to the user.
        irManager = new IrManager(getApplication(), new IrListener("Remote") {
            @Override
            public void onError(String classLabel, Exception e) {
            }

            @Override
            public void onInfo(String classLabel) {
            }

            @Override
            public void onDebug(String classLabel) {
            }
        });
        // Cleared in onDestroy only while it still points at this activity.
        instance = this;
        // Loads entry 0, key "0", so testCount is known before the adapter is created below.
        loadTestRemote(getIntent().getStringExtra("remotefilename"), 0, 0);
        // The same session is handed to both the manager and the transmitter, so commands the
        // transmitter prepares go through the manager that sends them.
        IrSession session = irManager.createSession();
        irManager.setSession(session);
        transmitter = new IrTransmitter(new IrListener("Remote") {
            @Override
            public void onError(String classLabel, Exception e) {
            }

            @Override
            public void onInfo(String classLabel) {
            }

            @Override
            public void onDebug(String classLabel) {
            }
        }, session);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The count is passed by value, so later loads that change testCount do not resize the
        // list.
        adapter = new TestRemoteAdapter(this, testCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TestRemoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
                vibrator.vibrate(50);
                // The row index serves as both the array index and the key, so the third row (p =
                // 2) reads array[2]["2"].
                loadTestRemote(getIntent().getStringExtra("remotefilename"), p, p);

                try {
                    // If the entry lacks "power", the exception is printed and the confirmation
                    // sheet is still shown.
                    sendCommand(testRemote.getInt("power"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                View view = getLayoutInflater().inflate(R.layout.btmst_confirmation, null);
                final BottomSheetDialog bottomSheet = new BottomSheetDialog(GivenPresentActivity.this);

                Button noButton = view.findViewById(R.id.no_btn);
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheet.dismiss();
                    }
                });
                Button yesButton = view.findViewById(R.id.yes_btn);
                // Stored in the field on every tap, so "yes" always acts on the latest tapped row.
                selectedIndex = p;
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheet.dismiss();
                        // Forwards the chosen index, a " TV" equipment name, and the file and
                        // brand extras this screen received.
                        Intent saveIntent =  new Intent(GivenPresentActivity.this, SaveTaskActvity_Name.class);
                        saveIntent.putExtra("test_number",selectedIndex);
                        saveIntent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") +" TV");
                        saveIntent.putExtra("remotefilename",getIntent().getStringExtra("remotefilename"));
                        saveIntent.putExtra("rmt_brand_name",getIntent().getStringExtra("rmt_brand_name"));
                        startActivity(saveIntent);
                    }
                });

                bottomSheet.setContentView(view);
                bottomSheet.show();
            }
        });
    }

    /**
     * Picks the encoder from "type", ignoring case. "rc5" and "rc6" use their encoders with the
     * entry's "freq". Any other type uses the generic encoder with a fixed 32. The resulting
     * frequency and pattern are wrapped as a Cycles command, prepared by the transmitter and sent
     * by the manager. Any exception, including a missing key, is printed and nothing is sent.
     */
    public void sendCommand(int power) {
        try {

            if (testRemote.getString("type").equalsIgnoreCase("rc5")) {
                irSignal = IrSignal.Rc5.encode(testRemote.getInt("freq"), power);
                irManager.transmit(transmitter.prepare(new IrCommand(PatternUnit.Cycles, irSignal.frequency, irSignal.pattern)));
            } else if (testRemote.getString("type").equalsIgnoreCase("rc6")) {
                irSignal = IrSignal.Rc6.encode(testRemote.getInt("freq"), power);
                irManager.transmit(transmitter.prepare(new IrCommand(PatternUnit.Cycles, irSignal.frequency, irSignal.pattern)));
            } else {
                irSignal = IrSignal.Generic.encode(32, power);
                irManager.transmit(transmitter.prepare(new IrCommand(PatternUnit.Cycles, irSignal.frequency, irSignal.pattern)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents an older instance being destroyed from clearing the reference to a newer one.
        if (instance == this) {
            instance = null;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow behaves like the back button; other items fall through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows a fixed number of rows, labelled from 1. The click listener is captured when each
     * holder is created, so it must be set before the first layout pass; holders built earlier
     * keep a null listener and ignore taps.
     */
    public static class TestRemoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnItemClickListener listener;
        private int itemCount;


        public class TestViewHolder extends RecyclerView.ViewHolder {

            TextView title;

            TestViewHolder(final View v, final OnItemClickListener listener) {
                super(v);
                title = v.findViewById(R.id.home_list_title);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // NO_POSITION is returned while the row is detached or pending an
                            // update, and such taps are dropped.
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                listener.onItemClick(pos);
                            }
                        }

                    }
                });
            }
        }

        public TestRemoteAdapter(Context context, int itemCount) {
            super();
            this.itemCount = itemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_grid_singleitem, parent, false);
            return new TestViewHolder(itemView, listener);
        }

        public interface OnItemClickListener {
            void onItemClick(int p);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TestViewHolder vh = (TestViewHolder) holder;
            // Position 0 is shown as "Test Remote - 1".
            vh.title.setText("Test Remote - " + (position + 1));
        }
    }
}
