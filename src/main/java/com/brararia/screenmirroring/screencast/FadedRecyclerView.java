/*
 * A RecyclerView whose top fading edge always reports zero strength, while the other edges keep
 * RecyclerView's default behaviour.
 */
package com.brararia.screenmirroring.screencast;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FadedRecyclerView extends RecyclerView {
    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;
    }

    public FadedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
