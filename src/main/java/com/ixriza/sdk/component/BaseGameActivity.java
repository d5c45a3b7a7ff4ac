/*
 * Adds a special-effects handler to the load-state activity. The handler is built once the base
 * layout exists and follows the activity's pause, resume and destroy. The activity also acts as
 * the handler's effects component, supplying the effects view and the container the handler works
 * with.
 */
package com.ixriza.sdk.component;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ixriza.sdk.component.effects.DefaultEffectsView;
import com.ixriza.sdk.component.effects.IEffectsComponent;
import com.ixriza.sdk.component.effects.SpecialEffectsHandler;
import com.ixriza.sdk.component.effects.view.AbsEffectsHandler;
import com.ixriza.sdk.component.effects.view.IEffectView;

public abstract class BaseGameActivity extends BaseLoadStateActivity implements IEffectsComponent {
    private AbsEffectsHandler mSpecialEffectsHandler;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Built after super.onActivityCreate, so mBaseContainer, returned by getBaseContainer, is
        // already set.
        mSpecialEffectsHandler = new SpecialEffectsHandler(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These null checks matter: when BaseActivity takes its protect path, onActivityCreate
        // never runs and the handler is never created.
        if (mSpecialEffectsHandler != null) {
            mSpecialEffectsHandler.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSpecialEffectsHandler != null) {
            mSpecialEffectsHandler.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSpecialEffectsHandler != null) {
            mSpecialEffectsHandler.onDestroy();
            // Cleared after destroy so no later callback reaches a handler that has already been
            // torn down.
            mSpecialEffectsHandler = null;
        }
    }

    @Override
    public IEffectView createEffectsView() {
        return new DefaultEffectsView(this);
    }

    @Override
    public ViewGroup getBaseContainer() {
        return mBaseContainer;
    }
}
