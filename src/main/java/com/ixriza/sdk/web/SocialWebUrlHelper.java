/*
 * The two main urls differ only in which settings fields they read and which server default fills
 * an empty base. Settings are loaded again on every call, so each page url starts from a freshly
 * built main url and picks up settings changes. A null settings object gives the server default
 * base with a null version.
 */
package com.ixriza.sdk.web;

import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.base.utils.UrlBuilder;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.StringUtil;

import java.util.Map;

/**
 * Builds the page URLs of the social and support web modules: the base (settings' H5 url, else the
 * server's web url) + version + gameid, then action and the page's params.
 */
public class SocialWebUrlHelper {

    public static String getSocialMainUrl() {
        // loadSettings may return null; the base then falls back below and the version passed on
        // is null.
        SysSettingsWrapper settings = SysSettingsManager.getInstance().loadSettings();
        String baseUrl = settings == null ? null : settings.getCommunityH5Url();
        // isEmpty treats both null and "" as missing, so a blank H5 url in the settings also falls
        // back to the server default.
        if (StringUtil.isEmpty(baseUrl)) {
            baseUrl = ServerUrlManager.BASE_SOCIAL_WEB_URL;
        }
        return getMainUrl(baseUrl, settings == null ? null : settings.getH5Version());
    }

    public static String getSupportMainUrl() {
        SysSettingsWrapper settings = SysSettingsManager.getInstance().loadSettings();
        String baseUrl = settings == null ? null : settings.getSupportH5Url();
        if (StringUtil.isEmpty(baseUrl)) {
            baseUrl = ServerUrlManager.BASE_SUPPORT_WEB_URL;
        }
        // Support pages carry their own version field, not the community one.
        return getMainUrl(baseUrl, settings == null ? null : settings.getSupportH5Version());
    }

    public static String getSocialUrl(String action, String params) {
        return getPageUrl(getSocialMainUrl(), action, params);
    }

    public static String getSocialUrl(String action, Map<String, Object> params) {
        return getPageUrl(getSocialMainUrl(), action, params);
    }

    public static String getSupportUrl(String action, String params) {
        return getPageUrl(getSupportMainUrl(), action, params);
    }

    public static String getSupportUrl(String action, Map<String, Object> params) {
        return getPageUrl(getSupportMainUrl(), action, params);
    }

    /**
     * The version and game id are appended in this order, always before the action and any page
     * params.
     */
    private static String getMainUrl(String baseUrl, String version) {
        return new UrlBuilder(baseUrl)
                .appendParam(WebConstants.PAGE_URL_KEY_VERSION, version)
                .appendParam(WebConstants.PAGE_URL_KEY_GAME_ID, IxriZaGame.APPID)
                .toString();
    }

    /**
     * String params are appended as given, after "&".
     */
    private static String getPageUrl(String mainUrl, String action, String params) {
        UrlBuilder builder = new UrlBuilder(mainUrl).appendParam(WebConstants.PAGE_URL_KEY_ACTION, action);
        if (!StringUtil.isEmpty(params)) {
            // The text goes in unchanged after the action parameter, so the caller must pass it
            // already encoded, for example "a=1&b=2".
            builder.appendUrl("&").appendUrl(params);
        }
        return builder.toString();
    }

    /**
     * Map params become param_<key>=<encoded value>; a null value is sent empty.
     */
    private static String getPageUrl(String mainUrl, String action, Map<String, Object> params) {
        UrlBuilder builder = new UrlBuilder(mainUrl).appendParam(WebConstants.PAGE_URL_KEY_ACTION, action);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Each key gets PAGE_URL_KEY_PARAM_FREFIX in front, and each value goes through
                // String.valueOf, so an Integer 5 becomes "5". Entries follow the map's iteration
                // order.
                builder.appendParam(WebConstants.PAGE_URL_KEY_PARAM_FREFIX + entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        return builder.toString();
    }
}
