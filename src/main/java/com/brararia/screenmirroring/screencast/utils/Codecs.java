/*
 * Decodes Base64 text into bytes with Android's Base64.DEFAULT flags.
 */
package com.brararia.screenmirroring.screencast.utils;

import android.util.Base64;

public class Codecs {
    public static class ByteCodec {
        public byte[] decode(String text) {
            return Base64.decode(text, Base64.DEFAULT);
        }
    }
}
