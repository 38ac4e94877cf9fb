/*
 * Gives every RecyclerView item the same left, right and bottom spacing, and top spacing on the
 * first item only. Adjacent items are therefore separated by one gap, not two.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Offset in pixels, because Rect offsets are pixel values.
     */
    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {

        rect.left = spacing;
        rect.right = spacing;
        rect.bottom = spacing;

        // Only the first item gets spacing on top
        rect.top = (recyclerView.getChildAdapterPosition(view) == 0) ? spacing : 0;

    }
}
