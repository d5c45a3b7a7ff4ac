/*
 * Base for effects drawn on a plain View, keeping workers per effect item in a WorkerPool as
 * AbsEffectsSurfaceView does, but without surface callbacks. Subclasses supply pause, resume and
 * startAttackEffect, and register workers through addWorker.
 */
package com.ixriza.sdk.component.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixriza.sdk.component.effects.store.WorkerPool;

/**
 * Description:自定义View具体实现
 */
public abstract class AbsEffectsView<T> extends View implements IEffectView<T> {
    private WorkerPool<T> mWorkerPool;

    public AbsEffectsView(Context context) {
        this(context, null, 0);
    }

    public AbsEffectsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsEffectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private final void initView() {
        mWorkerPool = new WorkerPool<>();
    }

    @Override
    public void stopAllEffects() {
        mWorkerPool.shutdown();
    }

    @Override
    public void stopEffects(T[] objects) {
        for (T t : objects) {
            IEffectsWorker worker = mWorkerPool.getWorker(t);
            // Only the first item with a matching worker is stopped; the break ends the loop for
            // the rest of the array.
            if (worker != null && worker.getEffect() == t) {
                worker.stopWorking();
                mWorkerPool.removeWorker(t);
                break;//只干掉当前线程
            }
        }
    }

    protected void addWorker(T t, IEffectsWorker worker) {
        if (mWorkerPool == null) {
            return;
        }
        mWorkerPool.addWorker(t, worker);
    }


    protected IEffectsWorker obtainWorker(T t) {
        if (mWorkerPool == null) {
            return null;
        }
        // Returns null when the pool is empty or holds no worker for t.
        return mWorkerPool.obtain(t);

    }
}
