/*
 * Holds the SDK's process-wide state in static fields and exposes it through static calls. init
 * captures the game activity, its application context and the app credentials; online, reline,
 * offline and quitAlliance post events on the default EventBus for whatever subscribers are
 * registered. The selected language drives both isRTL and the locale applied to an activity's
 * resources. response and setGameRequestServer connect the game to the request layer. init should
 * run before setLanguage, otherwise the language is only stored and not applied.
 */
package com.ixriza.sdk.gamecore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ixriza.sdk.gamecore.event.AllianceQuitEvent;
import com.ixriza.sdk.gamecore.event.GameOfflineEvent;
import com.ixriza.sdk.gamecore.event.GameOnlineEvent;
import com.ixriza.sdk.gamecore.event.GameRelineEvent;
import com.ixriza.sdk.gamecore.request.GameRequestManager;
import com.ixriza.sdk.gamecore.request.GameRequestProvider;
import com.ixriza.sdk.gamecore.request.IGameRequestServer;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class IxriZaGame {

    public static Activity GAME_ACTIVITY;       //游戏activity

    public static Context APP_CONTEXT;      //全局context

    public static String APPID;     //游戏appid

    public static String APPKEY;        //游戏appkey

    public static String CHANNEL;       //渠道名

    public static String GAME_VERSION;      //游戏版本

    public static IxriZaLanguage LANGUAGE = IxriZaLanguage.ENGLISH;       //当前语言

    /**
     * Stores the activity and its application context; until this runs GAME_ACTIVITY is null and
     * setLanguage only records the chosen language.
     */
    public static void init(Activity activity ,String appid, String appkey, String channel){
        GAME_ACTIVITY = activity;
        APP_CONTEXT = activity.getApplicationContext();
        APPID = appid;
        APPKEY = appkey;
        CHANNEL = channel;
    }

    /**
     * Overloads without a VIP level pass -1, and those without a player name leave the event's
     * name as an empty string.
     */
    public static void online(String userId , String serverId, String gameVersion){
        online(userId,serverId,-1,gameVersion);
    }

    public static void online(String playerName, String userId , String serverId, String gameVersion){
        online(playerName,userId,serverId,-1,gameVersion);
    }

    public static void online(String userId , String serverId, int vipLevel, String gameVersion){
        // Recorded before posting, so code that reads GAME_VERSION afterwards sees the version
        // from the latest online call.
        GAME_VERSION = gameVersion;
        EventBus.getDefault().post(new GameOnlineEvent(userId, serverId, vipLevel, gameVersion));
    }

    public static void online(String playerName, String userId , String serverId, int vipLevel, String gameVersion){
        GAME_VERSION = gameVersion;
        EventBus.getDefault().post(new GameOnlineEvent(playerName, userId, serverId, vipLevel, gameVersion));
    }

    public static void reline(){
        EventBus.getDefault().post(new GameRelineEvent());
    }

    public static void offline(){
        EventBus.getDefault().post(new GameOfflineEvent());
    }

    /**
     * True only for ARABIC and FARSI; a null LANGUAGE or any other value gives false.
     */
    public static boolean isRTL() {
        if(LANGUAGE != null && (LANGUAGE == IxriZaLanguage.ARABIC || LANGUAGE == IxriZaLanguage.FARSI)) {
            return true;
        }
        return false;
    }

    /**
     * Applies the locale at once only when init has set GAME_ACTIVITY; otherwise the value is kept
     * for a later updateLanguage call. Example: setLanguage(FARSI) makes isRTL return true and
     * sets the activity locale to "fa".
     */
    public static void setLanguage(IxriZaLanguage language) {
        LANGUAGE = language;
        if(GAME_ACTIVITY != null) {
            updateLanguage(GAME_ACTIVITY);
        }
    }

    /**
     * Changes the Configuration object returned by the context's resources in place and pushes it
     * back with updateConfiguration, so only the resources of the context passed in take the new
     * locale. The Locale is chosen by enum constant, not by getLang.
     */
    public static void updateLanguage(Context context){
        IxriZaLanguage language = LANGUAGE;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (language == IxriZaLanguage.ARABIC) {
            configuration.locale = new Locale("ar");
        } else if(language == IxriZaLanguage.DEUTSCH) {
            configuration.locale = Locale.GERMAN;
        } else if(language == IxriZaLanguage.FRENCH) {
            configuration.locale = Locale.FRENCH;
        } else if(language == IxriZaLanguage.ESPANOL) {
            configuration.locale = new Locale("es");
        } else if(language == IxriZaLanguage.PORTUGAL) {
            configuration.locale = new Locale("pt");
        } else if(language == IxriZaLanguage.RUSSIAN) {
            configuration.locale = new Locale("ru");
        } else if(language == IxriZaLanguage.FARSI) {
            configuration.locale = new Locale("fa");
        } else if(language == IxriZaLanguage.ITALIAN) {
            configuration.locale = new Locale("it");
        } else if(language == IxriZaLanguage.TURKISH) {
            configuration.locale = new Locale("tr");
        } else if(language == IxriZaLanguage.KOREAN) {
            configuration.locale = new Locale("ko");
        } else if(language == IxriZaLanguage.JAPANESE) {
            configuration.locale = new Locale("ja");
        } else if(language == IxriZaLanguage.THAI) {
            configuration.locale = new Locale("th");
        } else if(language == IxriZaLanguage.INDONESIAN) {
            configuration.locale = new Locale("in");
        }else if(language == IxriZaLanguage.POLISH) {
            configuration.locale = new Locale("pl");
        } else if(language == IxriZaLanguage.ROMANIAN) {
            configuration.locale = new Locale("ro");
        } else if(language == IxriZaLanguage.DUTCH) {
            configuration.locale = new Locale("nl");
        } else if(language == IxriZaLanguage.VIETNAMESE) {
            configuration.locale = new Locale("vi");
        } else if(language == IxriZaLanguage.SWEDISH) {
            configuration.locale = new Locale("sv");
        } else if(language == IxriZaLanguage.SIMPLIFIED_CHINESE) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if(language == IxriZaLanguage.TRADITIONAL_CHINESE) {
            configuration.locale = Locale.TRADITIONAL_CHINESE;
        } else {
            configuration.locale = Locale.ENGLISH;
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Entry point for replies from the game side; the string is handed unchanged to whichever
     * client GameRequestProvider returns.
     */
    public static void response(String responseData) {
        GameRequestProvider.getRequestClient().onReceiveResponse(responseData);
    }

    public static void setGameRequestServer(IGameRequestServer server) {
        GameRequestManager.getInstance().setGameRequestServer(server);
    }

    public static void quitAlliance(){
        EventBus.getDefault().post(new AllianceQuitEvent());
    }
}
