/*
 * Builds a form page query string signed with MD5Util.ONEMD5. The signed text joins the raw field
 * values in a fixed key order and ends with the app key. The returned query carries the same
 * fields Uri-encoded, followed by that sign.
 */
package com.ixriza.sdk.support.form;

import android.net.Uri;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.MD5Util;

/**
 * Query of a form page, signed as FormUrl.generateFormUrl signs it: appid, entry, id, lang,
 * timestamp, userid and sign = MD5 of "appid=..&entry=..&id=..&lang=..&timestamp=..&userid=.." + appkey.
 */
public class FormParameter {
    private String entry;
    private String lang;
    private long timestamp;
    private String userid;
    private String id;

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String toPrames() {
        String appid = IxriZaGame.APPID;
        // The sign is taken over the unencoded values, and a field never set enters the signed
        // text as "null" through string concatenation.
        String signStr = "appid=" + appid + "&entry=" + entry + "&id=" + id + "&lang=" + lang
                + "&timestamp=" + timestamp + "&userid=" + userid;
        String sign = MD5Util.ONEMD5(signStr + IxriZaGame.APPKEY);
        // Keys appear in the same order as in the signed text. The timestamp is a number, so it is
        // appended without encoding.
        return "appid=" + Uri.encode(appid) + "&entry=" + Uri.encode(entry) + "&id=" + Uri.encode(id)
                + "&lang=" + Uri.encode(lang) + "&timestamp=" + timestamp + "&userid=" + Uri.encode(userid)
                + "&sign=" + sign;
    }
}
