package com.ixriza.sdk.config.model;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class GameSettingsWrapper {

    private long settingsUpdateTime; // 服务器最后一次更新时间

    /**
     * Null until set, so callers must check it before reading any of the nested fields.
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

    /**
     * Static nested class, so it can be created without an outer GameSettingsWrapper instance.
     */
    @IgnoreMembers
    public static class Settings {
        private String lotteryUrl;
        private String appDownloadUrl;
        /**
         * Kept as the raw long with no unit conversion here. It is 0 when never set, so a caller
         * that uses it as a poll interval must handle 0.
         */
        private long msgCountPollInterval;
        /**
         * Kept as a plain string, not compiled here; any compiling and error handling happen in
         * the caller.
         */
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
