/*
 * Small URL helpers that append the game id and an s parameter, check image extensions by suffix,
 * and percent-encode text.
 */
package com.ixriza.sdk.game.base.utils;

import android.net.Uri;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.StringUtil;

public class UrlUtil {

    /**
     * An empty url gives an empty string. The separator is & when url already has a query.
     * Example: page?a=1 with s x gives page?a=1&game=APPID&s=x, where s is appended as given and
     * not encoded.
     */
    public static String parse(String url, String s) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        String separator = url.contains("?") ? "&" : "?";
        StringBuilder dataInfoBuilder = new StringBuilder(url)
                .append(separator)
                .append("game=")
                .append(IxriZaGame.APPID)
                .append("&s=")
                .append(s);
        return dataInfoBuilder.toString();
    }

    /**
     * This is a case-sensitive suffix match, so a.PNG and a.png?v=1 both return false.
     */
    public static boolean isPng(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        return url.endsWith(PictureHelper.PNG_SUFFIX);
    }

    /**
     * Same suffix rule as isPng, using the GIF extension.
     */
    public static boolean isGif(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        return url.endsWith(PictureHelper.GIF_SUFFIX);
    }

    public static String encode(String s) {
        String result = "";
        if (StringUtil.isEmpty(s)) {
            return result;
        }

        try {
            // The string's bytes in the default charset are decoded as UTF-8 before Uri.encode
            // percent-encodes them. On failure the empty result is returned.
            String encode = new String(s.getBytes(), "UTF-8");
            result = Uri.encode(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
