/*
 * Target location for DownLoadSubscriber. An empty save path falls back to the app's
 * files/download directory. An empty file name makes the save path itself the target file.
 */
package com.ixriza.sdk.http.config;

public class DownloadConfig {
    private String mSavePath;
    private String mFileName;

    public String getSavePath() {
        return mSavePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }
}
