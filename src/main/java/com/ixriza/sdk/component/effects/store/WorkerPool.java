/*
 * Maps each effect item to the worker that animates it, so a view can find, stop and drop the
 * worker for one item or shut them all down.
 */
package com.ixriza.sdk.component.effects.store;

import com.ixriza.sdk.component.effects.view.IEffectsWorker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:后台工作线程管理
 */
public class WorkerPool<T> {

    private Map<T, IEffectsWorker> mWorkers;

    public WorkerPool() {
        mWorkers = new HashMap<>();
    }

    public Collection<IEffectsWorker> getWorkers() {
        if (mWorkers == null) {
            return null;
        }
        return mWorkers.values();
    }

    public void clearWorkers() {
        if (mWorkers == null) {
            return;
        }
        mWorkers.clear();
    }

    public IEffectsWorker getWorker(T object) {
        if (mWorkers == null) {
            return null;
        }
        return mWorkers.get(object);
    }

    public void removeWorker(T object) {
        if (mWorkers == null) {
            return;
        }
        mWorkers.remove(object);
    }

    public void addWorker(T object, IEffectsWorker worker) {
        if (mWorkers == null) {
            return;
        }
        mWorkers.put(object, worker);
    }

    public IEffectsWorker obtain(T t){
        // Same lookup as getWorker, but returns null early when the map is empty or the key is
        // absent.
        if(mWorkers == null || mWorkers.isEmpty()){
            return null;
        }
        if(mWorkers.containsKey(t)){
            return mWorkers.get(t);
        }
        return null;
    }

    public void shutdown() {
        // Iterates the map's live values view, so stopWorking must not add or remove pool entries
        // during the loop; entries are cleared only after every worker has been stopped.
        for(IEffectsWorker worker : getWorkers()){
            if(worker == null){
                continue;
            }
            worker.stopWorking();
        }
        clearWorkers();
    }
}
