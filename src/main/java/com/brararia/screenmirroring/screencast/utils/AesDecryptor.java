/*
 * Turns an encoded string back into plain text: Codecs.ByteCodec first decodes the text to bytes,
 * then AES decrypts them under a key read once from CipherClient.solcue() when the class loads.
 */
package com.brararia.screenmirroring.screencast.utils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class AesDecryptor {
    private static String key = CipherClient.solcue();
    private static Codecs.ByteCodec byteCodec = new Codecs.ByteCodec();

    public static String decrypt(String encoded) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decrypted = aesDecrypt(byteCodec.decode(encoded));
        return new String(decrypted);
    }

    private static byte[] aesDecrypt(byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key string's bytes in the platform default charset form the AES key, so Cipher.init
        // throws InvalidKeyException unless they come to 16, 24 or 32 bytes.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return cipher.doFinal(encrypted);
    }
}
