// Stand-in for com.hsalf.smilerating.SmileRating, a rating view that no registry serves: five smileys,
// 0 to 4 from worst to best, that the user taps. The picked one stays bright, the others fade.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    public static final int NONE = -1;
    private static final String[] SMILEYS = {"\uD83D\uDE20", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE00"};

    private int selectedSmile = NONE;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SMILEYS.length; i++) {
            final int smile = i;
            TextView smiley = new TextView(context);
            smiley.setText(SMILEYS[i]);
            smiley.setTextSize(32);
            smiley.setGravity(Gravity.CENTER);
            smiley.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(smile);
                }
            });
            addView(smiley, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(int smile) {
        selectedSmile = smile;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == smile ? 1f : 0.35f);
        }
    }

    /** The picked smiley, or NONE (-1) until one is tapped. */
    public int getSelectedSmile() {
        return selectedSmile;
    }
}
