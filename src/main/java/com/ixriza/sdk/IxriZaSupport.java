/*
 * Static facade for game-facing support features: forms, event notices, the lottery and game
 * callbacks. Forms and event notices open in SocialWebViewActivity through ActivityManager. The
 * callback setters store their handlers in GameCallbackManager, where EventReceiver looks up the
 * game action callback when a push carries a game action. The deprecated notice view and the
 * lottery view catch any exception and print it, and the lottery view also shows a server error
 * toast.
 */
package com.ixriza.sdk;

import android.content.Context;

import com.ixriza.sdk.base.game.GameActionCallback;
import com.ixriza.sdk.support.form.FormUrl;
import com.ixriza.sdk.support.game.GameCallbackManager;
import com.ixriza.sdk.support.game.lottery.LotteryManager;
import com.ixriza.sdk.support.game.notice.EventNoticeManager;
import com.ixriza.sdk.support.game.notice.EventNoticeMessageCallback;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

public class IxriZaSupport {

    public static void showForms(Context context, String formNameCode) {
        // An empty form code becomes "", and every form URL is generated with "GameMail" as its
        // second argument.
        String formCode = StringUtil.isEmpty(formNameCode) ? "" : formNameCode;
        String url = FormUrl.generateFormUrl(formCode, "GameMail");
        ActivityManager.openSocialWebViewActivity(context, url);
    }

    public static void setGameActionCallback(GameActionCallback gameActionCallback){
        GameCallbackManager.getInstance().setGameActionCallBack(gameActionCallback);
    }

    /**
     * event notice
     *
     * @param context
     */
    public static void showEventNoticeView(Context context) {
        String url = EventNoticeManager.getEventNoticeUrl();
        ActivityManager.openSocialWebViewActivity(context, url);
    }

    @Deprecated
    public static void showEventNoticeViewWithGameUserId(Context context, String gameUserId, String serverId, String styleType) {
        try{
            EventNoticeManager.showEventNoticeView(context, gameUserId, serverId, styleType);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setEventNoticeMessageCallback(EventNoticeMessageCallback eventNoticeMessageCallback){
        GameCallbackManager.getInstance().setEventNoticeMessageCallback(eventNoticeMessageCallback);
    }

    //lottery
    public static void showLotteryView(Context context, String gameUserId, String gameServerId, String gameRoleId) {
        // The four-argument overload passes a null wheel id.
        showLotteryView(context, gameUserId, gameServerId, gameRoleId, null);
    }

    public static void showLotteryView(Context context, String gameUserId, String gameServerId, String gameRoleId, String wheelId) {
        try{
            LotteryManager.showLottery(context, gameUserId, gameServerId, gameRoleId, wheelId);
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showToastShort(context, R.string.sdk_server_error_tooltip);
        }
    }

}
