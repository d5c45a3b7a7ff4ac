/*
 * Keeps every known download task in memory, persists tasks through DownloadDBManager and runs up
 * to ten downloads at once. addTask validates a task, records or reuses it and marks it Waiting.
 * startTask then moves Waiting tasks into the running map and streams each file to a temporary
 * path, which is renamed on success. Each finish, failure or cancel frees a slot and starts the
 * next Waiting task in insertion order. Listeners and the per-file-type helper from FileType are
 * told of each state change.
 */
package com.ixriza.sdk.game.base.http.download;

import android.os.Environment;

import com.ixriza.sdk.game.base.http.download.dao.DownloadTaskEntity;
import com.ixriza.sdk.game.base.http.download.filetype.AbstractFileTypeHelper;
import com.ixriza.sdk.game.base.http.download.filetype.FileType;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.DownloadConfig;
import com.ixriza.sdk.http.factory.SimpleApiServiceFactory;
import com.ixriza.sdk.http.subscriber.DownLoadSubscriber;
import com.ixriza.sdk.utils.FileUtil;
import com.ixriza.sdk.utils.NetworkUtil;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class DownloadManager {
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OneMTSDK" + File.separator;
    private static final String DEF_DIRECTORY = "download" + File.separator;
    /**
     * Suffix for the partial file. A download gets its final name only on success, so a file at
     * savePath is treated as a finished download.
     */
    private static final String TMP_PROSTFIX = ".tp";//临时文件后缀
    private static final int MAX_CONCURRENT = 10;//最大同时下载数
    private static volatile DownloadManager sInstance;
    private DownloadDBManager mDBManager = DownloadDBManager.getInstance();
    private List<OnTaskEventListener> mEventListeners = new ArrayList<>();
    /**
     * All known tasks keyed by iden, in insertion order, including finished and paused ones.
     */
    private HashMap<String, DownloadTask> mTasks;
    /**
     * Tasks currently holding one of the MAX_CONCURRENT download slots, keyed by iden.
     */
    private HashMap<String, DownloadTask> mRunningTasks = new HashMap<>();

    public interface OnTaskEventListener {
        void onStart(DownloadTask task);
        void onProgress(DownloadTask task);
        void onSuccess(DownloadTask task);
        void onFailure(DownloadTask task);
        void onPaused(DownloadTask task);
        void onAdded(DownloadTask task);
        void onRemoved(DownloadTask task);
    }

    public static DownloadManager getInstance() {
        if(sInstance == null) {
            synchronized (DownloadManager.class) {
                if(sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    private DownloadManager() {
        initData();
    }

    /**
     * Each stored row becomes a DownloadTask that is Completed if its file exists and Paused
     * otherwise; a null result from the database leaves the map empty.
     */
    private void initData() {
        mTasks = new LinkedHashMap<>();

        List<DownloadTaskEntity> entities = mDBManager.getAll();
        if(entities == null) {
            return;
        }

        for(DownloadTaskEntity task : entities) {
            DownloadTask downloadTask = DownloadTask.fromDb(task);
            mTasks.put(downloadTask.getIden(), downloadTask);
        }
    }

    public boolean isTaskValid (DownloadTask task) {
        if(task == null ||
                StringUtil.isEmpty(task.getIden()) ||
                StringUtil.isEmpty(task.getDownloadUrl()) ||
                StringUtil.isEmpty(task.getSavePath())) {
            return false;
        }
        return true;
    }

    /**
     * 当文件丢失后的处理，将进度恢复至初始状态
     * @param task
     */
    public void onFileLost(DownloadTask task) {
        if(task == null) {
            return;
        }

        // Resets the recorded progress to zero for a file that is no longer on disk and saves it
        // with the Paused state.
        task.setProgress(0f);
        task.setCurLength(0L);
        task.setState(DownloadTask.State.Paused);
        mDBManager.update(task);
    }

    public void updateTaskAdditon(DownloadTask task, String key, String value) {
        if(task == null || StringUtil.isEmpty(key) || value == null) {
            return;
        }
        task.putAdditonInfo(key, value);
        mDBManager.update(task);
    }

    /**
     * Returns false only for an invalid task or when there is no network. For a known iden the
     * stored instance replaces the argument; if its file exists, the success callbacks fire again
     * and nothing is downloaded. A new task is stored and saved, and any old file at its path is
     * deleted. Either way the task becomes Waiting and starts now only if fewer than ten are
     * running. For example, with ten running it waits until removeTaskFromRunningList frees a
     * slot.
     */
    public boolean addTask(DownloadTask task) {
        if(!isTaskValid(task)) {
            return false;
        }
        if(!NetworkUtil.isAvailable(IxriZaGame.APP_CONTEXT)) {
            return false;
        }
        //已经在下载队列中
        if(mRunningTasks.containsKey(task.getIden())) {
            return true;
        }

        //已经存在表中
        if(mTasks.containsKey(task.getIden())) {
            task = mTasks.get(task.getIden());
            //且已经下载好
            if(FileUtil.exists(task.getSavePath())) {
                AbstractFileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
                if(helper != null) {
                    helper.onDownloadSuccess(task);
                }

                //回调任务成功，并执行成功后续操作
                for(OnTaskEventListener l : mEventListeners) {
                    l.onSuccess(task);
                }
                return true;
            }
        } else {
            mTasks.put(task.getIden(), task);
            mDBManager.add(task);
            //覆盖新文件
            if(FileUtil.exists(task.getSavePath())) {
                FileUtil.delete(task.getSavePath());
            }
            AbstractFileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
            if(helper != null) {
                helper.onDownloadTaskNew(task);
            }
        }

        // A known task whose file is missing also reaches this point and is queued again.
        task.setState(DownloadTask.State.Waiting);
        AbstractFileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
        if(helper != null) {
            helper.onDownloadStarted(task);
        }
        for(OnTaskEventListener l : mEventListeners) {
            l.onAdded(task);
        }

        if(mRunningTasks.size() < MAX_CONCURRENT) {
            startTask(task);
        }
        return true;
    }

    /**
     * Does nothing unless the network is up, the task is Waiting and a slot is free, so a Paused
     * task is never started here. The slot is taken before the request begins, and the returned
     * Disposable is stored on the task so that pause and remove can cancel it.
     */
    private void startTask(final DownloadTask task) {
        if(!NetworkUtil.isAvailable(IxriZaGame.APP_CONTEXT)) {
            return;
        }

        if(task.getState() != DownloadTask.State.Waiting ||
                mRunningTasks.size() >= MAX_CONCURRENT) {
            return;
        }

        task.setState(DownloadTask.State.Started);
        mRunningTasks.put(task.getIden(), task);
        Observable<ResponseBody> observable = SimpleApiServiceFactory.getSimpleApiService().download(task.getDownloadUrl());
        DownloadConfig config = new DownloadConfig();
        // Bytes go to savePath plus the temporary suffix; the final path appears only after the
        // rename in onSuccess.
        config.setSavePath(task.getSavePath() + TMP_PROSTFIX);//设置临时下载存放目录
        Disposable handler = RequestManager.getInstance().download(observable, new DownLoadSubscriber(config) {
            @Override
            public void onStart() {
                super.onStart();
                task.setState(DownloadTask.State.Started);
                AbstractFileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
                if(helper != null) {
                    helper.onDownloadStarted(task);
                }
                for(OnTaskEventListener l : mEventListeners) {
                    l.onStart(task);
                }
            }

            @Override
            protected void onCanceled() {
                super.onCanceled();
                // Cancel and failure both leave the task Paused, save it and free its slot, which
                // may start the next Waiting task before listeners are told.
                task.setState(DownloadTask.State.Paused);
                mDBManager.update(task);
                removeTaskFromRunningList(task);
                for(OnTaskEventListener l : mEventListeners) {
                    l.onPaused(task);
                }
            }

            @Override
            protected void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                task.setState(DownloadTask.State.Paused);
                mDBManager.update(task);
                removeTaskFromRunningList(task);
                for(OnTaskEventListener l : mEventListeners) {
                    l.onFailure(task);
                }
            }

            @Override
            protected void onSuccess(File savePath) {
                // State and database are updated and the slot is freed before the temporary file
                // is renamed, so the next queued download may start first; Completed also sets
                // progress to 1.
                task.setState(DownloadTask.State.Completed);
                mDBManager.update(task);
                removeTaskFromRunningList(task);
                FileUtil.rename(task.getSavePath() + TMP_PROSTFIX, task.getSavePath());
                AbstractFileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
                if(helper != null) {
                    helper.onDownloadSuccess(task);
                }
                for(OnTaskEventListener l : mEventListeners) {
                    l.onSuccess(task);
                }
            }

            @Override
            public void onProgress(double progress, long downloadedFileSize, long totalFileSize) {
                // Each progress report sets Downloading, which pauseTask checks before disposing
                // the request.
                task.setState(DownloadTask.State.Downloading);
                task.updateProgress(downloadedFileSize, totalFileSize);
                for(OnTaskEventListener listener : mEventListeners) {
                    listener.onProgress(task);
                }
            }
        });
        task.setHandler(handler);
    }

    /**
     * After freeing the slot, this scans tasks in insertion order and starts only the first
     * Waiting one, so one finished download starts at most one queued download.
     */
    private void removeTaskFromRunningList(DownloadTask task) {
        if(task == null) return;

        mRunningTasks.remove(task.getIden());

        Iterator iterator = mTasks.keySet().iterator();
        while(iterator.hasNext()) {
            DownloadTask temp = mTasks.get(iterator.next());
            if(temp.getState() == DownloadTask.State.Waiting) {
                startTask(temp);
                break;
            }
        }
    }

    public void pauseTask(String iden) {
        if(StringUtil.isEmpty(iden)) {
            return;
        }

        DownloadTask task = mTasks.get(iden);
        if(task == null) {
            return;
        }

        Disposable handler = task.getHandler();

        // Only a Downloading task with a live handle has its request disposed. Any other state,
        // including Started before the first progress report, is marked Paused in memory and
        // reported to listeners, with no request disposed and nothing saved to the database.
        if(task.getState() == DownloadTask.State.Downloading && handler != null && !handler.isDisposed()) {
            handler.dispose();
        } else {
            task.setState(DownloadTask.State.Paused);
            for(OnTaskEventListener listener : mEventListeners) {
                listener.onPaused(task);
            }
        }
    }

    /**
     * Resuming goes through addTask, so the task is queued only when the network is available, and
     * a task whose file already exists reports success again.
     */
    public void resumeTask(String iden) {
        if(StringUtil.isEmpty(iden)) {
            return;
        }

        DownloadTask task = mTasks.get(iden);
        if(task == null) {
            return;
        }

        addTask(task);
    }

    public void removeTask(String iden) {
        if(StringUtil.isEmpty(iden)) {
            return;
        }

        final DownloadTask task = mTasks.get(iden);
        if(task == null) {
            return;
        }

        // A task that holds a running request is cancelled and its slot freed at once, which may
        // start the next Waiting task.
        Disposable handler = task.getHandler();
        if((task.getState() == DownloadTask.State.Downloading || task.getState() == DownloadTask.State.Started)
                && handler != null && !handler.isDisposed()) {
            handler.dispose();
            removeTaskFromRunningList(task);
        }

        // File and database cleanup runs on a background thread, while the task leaves the map and
        // listeners hear onRemoved at once, before the deletes finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.delete(task.getSavePath() + TMP_PROSTFIX);
                //各业务有自己的文件资源处理规则
                AbstractFileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
                // The final file is kept only when the type's helper says so; without a helper it
                // is always deleted.
                if(helper == null || helper.deleteFileWhenRemoveTask()) {
                    FileUtil.delete(task.getSavePath());
                }
                mDBManager.remove(task);
            }
        }).start();

        mTasks.remove(iden);
        for(OnTaskEventListener listener : mEventListeners) {
            listener.onRemoved(task);
        }
    }

    public DownloadTask getTask(String iden) {
        if(StringUtil.isEmpty(iden)) {
            return null;
        }
        return mTasks.get(iden);
    }

    /**
     * Returns the live map, not a copy, so changes made through it bypass the database and the
     * listeners.
     */
    public HashMap<String, DownloadTask> getAllTasks() {
        return mTasks;
    }

    /**
     * Pauses every task and empties the running map; the tasks stay in mTasks and in the database.
     */
    public void removeAllTasks() {
        Iterator iterator = mTasks.keySet().iterator();
        while(iterator.hasNext()) {
            DownloadTask temp = mTasks.get(iterator.next());
            pauseTask(temp.getIden());
        }
        mRunningTasks.clear();
    }

    public int getTasksCount() {
        return mTasks != null ? mTasks.size() : 0;
    }

    /**
     * Counts tasks that are neither Completed nor Invalid; for example, one Paused, one Completed
     * and one Waiting task give 2.
     */
    public int getUncompletedTasksCount() {
        if(mTasks == null) {
            return 0;
        }

        int count = 0;
        for(Map.Entry<String, DownloadTask> entry : mTasks.entrySet()) {
            if(entry.getValue().getState() != DownloadTask.State.Completed
                    && entry.getValue().getState() != DownloadTask.State.Invalid) {
                count++;
            }
        }
        return count;
    }

    public void addOnTaskEventListener(OnTaskEventListener l) {
        if(l == null || mEventListeners.contains(l)) {
            return;
        }
        mEventListeners.add(l);
    }

    public void removeOnTaskEventListener(OnTaskEventListener l) {
        if(l == null) {
            return;
        }
        mEventListeners.remove(l);
    }

    public static String getDefaultDownloadPath() {
        return BASE_DIR + DEF_DIRECTORY;
    }

}
