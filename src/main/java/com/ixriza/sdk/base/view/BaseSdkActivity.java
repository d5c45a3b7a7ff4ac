/*
 * Activity base that supplies the SDK's shared views to BaseGameActivity's hooks: the default
 * load-state factory, the back-button layout and a DefaultHeader.
 */
package com.ixriza.sdk.base.view;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.view.widget.DefaultHeader;
import com.ixriza.sdk.component.BaseGameActivity;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;

/**
 * 提供Sdk项目通用的功能，如back部件、load_state_layout和title_layout部件方法
 */
public abstract class BaseSdkActivity extends BaseGameActivity {
    private DefaultHeader mDefaultHeader;

    @Override
    protected ILoadViewFactory createDefaultFactory() {
        return new DefaultLoadStateViewFactory();
    }

    @Override
    protected int getDefaultBackBtnResId() {
        return R.layout.ixriza_base_back;
    }

    /**
     * Creates a new header on every call and keeps the latest one in mDefaultHeader, which
     * setTitle writes to.
     */
    @Override
    protected View getDefaultHeader() {
        mDefaultHeader = new DefaultHeader(this);
        return mDefaultHeader;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Does nothing until getDefaultHeader has run, because mDefaultHeader is null before then.
     */
    public void setTitle(String title) {
        if (mDefaultHeader != null) {
            mDefaultHeader.setTitle(title);
        }
    }
}
