/*
 * Fronts SysSettingCache and refreshes it from the support server in two steps. getConfig posts
 * the cached settingsUpdateTime, and getSettings fetches the full settings and stores the raw
 * reply string only when that reply's isSettingsUpdate is "1". Readers such as isRestartSupport
 * parse the cache on every call, so they see new settings as soon as getSettings stores them.
 */
package com.ixriza.sdk.base.syssettings;

import com.ixriza.sdk.base.syssettings.http.SysSettingsApiServiceFactory;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SysSettingsManager {

    private SysSettingsManager() {
    }

    private static class SingleTonHolder {

        private static SysSettingsManager instance = new SysSettingsManager();
    }

    public static SysSettingsManager getInstance() {
        return SingleTonHolder.instance;
    }

    public void updateSetting(String settings) {
        SysSettingCache.getInstance().saveSettings(settings);
    }

    public SysSettingsWrapper loadSettings() {
        return SysSettingCache.getInstance().loadSettings();
    }

    public String getSettingsJsonString() {
        return SysSettingCache.getInstance().getSettings();
    }

    /**
     * whether to support restart
     * <p>
     * the value will be true before setting has loaded
     * </p>
     */
    public boolean isRestartSupport() {
        // Null also results when the stored JSON fails to parse, so a corrupt cache makes this
        // report true as well.
        SysSettingsWrapper wrapper = loadSettings();
        return wrapper == null || wrapper.isRestartSupport();
    }

    public void getConfig() {
        Map<String,Object> params = new HashMap<>();
        SysSettingsWrapper wrapper = loadSettings();
        // With no cached settings an empty string is sent. A cached time such as 42 becomes "42",
        // and an absent time becomes the text "null" through string concatenation.
        params.put("settingsUpdateTime",wrapper != null ? wrapper.getSettingsUpdateTime()+"" : "");

        Observable<HttpResult> observable = SysSettingsApiServiceFactory.getApiService()
                .getSupportConfig(SdkRequestBodyFactory.createRequestBody(params));
        ResponseConfig responseConfig = new ResponseConfig(false);
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(observable, requestConfig, new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other value leaves the cache unchanged. A missing key throws
                    // JSONException, which is caught below, so no fetch happens.
                    if(jsonObject.getString("isSettingsUpdate").equals("1")){
                        SysSettingsManager.this.getSettings();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getSettings() {
        Map<String,Object> params = new HashMap<>();
        Observable<HttpResult> observable = SysSettingsApiServiceFactory.getApiService()
                .getSupportSettings(SdkRequestBodyFactory.createRequestBody(params));
        ResponseConfig responseConfig = new ResponseConfig(false);
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(observable, requestConfig, new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String result) {
                // The whole response string is stored unparsed and is only checked when
                // loadSettings later parses it.
                SysSettingsManager.this.updateSetting(result);
            }
        });
    }

}
