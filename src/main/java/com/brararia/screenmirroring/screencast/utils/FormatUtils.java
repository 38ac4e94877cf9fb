/*
 * Formatting helpers: a millisecond duration as clock time, a byte count with a 1024-based unit,
 * and a small anchored popup with a single Properties entry.
 */
package com.brararia.screenmirroring.screencast.utils;

import android.content.Context;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.brararia.screenmirroring.screencast.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormatUtils {

    public static String formatDuration(int duration) {
        // Example: 3,725,000 ms leaves 125,000 ms past the hour, giving 2 minutes and 5 seconds,
        // plus one whole hour, so "01:02:05"; under an hour, 65,000 ms gives "01:05".
        int milliseconds = duration % 3600000;
        int secondsTotal = milliseconds % 60000 / 1000;
        int minutesTotal = milliseconds / 60000;
        int hoursTotal = duration / 3600000;
        if (hoursTotal > 0) {
            return String.format("%02d:%02d:%02d", hoursTotal, minutesTotal, secondsTotal);
        }
        return String.format("%02d:%02d", minutesTotal, secondsTotal);
    }

    public static String formatFileSize(long size) {
        // Zero or negative sizes return "0" with no unit, which also keeps log10 away from zero
        // and negatives.
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Picks the 1024-based unit; 1,536,000 bytes gives group 2 and prints "1.5 MB". Sizes of
        // 1024^5 bytes or more would index past the units array.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, digitGroups)) + " " + units[digitGroups];
    }

    public ListPopupWindow createPropertiesPopup(Context context, View anchor) {
        ListPopupWindow window = new ListPopupWindow(context);
        List<Map<String, String>> data = new ArrayList<>();
        if (data.isEmpty()) {
            data.clear();
            Map<String, String> map = new HashMap<>();
            map.put("item_title", "Properties");
            data.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.title_propertiesdl, new String[]{"item_title"}, new int[]{R.id.item_text});
        window.setAnchorView(anchor);
        window.setAdapter(adapter);
        // Width is 130 dp rounded to pixels: at density 2.0, 130 × 2.0 + 0.5 = 260.5, cast to 260;
        // the offset, anchor width minus popup width, then lines the popup's right edge up with
        // the anchor's.
        window.setWidth((int) ((130.0f * context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f));
        window.setHorizontalOffset(anchor.getWidth() - window.getWidth());
        return window;
    }
}
