package com.ixriza.sdk.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    private static final String PWD_KEY = "soard-pwd:";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters, e.g. md5("abc") =
     * "900150983cd24fb0d6963f7d28e17f72". Used for request signs and device ids.
     */
    public static String md5(String text) {
        try {
            return hexMd5(text);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The form in which a password is sent: md5 of this build's key followed by the password. The
     * same password always gives the same text, so the server stores and compares it.
     */
    public static String encryptPwd(String password) throws NoSuchAlgorithmException {
        return hexMd5(PWD_KEY + password);
    }

    private static String hexMd5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            hex[2 * i] = HEX[(digest[i] >> 4) & 0xf];
            hex[2 * i + 1] = HEX[digest[i] & 0xf];
        }
        return new String(hex);
    }
}
