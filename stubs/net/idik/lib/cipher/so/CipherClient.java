// Stand-in for net.idik.lib.cipher.so.CipherClient, the store of the app's build-time key strings,
// which a native library holds and no registry serves. The originals are hidden and stay unknown:
// these are this build's own strings. The remote code assets (assets/television) are encrypted with
// the key that CipherUtils derives from salfkd, usefsn and pasfbj.
package net.idik.lib.cipher.so;

public class CipherClient {
    /** 16 characters: AesDecryptor takes its bytes as an AES-128 key. */
    public static String solcue() {
        return "A7PmAS5Hl60LgfbP";
    }

    public static String salfkd() {
        return "x9aAQODQaYmm";
    }

    public static String usefsn() {
        return "nQ83sVqurJxq";
    }

    public static String pasfbj() {
        return "0T69QXN0JIAK";
    }
}
