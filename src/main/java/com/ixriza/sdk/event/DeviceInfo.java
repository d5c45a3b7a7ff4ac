/*
 * Collects identifiers and settings of the device and app from the utility classes into String
 * fields and returns them as a JSONObject. getInfo is the only method that fills the fields; the
 * getters and setters just read and write them. ActionManager sends the returned JSON as text,
 * while EventManager calls getInfo only to fill the fields and puts the filled object itself into
 * its event map.
 */
package com.ixriza.sdk.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.game.GameCache;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.utils.AppUtil;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.base.utils.DeviceUtil;
import com.ixriza.sdk.base.utils.NetworkUtil;
import com.ixriza.sdk.component.annotation.IgnoreMembers;

import org.json.JSONObject;

@IgnoreMembers
public class DeviceInfo {
    private String platform;//android
    private String deviceid;//原始Id
    private String appversion;//版本号
    private String mac;//mac
    private String screenwidth;//屏幕宽
    private String screenheight;//屏幕高
    private String osversion;//系统版本
    private String network;//网络类型
    private String lang;//语言
    private String devicemodel;//型号
    private String bundleid;//应用包名
    private String jailbreak;//是否root
    private String carrier;//运营商
    private String sn;//序列号
    private String timezone;//时区

    /**
     * Refills every field on each call and then copies them into a new JSONObject under the same
     * names. Any values set through the setters beforehand are therefore overwritten and never
     * reach the result. Each call reads the device again; nothing is kept between calls.
     */
    public JSONObject getInfo(Context context) {
        this.platform = "android";
        this.bundleid = AppUtil.getPackageName(context);
        this.appversion = GameCache.getInstance().getAppVersion();
        // An empty or null version from GameCache becomes "unknown"; appversion is the only field
        // here that gets a fallback value.
        if (TextUtils.isEmpty(appversion)) {
            this.appversion = "unknown";
        }
        this.osversion = DeviceUtil.getOSVersion();
        // Uses the synchronous form of getOriginalId, unlike the listener form in
        // ActionManager.reportAction; what it returns before the id has loaded is decided inside
        // OriginalIdManager.
        this.deviceid = OriginalIdManager.getInstance().getOriginalId();
        this.jailbreak = DeviceUtil.isJailbreak();
        this.mac = DeviceUtil.getMacAddress(context);
        this.devicemodel = DeviceUtil.getDeviceModel();
        this.screenwidth = DeviceUtil.getScreenWidth(context);
        this.screenheight = DeviceUtil.getScreenHeight(context);
        this.network = NetworkUtil.getNetworkType(context);
        this.carrier = NetworkUtil.getCarrier(context);
        this.lang = DeviceUtil.getDeviceLanguage();
        this.sn = DeviceUtil.getSerialNumber(context);
        this.timezone = DateUtil.getTimeZone();
        // With Android's org.json, put with a null value removes the key instead of storing JSON
        // null, so any field a utility left null is missing from the output rather than present as
        // null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", platform);
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("appversion", appversion);
            jsonObject.put("mac", mac);
            jsonObject.put("screenwidth", screenwidth);
            jsonObject.put("screenheight", screenheight);
            jsonObject.put("osversion", osversion);
            jsonObject.put("network", network);
            jsonObject.put("lang", lang);
            jsonObject.put("devicemodel", devicemodel);
            jsonObject.put("bundleid", bundleid);
            jsonObject.put("jailbreak", jailbreak);
            jsonObject.put("carrier", carrier);
            jsonObject.put("sn", sn);
            jsonObject.put("timezone", timezone);
        } catch (Exception e) {
            // Any exception from the puts is printed and swallowed, and the object is returned
            // with whatever keys were added before it, so callers see no failure from this block.
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * The accessors only read and write the fields; a new instance holds null in each until
     * getInfo has run.
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(String screenwidth) {
        this.screenwidth = screenwidth;
    }

    public String getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(String screenheight) {
        this.screenheight = screenheight;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getBundleid() {
        return bundleid;
    }

    public void setBundleid(String bundleid) {
        this.bundleid = bundleid;
    }

    public String getJailbreak() {
        return jailbreak;
    }

    public void setJailbreak(String jailbreak) {
        this.jailbreak = jailbreak;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
