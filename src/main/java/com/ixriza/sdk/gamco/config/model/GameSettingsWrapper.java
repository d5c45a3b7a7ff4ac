/*
 * Holds the game-settings JSON: an update time plus a nested Settings object with URLs, two
 * further strings and a poll interval, all filled by Gson through field names. ConfigManager
 * pushes msgCountPollInterval and appDownloadUrl into GlobalManager and saves settingsUpdateTime.
 * Its getSettings method hands the whole Settings object to its callers.
 */
package com.ixriza.sdk.gamco.config.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class GameSettingsWrapper {
    private long settingsUpdateTime;
    /**
     * Null when the JSON lacks a "settings" object; ConfigManager then applies nothing from this
     * object and does not save the update time.
     */
    private Settings settings;

    public long getSettingsUpdateTime() {
        return settingsUpdateTime;
    }

    public void setSettingsUpdateTime(long settingsUpdateTime) {
        this.settingsUpdateTime = settingsUpdateTime;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    @IgnoreMembers
    public static class Settings {

        private String lotteryUrl;
        private String appDownloadUrl;
        /**
         * No unit is stated here; the value is passed to GlobalManager unchanged and stays 0 when
         * absent from the JSON.
         */
        private long msgCountPollInterval;
        private String postUrlReg;
        private String boardUrlReg;
        private String gameSupportDomain;
        private String shareUrl;

        public String getLotteryUrl() {
            return lotteryUrl;
        }

        public void setLotteryUrl(String lotteryUrl) {
            this.lotteryUrl = lotteryUrl;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public long getMsgCountPollInterval() {
            return msgCountPollInterval;
        }

        public void setMsgCountPollInterval(long msgCountPollInterval) {
            this.msgCountPollInterval = msgCountPollInterval;
        }

        public String getPostUrlReg() {
            return postUrlReg;
        }

        public void setPostUrlReg(String postUrlReg) {
            this.postUrlReg = postUrlReg;
        }

        public String getBoardUrlReg() {
            return boardUrlReg;
        }

        public void setBoardUrlReg(String boardUrlReg) {
            this.boardUrlReg = boardUrlReg;
        }

        public String getGameSupportDomain() {
            return gameSupportDomain;
        }

        public void setGameSupportDomain(String gameSupportDomain) {
            this.gameSupportDomain = gameSupportDomain;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

}
