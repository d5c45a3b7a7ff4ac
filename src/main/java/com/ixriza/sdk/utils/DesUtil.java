package com.ixriza.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Reads the program's own DES encoding of cached text: Base64 (no line breaks) of DES/ECB/PKCS5
 * under this build's key.
 */
public class DesUtil {

    static final String KEY = "sOaRd#k8";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Throws on any text not in that encoding, e.g. plain JSON ('{' is no Base64) or "".
     */
    public static String decode(String code) throws Exception {
        byte[] bytes = Base64.decode(code, Base64.NO_WRAP);
        if (bytes.length == 0) {
            throw new IllegalArgumentException("nothing to decode");
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(UTF_8))));
        return new String(cipher.doFinal(bytes), UTF_8);
    }
}
