/*
 * Plays one file from a folder's list and steps through that list. onCreate reads the list and
 * start index from the intent, wires three click listeners and calls play, which each step calls
 * again; items and position are the state they share. Each tap on the video flips barsShown, which
 * drives both full-screen mode and the controls' visibility.
 */
package com.brararia.screenmirroring.screencast;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.brararia.screenmirroring.screencast.utils.AppPreferences;

import java.util.ArrayList;

/**
 * Plays FOLDER_ITEMS[ITEM_POSITION], with previous and next through the folder's list. A tap on
 * the video hides the bars, the next tap shows them again.
 */
public class MirroringVideoPlayer extends BaseActivity {
    private ArrayList<VideoItem> items;
    private int position;
    private VideoView videoView;
    private View controls;
    private boolean barsShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirroringvideoplayer);
        // The intent must carry FOLDER_ITEMS as a list of VideoItem; the cast is unchecked, so a
        // list of another element type fails only when play reads from it.
        items = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // Without ITEM_POSITION the first file plays; the index must lie inside the list.
        position = getIntent().getIntExtra("ITEM_POSITION", 0);
        videoView = findViewById(R.id.video_view);
        controls = findViewById(R.id.player_controls);

        findViewById(R.id.previous_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) {
                    position--;
                    play();
                }
            }
        });
        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three files, next works from positions 0 and 1 and does nothing at 2;
                // previous likewise does nothing at 0.
                if (position < items.size() - 1) {
                    position++;
                    play();
                }
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // barsShown starts true to match the visible controls, so the first tap enters
                // full screen.
                barsShown = !barsShown;
                if (barsShown) {
                    AppPreferences.exitFullScreen(getSupportActionBar(), getWindow());
                } else {
                    AppPreferences.enterFullScreen(getSupportActionBar(), getWindow());
                }
                controls.setVisibility(barsShown ? View.VISIBLE : View.GONE);
            }
        });
        play();
    }

    private void play() {
        VideoItem item = items.get(position);
        setTitle(item.getTitle());
        videoView.setVideoPath(item.getFilePath());
        videoView.start();
    }
}
