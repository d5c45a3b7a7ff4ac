/*
 * Tracks whether a fragment is shown to the user through setUserVisibleHint, for pager-style hosts
 * that call it. Each change runs onVisible or onInvisible, then notifies registered listeners with
 * the new state. onVisible calls lazyLoad, so a subclass can defer loading until it is actually
 * shown.
 */
package com.ixriza.sdk.component;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends RxFragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs on every change to visible, not just the first, so it must tolerate repeat
        // calls.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
        if (onVisibleListenerList != null && onVisibleListenerList.size() > 0) {
            for(OnVisibleListener listener : onVisibleListenerList) {
                listener.onChange(this, isVisible);
            }
        }
    }

    protected void onInvisible() {
    }

    /**
     * A subclass that overrides onVisible must call super, or lazyLoad stops running.
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
    }

    public boolean getIsVisible(){
        return isVisible;
    }

    public interface OnVisibleListener {
        void onChange(BaseFragment fragment, boolean isVisible);
    }
    /**
     * Created on first registration. There is no removal, so listeners live as long as the
     * fragment.
     */
    private List<OnVisibleListener> onVisibleListenerList = null;

    public void addOnVisibleListener(OnVisibleListener onVisibleListener) {
        if (onVisibleListener == null) {
            return;
        }

        if (onVisibleListenerList == null) {
            onVisibleListenerList = new ArrayList<>();
        }

        // Duplicates by equals() are ignored, so adding the same listener twice still notifies it
        // once.
        if (!onVisibleListenerList.contains(onVisibleListener)) {
            onVisibleListenerList.add(onVisibleListener);
        }
    }
}
