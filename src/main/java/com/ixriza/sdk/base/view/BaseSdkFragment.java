/*
 * Fragment base that only swaps in DefaultLoadStateViewFactory, so its load-state views match
 * those of BaseSdkActivity.
 */
package com.ixriza.sdk.base.view;

import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.component.BaseLoadStateFragment;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;

public class BaseSdkFragment extends BaseLoadStateFragment {

    @Override
    protected ILoadViewFactory createDefaultFactory() {
        return new DefaultLoadStateViewFactory();
    }
}
