/*
 * Singleton that fans out add, remove and clear calls to its registered listeners, tagging each
 * call with an Action. Its constructor registers a CommonEffectsListener first, so the shared
 * effect history is updated before any listener added later sees the same event. Listeners are
 * called in registration order on the caller's thread.
 */
package com.ixriza.sdk.component.effects;

import java.util.ArrayList;
import java.util.List;

public class SpecialEffectsNotifier implements ISpecialEffectsNotifier {


    public interface OnSpecialEffectsListener<T> {
        void onEffectsReponse(T[] sets, Action action);
    }

    public enum Action {
        ADD, REMOVE, CLEAR
    }


    private List<OnSpecialEffectsListener> mListeners;

    private SpecialEffectsNotifier() {
        mListeners = new ArrayList<>();
        addOnSpecialEffectsListener(new CommonEffectsListener());
    }

    public static SpecialEffectsNotifier getIntance() {
        return SingletonHolder.instance;
    }

    public void addOnSpecialEffectsListener(OnSpecialEffectsListener listener) {
        // Duplicates are rejected by equals, so registering the same listener twice leaves one
        // entry and one callback per event.
        if (mListeners != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnSpecialEffectsListener(OnSpecialEffectsListener listener) {
        if (mListeners != null && !mListeners.isEmpty() && listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void addEffects(SpecialEffects... sets) {
        if (mListeners != null && !mListeners.isEmpty()) {
            for (OnSpecialEffectsListener listener : mListeners) {
                if (listener != null) {
                    listener.onEffectsReponse(sets, Action.ADD);
                }
            }
        }
    }

    @Override
    public void removeEffects(SpecialEffects... sets) {
        if (mListeners != null && !mListeners.isEmpty()) {
            for (OnSpecialEffectsListener listener : mListeners) {
                if (listener != null) {
                    listener.onEffectsReponse(sets, Action.REMOVE);
                }
            }
        }
    }

    @Override
    public void clearEffects() {
        if (mListeners != null && !mListeners.isEmpty()) {
            for (OnSpecialEffectsListener listener : mListeners) {
                if (listener != null) {
                    // CLEAR carries no effects, so listeners get a null array and must not read it
                    // for this action.
                    listener.onEffectsReponse(null, Action.CLEAR);
                }
            }
        }
    }

    /**
     * The holder class is initialized on the first getIntance call, which creates the instance
     * lazily.
     */
    public static class SingletonHolder {
        private static SpecialEffectsNotifier instance = new SpecialEffectsNotifier();
    }


}
