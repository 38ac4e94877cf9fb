/*
 * Shows the details of one video file in a centred, title-less dialog with an OK button. The
 * constructor stores the activity and the VideoFileInfo, then calls show(), which runs onCreate.
 * onCreate inflates the layout, hooks up the button, fills the text fields from the stored info
 * and then sizes the window. Any click on the button dismisses the dialog.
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
import com.brararia.screenmirroring.screencast.utils.VideoFileInfo;

public class FileInfoDialog extends Dialog implements View.OnClickListener {


    public Activity activity;

    VideoFileInfo fileInfo;



    /**
     * Creating the dialog also displays it, so callers need no separate show() call; fileInfo is
     * assigned first because onCreate reads it.
     */
    public FileInfoDialog(Activity context, VideoFileInfo fileInfo) {
        super(context);
        this.activity=context;
        this.fileInfo=fileInfo;

        show();
    }


    public void setupWindow(){
        Window window=this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params=window.getAttributes();
        // The width is 92% of the screen width, using integer division: for a 1080 px screen,
        // 1080*8/100 = 86, which gives 994 px.
        params.width=activity.getResources().getDisplayMetrics().widthPixels - (activity.getResources().getDisplayMetrics().widthPixels*8/100 );
        window.setAttributes(params);
    }


    /**
     * The title is the file name without its last extension, or the whole name if it has none.
     */
    public void bindFileInfo(VideoFileInfo info){
        ((TextView)findViewById(R.id.dialog_title)).setText(info.getFileName().lastIndexOf(".") < 0 ? info.getFileName() : info.getFileName().substring(0,info.getFileName().lastIndexOf(".")));
        ((TextView)findViewById(R.id.file_name)).setText(info.getFileName());
        ((TextView)findViewById(R.id.file_location)).setText(info.getLocation());
        ((TextView)findViewById(R.id.file_duration)).setText(info.getDuration());
        ((TextView)findViewById(R.id.file_size)).setText(info.getSize());
        ((TextView)findViewById(R.id.file_resolution)).setText(info.getResolution());
    }

    @Override
    public void onClick(View v) {

        // The switch does nothing for any id, so every click reaches dismiss().
        switch (v.getId()){
            case R.id.ok_button:

                break;

        }

        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_program);

        findViewById(R.id.ok_button).setOnClickListener(this);
        // Binding has to follow setContentView, since findViewById only finds views in the
        // inflated layout.
        bindFileInfo(fileInfo);
        setupWindow();
        setCancelable(true);
    }
}
