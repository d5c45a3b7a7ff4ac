/*
 * Thread that repeatedly clears and redraws one effect on a SurfaceHolder until stopped;
 * subclasses draw each frame in onDraw and supply the pause, resume and isWorking methods.
 */
package com.ixriza.sdk.component.effects.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

public abstract class AbsEffectsSurfaceWorker<T> extends Thread implements IEffectsWorker<T>{
    protected SurfaceHolder mHolder;
    /**
     * Starts false, so setWorking(true) must be called before start(), otherwise run exits at
     * once.
     */
    private boolean isWorking = false;
    /**
     * Milliseconds slept after each frame; the default 60 gives at most about 16 frames per
     * second.
     */
    private int mFrameTime = 60;
    private T effect;


    public AbsEffectsSurfaceWorker(SurfaceHolder holder, T effect) {
        mHolder = holder;
        this.effect = effect;
    }

    @Override
    public void run() {
        super.run();
        Canvas c;
        while (isWorking) {
            try {
                c = mHolder.lockCanvas();
                if (c != null) {
                    synchronized (c) {
                        //清屏操作
                        Paint paint = new Paint();
                        // CLEAR wipes the previous frame to transparent, then SRC makes onDraw's
                        // pixels replace whatever lies beneath.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        c.drawPaint(paint);

                        //画图操作
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        onDraw(c, paint);
                        mHolder.unlockCanvasAndPost(c);
                    }
                }
                sleep(mFrameTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新画布内容，子类需要实现
     */
    public abstract void onDraw(Canvas canvas, Paint paint);


    public void setFrameTime(int frameTime){
        this.mFrameTime = frameTime;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }

    /**
     * 立即中断
     */
    @Override
    public void stopWorking() {
        if (mHolder == null) {
            return;
        }
        Canvas canvas = mHolder.lockCanvas();
        if(canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除画布
            mHolder.unlockCanvasAndPost(canvas);
        }
        // Clearing the flag before interrupting lets a sleeping run loop exit on its next check; a
        // second call returns early because the holder is now null.
        isWorking = false;
        mHolder = null;
        interrupt();
    }

    @Override
    public T getEffect() {
        return effect;
    }


}
