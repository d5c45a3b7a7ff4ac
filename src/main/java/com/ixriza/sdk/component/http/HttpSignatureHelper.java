/*
 * Produces a request signature by copying the business map into a TreeMap ordered by key,
 * serializing it to JSON with Gson, appending the app key and taking the MD5 of that text. Sorting
 * makes the JSON field order, and so the sign, independent of the caller's map order. HTML
 * escaping is off, so characters such as < and = stay literal in the signed text. encode
 * URL-encodes the unsorted JSON as UTF-8.
 */
package com.ixriza.sdk.component.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signature tool class
 */
public class HttpSignatureHelper {

  private static final String UTF8 = "utf-8";

  /**
   * convert map to json
   *
   * @param businessMap map to convert
   * @return json {@link String}
   */
  public static String sortMapToJson(Map<String, Object> businessMap) {
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    String result = gson.toJson(businessMap);
    return result;
  }

  /**
   * generate business signature
   */
  public static String generateSign(Map<String, Object> businessMap)
      throws NoSuchAlgorithmException {
    Map<String, Object> resultMap = sortMapByKey(businessMap);
    return (EncryptUtil.md5(sortMapToJson(resultMap) + IxriZaGame.APPKEY));
  }

  /**
   * sort map array by key
   */
  public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
    // Null or empty input yields null, which Gson serializes as the text "null", so such maps are
    // signed as "null" followed by the app key.
    if (map == null || map.isEmpty()) {
      return null;
    }
    Map<String, Object> sortMap = new TreeMap<>(new MapKeyComparator());
    sortMap.putAll(map);
    return sortMap;
  }

  public static String encode(Map<String, Object> businessMap)
      throws UnsupportedEncodingException {
    return URLEncoder.encode(sortMapToJson(businessMap), UTF8);
  }

  /**
   * Plain lexicographic String order by UTF-16 code unit, e.g. "appid" < "lang" < "timestamp";
   * uppercase letters sort before lowercase ones, and a null key throws.
   */
  private static class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
      return str1.compareTo(str2);
    }
  }
}
