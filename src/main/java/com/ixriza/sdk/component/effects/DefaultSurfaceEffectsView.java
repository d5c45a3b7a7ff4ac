/*
 * Surface-based effects view that runs the attack effect through an AbsEffectsSurfaceWorker
 * drawing into the view's surface holder. Effects handed to resumeEffects are held until the
 * surface exists; surfaceCreated then starts each ATTACK entry and discards the list.
 */
package com.ixriza.sdk.component.effects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.ixriza.sdk.component.effects.view.AbsEffectsSurfaceView;
import com.ixriza.sdk.component.effects.view.AbsEffectsSurfaceWorker;

import java.util.List;

public class DefaultSurfaceEffectsView extends AbsEffectsSurfaceView<SpecialEffects> {

    /**
     * Effects waiting for the surface to be created; null once they have been replayed.
     */
    private List<SpecialEffects> mSpecialEffectses;

    public DefaultSurfaceEffectsView(Context context) {
        super(context);
    }

    public DefaultSurfaceEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSurfaceEffectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void startAttackEffect() {
        Toast.makeText(getContext(), "启动攻击特效", Toast.LENGTH_LONG).show();
        AbsEffectsSurfaceWorker absEffectsSurfaceWorker = getAvailableWorker(SpecialEffects
                .ATTACK);
        // The flag is set on every call, but start is called only while the worker is not alive,
        // so repeated calls reuse one running worker.
        absEffectsSurfaceWorker.setWorking(true);
        if (!absEffectsSurfaceWorker.isAlive()) {
            absEffectsSurfaceWorker.start();
        }
    }

    @Override
    public void stopAllEffects() {

    }

    private AbsEffectsSurfaceWorker getAvailableWorker(SpecialEffects specialEffects) {
        AbsEffectsSurfaceWorker worker = (AbsEffectsSurfaceWorker) obtainWorker(specialEffects);
        if (worker == null) {
            // The new worker is built from the current mHolder and always stored under ATTACK, so
            // later lookups for ATTACK find it.
            worker = new AttackSurfaceWorker(mHolder, specialEffects);
            addWorker(SpecialEffects.ATTACK, worker);
        }
        return worker;
    }

    @Override
    public void pauseEffects() {

    }

    @Override
    public void resumeEffects(List<SpecialEffects> sharedStorage) {
        mSpecialEffectses = sharedStorage;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        if (mSpecialEffectses != null && !mSpecialEffectses.isEmpty()) {
            for (SpecialEffects specialEffects : mSpecialEffectses) {
                if (specialEffects == SpecialEffects.ATTACK) {
                    startAttackEffect();
                }
            }
            // Clearing also empties the list the caller passed to resumeEffects, because the same
            // object was stored rather than a copy.
            mSpecialEffectses.clear();
            mSpecialEffectses = null;
        }
    }
}
