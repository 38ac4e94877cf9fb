/*
 * Converts density-independent pixels to pixels by scaling with the screen's dpi over the 160-dpi
 * baseline. For example, 8 dp at 480 dpi gives 24 px.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static float dpToPx(float dp, Context context) {
        return (dp * ((float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
