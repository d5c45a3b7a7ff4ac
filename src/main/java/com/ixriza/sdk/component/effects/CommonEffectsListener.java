/*
 * Listener that mirrors each notifier action into the shared HistoryDelegate: added effects go
 * into the running history, removed ones are taken out, and CLEAR wipes it.
 */
package com.ixriza.sdk.component.effects;

import com.ixriza.sdk.component.effects.store.HistoryDelegate;

import java.util.Arrays;

public class CommonEffectsListener<T> implements SpecialEffectsNotifier.OnSpecialEffectsListener<T> {

    protected HistoryDelegate<T> mHistoryDelegate;

    public CommonEffectsListener() {
        mHistoryDelegate = HistoryDelegate.getInstance();
    }


    @Override
    public void onEffectsReponse(T[] sets, SpecialEffectsNotifier.Action action) {
        if (action == SpecialEffectsNotifier.Action.ADD) {
            mHistoryDelegate.addRunningHistory(Arrays.asList(sets));
        } else if (action == SpecialEffectsNotifier.Action.REMOVE) {
            mHistoryDelegate.removeRunningHistory(Arrays.asList(sets));
        } else if (action == SpecialEffectsNotifier.Action.CLEAR) {
            // The sets array is not read for this action, which matches the notifier passing null
            // for CLEAR.
            mHistoryDelegate.clearHistory();
        }
    }
}
