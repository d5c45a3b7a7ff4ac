/*
 * Defines the per-file-type hooks that a download flow calls on a DownloadTask when it is created,
 * added, started and succeeds. It also decides whether removing a task deletes its file. Each
 * FileType constant owns one implementation.
 */
package com.ixriza.sdk.game.base.http.download.filetype;

import com.ixriza.sdk.game.base.http.download.DownloadTask;

public abstract class AbstractFileTypeHelper {
    /**
     * 当创建新的下载任务时回调
     * @param downloadTask
     */
    public abstract void onDownloadTaskNew(DownloadTask downloadTask);

    /**
     * 当下载任务成功时回调
     * @param downloadTask
     */
    public abstract void onDownloadSuccess(DownloadTask downloadTask);

    /**
     * 当下载任务开始时回调
     * @param downloadTask
     */
    public abstract void onDownloadStarted(DownloadTask downloadTask);

    /**
     * 当下载任务添加回调
     * @param downloadTask
     */
    public abstract void onDownloadAdded(DownloadTask downloadTask);

    /**
     * 当删除任务时是否删除文件
     * @return
     */
    public abstract boolean deleteFileWhenRemoveTask();
}
