/*
 * Logs Firebase Analytics events for game milestones, store visits, virtual-currency spending,
 * sharing and payments. Every report method depends on the static analytics instance that
 * activityApp sets. Until SDTrackSDK.trackInstall runs with FIREBASE, that instance is null and
 * each report is dropped without error. Calls made before then are lost, not queued.
 */
package com.ixriza.sdk.data.analysis.ad;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtils {

    /**
     * Stays null until activityApp runs, and a later call to activityApp replaces it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Package-private, so only code in this package, such as SDTrackSDK, can turn reporting on.
     */
    static void activityApp(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }
    public static void reportJoinGroup(){
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("join_group", null);
        }
    }

    /**
     * One call logs two events carrying the same string: level_up under the key "level" and
     * castle_level_up under the key "castlelevel".
     */
    public static void reportCastleLevel(String levels) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle=new Bundle();
            bundle.putString("level",levels);
            mFirebaseAnalytics.logEvent("level_up", bundle);

            Bundle levelUpBundle=new Bundle();
            levelUpBundle.putString("castlelevel",levels);
            mFirebaseAnalytics.logEvent("castle_level_up", levelUpBundle);
        }
    }

    public static void reportEnterGameStore() {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("select_content", null);
        }
    }

    public static void reportConsumerVirtualCurrency(int amount) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("value",amount);
            mFirebaseAnalytics.logEvent("spend_virtual_currency", bundle);
        }
    }

    public static void reportShare() {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("share", null);
        }
    }

    public static void reportEnterGiftBagStore() {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("present_offer", null);
        }
    }

    /**
     * The game version is sent under the key internalVersion on Android_Online.
     */
    public static void reportOnline(String gameuserid, String serverid, String gameversion) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("gameUserId", gameuserid);
            bundle.putString("serverId", serverid);
            bundle.putString("internalVersion", gameversion);
            mFirebaseAnalytics.logEvent("Android_Online", bundle);
        }
    }

    public static void reportFinishGuide(String gameuserid, String serverid) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("gameUserId", gameuserid);
            bundle.putString("serverId", serverid);
            mFirebaseAnalytics.logEvent("tutorial_complete", bundle);
        }
    }


    /**
     * The payment value is logged as a string under "value", not as a number.
     */
    public static void reportPay(String payValue) {
        if (mFirebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            bundle.putString("value",payValue);
            mFirebaseAnalytics.logEvent("Android_Pay", bundle);
        }

    }
}
