/*
 * Queries MediaStore once in onCreate for the id of each external image, turns each id into a
 * content Uri, and shows the list in a three-column grid whose adapter reads the same pictures
 * list. A tap on a cell sends that Uri to another app for viewing, with read access granted.
 */
package com.brararia.screenmirroring.screencast.gallery.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brararia.screenmirroring.screencast.BaseActivity;
import com.brararia.screenmirroring.screencast.FadedRecyclerView;
import com.brararia.screenmirroring.screencast.R;

import java.util.ArrayList;

/**
 * The device's pictures from MediaStore in a grid; a tap opens the picture in the system viewer.
 */
public class MainActivity extends BaseActivity {
    private final ArrayList<Uri> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);
        // Must run before the adapter is set, because getItemCount reads pictures and nothing
        // tells the adapter of later additions.
        loadPictures();
        FadedRecyclerView grid = findViewById(R.id.picture_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PictureAdapter());
    }

    private void loadPictures() {
        // Only the _ID column is asked for and no sort order is given, so rows come in the
        // provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, null, null, null);
        // Without a cursor the list stays empty and the grid shows no cells.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is _ID, the only projected column; an id of 42 gives the images collection
            // Uri with /42 appended.
            pictures.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
        }
        cursor.close();
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Uri picture = pictures.get(position);
            ((ImageView) holder.itemView).setImageURI(picture);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(picture, "image/*");
                    // Grants the started viewer read access to this one content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }
}
