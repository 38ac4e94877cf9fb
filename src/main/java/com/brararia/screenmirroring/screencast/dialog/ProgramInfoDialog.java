/*
 * Shows summary figures for a folder of videos: its name, parent location, total duration, total
 * size and video count. The constructor keeps the activity and folder, then shows itself. onCreate
 * inflates the layout, binds the folder and widens the window to 92% of the screen width. Any
 * button click dismisses the dialog.
 */
package com.brararia.screenmirroring.screencast.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brararia.screenmirroring.screencast.R;
import com.brararia.screenmirroring.screencast.VideoFolder;
import com.brararia.screenmirroring.screencast.utils.AppPreferences;
import com.brararia.screenmirroring.screencast.utils.FormatUtils;

public class ProgramInfoDialog extends Dialog implements View.OnClickListener {


    public Activity activity;

    VideoFolder folder;



    /**
     * folder has to be stored before show(), because show() runs onCreate, which binds it.
     */
    public ProgramInfoDialog(Activity context, VideoFolder folder) {
        super(context);
        this.activity=context;
        this.folder=folder;


        show();
    }


    public void setupWindow(){
        Window window=this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params=window.getAttributes();
        params.width=activity.getResources().getDisplayMetrics().widthPixels - (activity.getResources().getDisplayMetrics().widthPixels*8/100 );
        window.setAttributes(params);
    }


    /**
     * The location is the path cut before its last slash, so "/storage/Movies/Trip" gives
     * "/storage/Movies"; a path with no slash makes substring(0, -1) throw. Duration and size are
     * folder totals turned into text by FormatUtils.
     */
    public void bindFileInfo(VideoFolder info){
        ((TextView)findViewById(R.id.dialog_title)).setText(info.getName());
        ((TextView)findViewById(R.id.file_location)).setText(info.getPath().substring(0,info.getPath().lastIndexOf("/")));
        ((TextView)findViewById(R.id.file_duration)).setText(FormatUtils.formatDuration(info.getTotalDuration()));
        ((TextView)findViewById(R.id.file_size)).setText(FormatUtils.formatFileSize(info.getTotalSize()));
        ((TextView)findViewById(R.id.no_of_files)).setText(AppPreferences.defaultValue+info.getVideoCount());

    }

    @Override
    public void onClick(View v) {

        // Every click, whatever its id, ends in dismiss().
        switch (v.getId()){
            case R.id.ok_button:

                break;

        }

        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_programparent);

        findViewById(R.id.ok_button).setOnClickListener(this);
        // Binding has to follow setContentView, since findViewById only finds views in the
        // inflated layout.
        bindFileInfo(folder);
        setupWindow();
        setCancelable(true);
    }
}
