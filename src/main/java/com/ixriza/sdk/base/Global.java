/*
 * Static access points to the game's shared state: app context, activity, language and a reload
 * flag, all read from IxriZaGame fields.
 */
package com.ixriza.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;

import java.io.File;

public class Global {
    /**
     * Computed once when the class loads, as a folder under the external storage root, ending with
     * a separator.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OneMTSDK" + File.separator;

    public static Context getAppContext() {
        return IxriZaGame.APP_CONTEXT;
    }

    public static IxriZaApplication getApplication() {
        // Null when the app context is missing or is not a IxriZaApplication.
        if(IxriZaGame.APP_CONTEXT != null && (IxriZaGame.APP_CONTEXT instanceof IxriZaApplication)) {
            return (IxriZaApplication)IxriZaGame.APP_CONTEXT;
        }

        return null;
    }


    public static Activity getGameActivity() {
        return IxriZaGame.GAME_ACTIVITY;
    }

    public static boolean IsBackground() {
        IxriZaApplication application = Global.getApplication();
        // With no IxriZaApplication the app counts as being in the background.
        if(application == null || application.isAppInBackground()) {
            return true;
        }

        return false;
    }

    /**
     * A null language gives false here, even though getAppLanguage treats null as Arabic.
     */
    public static boolean isArabic() {
        return IxriZaGame.LANGUAGE == IxriZaLanguage.ARABIC;
    }

    /**
     * Falls back to Arabic when no language is set, then logs and returns that language's code.
     */
    public static String getAppLanguage() {
        IxriZaLanguage language = IxriZaGame.LANGUAGE;
        if (language == null) {
            language = IxriZaLanguage.ARABIC;
        }
        LogUtil.d("appLanguage:" + language.getLang());
        return language.getLang();
    }

    /**
     * Process-wide flag with no synchronization; it is set and read through the two accessors
     * below.
     */
    private static boolean mIsReloadGame;

    public static boolean isReloadGame() {
        return mIsReloadGame;
    }

    public static void setIsReloadGame(boolean isReloadGame) {
        mIsReloadGame = isReloadGame;
    }
}
