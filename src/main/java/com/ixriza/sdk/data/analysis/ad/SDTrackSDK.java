/*
 * Starts one tracking back end per trackInstall call, chosen by PlatformType, and keeps the
 * AdWords conversion IDs that ReportUtils.adwords later reports to. For Kochava and AppsFlyer it
 * also waits for the OriginalIdManager callback, then posts that back end's device ID to the
 * advertising API. For Firebase it enables FirebaseUtils, which ignores reports made before this
 * call.
 */
package com.ixriza.sdk.data.analysis.ad;

import android.app.Activity;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.kochava.base.Tracker;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.data.base.http.DataRequestBodyFactory;
import com.ixriza.sdk.data.base.http.DataServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDTrackSDK {
    /**
     * Holds at most two AdWords conversion IDs, filled in order by addAdwordsId. Empty slots stay
     * null, and ReportUtils.adwords skips them.
     */
    public static String[] conversionIds = new String[2];

    /**
     * @param param 需要的参数
     */
    public static void trackInstall(PlatformType type,String param,String param2,Activity activity) {
        switch (type){
            case FACEBOOK:
                AppEventsLogger.activateApp(activity.getApplication(),param);
                break;
            case KOCHAVA:
                Tracker.configure(new Tracker.Configuration(activity.getApplicationContext())
                        .setAppGuid(param)
                        .setLogLevel(3));
                // Runs after configure, so the tracker is set up before its device ID is read in
                // the callback.
                reportKochavaId();
                break;
            case APPSFLYER:
                AppsFlyerUtil.initAppsFlyer(activity.getApplication(),param);
                reportAppsflyerId(activity.getApplicationContext());
                break;
            case GOOGLEADWORDS:
                AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(), param, param2, "0.00", false);
                // Storing the ID lets later ReportUtils.adwords calls send remarketing reports to
                // it. firstOpen does not use it, because it sends its own fixed ID and label.
                addAdwordsId(param);
                AdwordsNewApi.firstOpen();
                break;
            case FIREBASE:
                FirebaseUtils.activityApp(activity.getApplicationContext());
                break;
            default:
                break;
        }
    }

    /**
     * The AppsFlyer UID is read only inside the callback, so initAppsFlyer has already run. The
     * body {"ext_deviceid": {"appsflyer": uid}} is wrapped in an ad request body and sent through
     * RequestManager. If a JSONException occurs, it is printed and nothing is sent.
     */
    private static void reportAppsflyerId(final Context context) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                try {
                    Map<String, Object> params = new HashMap<>();
                    JSONObject json = new JSONObject();
                    json.put("appsflyer", AppsFlyerUtil.getAppsflyerId(context));
                    params.put("ext_deviceid", json);
                    ResponseConfig responseConfig = new ResponseConfig(false);
                    Observable<HttpResult> reportChannel = DataServiceFactory.getAdvertisingApiService().reportChannel(DataRequestBodyFactory.createRequestBodyForAd(params));
                    RequestConfig requestConfig = new RequestConfig(true);
                    RequestManager.getInstance().request(reportChannel, requestConfig, new SimpleSubscriber(responseConfig));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Follows the same flow as reportAppsflyerId, but the nested key is "kochava" and the value
     * comes from Tracker.getDeviceId.
     */
    private static void reportKochavaId() {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                try {
                    Map<String, Object> params = new HashMap<>();
                    JSONObject json = new JSONObject();
                    json.put("kochava", Tracker.getDeviceId());
                    params.put("ext_deviceid", json);
                    ResponseConfig responseConfig = new ResponseConfig(false);
                    Observable<HttpResult> reportChannel = DataServiceFactory.getAdvertisingApiService().reportChannel(DataRequestBodyFactory.createRequestBodyForAd(params));
                    RequestConfig requestConfig = new RequestConfig(true);
                    RequestManager.getInstance().request(reportChannel, requestConfig, new SimpleSubscriber(responseConfig));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Puts value into the first null slot. For example, "A" then "B" fill slots 0 and 1, and a
     * third call finds no null slot and stores nothing. Repeated values are each stored, not
     * merged.
     */
    private static void addAdwordsId(String value){
        for (int i = 0; i < conversionIds.length; i++) {
            if(conversionIds[i]==null){
                conversionIds[i]=value;
                break;
            }
        }
    }
}
