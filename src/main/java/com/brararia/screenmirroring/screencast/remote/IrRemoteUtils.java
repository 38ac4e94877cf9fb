/*
 * Loads IR remote definitions that are stored as AES-encrypted JSON and decrypts them with
 * CipherUtils. Bundled asset files are read and their "remotes" array returned. Files the user
 * saved under the app's Favourites/NewRemote folder are returned as a whole object. Every loader
 * reports failure by printing the stack trace and returning null, never by throwing. It also turns
 * a space-separated hex code string into a comma-separated decimal list.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IrRemoteUtils {
    public static boolean isReady = false;

    // Frequency first, then the hex values from index 4 on, all comma-separated
    public static String parseIrCodes(String code) {
        // Words 2 and 3 are skipped, and every number keeps a trailing comma. For example, "0000
        // 006D 0000 0022 0156 00AB" gives "38028,342,171,". Fewer than two words, or a word that
        // is not hex, throws.
        String[] words = code.split(" ");
        StringBuilder sb = new StringBuilder();
        sb.append(calculateFrequency(words[1]) + ",");
        for (int i = 4; i < words.length; i++) {
            sb.append(Integer.parseInt(words[i], 16) + ",");
        }
        return sb.toString();
    }

    public static String calculateFrequency(String period) {
        // The hex period is parsed to an int. For example, 006D is 109, and 1,000,000 / (109 ×
        // 0.241246) truncates to 38028. A period of 0 divides by 0.0, which gives Infinity, so the
        // cast returns Integer.MAX_VALUE.
        return String.valueOf((int) (1E06 / (Integer.parseInt(period, 16) * 0.241246)));
    }

    /**
     * path is prepended to file as plain text, so it must end with a separator, as "television/"
     * does.
     */
    public static JSONArray loadRemotesFromAssets(Context context, String file, String path) {
        byte[] bytes = null;
        try {
            try {
                InputStream open = context.getAssets().open(path + file);
                bytes = new byte[open.available()];
                open.read(bytes);
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If decryption fails this is null, so new String throws and the outer catch returns
            // null.
            byte[] decrypted = CipherUtils.decrypt(bytes);
            String json = new String(decrypted, "UTF-8");
            JSONObject root = new JSONObject(json);
            return root.getJSONArray("remotes");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject loadSavedRemote(Context context, String fileName) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        // Same directory SaveFileTask writes to, and the same byte format; fileName is the name
        // given when it was saved.
        String dirPath = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/NewRemote/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File remoteFile = new File(dirPath + fileName);
        // A file that does not exist returns null without printing anything. Read or decrypt
        // errors return null after printing.
        if (remoteFile.exists()) {
            try {
                InputStream input = new FileInputStream(remoteFile);
                byte[] bytes = new byte[input.available()];
                input.read(bytes);
                input.close();
                byte[] decrypted = CipherUtils.decrypt(bytes);
                String json = new String(decrypted, "UTF-8");
                return new JSONObject(json);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                return null;
            } catch (IOException e3) {
                e3.printStackTrace();
                return null;
            } catch (JSONException e4) {
                e4.printStackTrace();
                return null;
            } catch (Exception e5) {
                e5.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
