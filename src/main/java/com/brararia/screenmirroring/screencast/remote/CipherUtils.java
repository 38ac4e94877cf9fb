/*
 * Encrypts and decrypts byte arrays with AES under one key that is rebuilt on every call from
 * three CipherClient values. IrRemoteUtils decrypts remote files with it, and SaveTaskActvity_Name
 * encrypts the files it saves. Both methods use the same bare "AES" transformation and the same
 * derived key, so bytes written by encrypt read back through decrypt. Changing either one in only
 * one method would make files that were already saved unreadable.
 */
package com.brararia.screenmirroring.screencast.remote;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class CipherUtils {

    /**
     * Gives back the plaintext. A wrong key, input that is not a whole number of blocks, or a
     * padding mismatch all land in a catch and yield null. Callers pass the result to new String,
     * which throws on null, so their own catch blocks turn that into a null result.
     */
    public static byte[] decrypt(byte[] data) {
        SecretKeySpec keySpec = new SecretKeySpec(deriveKey(), "AES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES");
            // Every failure returns null.
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return null;
    }

    public static byte[] encrypt(byte[] data) {
        SecretKeySpec keySpec = new SecretKeySpec(deriveKey(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (InvalidKeyException e3) {
            e3.printStackTrace();
        } catch (IllegalBlockSizeException e4) {
            e4.printStackTrace();
        } catch (BadPaddingException e5) {
            e5.printStackTrace();
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        return null;
    }

    /**
     * SHA-1 gives a 20-byte digest, and copyOf keeps its first 16 bytes, which makes an AES-128
     * key. For example, digest bytes d0 to d19 become the key d0 to d15. The SecretKeySpec only
     * wraps those bytes, so getEncoded returns the same 16 bytes.
     */
    public static byte[] deriveKey() {
        // The order of the three values matters. Joining them in a different order gives a
        // different digest and key, and existing files would no longer decrypt.
        byte[] bytes = (CipherClient.salfkd() + CipherClient.usefsn() + CipherClient.pasfbj()).getBytes();
        SecretKey secretKey = null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            byte[] keyBytes = Arrays.copyOf(digest, 16);
            secretKey = new SecretKeySpec(keyBytes, "AES");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return secretKey.getEncoded();
    }
}
