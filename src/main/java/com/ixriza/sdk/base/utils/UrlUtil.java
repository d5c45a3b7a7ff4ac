/*
 * String helpers for URLs: parse adds IxriZaGame.APPID and a signature as query parameters, isPng
 * and isGif test a file suffix, and encode percent-encodes a value for a query string.
 */
package com.ixriza.sdk.base.utils;

import android.net.Uri;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.StringUtil;

/**
 * 转换工具类
 *
 */
public class UrlUtil {

    /**
     * 转换URL，追加game和签名参数
     *
     * @param url   原Url
     * @param sign  请求Url的签名串
     * @return
     */
    public static String parse(String url, String sign) {
        if (StringUtil.isEmpty(url))
            return "";
        // Uses "&" when the URL already has a "?": "h?x=1" becomes "h?x=1&game=" + APPID + "&s=" +
        // sign; sign is appended without encoding.
        StringBuilder builder = new StringBuilder(url)
                .append(url.contains("?") ? "&" : "?")
                .append("game=")
                .append(IxriZaGame.APPID)
                .append("&s=")
                .append(sign);
        return builder.toString();
    }

    /**
     * 是否为PNG图片内容
     *
     * @param content   内容
     * @return
     */
    public static boolean isPng(String content) {
        if (StringUtil.isEmpty(content))
            return false;
        // Case-sensitive suffix test, so "a.PNG" gives false; the same holds for isGif.
        return content.endsWith(".png");
    }


    /**
     * 是否为GIF图片内容
     *
     * @param content
     * @return
     */
    public static boolean isGif(String content) {
        if (StringUtil.isEmpty(content))
            return false;
        return content.endsWith(".gif");
    }


    public static String encode(String content){
        if (StringUtil.isEmpty(content))
            return "";
        String result = "";
        try{
            // Uri.encode keeps letters, digits and _-!.~'()* and escapes the rest as UTF-8 percent
            // codes; the result stays "" if this throws.
            result = Uri.encode(new String(content.getBytes(), "UTF-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return  result;
    }
}
