/*
 * Defines the shared base for the SDK's activities. onCreate is final: it either closes the
 * activity at once when AppStatusManager asks for app protection, or runs the onActivityCreate
 * hook. That hook builds a fixed layout, a header area, a content area and an optional back
 * button, filled from layouts and views that subclasses supply. It also registers the activity
 * with AppStatusManager; onDestroy unregisters it. Touch down/up events are broadcast on the
 * default EventBus, and one optional listener can take over the first back-key press.
 */
package com.ixriza.sdk.component;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.component.event.ActivityDispatchDownEvent;
import com.ixriza.sdk.component.event.ActivityDispatchUpEvent;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends HttpActivity {
    protected Activity mContext;
    /**
     * The root of ixriza_base_activity. The back button is added here directly, not into the
     * header container.
     */
    protected RelativeLayout mBaseContainer;
    protected FrameLayout mHeaderContainer;
    protected FrameLayout mContentContainer;

    //顶部部分
    protected ImageView mDefaultBackBtn;
    protected View mDefaultHeader;

    //内容部分
    protected ViewGroup mContentView;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // When the protect path is taken, onActivityCreate never runs. mContext and every view
        // field then stay null, and subclasses must not assume they are set in later callbacks.
        super.onCreate(savedInstanceState);
        if (AppStatusManager.getInstance().needProtectApp()) {
            // super.finish() is used so a subclass override of finish() is not run for an activity
            // that never finished setting up.
            super.finish();
        } else {
            onActivityCreate(savedInstanceState);
        }
    }

    /**
     * Subclasses that override this must call super first, since the containers and mContext are
     * assigned here.
     */
    protected void onActivityCreate(Bundle savedInstanceState) {
        mContext = this;
        // Language is applied before setContentView, so the base and content layouts inflate with
        // the chosen locale's resources.
        IxriZaGame.updateLanguage(mContext);
        setContentView(R.layout.ixriza_base_activity);
        mBaseContainer = findViewById(R.id.base_container);

        mHeaderContainer = findViewById(R.id.header_container);
        mContentContainer = findViewById(R.id.content_container);

        initHeader();
        initContentView();

        // Registering comes last, after the views are built; onDestroy removes the same instance.
        AppStatusManager.getInstance().addActivity(this);
    }

    //初始化顶部
    private void initHeader() {
        // A custom header always wins. needDefaultHeader() is only asked when getCustomHeader()
        // returns null, and if both give nothing, the header container stays empty.
        View customHeader = getCustomHeader();
        if (customHeader != null) {
            mHeaderContainer.addView(customHeader);
        } else {
            if (needDefaultHeader()) {
                mDefaultHeader = getDefaultHeader();
                mHeaderContainer.addView(mDefaultHeader);
            }
        }

        if (needBackBtn()) {
            // The button is inflated without a parent, so its XML root's layout attributes are
            // dropped; wrap_content is therefore set in code. The layout's root must be an
            // ImageView, or the cast fails.
            mDefaultBackBtn = (ImageView) LayoutInflater.from(mContext).inflate(getDefaultBackBtnResId(), null);
            mDefaultBackBtn.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDefaultBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This calls the overridable finish(), unlike the protect path in onCreate.
                    finish();
                }
            });
            // It is added after the header and content containers already in the layout, so it is
            // drawn above them.
            mBaseContainer.addView(mDefaultBackBtn);
        }
    }

    //初始化内容部分
    private void initContentView() {
        int resId = getContentLayoutResId();
        // Zero or a negative value means no content layout. mContentView then stays null.
        if (resId > 0) {
            // The content layout's root must be a ViewGroup, or this cast throws.
            mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(resId, null);
            mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContentContainer.addView(mContentView);
        }
    }

    /**
     * The colour goes on the container, not on mContentView, so it shows even when there is no
     * content layout.
     */
    protected void setContentBackground(int color) {
        mContentContainer.setBackgroundColor(color);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IxriZaGame.updateLanguage(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatusManager.getInstance().removeActivity(this);
    }

    //内容布局，大于0时加载到内容容器中
    protected abstract int getContentLayoutResId();

    protected boolean needBackBtn() {
        return true;
    }

    protected abstract int getDefaultBackBtnResId();

    protected boolean needDefaultHeader() {
        return true;
    }

    protected View getCustomHeader() {
        return null;
    }

    protected abstract View getDefaultHeader();

    /**
     * This returns the root of ixriza_base_activity (the first child of android.R.id.content), not
     * mContentView.
     */
    protected View getContentView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // toString() tags the event with this activity's identity, so subscribers can ignore
            // touches from other activities. Dispatch goes on normally either way.
            EventBus.getDefault().post(new ActivityDispatchDownEvent(ev, toString()));
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new ActivityDispatchUpEvent(ev, toString()));
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnBackListener {
        boolean onBackPress();
    }

    /**
     * Only one listener is kept: setting a new one replaces the old, and null clears it.
     */
    private OnBackListener mOnBackListener;

    public void setOnBackListener(OnBackListener onBackListener) {
        mOnBackListener = onBackListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is offered (repeat count 0), not repeats from holding
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mOnBackListener != null) {
            // True means the listener consumed the back press. False falls through to the normal
            // back handling.
            if (mOnBackListener.onBackPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
