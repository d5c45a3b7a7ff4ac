/*
 * Drives the attack effect on an effects view by showing the attack drawable as its background and
 * pulsing the view's alpha with a repeating ValueAnimator. The isWorking flag gates each call:
 * startAttack does nothing while already running, and pause or stop act only while running.
 * resumeWorking restarts the effect when the saved effect list contains ATTACK.
 */
package com.ixriza.sdk.component.effects;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.ixriza.sdk.component.R;
import com.ixriza.sdk.component.effects.view.AbsEffectsView;
import com.ixriza.sdk.component.effects.view.IEffectsWorker;

import java.util.List;

public class AttackWorker implements IEffectsWorker<SpecialEffects> {

    private static final String KEY_VALUE = "ALPHA";
    private static final int DURATION = 1000;


    private AbsEffectsView mAbsEffectsView;
    private ValueAnimator mValueAnimator;

    private boolean isWorking;


    public AttackWorker(AbsEffectsView absEffectsView) {
        this.mAbsEffectsView = absEffectsView;
    }

    public void startAttack() {

        // Guard keeps a second call from creating another animator on the same view.
        if (!isWorking) {
            mAbsEffectsView.setVisibility(View.VISIBLE);
            mAbsEffectsView.setBackgroundResource(R.drawable.ixriza_effect_attack);
            mValueAnimator = new ValueAnimator();
            mValueAnimator.setDuration(DURATION);
            PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat
                    (KEY_VALUE, 0f, 1f);
            mValueAnimator.setValues(propertyValuesHolder);
            // Alpha rises from 0 to 1 over 1000 ms, then falls back, with no end: one full pulse
            // takes 2000 ms until cancelled.
            mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentAlpha = (float) animation.getAnimatedValue(KEY_VALUE);
                    mAbsEffectsView.setAlpha(currentAlpha);
                }
            });

            mValueAnimator.start();
            isWorking = true;
        }


    }

    @Override
    public boolean isWorking() {
        return isWorking;
    }

    @Override

    public void stopWorking() {
        // Besides cancelling, this clears the background and hides the view; the view reference is
        // dropped even when nothing was running.
        if (mValueAnimator != null && isWorking) {
            mValueAnimator.cancel();
            mAbsEffectsView.setBackgroundColor(Color.TRANSPARENT);
            mAbsEffectsView.setVisibility(View.GONE);
            isWorking = false;
        }
        mAbsEffectsView = null;
    }

    @Override
    public void pauseWorking() {
        // Unlike stopWorking, the view stays visible with its background and whatever alpha it had
        // when cancelled.
        if (mValueAnimator != null && isWorking) {
            mValueAnimator.cancel();
            isWorking = false;
        }
    }

    @Override
    public void resumeWorking(List<SpecialEffects> sharedStorage) {
        // Several ATTACK entries are harmless, since startAttack returns early once working.
        for (SpecialEffects specialEffects : sharedStorage) {
            if (specialEffects == SpecialEffects.ATTACK) {
                startAttack();
            }
        }
    }

    @Override
    public SpecialEffects getEffect() {
        return SpecialEffects.ATTACK;
    }
}
