/*
 * Base activity that supplies SDK defaults to BaseGameActivity: the default load-state view
 * factory, the back button layout and a DefaultHeader as the page header. The header exists only
 * after the base class asks for it. Until then both setTitle overloads do nothing.
 */
package com.ixriza.sdk.game.base.component;

import android.view.View;

import com.ixriza.sdk.component.BaseGameActivity;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.game.base.R;
import com.ixriza.sdk.game.base.component.loadstate.DefaultLoadStateViewFactory;

public abstract class BaseSdkActivity extends BaseGameActivity {

    private DefaultHeader mDefaultHeader;

    @Override
    protected ILoadViewFactory createDefaultFactory() {
        return new DefaultLoadStateViewFactory();
    }

    @Override
    protected int getDefaultBackBtnResId() {
        return R.layout.ixriza_im_base_back;
    }

    @Override
    protected View getDefaultHeader() {
        // The reference is kept so that later setTitle calls can reach this header.
        mDefaultHeader = new DefaultHeader(this);
        return mDefaultHeader;
    }

    @Override
    public void setTitle(int resID) {
        if (mDefaultHeader != null) {
            mDefaultHeader.setTitle(resID);
        }
    }

    public void setTitle(String title) {
        if (mDefaultHeader != null) {
            mDefaultHeader.setTitle(title);
        }
    }
}
