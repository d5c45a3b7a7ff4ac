/*
 * Logs game events to Firebase Analytics through one static FirebaseAnalytics instance.
 * activityApp stores that instance and must run first; until then every report method returns
 * without logging. Most events use standard Firebase event names such as tutorial_complete and
 * level_up, alongside custom CastleLevelUp<level> and Pay events.
 */
package com.ixriza.sdk.data.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtil {

    /**
     * Set by activityApp; while null, reporting is off.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void activityApp(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void reportEvent(String key) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.logEvent(key, null);
    }

    public static void reportFinishGuide(){
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.logEvent("tutorial_complete", null);
    }

    public static void reportCastleLevel(String level){
        if (mFirebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("level", level);
        mFirebaseAnalytics.logEvent("level_up", params);

        // Second, custom event per level, e.g. "19" gives "CastleLevelUp19".
        String levelEvent = "CastleLevelUp" + level;
        mFirebaseAnalytics.logEvent(levelEvent, null);
    }

    public static void reportPay(String amount){
        if (mFirebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        double amountValue = 0;
        try {
            // Parse failures, including a null amount, are swallowed and leave value at 0, so the
            // Pay event is still logged; e.g. "2.99" gives value 2.99 in currency USD.
            amountValue = Double.valueOf(amount);
        }catch (Exception ignored){}
        params.putDouble("value", amountValue);
        params.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("Pay", params);
    }

    public static void reportJoinGroup(){
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.logEvent("join_group", null);
    }

    public static void reportEnterGameStore(){
        if (mFirebaseAnalytics == null) {
            return;
        }
        // Entering the game store is logged under the generic select_content event with no
        // parameters.
        mFirebaseAnalytics.logEvent("select_content", null);
    }

    public static void reportEnterGiftBagStore(){
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.logEvent("present_offer", null);
    }

    public static void reportConsumerGold(){
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.logEvent("spend_virtual_currency", null);
    }

    public static void reportShare(){
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.logEvent("share", null);
    }

}
