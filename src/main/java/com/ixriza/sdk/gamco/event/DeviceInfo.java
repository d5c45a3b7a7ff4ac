/*
 * Collects device and app attributes and returns them as a flat JSON object. Each getInfo call
 * refills every field from ActivationInfoUtil, GameCache and OriginalIdManager, then copies the
 * fields into the JSON under the same lowercase keys. The getters return collected values only
 * after getInfo has run. The setters change only the fields and do not touch a JSON that was
 * already returned.
 */
package com.ixriza.sdk.gamco.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.game.GameCache;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.utils.ActivationInfoUtil;
import com.ixriza.sdk.component.annotation.IgnoreMembers;

import org.json.JSONObject;

@IgnoreMembers
public class DeviceInfo {
    private String platform; // 设备类型
    private String deviceid; // 设备标识
    private String appversion; // APP版本
    private String mac; // MAC地址
    private String screenwidth; // 屏幕宽度
    private String screenheight; // 屏幕高度
    private String osversion; // 操作系统版本
    private String network; // 网络类型
    private String lang; // 语言
    private String devicemodel; // 设备型号
    private String bundleid; // 包名
    private String jailbreak; // 是否越狱
    /**
     * Carrier, SIM serial number and time zone come straight from ActivationInfoUtil. Like every
     * other field, they stay null until getInfo or a setter assigns them.
     */
    private String carrier;
    private String sn;
    private String timezone;

    /**
     * Recomputes all fields on each call, overwriting anything set through the setters, so a
     * setter call made before getInfo has no effect on its output.
     */
    public JSONObject getInfo(Context context) {
        platform = "android";
        bundleid = ActivationInfoUtil.getBundleID(context);
        appversion = GameCache.getInstance().getAppVersion();
        // A null or empty app version from GameCache becomes "unknown", so this key always has a
        // value.
        if (TextUtils.isEmpty(appversion)) {
            appversion = "unknown";
        }
        osversion = ActivationInfoUtil.getOSVersion();
        // Reads the id synchronously. ActionManager reaches this from inside the id loader's
        // completion callback, while EventManager calls getInfo directly with no such wait.
        deviceid = OriginalIdManager.getInstance().getOriginalId();
        jailbreak = ActivationInfoUtil.isJailbreak();
        mac = ActivationInfoUtil.getMACAddress(context);
        devicemodel = ActivationInfoUtil.getDeviceModel();
        screenwidth = ActivationInfoUtil.getScreenWidth(context);
        screenheight = ActivationInfoUtil.getScreenHeight(context);
        network = ActivationInfoUtil.getNetworkType(context);
        carrier = ActivationInfoUtil.getCarrier(context);
        lang = ActivationInfoUtil.getLanguage();
        sn = ActivationInfoUtil.getSimSerialNumber();
        timezone = ActivationInfoUtil.getTimeZone();

        // Keys match the field names. With org.json, putting a null value removes the key, so an
        // attribute the helpers return as null is missing from the JSON rather than present as
        // null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("platform", platform);
            obj.put("deviceid", deviceid);
            obj.put("appversion", appversion);
            obj.put("mac", mac);
            obj.put("screenwidth", screenwidth);
            obj.put("screenheight", screenheight);
            obj.put("osversion", osversion);
            obj.put("network", network);
            obj.put("lang", lang);
            obj.put("devicemodel", devicemodel);
            obj.put("bundleid", bundleid);
            obj.put("jailbreak", jailbreak);
            obj.put("carrier", carrier);
            obj.put("sn", sn);
            obj.put("timezone", timezone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * The accessors read and write the fields directly; nothing is validated or recomputed.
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
