/*
 * Collects the lottery page's ten string fields through setters. toPrames joins them into one
 * query string in a fixed key order and writes empty text for any field never set.
 */
package com.ixriza.sdk.support.game.lottery;

/**
 * Query of the lottery page: appid, deviceid, lang, name, platform, sid, time, uid, guid, codes,
 * joined as key=value&... with the values as set (a null value is sent empty).
 */
public class LotteryParameter {
    /**
     * All fields start null and stay so until their setter runs.
     */
    private String appid;
    private String deviceid;
    private String lang;
    private String name;
    private String platform;
    private String sid;
    private String time;
    private String uid;
    private String guid;
    private String codes;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String toPrames() {
        // Values are appended without URL encoding, so a value containing '&', '=' or a space
        // changes how the query splits. Callers must pass values already fit for a URL. Example:
        // with only uid set to "12", the result is
        // "appid=&deviceid=&lang=&name=&platform=&sid=&time=&uid=12&guid=&codes=".
        return "appid=" + value(appid) + "&deviceid=" + value(deviceid) + "&lang=" + value(lang)
                + "&name=" + value(name) + "&platform=" + value(platform) + "&sid=" + value(sid)
                + "&time=" + value(time) + "&uid=" + value(uid) + "&guid=" + value(guid)
                + "&codes=" + value(codes);
    }

    /**
     * Null becomes empty text so the key still appears, as "name=" rather than "name=null".
     */
    private static String value(String value) {
        return value == null ? "" : value;
    }
}
