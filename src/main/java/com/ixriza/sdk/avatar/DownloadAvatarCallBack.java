package com.ixriza.sdk.avatar;

/**
 * Listener passed to IxriZaAvatar.download and downloadOriginalAvatar.
 */
public interface DownloadAvatarCallBack {
    void onProgress(long progress, long total, boolean done);
    void onSuccess(String url, String path);
    void onFailure();
}
