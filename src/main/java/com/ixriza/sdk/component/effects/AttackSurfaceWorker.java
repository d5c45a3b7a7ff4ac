/*
 * Surface worker that draws the frames of an AnimationDrawable onto the canvas, one frame per
 * onDraw call, looping back to the first frame after the last.
 */
package com.ixriza.sdk.component.effects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;

import com.ixriza.sdk.component.effects.view.AbsEffectsSurfaceWorker;

import java.util.List;

public class AttackSurfaceWorker extends AbsEffectsSurfaceWorker<SpecialEffects> {

    private int mFrameIndex = 0;
    private int mMaxFrameIndex;
    private AnimationDrawable drawable;

    public AttackSurfaceWorker(SurfaceHolder holder, SpecialEffects effects) {
        super(holder, effects);
        mMaxFrameIndex = drawable.getNumberOfFrames();

    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // Each frame is taken as a BitmapDrawable and drawn at the canvas origin; with 4 frames
        // the index runs 0, 1, 2, 3, 0.
        canvas.drawBitmap(((BitmapDrawable) drawable.getFrame(mFrameIndex)).getBitmap(), 0, 0, paint);
        mFrameIndex++;
        if (mFrameIndex >= mMaxFrameIndex) {
            mFrameIndex = 0;
        }
    }

    @Override
    public void pauseWorking() {

    }

    @Override
    public void resumeWorking(List<SpecialEffects> sharedStorage) {

    }

    @Override
    public boolean isWorking() {
        return false;
    }
}
