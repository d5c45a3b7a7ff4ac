/*
 * Contract for avatar download, report, cooldown time and audit status.
 */
package com.ixriza.sdk.avatar.main;

import com.ixriza.sdk.avatar.DownloadAvatarCallBack;

public interface IAvatarFunc {
    void download(String url, DownloadAvatarCallBack callBack);

    void report(String avatarUrl);

    long getLastTime();

    long getAvatarAuditStatus();
}
