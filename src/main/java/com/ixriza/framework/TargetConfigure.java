/*
 * Reads the application's manifest meta-data once, in init, into static fields and serves them
 * through static getters. The values cover the app ID and key, the billing key that PaymentManager
 * uses, social, push, attribution and ad keys, the installed version name and a developer flag.
 * init must run before any getter is used. getPackageName reads through the stored activity and
 * depends on init having set it.
 */
package com.ixriza.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class TargetConfigure {

	public final static String TARGET_CONFIGURE = "UNITY";

	private static boolean s_isAR = true;

	private static String s_appID;
	private static String s_appKey;
	private static String s_publish_key;

	private static String s_fbAppID;
	private static String s_fbSecondKey;

	private static String s_appsflyer;

	private static String s_kochava;

	private static String s_kochavaSecond;

	private static String s_adwords_1_First;
	private static String s_adwords_1_Second;
	private static String s_adwords_2_First;
	private static String s_adwords_2_Second;

	private static String s_twitterKey;
	private static String s_twitterSecret;

	private static String s_pushwooshAppID;
	private static String s_pushwooshProjectID;

	private static String s_googlePlayServiceId;

	private static String s_googlePlayClientId;

	private static String s_appVersion;

	private static boolean s_isBeta;

	/**
	 * Activity captured by init; init and getPackageName both use it to reach the package manager
	 * and package name.
	 */
	private static Activity instance;

	public static void init(Activity activity) {
		instance = activity;
		ApplicationInfo appInfo = null;
		try {
			appInfo = instance.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d("UNITY", "阿语测试版");
		s_isAR = true;

		// Each key read from here on must be present in the application meta-data, because calling
		// toString on an absent entry throws a NullPointerException.
		s_appID = appInfo.metaData.get("APPID").toString();
		s_appKey = appInfo.metaData.get("APPKEY").toString();
		s_publish_key = appInfo.metaData.get("IABKEY").toString();


		s_fbAppID = appInfo.metaData.get("FB_APPID").toString();
		s_fbSecondKey = appInfo.metaData.get("FB_APP_SECRET").toString();
		s_pushwooshAppID = appInfo.metaData.get("PUSHWOOSH_APPID").toString();
		s_pushwooshProjectID = appInfo.metaData.get("PUSHWOOSH_PROJECT_ID").toString();
		s_googlePlayServiceId = appInfo.metaData.get("GOOGLE_PLAY_SERVICE_ID").toString();
		s_googlePlayClientId = appInfo.metaData.get("GOOGLE_PLAY_CLIENT_ID").toString();

		s_appsflyer = appInfo.metaData.get("APPFLYER_KEY").toString();

		s_kochava = appInfo.metaData.get("KOCHAVA_FIRST_KEY").toString();
		s_kochavaSecond = appInfo.metaData.get("KOCHAVA_SECOND_KEY").toString();

		s_adwords_1_First = appInfo.metaData.get("GOOGLE_ADWORDS_FIRST_KEY").toString();
		s_adwords_1_Second = appInfo.metaData.get("GOOGLE_ADWORDS_SECOND_KEY").toString();

		// Falls back to "0.0.1" if the installed package info can't be read, and any exception is
		// ignored.
		String versionName = "0.0.1";
		try {
			versionName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		// Bundle.getBoolean yields false when IS_DEVELOPER is absent or is not a boolean.
		s_isBeta = appInfo.metaData.getBoolean("IS_DEVELOPER");
		s_appVersion = versionName;
	}


	public static boolean isBeta() {
		return s_isBeta;
	}

	public static boolean isAR() {
		return s_isAR;
	}

	public static String getAppID() {
		return s_appID;
	}

	public static String getAppKey() {
		return s_appKey;
	}

	public static String getFBAppID() {
		return s_fbAppID;
	}

	public static String getFBSecondKey() {
		return s_fbSecondKey;
	}

	public static String getAppsFlyer() {
		return s_appsflyer;
	}

	public static String getKochavaKey() {
		return s_kochava;
	}

	public static String getKochavaSecondKey() {
		return s_kochavaSecond;
	}

	public static String getAdwords_1_First() {
		return s_adwords_1_First;
	}

	public static String getAdwords_1_Second() {
		return s_adwords_1_Second;
	}

	public static String getAdwords_2_First() {
		return s_adwords_2_First;
	}

	public static String getAdwords_2_Second() {
		return s_adwords_2_Second;
	}

	public static String getTwitterKey() {
		return s_twitterKey;
	}

	public static String getTwitterSecret() {
		return s_twitterSecret;
	}

	public static String getPushwooshAppID() {
		return s_pushwooshAppID;
	}

	public static String getPushwooshProjectID() {
		return s_pushwooshProjectID;
	}

	/**
	 * Reads the name through the stored activity, so it throws if called before init.
	 */
	public static String getPackageName() {
		return instance.getPackageName();
	}

	public static String getGooglePlayClientId() {
		return s_googlePlayClientId;
	}

	private static String getMetaData(Context context, String key) {
		try {
			String name = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA);
			Object val = appInfo.metaData.get(key);
			if(null != val) { return val.toString(); }
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Billing public key that PaymentManager.initIabHelpr passes to IabHelper; it is null until
	 * init runs.
	 */
	public static String get_publish_key() {
		return s_publish_key;
	}


	public static String getVersion(){return s_appVersion;}
}
