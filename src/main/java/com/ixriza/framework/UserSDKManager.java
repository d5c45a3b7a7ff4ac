/*
 * Bridges a Unity game to the IxriZa SDK through static entry points that share one stored
 * Activity and one cache of log events. initSDK stores the activity, picks and applies a language,
 * sets the beta modes and initializes the game SDK. setupSDK then wires sharing, social, push and
 * the callbacks, and replays any events cached before the activity existed. Most later methods
 * post their SDK call onto the UI thread through that activity and hand results to Utils.CallUnity
 * under a callback name, as a plain string, a JSON object, a boolean or null. Apart from logEvent,
 * InitLaunch, isAccountBind, getRecordDuration and getLastTimeAvatar, every entry point
 * dereferences the stored activity, so initSDK has to run before them.
 */
package com.ixriza.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.ixriza.push.firebase.FireBasePush;
import com.ixriza.sdk.IxriZa;
import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.IxriZaSupport;
import com.ixriza.sdk.SocialWebInterface;
import com.ixriza.sdk.avatar.DownloadAvatarCallBack;
import com.ixriza.sdk.avatar.IxriZaAvatar;
import com.ixriza.sdk.avatar.SelectAvatarCallBack;
import com.ixriza.sdk.base.IxriZaBase;
import com.ixriza.sdk.base.env.EnvironmentManager;
import com.ixriza.sdk.base.game.GameAction;
import com.ixriza.sdk.base.game.GameActionCallback;
import com.ixriza.sdk.data.IxriZaData;
import com.ixriza.sdk.gamco.SocialNativeInterface;
import com.ixriza.sdk.game.base.ServerManager;
import com.ixriza.sdk.game.base.voice.VoiceManager;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.message.MsgCountCallback;
import com.ixriza.sdk.push.IxriZaPush;
import com.ixriza.sdk.user.IxriZaUser;
import com.ixriza.sdk.user.base.OnLoginListener;
import com.ixriza.sdk.user.base.OnReloadListener;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.base.share.IxriZaShare;
import com.ixriza.sdk.user.base.share.ShareCallback;
import com.ixriza.sdk.user.share.ShareProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSDKManager {
    /**
     * Holds events logged before initSDK, keyed by event name with the raw JSON text as value.
     * Because the key is the name, a second event with the same name replaces the first event's
     * data, so only the latest data is replayed. Insertion order is kept, so replay follows the
     * order in which each name first arrived.
     */
    static LinkedHashMap<String,String> cacheLogEventMap = new LinkedHashMap<>();
    /**
     * Set only by initSDK. It is the target of every runOnUiThread call and the context handed to
     * the SDK, and logEvent uses its null state to decide between caching and sending.
     */
    private static Activity instance;
    private static final String LOG_TAG = "Unity";
    /**
     * Name of the private preferences file that both initSDK and setLanguage use. Both read or
     * write the CURRENT_LANGUAGE key inside it.
     */
    private static final String GAME_USE_DATA = "GAME_USE_DATA";

    /**
     * Must run before setupSDK and before any entry point that posts to the UI thread. The steps
     * run in a fixed order: the activity is stored, then the app version, logging, language and
     * beta modes are set, and IxriZaGame.init runs last.
     */
    public static void initSDK(Activity activity) {
        // Assigned first because DoSetLanguage returns without doing anything while instance is
        // null. Without this line, the language chosen below would never be applied.
        instance = activity;
        /*
         * app version 设置
         */
        IxriZa.setAppVersion(instance, TargetConfigure.getVersion());

        // Logging is turned on only when TargetConfigure reports a beta build.
        IxriZa.setLogEnable(TargetConfigure.isBeta());



        /**
         * 如果需要设置oneMTGame语言，则在调用OneMTGame Init之前设置
         * */
        IxriZaLanguage currentLanguage = IxriZaLanguage.ENGLISH;
        // Reads the same preferences file that setLanguage writes, so a language the player chose
        // earlier survives restarts.
        SharedPreferences preferences = instance.getSharedPreferences(GAME_USE_DATA, Context.MODE_PRIVATE);
        final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";
        // A saved choice always wins over the device locale. Only setLanguage writes this key.
        if (preferences.contains(CURRENT_LANGUAGE)) {
            int languageIndex = preferences.getInt(CURRENT_LANGUAGE, 0);
            // The stored value is an ordinal of IxriZaLanguage written by setLanguage. Reordering
            // that enum changes the meaning of saved choices, and an index outside values() throws
            // here.
            currentLanguage = IxriZaLanguage.values()[languageIndex];
        } else {
            // The device language code is matched by prefix, and the first match wins. For
            // example, a locale of es_MX gives the code "es" and selects ESPANOL. A code that
            // matches no branch, such as "zh", keeps the ENGLISH default set above.
            Locale locale = instance.getResources().getConfiguration().locale;
            if(locale.getLanguage().startsWith("ar")){
                currentLanguage = IxriZaLanguage.ARABIC;
            }else if(locale.getLanguage().startsWith("en")){
                currentLanguage = IxriZaLanguage.ENGLISH;
            } else if(locale.getLanguage().startsWith("de")){
                currentLanguage = IxriZaLanguage.DEUTSCH;
            }else if(locale.getLanguage().startsWith("es")){
                currentLanguage = IxriZaLanguage.ESPANOL;
            }else if(locale.getLanguage().startsWith("fr")){
                currentLanguage = IxriZaLanguage.FRENCH;
            }else if(locale.getLanguage().startsWith("ru")){
                currentLanguage = IxriZaLanguage.RUSSIAN;
            }else if(locale.getLanguage().startsWith("it")){
                currentLanguage = IxriZaLanguage.ITALIAN;
            }else if(locale.getLanguage().startsWith("pt")){
                currentLanguage = IxriZaLanguage.PORTUGAL;
            }else if(locale.getLanguage().startsWith("tr")){
                currentLanguage = IxriZaLanguage.TURKISH;
            }else if(locale.getLanguage().startsWith("pl")){
                currentLanguage = IxriZaLanguage.POLISH;
            }else if(locale.getLanguage().startsWith("ja")){
                currentLanguage = IxriZaLanguage.JAPANESE;
            }else if(locale.getLanguage().startsWith("vi")){
                currentLanguage = IxriZaLanguage.VIETNAMESE;
            }
        }
        // runOnUiThread executes at once only when already on the UI thread. Called from another
        // thread, the language is only queued and may be applied after IxriZaGame.init below.
        DoSetLanguage(currentLanguage);

        // Both beta switches follow the same flag that enabled logging above, and are set before
        // IxriZaGame.init.
        EnvironmentManager.setBetaServerMode(TargetConfigure.isBeta());
        // The game SDK's server mode is switched as well, so the SDK environment and the game
        // server both point at beta or both at release.
        ServerManager.setBetaMode(TargetConfigure.isBeta());
        // The "googleplay" channel string here matches the one InitLaunch reports, so launch data
        // and initialization name the same channel.
        IxriZaGame.init(instance,TargetConfigure.getAppID(),TargetConfigure.getAppKey(),"googleplay");
    }

    /**
     * Works on instance from initSDK, not on the activity argument, so initSDK must have run
     * first. Cached log events are replayed only after IxriZa.initSDK inside this method.
     */
    public static void setupSDK(Activity activity, Bundle savedInstanceState) {
        /*
         * 添加分享接口的剥离
         */
        IxriZaShare.setShareInterfaces(ShareProvider.getShareInterfaces());
        // The share and social implementations are installed before IxriZa.initSDK below, so the
        // SDK already has them when it initializes.
        IxriZaSocial.setSocialInterfaces(SocialWebInterface.getInstance(), SocialNativeInterface.getInstance());
        IxriZaUser.setGoogleClientId("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com");
        /*
         * 初始化 IxriZa SDK
         */
        IxriZa.initSDK(instance);
        /*
         * Firebase推送注册
         */
        IxriZaPush.initPush(FireBasePush.getInstance());

        // Registration comes after initPush, so the Firebase provider is in place before the
        // project ID is registered with it.
        IxriZaPush.registerPush(TargetConfigure.getPushwooshProjectID());
        /*
         * 切换账号后的回调监听
         */
        setReloadListener();
        /*
         * 广告上报初始化
         */
        initADs();

        /*
         * 打印哈希key
         */
        showHashKey(instance);
        /*
         * 上报缓存的log事件
         */
        reportCacheLogEvent();
        /*
         * 支持事件监听
         */
        IxriZaSupport.setGameActionCallback(new GameActionCallback() {
            // Every support action is routed to gameActionPushBack, which decides whether the game
            // is told about it.
            @Override
            public void action(GameAction gameAction) {
                gameActionPushBack(gameAction);
            }
        });

        /*
         * 设置消息监听
         */
        IxriZaSocial.setOnMsgCountListener(new MsgCountCallback() {
            @Override
            public void onMessageReceived(int communityUnreadCount, int serviceUnreadCount, int activitiesUnreadCount) {
                // Each count is turned into a string by concatenation, for example 3 becomes "3".
                // Unity therefore receives the three counts as JSON strings, not numbers.
                setOnMessageListener("" + communityUnreadCount, "" + serviceUnreadCount, "" + activitiesUnreadCount);
            }
        });
    }
    /**
     * Reports the launch with the same version, app ID, key and channel used in initSDK. It does
     * not touch instance, so it does not depend on initSDK having run.
     */
    public static void InitLaunch() {
        IxriZaData.reportLaunch(TargetConfigure.getVersion(), TargetConfigure.getAppID(), TargetConfigure.getAppKey(),
                "googleplay");
    }
    /**
     * Maps four GameAction values to view names. For example, OpenMailList becomes "mailView". Any
     * other action leaves the message empty, and the posted Runnable then sends nothing to Unity.
     */
    static void gameActionPushBack(GameAction gameAction) {
        String message = "";
        if (gameAction==GameAction.OpenGameMall) {
            message = "rechargeView";
        } else if (gameAction==GameAction.OpenEventCenter) {
            message = "eventCenterView";
        } else if (gameAction==GameAction.OpenInfoCenter) {
            message = "infoCenter";
        } else if (gameAction==GameAction.OpenMailList) {
            message = "mailView";
        }
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals.
        final String finalMessage = message;

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalMessage != "") {
                    Utils.CallUnity("OnPushBack", finalMessage);
                }
            }
        });
    }
    /**
     * Replays the cached events in insertion order on the caller's thread, unlike logEvent, which
     * posts to the UI thread. Each cached value is parsed as a JSON object and every top-level
     * value is flattened with toString, so {"lv":5} becomes the param lv="5" and a nested object
     * becomes its JSON text. If the parse fails, the event is still logged, with empty params.
     */
    static void reportCacheLogEvent() {
        if (cacheLogEventMap.isEmpty())
            return;
        Set entries = cacheLogEventMap.entrySet();

        if (entries != null) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String keyStr = entry.getKey().toString();
                String valueStr = entry.getValue().toString();
                HashMap<String, String> params = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(valueStr);
                    JSONArray jsonArray = jsonObject.names();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String key = jsonArray.getString(i);
                            Log.d("logEvent key:", key);
                            String value = jsonObject.get(key).toString();
                            Log.d("logEvent value:", value);
                            params.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IxriZaData.logEvent(keyStr,params);
            }
            // Cleared only after all entries are sent, so a second call sends nothing. Once
            // instance is set, logEvent no longer adds to the map, so in practice only the first
            // replay has work to do.
            cacheLogEventMap.clear();
        }
    }


    /*
     * 打印应用签名的SHA哈希（Base64）
     */
    public static void showHashKey(Context context) {
        // For each signing certificate of this package, the certificate bytes are hashed with the
        // "SHA" digest and logged at verbose level as Base64 under the Unity tag. Base64.DEFAULT
        // ends the text with a line break. A missing package or an unavailable algorithm is only
        // printed, and nothing is logged for it.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.v(LOG_TAG, "哈希>>>>" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the language change to the UI thread. Before initSDK it silently does nothing.
     */
    static void DoSetLanguage(final IxriZaLanguage newLanguage){

        if(instance==null)
            return;
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaGame.setLanguage(newLanguage);
            }
        });
    }
    /**
     * language must be a valid IxriZaLanguage ordinal. It is saved under the key initSDK reads, so
     * the next start uses it instead of the device locale; commit writes synchronously. Requires
     * initSDK, because instance is dereferenced here even though DoSetLanguage skips a null
     * instance.
     */
    public static void setLanguage(int language) {
        // The index is resolved before anything is written. An index outside values() therefore
        // throws here, and the preference is left unchanged.
        DoSetLanguage(IxriZaLanguage.values()[language]);
        SharedPreferences preferences = instance.getSharedPreferences(GAME_USE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";
        edit.putInt(CURRENT_LANGUAGE, language);
        edit.commit();
    }
    public static void setAppVersion(String appVersion)
    {

    }
    /**
     * Starts the SDK login on the UI thread. On success Unity gets userId, deviceId (taken from
     * getOriginalid) and authId. If any of these is null, org.json's put removes that key, so it
     * is absent from the JSON. A failed login sends nothing, so the game gets no callback in that
     * case.
     */
    public static void login() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaUser.login(instance, new OnLoginListener() {

                    @Override
                    public void onLoginSuccess(IxriZaUserInfo ixriZaUserInfo) {
                        String userID = ixriZaUserInfo.getUserId();
                        String deviceID = ixriZaUserInfo.getOriginalid();
                        String authID = ixriZaUserInfo.getAuthId();
                        JSONObject params = new JSONObject();
                        try {
                            params.put("userId",userID);
                            params.put("deviceId",deviceID);
                            params.put("authId",authID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Utils.CallUnity("OnLoginSuccess",params);
                    }

                    @Override
                    public void onLoginFailed() {
                    }
                });
            }
        });

    }
    /*
     * 切换账号后回调
     * 游戏自己处理sdk重新登录后的流程
     */
    public static void setReloadListener() {
        // Registered directly from setupSDK, not through the UI thread. Each reload sends
        // OnReloginSuccess with a null payload.
        IxriZaUser.setReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                Utils.CallUnity("OnReloginSuccess",null);
            }
        });
    }
    /**
     * Opens the SDK user center on the UI thread, using the stored activity as its host.
     */
    public static void showUserCenter()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 用户中心
                 */
                IxriZaUser.showUserCenter(instance);
            }
        });
    }
    /**
     * Opens the SDK account-binding screen on the UI thread, using the stored activity.
     */
    public static void showBindView()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            /*
             * 唤起账号绑定
             */
                IxriZaUser.showBindAccountView(instance);
            }
        });
    }
    /**
     * The parameter order differs from the SDK call. The photo goes second there, so the call
     * passes role, sysPhoto, gameUserId and serverid in that order.
     */
    public static void reportGameUserInfo(String role, String gameUserId, String serverid, String sysPhoto)
    {
        Log.d("USER_SDK_MANAGER","java userSDKManager.reportGameUserInfo");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity","reportGameUserInfo");
                IxriZaSocial.reportGameUserInfo(role,sysPhoto,gameUserId,serverid);
            }
        });
    }
    /**
     * Sends the three unread counts to Unity as OnUnreadMessage, for example
     * {"communityUnreadCount":"2","serviceUnreadCount":"0","activitiesUnreadCount":"1"}. It is
     * called from the message listener that setupSDK installs.
     */
    public static void setOnMessageListener(String communityUnreadCount, String serviceUnreadCount, String activitiesUnreadCount) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("communityUnreadCount", communityUnreadCount);
                    jsonObject.put("serviceUnreadCount", serviceUnreadCount);
                    jsonObject.put("activitiesUnreadCount", activitiesUnreadCount);
                    Utils.CallUnity("OnUnreadMessage",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Opens the social main screen on the UI thread, using the stored activity.
     */
    public static void showSocial()
    {
        Log.d("USER_SDK_MANAGER","java showSocial");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                * 显示社区主界面
                */
                IxriZaSocial.showSocial(instance);
            }
        });
    }
    /**
     * channel selects the IxriZaShare channel, whatever the method name says. Success and failure
     * report true and false to Unity; a cancel reports nothing.
     */
    public static void shareFacebookLinkContent(String linkcontent,int channel)
    {
        // The link text is the only content passed. The two other content arguments are empty
        // strings.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaShare.share(channel, instance, linkcontent, "", "", new ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        Log.d("Unity", "share facebook success");
                        Utils.CallUnity("OnShareFacebookLinkContentFinish",true);
                    }

                    @Override
                    public void onShareFailed() {
                        Log.d("Unity", "share facebook failed");
                        Utils.CallUnity("OnShareFacebookLinkContentFinish",false);
                    }

                    @Override
                    public void onShareCancel() {
                        Log.d("Unity", "share facebook cancel");
                    }
                });
            }
        });
    }
    /**
     * Passes source and checkPushAuth to IxriZaSocial.feedback unchanged, on the UI thread.
     */
    public static void openFeedback(String source,boolean checkPushAuth)
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaSocial.feedback(source,checkPushAuth);
            }
        });
    }
    /**
     * Opens the FAQ main screen on the UI thread. Unlike the user-center calls, it needs no
     * activity argument.
     */
    public static void showFAQs()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            /*
             * 显示FAQ主界面
             */
                IxriZaSocial.showFAQs();
            }
        });
    }
    /**
     * sectionid is passed as a section code to the SDK.
     */
    public static void showFAQSection(String sectionid)
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaSocial.showFAQSectionWithCode(sectionid);
            }
        });
    }
    /**
     * questionid is passed as a question code to the SDK.
     */
    public static void showSingleFAQ(String questionid)
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaSocial.showSingleFAQWithCode(questionid);
            }
        });
    }
    /**
     * gameVersion is passed as the third argument of IxriZaGame.online.
     */
    public static void reportOnline(String gameuserid, String serverid, String gameVersion)
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity","online");
                IxriZaGame.online(gameuserid,serverid,gameVersion);
            }
        });
    }
    /**
     * Reports that the player finished the guide, for the given game user and server, on the UI
     * thread.
     */
    public static void reportFinishGuide(String gameuserid, String serverid)
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity","reportFinishGuide");
                IxriZaData.reportFinishGuide(gameuserid,serverid);
            }
        });
    }

    /**
     * The URL is logged before the post. The form is then shown with the stored activity as its
     * host.
     */
    public static void popQuestionnaire(String url)
    {
        Log.d("Unity",url);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaSupport.showForms(instance,url);
            }
        });
    }
    /**
     * The pay value is passed through as a string, with no parsing here. _value is the captured
     * copy used inside the Runnable.
     */
    public static void reportPay(String value)
    {
        final String _value = value;
        Log.d("Unity",value);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity","reportPay");
                IxriZaData.reportPay(_value);
            }
        });
    }
    /**
     * Posts IxriZaGame.reline to the UI thread.
     */
    public static void reline()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaGame.reline();
            }
        });
    }
    /**
     * Posts IxriZaGame.offline to the UI thread.
     */
    public static void offline()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaGame.offline();
            }
        });
    }
    /**
     * Answers synchronously on the caller's thread and does not use instance.
     */
    public static boolean isAccountBind()
    {
        return IxriZaUser.isAccountBound();
    }
    /**
     * Posts IxriZaBase.release to the UI thread.
     */
    public static void releaseRes()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaBase.release();
            }
        });
    }
    public static void logEvent(String event, String dataJson)
    {
        // Before initSDK the event is cached for setupSDK to replay. Once instance is set, events
        // go straight to IxriZaData, even if setupSDK has not run yet.
        if (instance == null){
            // A repeated event name overwrites the earlier data still waiting in the cache.
            cacheLogEventMap.put(event,dataJson);
            return;
        }else {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("USER_SDK_MANAGER","event :" + event);
                    Log.d("USER_SDK_MANAGER","dataJson :" + dataJson);
                    // Uses the same flattening as reportCacheLogEvent. For example,
                    // {"item":"sword","count":3} gives the params item="sword" and count="3". On
                    // malformed JSON the event is still sent, with whatever params were collected.
                    HashMap<String, String> params = new HashMap<>();
                    try {
                        JSONObject jsonObject = new JSONObject(dataJson);
                        JSONArray jsonArray = jsonObject.names();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String key = jsonArray.getString(i);
                                Log.d("logEvent key:", key);
                                String value = jsonObject.get(key).toString();
                                Log.d("logEvent value:", value);
                                params.put(key, value);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    IxriZaData.logEvent(event,params);
                }
            });
        }
    }
    /**
     * name and msg are forwarded to IxriZaData.logError unchanged, on the UI thread.
     */
    public static void logError(String name, String msg)
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaData.logError(name,msg);
            }
        });
    }
    /**
     * The link is logged, then opened by the social SDK on the UI thread.
     */
    public static void openSDKLink(String url)
    {
        Log.d("Unity",url);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaSocial.openSDKLink(url);
            }
        });
    }
    /**
     * The level is forwarded as a string, with no parsing here.
     */
    public static void reportCastleLevel(String level)
    {
        Log.d("Unity",level);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity","reportCastleLevel");
                IxriZaData.reportCastleLevel(level);
            }
        });
    }
    /**
     * Reports joining a group, on the UI thread, with no arguments.
     */
    public static void reportJoinGroup()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaData.reportJoinGroup();
            }
        });
    }
    /**
     * Reports the alliance event, on the UI thread, with no arguments.
     */
    public static void reportAlliance()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaData.reportAlliance();
            }
        });
    }
    /**
     * Reports the PvP event, on the UI thread, with no arguments.
     */
    public static void reportPvp()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaData.reportPvp();
            }
        });
    }
    /**
     * Reports entering the game store, on the UI thread.
     */
    public static void reportEnterGameStore()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaData.reportEnterGameStore();
            }
        });
    }
    /**
     * Calls the SDK's reportConsumerGold on the UI thread and logs it under that name.
     */
    public static void reportConsumerVirtualCurrency(int value)
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity","reportConsumerGold");
                IxriZaData.reportConsumerGold();
            }
        });
    }
    /**
     * Reports entering the gift-bag store, on the UI thread.
     */
    public static void reportEnterGiftBagStore()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity","reportEnterGiftBagStore");
                IxriZaData.reportEnterGiftBagStore();
            }
        });
    }
    /**
     * Reports receiving a gift, on the UI thread.
     */
    public static void reportGetGift()
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaData.reportGetGift();
            }
        });
    }

    public static void startRecord() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Capture starts on the UI thread. The listener's calls to stopRecord and
                // cancelRecord post again to the UI thread, so they run after the current progress
                // callback returns.
                VoiceManager.getInstance().capture(new VoiceManager.OnProgressListener() {
                    @Override
                    public void onProgress(float height, int time) {
                        // A capture whose progress report reaches 60000 is stopped, which delivers
                        // its id through OnRecordStop; the end notice (height -1) that the stop
                        // itself sends stops nothing. A time of -1 cancels the capture instead.
                        if (time >= 60000 && height != -1f)
                        {
                            stopRecord();
                        }
                        if (time == -1)
                        {
                            cancelRecord();
                        }
                    }
                });
            }
        });
    }
    /**
     * Cancels the capture without sending anything to Unity, unlike stopRecord.
     */
    public static void cancelRecord() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceManager.getInstance().cancelCapture();
            }
        });
    }
    /**
     * The recording ID comes from stopCapture. A null ID becomes an empty string, so OnRecordStop
     * always carries a string, and an empty one means no ID.
     */
    public static void stopRecord() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String recID = VoiceManager.getInstance().stopCapture();
                if (recID == null)
                    recID = "";
                Log.d("Unity", "recID: " + recID);
                Utils.CallUnity("OnRecordStop", recID);
            }
        });
    }
    /**
     * Uploads a local recording and reports the outcome as OnRecordUploadFinish. If either
     * identifier is null, result is forced to false and the null becomes an empty string. For
     * example, (true, "a1", null) is sent as
     * {"result":false,"localIdentifier":"a1","remoteIdentifier":""}.
     */
    public static void uploadRecord(String localRecIdentifier){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceManager.getInstance().upload(localRecIdentifier, new VoiceManager.OnCompleteListener() {
                    @Override
                    public void onComplete(boolean result,String localIdentifier,String remoteIdentifier) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if(localIdentifier!=null&&remoteIdentifier!=null) {
                                jsonObject.put("result",result);
                                jsonObject.put("localIdentifier",localIdentifier);
                                jsonObject.put("remoteIdentifier",remoteIdentifier);

                            }
                            else{
                                jsonObject.put("result",false);
                                jsonObject.put("localIdentifier",localIdentifier == null ? "" : localIdentifier);
                                jsonObject.put("remoteIdentifier",remoteIdentifier==null?"":remoteIdentifier);
                            }
                            Utils.CallUnity("OnRecordUploadFinish",jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and returns whatever VoiceManager.getduration
     * gives for the ID.
     */
    public static int getRecordDuration(String recID)
    {
        return VoiceManager.getInstance().getduration(recID);
    }
    /**
     * Mirrors uploadRecord for downloads, with the same null handling, and reports as
     * OnRecordDownloadFinish.
     */
    public static void downloadRecord(String remoteRecIdentifier){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceManager.getInstance().download(remoteRecIdentifier, new VoiceManager.OnCompleteListener() {
                    @Override
                    public void onComplete(boolean result,String localIdentifier,String remoteIdentifier) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if(localIdentifier!=null&&remoteIdentifier!=null) {
                                jsonObject.put("result",result);
                                jsonObject.put("localIdentifier", localIdentifier);
                                jsonObject.put("remoteIdentifier", remoteIdentifier);
                            }
                            else{
                                jsonObject.put("result",false);
                                jsonObject.put("localIdentifier", localIdentifier == null ? "" : localIdentifier);
                                jsonObject.put("remoteIdentifier", remoteIdentifier == null ? "" : remoteIdentifier);
                            }
                            Utils.CallUnity("OnRecordDownloadFinish",jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Only the end notice, height -1, reaches Unity, as OnRecordPlayFinish with a null payload.
     * All other progress reports are ignored.
     */
    public static void playOrStopRecord(String localRecIdentifier){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceManager.getInstance().playOrStop(localRecIdentifier, new VoiceManager.OnProgressListener() {
                    @Override
                    public void onProgress(float height, int time) {
                        if(height==-1)
                            Utils.CallUnity("OnRecordPlayFinish",null);
                    }
                });
            }
        });
    }
    /**
     * Stops playback on the UI thread without sending anything to Unity.
     */
    public static void stopPlayRecord(){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceManager.getInstance().stopPlay();
            }
        });
    }
    /**
     * Only success is handled, by sending OnChooseAvatarFinish with a null payload. The callback
     * interface as used here has no failure case.
     */
    public static void chooseAvatar(){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAvatar.selectAvatar(instance, new SelectAvatarCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d("Unity","selectCompelete: !!!!!!!!!");
                        Utils.CallUnity("OnChooseAvatarFinish", null);
                    }
                });
            }
        });
    }

    /**
     * On success Unity gets result true with url and localPath. On failure it gets only result
     * false. Progress is logged and not forwarded.
     */
    public static void downloadAvatar(String url) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAvatar.download(url, new DownloadAvatarCallBack() {
                    @Override
                    public void onSuccess(String downUrl, String localPath) {
                        try {
                        JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result",true);
                            jsonObject.put("url",downUrl);
                            jsonObject.put("localPath",localPath);
                        Utils.CallUnity("OnDownloadAvatarFinish", jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result",false);
                        Utils.CallUnity("OnDownloadAvatarFinish", jsonObject);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onProgress(long progress, long total, boolean done) {
                        Log.d("Unity", "downloadProcessing: !!!!!!!!!");
                    }
                });
            }
        });
    }

    /**
     * Same message shape as downloadAvatar, but fetched through downloadOriginalAvatar and sent as
     * OnDownloadAvatarHDFinish.
     */
    public static void downloadAvatarHD(String url) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAvatar.downloadOriginalAvatar(url, new DownloadAvatarCallBack() {
                    @Override
                    public void onSuccess(String downUrl, String localPath) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result",true);
                            jsonObject.put("url",downUrl);
                            jsonObject.put("localPath",localPath);
                        Utils.CallUnity("OnDownloadAvatarHDFinish", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result",false);
                        Utils.CallUnity("OnDownloadAvatarHDFinish", jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onProgress(long progress, long total, boolean done) {
                        Log.d("Unity", "downloadProcessing: !!!!!!!!!");
                    }
                });
            }
        });
    }
    /**
     * OnReportAvatar is sent as soon as IxriZaAvatar.report returns, with no result attached.
     */
    public static void reportAvatar(String localPath) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAvatar.report(localPath);
                Utils.CallUnity("OnReportAvatar", null);
            }
        });
    }
    /**
     * Runs on the caller's thread without instance. The returned string must be a JSON object.
     * Otherwise the parse error is caught and OnGetAvatarLastTimeFinish is not sent.
     */
    public static void getLastTimeAvatar() {
        IxriZaAvatar.getLastTime(new IxriZaAvatar.UpdateColdTimeCallback() {
            @Override
            public void updateColdDownTime(String s) {
                Log.d("Unity","avatar time: " + s);
                try {
                    Utils.CallUnity("OnGetAvatarLastTimeFinish", new JSONObject(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts IxriZaAvatar.updateColdDownTime to the UI thread. Nothing is reported back to Unity.
     */
    public static void updateColdDownTime(){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAvatar.updateColdDownTime();
            }
        });
    }
    public static void initADs()
    {

    }
}
