/*
 * Logs game events to Facebook App Events, creating a new AppEventsLogger from the global
 * application context on each call; no init check is made here.
 */
package com.ixriza.sdk.data.util;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.sdk.base.Global;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookUtil {

	public static void reportEvent(String key) {
		AppEventsLogger.newLogger(Global.getAppContext()).logEvent(key);
	}

	public static void reportEvent(String key, Bundle params) {
		AppEventsLogger.newLogger(Global.getAppContext()).logEvent(key, params);
	}

	public static void reportFinishGuide(){
		AppEventsLogger logger = AppEventsLogger.newLogger(Global.getAppContext());
		logger.logEvent("fb_mobile_tutorial_completion", null);
	}

	public static void reportCastleLevel(String level){
		AppEventsLogger logger = AppEventsLogger.newLogger(Global.getAppContext());
		Bundle params = new Bundle();
		params.putString("fb_level", level);
		logger.logEvent("fb_mobile_level_achieved", params);

		// Also logs a custom per-level event, e.g. level "10" gives "CastleLevelUp10".
		String levelEvent = "CastleLevelUp" + level;
		logger.logEvent(levelEvent);
	}

	public static void reportStartCheckOut(){
		AppEventsLogger logger = AppEventsLogger.newLogger(Global.getAppContext());
		logger.logEvent("fb_mobile_initiated_checkout", null);
	}

	public static void reportPay(String amount){
		// The amount is parsed without a catch, so a null or non-numeric string throws to the
		// caller instead of becoming 0 as in the Adjust and Firebase pay reports.
		AppEventsLogger logger = AppEventsLogger.newLogger(Global.getAppContext());
		//参数2：币种单位
		logger.logPurchase(BigDecimal.valueOf(Float.parseFloat(amount)), Currency.getInstance("USD"));
	}
}
