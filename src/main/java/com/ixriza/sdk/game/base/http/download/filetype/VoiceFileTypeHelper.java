/*
 * Handles voice downloads. createDefaultTask builds a DownloadTask tagged with the Voice type
 * code, passing the URL as both the first and third constructor arguments and using a save path
 * that VoiceManager derives from the URL. The lifecycle hooks do nothing.
 */
package com.ixriza.sdk.game.base.http.download.filetype;

import com.ixriza.sdk.game.base.http.download.DownloadTask;
import com.ixriza.sdk.game.base.voice.VoiceManager;

public class VoiceFileTypeHelper extends AbstractFileTypeHelper {

    @Override
    public void onDownloadTaskNew(DownloadTask downloadTask) {

    }

    @Override
    public void onDownloadSuccess(DownloadTask downloadTask) {
    }

    @Override
    public void onDownloadStarted(DownloadTask downloadTask) {

    }

    @Override
    public void onDownloadAdded(DownloadTask downloadTask) {

    }

    /**
     * 生成存储路径
     * @return
     */
    private static String generateSavePath(String url){
        return VoiceManager.getInstance().getRemoteFilePath(url);
    }

    public static DownloadTask createDefaultTask(String url,String referrer){
        return new DownloadTask(url,FileType.Voice.getType(),url,null,null,generateSavePath(url),referrer);
    }

    @Override
    public boolean deleteFileWhenRemoveTask() {
        // Returning false asks that removing a voice task leave its downloaded file in place.
        return false;
    }
}
