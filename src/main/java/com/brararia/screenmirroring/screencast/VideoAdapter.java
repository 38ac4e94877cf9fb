/*
 * Binds each VideoItem of the list to a row. It inflates the given layout only when no recycled
 * row is passed, then fills the title, duration and size texts, the last two through FormatUtils.
 */
package com.brararia.screenmirroring.screencast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brararia.screenmirroring.screencast.utils.FormatUtils;

import java.util.ArrayList;

/**
 * Rows of one folder's file list: title, duration and size.
 */
public class VideoAdapter extends ArrayAdapter<VideoItem> {
    /**
     * The row layout must hold TextViews with the ids video_title, video_duration and video_size,
     * or getView fails on the lookup or the cast.
     */
    private final int layout;

    public VideoAdapter(Context context, int layout, ArrayList<VideoItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        VideoItem item = getItem(position);
        ((TextView) row.findViewById(R.id.video_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.video_duration)).setText(FormatUtils.formatDuration(item.getDuration()));
        ((TextView) row.findViewById(R.id.video_size)).setText(FormatUtils.formatFileSize(item.getSize()));
        return row;
    }
}
