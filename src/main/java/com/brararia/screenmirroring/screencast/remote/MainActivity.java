/*
 * Home screen listing the remotes saved as files under Favourites/NewRemote in the app's files
 * directory. Each onResume rebuilds the list by splitting every file name on "@" and toggles
 * between the content and empty layouts. Tapping a row stores the entry in the static
 * selectedRemote and opens MainNewTVRMTActivity with the name parts as extras. The add button
 * opens EnlistedTVModels.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brararia.screenmirroring.screencast.BaseActivity;
import com.brararia.screenmirroring.screencast.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends BaseActivity {

    /**
     * Cleared and refilled by loadRemotes; the adapter holds this same list by reference.
     */
    ArrayList<RemoteEntry> remotes = new ArrayList<RemoteEntry>();
    RecyclerView listView;
    RemoteListAdapter remoteAdapter;
    Button addButton;
    /**
     * Static, so the last tapped entry stays reachable from other classes after this screen is
     * left.
     */
    public static RemoteEntry selectedRemote;
    LinearLayout emptyView;
    LinearLayout contentView;

    /**
     * Each file name must contain at least one "@". For "A@B@C", the brand is A, the file name is
     * B, the path is C (the last part) and the title is the whole name; for "A@B", the path is
     * also B.
     */
    private void loadRemotes() {
        remotes.clear();

        // Resolves to the app's internal files directory.
        String storeDirectory = new ContextWrapper(getApplicationContext()).getFilesDir().getAbsolutePath();
        File f = new File(storeDirectory + "/Favourites/NewRemote");
        // Creates the directory on first run so the listing below has a folder to read.
        if (!f.exists()) {
            f.mkdirs();
        }

        File[] files = f.listFiles();
        for(int i=0;i<files.length;i++){
            RemoteEntry entry = new RemoteEntry();
            String fileArray[]=files[i].getName().split("@");
            entry.setFileName(fileArray[1]);
            entry.setBrandName(fileArray[0]);
            // The full name becomes the "file" extra, which MainNewTVRMTActivity uses to load the
            // saved key map.
            entry.setTitle(files[i].getName());
            entry.setPath(fileArray[fileArray.length-1]);
            remotes.add(entry);

        }
        // Reverses the order returned by listFiles.
        Collections.reverse(remotes);
        if (remotes.size() != 0) //If size is not 0 shows content view, otherwise empty view
        {
            // The views are found in onCreate; the null checks keep this method from failing if it
            // runs without them.
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

        } else {
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);

            }
        }

        // A new adapter is built on every reload, so files saved on other screens appear on
        // return.
        remoteAdapter = new RemoteListAdapter(this, remotes);
        remoteAdapter.setOnItemClickListener(new RemoteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
                IrRemoteUtils.isReady=true;
                selectedRemote=remotes.get(p);
                Intent remoteIntent = new Intent(MainActivity.this, MainNewTVRMTActivity.class);
                remoteIntent.putExtra("test_number",selectedRemote.getNumber());
                remoteIntent.putExtra("remotefilename",selectedRemote.getPath());
                // The middle "@" part is sent as "rmt_brand_name" and the first part as
                // "action_title", so the extra names do not match the RemoteEntry getter names.
                remoteIntent.putExtra("rmt_brand_name",selectedRemote.getFileName());
                remoteIntent.putExtra("action_title", selectedRemote.getBrandName());
                remoteIntent.putExtra("file", selectedRemote.getTitle());
                startActivity(remoteIntent);

            }
        });
        if(listView!=null) {
            listView.setAdapter(remoteAdapter);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("TV Remote Control");
        }

        addButton = findViewById(R.id.add_remote_fab);
        listView = findViewById(R.id.listSavedRemote);
        contentView = findViewById(R.id.yes_remote);
        emptyView = findViewById(R.id.no_remote);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EnlistedTVModels.class);
                startActivity(intent);
            }

        });

        listView.setLayoutManager(new LinearLayoutManager(this));
        // The same 8 dp spacing decoration as in the test list.
        listView.addItemDecoration(new ItemSpacingDecoration((int) DensityUtils.dpToPx(8, this)));
    }


    /**
     * Reloads on every resume, not only on creation, so the list reflects files saved or removed
     * meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRemotes();
    }


    /**
     * Binds rows to the caller's list without copying it, so getItemCount follows changes to that
     * list.
     */
    public static class RemoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<RemoteEntry> items;
        private OnItemClickListener listener;

        public class RemoteViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView title;
             RemoteViewHolder(final View v, final OnItemClickListener listener) {
                super(v);
                title = v.findViewById(R.id.home_list_title);
                icon = v.findViewById(R.id.round);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                listener.onItemClick(pos);
                            }
                        }

                    }
                });
            }
        }

        public RemoteListAdapter(Context context, ArrayList<RemoteEntry> items) {
            super();
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_singleitem, parent, false);
            return new RemoteViewHolder(itemView, listener);
        }

        public interface OnItemClickListener {
            void onItemClick(int p);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemoteViewHolder vh = (RemoteViewHolder) holder;
            RemoteEntry item = items.get(position);
            // Only the file-name part is shown; the icon view is looked up but not set.
            vh.title.setText(item.getFileName());

        }
    }
}
