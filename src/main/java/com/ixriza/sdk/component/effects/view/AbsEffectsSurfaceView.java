/*
 * Base SurfaceView for effects drawn by background worker threads, one per effect item, kept in a
 * WorkerPool. The surface is placed on top of the window and made translucent, and registering as
 * the holder callback lets it stop every worker when the surface is destroyed. Subclasses create
 * workers with the shared holder and register them through addWorker.
 */
package com.ixriza.sdk.component.effects.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixriza.sdk.component.effects.store.WorkerPool;

/**
 * Description: 高级特殊效果,SurfaceView效果内部实现
 */
public abstract class AbsEffectsSurfaceView<T> extends SurfaceView implements IEffectView<T>, SurfaceHolder.Callback {
    private static final String TAG = AbsEffectsSurfaceView.class.getName();

    protected SurfaceHolder mHolder;
    private WorkerPool<T> mWorkerPool;

    public AbsEffectsSurfaceView(Context context) {
        this(context, null);
    }

    public AbsEffectsSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsEffectsSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private final void initView() {
        mWorkerPool = new WorkerPool<>();
        mHolder = getHolder();
        setZOrderOnTop(true);//将SurfaceView放到最上层
        mHolder.setFormat(PixelFormat.TRANSLUCENT); //透明
        mHolder.addCallback(this);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Workers lock this holder's canvas, so they are stopped before the surface goes away.
        stopAllEffects();
    }

    /**
     * 停止Canvas动画
     */
    @Override
    public void stopAllEffects() {
        mWorkerPool.shutdown();
    }

    @Override
    public void stopEffects(T[] objects) {
        // Stops at most one worker per call: for objects [a, b] with workers for both, only a is
        // stopped and b keeps running.
        for (T t : objects) {
            IEffectsWorker worker = mWorkerPool.getWorker(t);
            // The identity check skips a worker stored under an equal key whose own effect is a
            // different object.
            if (worker != null && worker.getEffect() == t) {
                worker.stopWorking();
                mWorkerPool.removeWorker(t);
                break;//只干掉当前线程
            }
        }
    }

    protected void addWorker(T t, AbsEffectsSurfaceWorker worker) {
        if (mWorkerPool == null) {
            return;
        }
        mWorkerPool.addWorker(t, worker);
    }

    protected IEffectsWorker obtainWorker(T t) {
        if (mWorkerPool == null) {
            return null;
        }
        return mWorkerPool.obtain(t);
    }
}
