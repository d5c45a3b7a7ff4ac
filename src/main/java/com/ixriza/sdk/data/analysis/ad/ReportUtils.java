/*
 * Sends events to AdWords remarketing, Facebook App Events and Kochava. The AdWords path fans out
 * to every conversion ID that SDTrackSDK has stored, and each Facebook method builds a fresh
 * logger from the global application context.
 */
package com.ixriza.sdk.data.analysis.ad;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.kochava.base.Tracker;
import com.ixriza.sdk.base.Global;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class ReportUtils {
    /**
     * Sends one remarketing report for each non-empty slot of SDTrackSDK.conversionIds. If no
     * GOOGLEADWORDS install has been tracked, the loop finds only nulls and reports nothing. With
     * IDs in both slots, the same map is sent twice.
     */
    public static void adwords(String type){
        Map<String,Object> map = new HashMap<>();
        map.put("action_type",type);
        for (String conversionId : SDTrackSDK.conversionIds) {
            if(!TextUtils.isEmpty(conversionId)){
                AdWordsRemarketingReporter.reportWithConversionId(Global.getAppContext(), conversionId,map);
            }
        }
    }
    public static void facebook(String eventName){
        AppEventsLogger logger=AppEventsLogger.newLogger(Global.getAppContext());
        logger.logEvent(eventName);

    }

    public static void facebook(String eventName, Bundle bundle){
        AppEventsLogger logger=AppEventsLogger.newLogger(Global.getAppContext());
        logger.logEvent(eventName,bundle);

    }
    /**
     * payValue must parse as a float, such as "4.99"; a non-numeric string throws
     * NumberFormatException. The amount is always logged in US dollars.
     */
    public static void facebookPurchase(String payValue){
        AppEventsLogger logger=AppEventsLogger.newLogger(Global.getAppContext());
        logger.logPurchase(BigDecimal.valueOf(Float.parseFloat(payValue)), Currency.getInstance("USD"));
    }
    public static void facebookAchievedLevel(String level){
        AppEventsLogger logger=AppEventsLogger.newLogger(Global.getAppContext());
        Bundle bundle = new Bundle();
        bundle.putString("fb_mobile_level_achieved",level);
        logger.logEvent("fb_mobile_level_achieved",bundle);
    }
    /**
     * The bundle is empty, so only the event name is logged.
     */
    public static void facebookStartCheckOut(){
        AppEventsLogger logger=AppEventsLogger.newLogger(Global.getAppContext());
        final Bundle bundle = new Bundle();
        logger.logEvent("fb_mobile_initiated_checkout",bundle);
    }
    public static void kochava(@NonNull String name,@NonNull String desc){
        Tracker.sendEvent(name,desc);
    }
    public static void kochava(@NonNull Tracker.Event event){
        Tracker.sendEvent(event);
    }

}
