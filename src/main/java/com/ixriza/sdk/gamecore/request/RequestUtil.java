/*
 * Helpers for UTF-8 URL encoding of request payloads, random request ids and request validity
 * checks.
 */
package com.ixriza.sdk.gamecore.request;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.UUID;

public class RequestUtil {

    private static String DEFAULT_CODE = "UTF-8";

    /**
     * Returns null on any failure, for example a malformed percent sequence, instead of throwing.
     */
    public static String decode(String value){
        try {
            return URLDecoder.decode(value, DEFAULT_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only if UTF-8 is reported unsupported.
     */
    public static String encode(String value){
        try {
            return URLEncoder.encode(value, DEFAULT_CODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String createId(){
       return UUID.randomUUID().toString();
    }


    public static boolean checkRequestValid(GameRequest gameRequest) {
        if(gameRequest == null || TextUtils.isEmpty(gameRequest.getId()))
            return false;
        return true;
    }


    /**
     * Valid only if the request passes checkRequestValid and also has a non-null callback.
     */
    public static boolean checkRequestCallbackValid(GameRequest gameRequest) {
        if(!checkRequestValid(gameRequest) || gameRequest.getCallback() == null)
            return false;
        return true;
    }
}
