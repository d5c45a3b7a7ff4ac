/*
 * Holds running effect items in insertion order in a LinkedList, filtering out nulls and, for
 * single-item adds, duplicates.
 */
package com.ixriza.sdk.component.effects.store;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:implement of {@link IHistory}
 * 实现特殊效果的增删改查
 */
public class WorkerHistory<T> implements IHistory<T>,Serializable {
    private List<T> mRunningHistory;

    public WorkerHistory() {
        mRunningHistory = new LinkedList<>();
    }

    @Override
    public void addRunningHistory(List<T> workerList) {
        if (workerList == null || workerList.isEmpty()) {
            return;
        }
        // There is no duplicate check here, unlike the single-item add: adding [a, a] stores both,
        // and a later addRunningHistory(a) is then skipped.
        mRunningHistory.addAll(workerList);
    }

    @Override
    public void addRunningHistory(T worker) {
        if (worker == null || mRunningHistory.contains(worker)) {//开始特效动画后,重复调用需要过滤
            return;
        }
        mRunningHistory.add(worker);
    }

    @Override
    public List<T> getRunningHistory() {
        // Returns the internal list itself, so changes made by the caller alter the history.
        return mRunningHistory;
    }

    @Override
    public void removeRunningHistory(T worker) {
        if (worker == null || !mRunningHistory.contains(worker)) {
            return;
        }

        mRunningHistory.remove(worker);
    }

    @Override
    public void removeRunningHistory(List<T> workerList) {
        if (workerList == null || workerList.isEmpty()) {
            return;
        }
        // removeAll drops every element equal to one in workerList, whereas the single-item remove
        // drops only the first match.
        mRunningHistory.removeAll(workerList);
    }

    @Override
    public void clearHistory() {
        mRunningHistory.clear();
    }


}
