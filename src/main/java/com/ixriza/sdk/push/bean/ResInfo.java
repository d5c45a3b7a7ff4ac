package com.ixriza.sdk.push.bean;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The "custom" string of a push: a URI whose query holds the params, each value URL-encoded,
 * e.g. push://open?action=GameMall&data=%7B%22id%22%3A1%7D.
 */
public class ResInfo {
    private Map<String, String> params;

    private ResInfo(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Null when the string has no query or a value can't be decoded.
     */
    public static ResInfo parse(String custom) {
        int start = custom == null ? -1 : custom.indexOf('?');
        if (start < 0 || start == custom.length() - 1) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        try {
            for (String pair : custom.substring(start + 1).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new ResInfo(params);
    }
}
