/*
 * Produces request signatures. The parameter map is copied into a TreeMap ordered by key and
 * serialized to JSON by Gson. The app key is appended to that JSON, and its MD5 becomes the sign.
 * Because of the key ordering, the same parameters give the same JSON whatever order they were
 * inserted in.
 */
package com.ixriza.sdk.base.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * SAAS平台签名规则
 * 1.JSON的key按照首字母顺序排列,并且所有字段连接在一起，中间无空格。
 */

public class HttpSignatureHelper {

    private static final String UTF8 = "utf-8";

    private static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String first, String second) {
            // compareTo orders by UTF-16 code unit, so uppercase keys sort before lowercase ones:
            // "Z" comes before "a".
            return first.compareTo(second);
        }
    }

    public static String sortMapToJson(Map<String, Object> map) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(map);
    }

    public static String generateSign(Map<String, Object> map) {
        // Example: {b="2", a="1"} becomes {"a":"1","b":"2"}, and the MD5 input is that text
        // followed directly by APPKEY.
        String jsonReqData = sortMapToJson(sortMapByKey(map));
        return EncryptUtil.md5(jsonReqData + IxriZaGame.APPKEY);
    }

    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, Object> sortMap = new TreeMap<String, Object>(new MapKeyComparator());
        sortMap.putAll(map);

        return sortMap;
    }

    public static String encode(Map<String, Object> map) throws UnsupportedEncodingException {
        return URLEncoder.encode(sortMapToJson(map), UTF8);
    }


}
