/*
 * Binds each VideoFolder to a row of the given layout, reusing a recycled row when one is passed.
 * It writes the folder's name and a count label built from its file count and mediaType.
 */
package com.brararia.screenmirroring.screencast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the folder list: the folder's name and how many files it holds.
 */
public class VideoFolderAdapter extends ArrayAdapter<VideoFolder> {
    private final int layout;
    /**
     * A singular noun: getView adds an s for every count but 1, so with video a count of 0 gives 0
     * videos.
     */
    private final String mediaType;

    public VideoFolderAdapter(Context context, int layout, ArrayList<VideoFolder> folders, String mediaType, ArrayList<ArrayList<VideoItem>> folderItems) {
        super(context, layout, folders);
        this.layout = layout;
        this.mediaType = mediaType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every text set below must be set again on each call.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        VideoFolder folder = getItem(position);
        ((TextView) row.findViewById(R.id.folder_name)).setText(folder.getName());
        // For example "1 video" or "3 videos".
        int count = folder.getVideoCount();
        ((TextView) row.findViewById(R.id.folder_count)).setText(count + " " + mediaType + (count == 1 ? "" : "s"));
        return row;
    }
}
