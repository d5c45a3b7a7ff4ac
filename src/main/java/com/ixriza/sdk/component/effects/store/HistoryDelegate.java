/*
 * Keeps one process-wide history of running effect items by forwarding every call to a
 * WorkerHistory list, and after most changes passes that history to saveHistory. Callers reach the
 * single instance through getInstance, and AbsEffectsHandler reads it on resume to restart
 * effects.
 */
package com.ixriza.sdk.component.effects.store;

import java.util.List;

/**
 * Description:历史记录代理类,单例,可替换底层实现,目前底层由列表实现
 * {@link WorkerHistory} 用于保存当前后台特效
 * 问题:当app被杀重启,历史记录丢失,可由{@link IHistoryStore}实现恢复历史
 */
public class HistoryDelegate<T> implements IHistory<T>, IHistoryStore {
    private IHistory<T> mWorkerHistory;

    private HistoryDelegate() {
        mWorkerHistory = new WorkerHistory<>();
    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call; JVM class initialization runs this once.
         */
        private static HistoryDelegate instance = new HistoryDelegate();
    }

    @Override
    public void addRunningHistory(List<T> workerList) {
        mWorkerHistory.addRunningHistory(workerList);
        // Each of these mutations is followed by saveHistory so a store can persist the new state.
        saveHistory(mWorkerHistory);
    }

    @Override
    public void addRunningHistory(T worker) {
        mWorkerHistory.addRunningHistory(worker);
        saveHistory(mWorkerHistory);
    }

    @Override
    public List<T> getRunningHistory() {
        return mWorkerHistory.getRunningHistory();
    }

    @Override
    public void removeRunningHistory(T worker) {
        mWorkerHistory.removeRunningHistory(worker);
        saveHistory(mWorkerHistory);
    }

    @Override
    public void removeRunningHistory(List<T> workerList) {
        mWorkerHistory.removeRunningHistory(workerList);
    }

    @Override
    public void clearHistory() {
        mWorkerHistory.clearHistory();
        saveHistory(mWorkerHistory);
    }

    public static HistoryDelegate getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public IHistory restoreHistory() {
        if (mWorkerHistory.getRunningHistory() == null || mWorkerHistory.getRunningHistory().isEmpty()) {
            return mWorkerHistory;
        }
        return mWorkerHistory;
    }

    @Override
    public void saveHistory(IHistory history) {

    }
}
