package com.ixriza.sdk.utils;

public class MD5Util {

    /**
     * 32 lowercase hex characters of the MD5 of the UTF-8 bytes.
     */
    public static String ONEMD5(String text) {
        return EncryptUtil.md5(text);
    }
}
