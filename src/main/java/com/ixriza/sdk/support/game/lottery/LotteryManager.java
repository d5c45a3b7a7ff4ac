/*
 * Builds the lottery page address from app, device, language, user and time values plus the
 * caller's activity name, guid, sid and codes, then opens it in the older social web view with the
 * lottery bridge type. Nothing is kept between calls; each value is read fresh on every call.
 */
package com.ixriza.sdk.support.game.lottery;

import android.content.Context;

import com.ixriza.sdk.ActivityManager;
import com.ixriza.sdk.JsInterfaceFactory;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.config.ConfigManager;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.TimeUtil;

import java.net.URLEncoder;

public class LotteryManager {
    public static final String ENCODEING = "UTF-8";

    public static void showLottery(Context context,String actName ,String guid,String sid,String codes) throws Exception {
        LotteryParameter lotteryParameter = new LotteryParameter();
        lotteryParameter.setAppid(IxriZaGame.APPID);
        lotteryParameter.setDeviceid(OriginalIdManager.getInstance().getOriginalId());
        lotteryParameter.setLang(Global.getAppLanguage());
        // Only the activity name is URL-encoded, as UTF-8, so spaces or non-ASCII text reach the
        // query intact; a null name makes URLEncoder throw, and the other values pass as given.
        lotteryParameter.setName(URLEncoder.encode(actName,ENCODEING));
        lotteryParameter.setPlatform("android");
        lotteryParameter.setSid(sid);
        lotteryParameter.setTime(TimeUtil.getCurrentTimeBySecond());
        lotteryParameter.setUid(UserProvider.getUserId());
        lotteryParameter.setGuid(guid);
        lotteryParameter.setCodes(codes);
        String url = ConfigManager.getSettings().getLotteryUrl() + lotteryParameter.toPrames();
        ActivityManager.openOldSocialWebViewActivity(context,url, JsInterfaceFactory.TYPE_OLD_LOTTERY);
    }
}
