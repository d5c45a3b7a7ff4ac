/*
 * A DownloadTaskEntity row plus in-memory state and the Disposable of its running request. The
 * state starts as Invalid, is rebuilt by fromDb from whether the file exists, and can be changed
 * only from within the package. Extra per-task data is kept as a JSON object of strings in the
 * addition field, which is read and rewritten whole.
 */
package com.ixriza.sdk.game.base.http.download;

import com.ixriza.sdk.game.base.http.download.dao.DownloadTaskEntity;
import com.ixriza.sdk.utils.FileUtil;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 下载任务
 * String iden 标识
 * int fileType 文件类型
 * String title 标题
 * String thumbPath 缩略图路径
 * String fileSize 文件大小
 * String savePath 保存文件路径
 * float progress 下载进度(0~1)
 * long curLength 已下载文件大小
 * long totalLength 总文件大小
 */
public class DownloadTask extends DownloadTaskEntity {
    public enum State {
        Started, //开始
        Downloading, //下载中
        Waiting, //等待中
        Paused, //暂停
        Completed, //完成
        Invalid, //无效
    }

    private State mState = State.Invalid;
    /**
     * Disposable of the active download, set by DownloadManager.startTask and used there to cancel
     * it.
     */
    private Disposable mHandler;

    /**
     * A new task starts with zero progress and zero lengths.
     */
    public DownloadTask(String iden,
                        int fileType,
                        String title,
                        String thumbPath,
                        String fileSize,
                        String savePath,
                        String downloadUrl) {
        setIden(iden);
        setFileType(fileType);
        setTitle(title);
        setThumbPath(thumbPath);
        setFileSize(fileSize);
        setSavePath(savePath);
        setProgress(0f);
        setCurLength(0l);
        setTotalLength(0l);
        setDownloadUrl(downloadUrl);
    }

    /**
     * Copies a stored row and turns null progress or lengths into zero. A file already at savePath
     * marks the task Completed and anything else leaves it Paused, whatever its saved progress.
     */
    static DownloadTask fromDb(DownloadTaskEntity task) {
        DownloadTask downloadTask = new DownloadTask(
                task.getIden(),
                task.getFileType(),
                task.getTitle(),
                task.getThumbPath(),
                task.getFileSize(),
                task.getSavePath(),
                task.getDownloadUrl()
        );
        downloadTask.setAddition(task.getAddition());
        Float progress = task.getProgress();
        downloadTask.setProgress((progress != null ? progress.floatValue() : 0f));
        Long curLength = task.getCurLength();
        downloadTask.setCurLength((curLength != null ? curLength.longValue() : 0l));
        Long totalLength = task.getTotalLength();
        downloadTask.setTotalLength((totalLength != null ? totalLength.longValue() : 0l));
        if(FileUtil.exists(downloadTask.getSavePath())) {
            downloadTask.setState(State.Completed);
        } else {
            downloadTask.setState(State.Paused);
        }

        return downloadTask;
    }

    public State getState() {
        return mState;
    }

    /**
     * Completed always forces progress to 1, whatever the byte counts say.
     */
    void setState(State state) {
        mState = state;
        if(mState == State.Completed) {
            setProgress(1f);
        }
    }

    /**
     * Progress is the byte ratio: for example, 250 of 1000 gives 0.25. A total of zero or less
     * gives 0 instead of a division by zero.
     */
    void updateProgress(long curLength, long totalLength) {
        setCurLength(curLength);
        setTotalLength(totalLength);
        setProgress((totalLength > 0 ? (float)curLength / totalLength : 0));
    }

    /**
     * Reads the current map, adds or replaces the key and writes the whole map back as JSON. An
     * empty value leaves the data unchanged. If the stored text cannot be parsed, it is replaced
     * by a map holding only the new pair.
     */
    public void putAdditonInfo(String key, String value) {
        if(StringUtil.isEmpty(value)) {
            return;
        }

        try {
            HashMap<String, String> infoMap = getAdditionInfo();
            if(infoMap == null) {
                infoMap = new HashMap<>();
            }
            infoMap.put(key, value);
            setAddition(new JSONObject(infoMap).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for empty or unparseable data; every value is converted with toString, so
     * numbers or nested objects come back as strings.
     */
    public HashMap<String, String> getAdditionInfo() {
        try {
            String infoStr = getAddition();
            if(StringUtil.isEmpty(infoStr)) {
                return null;
            }

            HashMap<String, String> infoMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(infoStr);
            Iterator iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.get(key).toString();
                infoMap.put(key, value);
            }
            return infoMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when there is no data or the key is absent.
     */
    public String getAdditionInfo(String key) {
        try {
            HashMap<String, String> infoMap = getAdditionInfo();
            if(infoMap != null) {
                return infoMap.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    void setHandler(Disposable handler) {
        mHandler = handler;
    }

    Disposable getHandler() {
        return mHandler;
    }
}
