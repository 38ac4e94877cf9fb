package com.brararia.screenmirroring.screencast.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brararia.screenmirroring.screencast.VideoItem;

/**
 * Uses the default shared preferences, a separate file from the one AppPreferences uses.
 */
public class PreferenceHelper {
    public static int getIntPreference(Context ctx, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preferences.getInt(key, 0);
    }

    public static void saveIntPreference(Context ctx, VideoItem videoItem) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The file path is the key, so items that share a path overwrite each other. commit()
        // writes synchronously.
        preferences.edit().putInt(videoItem.getFilePath(), videoItem.getType()).commit();
    }
}
