/*
 * Public entry point for the host game. initSDK starts the base, user, data, social and avatar
 * modules in that order, and social initialization creates the EventReceiver. The other methods
 * toggle SDK logging, record the app version, report the SDK version and wrap a context for
 * Calligraphy fonts.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.avatar.IxriZaAvatar;
import com.ixriza.sdk.base.IxriZaBase;
import com.ixriza.sdk.base.SDKConstants;
import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.game.GameCache;
import com.ixriza.sdk.data.IxriZaData;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.user.IxriZaUser;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IxriZa {

    public static void initSDK(Activity context) {
        IxriZaBase.initBase(context);
        IxriZaUser.initUser(context);
        IxriZaData.initData(context);
        IxriZaSocial.initSocial();
        IxriZaAvatar.initAvatar();
    }

    public static void setLogEnable(boolean enable) {
        SDKConstants.DEBUG = enable;
    }

    public static void setAppVersion(Context context, String appVersion) {
        // Only the application context is kept, so an activity passed here is not retained.
        IxriZaGame.APP_CONTEXT = context.getApplicationContext();
        GameCache.getInstance().saveAppVersion(appVersion);
    }

    public static String getSDKVersion(){
        return SDKVersion.getSdkVersion();
    }

    public static Context getSDKNewBase(Context context){
        return CalligraphyContextWrapper.wrap(context);
    }
}
