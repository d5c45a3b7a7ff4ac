/*
 * Process-wide holder for SDK settings: a reload flag, a promote flag, a poll interval and a
 * download URL, each with a plain getter and setter, plus language helpers that read
 * IxriZaGame.LANGUAGE. The single instance is created by the holder class, which the JVM
 * initializes on the first getInstance call. No field is volatile or synchronized, so a write on
 * one thread has no visibility guarantee for reads on another.
 */
package com.ixriza.sdk.base.ids;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;

public class GlobalManager {

    private boolean isReloadGame = false;
    private boolean isPromoteGamco = false;
    /**
     * Starts at 300 until setMsgCountPollInterval replaces it; this class does not fix its unit.
     */
    private long msgCountPollInterval = 300;
    //Gamco下载地址
    private String gamcoDownloadUrl;

    private GlobalManager() {

    }

    public static GlobalManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GlobalManager instance = new GlobalManager();
    }

    /**
     * Compares IxriZaGame.LANGUAGE directly, so a null language counts as not Arabic here.
     * getAppLanguage treats null as Arabic.
     */
    public boolean isArabic(){
        return IxriZaGame.LANGUAGE == IxriZaLanguage.ARABIC;
    }
    public String getAppLanguage() {
        IxriZaLanguage appLanguage = IxriZaGame.LANGUAGE;
        if (appLanguage == null) {
            appLanguage = IxriZaLanguage.ARABIC; //默认阿语
        }
        LogUtil.d("appLanguage:" + appLanguage.getLang());
        return appLanguage.getLang();
    }


    public long getMsgCountPollInterval() {
        return msgCountPollInterval;
    }

    public boolean isReloadGame() {
        return isReloadGame;
    }

    public void setIsReloadGame(boolean isReloadGame) {
        this.isReloadGame = isReloadGame;
    }

    public void setMsgCountPollInterval(long msgCountPollInterval) {
        this.msgCountPollInterval = msgCountPollInterval;
    }

    public String getGamcoDownloadUrl() {
        return gamcoDownloadUrl;
    }

    public void setGamcoDownloadUrl(String gamcoDownloadUrl) {
        this.gamcoDownloadUrl = gamcoDownloadUrl;
    }

    public boolean isPromoteGamco() {
        return isPromoteGamco;
    }

    public void setIsPromoteGamco(boolean promoteGamco) {
        isPromoteGamco = promoteGamco;
    }
}
