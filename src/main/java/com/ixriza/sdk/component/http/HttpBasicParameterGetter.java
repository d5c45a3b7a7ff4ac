/*
 * Builds the common parameters the HTTP layer attaches to every request and signs business
 * parameters through HttpSignatureHelper. getBasicParameter returns a new map on each call, filled
 * with constants plus app-wide values: the app id, the current time in seconds, the app context's
 * package name and the game's language, which falls back to English when none is set.
 */
package com.ixriza.sdk.component.http;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.http.HttpGlobal;
import com.ixriza.sdk.http.settting.BasicParametersGetter;
import com.ixriza.sdk.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Http headers community key-value parameters construction
 */
public class HttpBasicParameterGetter implements BasicParametersGetter {

  public static final String SDK_PLATFORM = "android";

  @Override
  public Map<String, Object> getBasicParameter() {
    Map<String, Object> baseRequestMap = createBaseRequestMap();
    return baseRequestMap;
  }

  @Override
  public String generateSign(Map<String, Object> businessMap) {
    // Stays null when signing throws, so callers get null and a printed stack trace instead of an
    // exception.
    String sign = null;
    try {
      sign = HttpSignatureHelper.generateSign(businessMap);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sign;
  }

  /**
   * make base request map
   *
   * @return {@link Map} public parameter map
   */
  private Map<String, Object> createBaseRequestMap() {
    // A fresh HashMap on each call, so callers may add business keys without affecting later
    // requests; the timestamp is sent as a string of whole seconds.
    Map<String, Object> requestMap = new HashMap<>();
    //platform
    requestMap.put("platform", SDK_PLATFORM);
    //version
    requestMap.put("version", "1.0");
    //appid
    requestMap.put("appid", IxriZaGame.APPID);
    //timestamp
    requestMap.put("timestamp", "" + TimeUtil.getCurrentTimeBySecond());
    //secure_mode
    requestMap.put("securemode", "MD5");
    //package_name
    requestMap.put("packagename", HttpGlobal.getAppContext().getPackageName());
    //lang
    requestMap.put("lang", IxriZaGame.LANGUAGE == null ? IxriZaLanguage.ENGLISH.getLang()
        : IxriZaGame.LANGUAGE.getLang());
    return requestMap;
  }
}
