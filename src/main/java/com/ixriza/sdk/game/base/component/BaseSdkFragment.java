/*
 * Fragment base that gives BaseLoadStateFragment the SDK's default load-state view factory.
 */
package com.ixriza.sdk.game.base.component;

import com.ixriza.sdk.component.BaseLoadStateFragment;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.game.base.component.loadstate.DefaultLoadStateViewFactory;

public class BaseSdkFragment extends BaseLoadStateFragment {

    @Override
    protected ILoadViewFactory createDefaultFactory() {
        return new DefaultLoadStateViewFactory();
    }
}
