/*
 * Base activity for SDK screens. It inflates ixriza_base_activity and fills its header and content
 * containers through overridable hooks, and it can add a back button. onCreate is final: it first
 * asks AppStatusManager whether to finish at once, and only otherwise runs onActivityCreate.
 * onActivityCreate updates the language, builds the frame, registers the activity and creates the
 * load-state handler. onDestroy unregisters the activity and destroys the handler. Touch down and
 * up events are also posted on the EventBus, tagged with the activity's toString.
 */
package com.ixriza.sdk.base.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.component.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.component.loadstate.ILoadComponent;
import com.ixriza.sdk.base.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.base.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.base.component.loadstate.LoadStateHandler;
import com.ixriza.sdk.base.component.widget.DefaultHeader;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.component.event.ActivityDispatchDownEvent;
import com.ixriza.sdk.component.event.ActivityDispatchUpEvent;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.http.HttpActivity;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseSdkActivity extends HttpActivity implements ILoadComponent {
    protected Activity mContext;
    protected RelativeLayout mBaseContainer;
    protected FrameLayout mHeaderContainer;
    protected FrameLayout mContentContainer;
    /**
     * Stays null when getContentLayoutResId returns 0 or less.
     */
    protected ViewGroup mContentView;
    /**
     * Set only when there is no custom header and needDefaultHeader is true; setTitle does nothing
     * otherwise.
     */
    protected View mDefaultHeader;
    /**
     * Null when needBackBtn returns false.
     */
    protected ImageView mDefaultBackBtn;
    protected ILoadViewFactory mFactory;
    protected ILoadStateHandler mLoadStateHandler;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this path no fields or views are set up. onDestroy still calls removeActivity, and it
        // skips the handler because mLoadStateHandler is null. super.finish bypasses any subclass
        // override of finish.
        if (AppStatusManager.getInstance().needProtectApp()) {
            super.finish();
            return;
        }
        onActivityCreate(savedInstanceState);
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
        mContext = this;
        // Runs before initHeader, which reads IxriZaGame.LANGUAGE to choose the back button side.
        IxriZaGame.updateLanguage(mContext);
        // Must come before the findViewById calls, which look up ids inside this layout.
        setContentView(R.layout.ixriza_base_activity);
        mBaseContainer = findViewById(R.id.base_container);
        mHeaderContainer = findViewById(R.id.header_container);
        mContentContainer = findViewById(R.id.content_container);

        initHeader();
        initContentView();
        AppStatusManager.getInstance().addActivity(this);
        initLoadState();
    }

    private void initHeader() {
        View header = getCustomHeader();
        // A custom header takes precedence; the default header is used only when there is none and
        // needDefaultHeader allows it.
        if (header != null) {
            mHeaderContainer.addView(header);
        } else if (needDefaultHeader()) {
            mDefaultHeader = getDefaultHeader();
            mHeaderContainer.addView(mDefaultHeader);
        }
        if (needBackBtn()) {
            // Inflating with a null root drops the layout params from the XML, so lp below
            // supplies them. The inflated root must be an ImageView, or the cast throws.
            mDefaultBackBtn = (ImageView) LayoutInflater.from(mContext).inflate(getDefaultBackBtnResId(), null);
            mDefaultBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleHeaderBackBtnClick();
                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Arabic and Farsi put the button on the right; every other language puts it on the
            // left.
            if (IxriZaGame.LANGUAGE == IxriZaLanguage.ARABIC || IxriZaGame.LANGUAGE == IxriZaLanguage.FARSI) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Added to the base container rather than the header container, so it sits at the top
            // of the screen even when there is no header.
            mBaseContainer.addView(mDefaultBackBtn, lp);
        }
    }

    private void initContentView() {
        int layoutId = getContentLayoutResId();
        // A layout id of 0 or less leaves the content container empty, for subclasses that build
        // content in code.
        if (layoutId > 0) {
            // The cast requires the layout's root element to be a ViewGroup.
            mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutId, null);
            mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mContentContainer.addView(mContentView);
        }
    }

    private void initLoadState() {
        // Each hook falls back to its default when it returns null. The default handler gets this
        // activity both as the context and as the ILoadComponent that receives onReload.
        mFactory = createLoadStateViewFactory();
        if (mFactory == null) {
            mFactory = createDefaultFactory();
        }
        mLoadStateHandler = createLoadStateHandler();
        if (mLoadStateHandler == null) {
            mLoadStateHandler = new LoadStateHandler(this, this, mFactory);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatusManager.getInstance().removeActivity(this);
        if (mLoadStateHandler != null) {
            mLoadStateHandler.destory();
        }
    }

    /**
     * 获取完整的ContentView
     *
     * @return
     */
    protected View getContentView() {
        // Returns the root of the whole ixriza_base_activity frame, header included, not
        // mContentView.
        ViewGroup content = findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    /**
     * 是否需要显示默认Header的返回按钮。默认显示
     *
     * @return
     */
    protected boolean needBackBtn() {
        return true;
    }

    protected boolean needDefaultHeader() {
        return true;
    }

    protected View getCustomHeader() {
        return null;
    }

    protected abstract int getContentLayoutResId();

    protected int getDefaultBackBtnResId() {
        return R.layout.ixriza_base_back;
    }

    protected void handleHeaderBackBtnClick() {
        finish();
    }

    protected View getDefaultHeader() {
        mDefaultHeader = new DefaultHeader(this);
        return mDefaultHeader;
    }

    public void setTitle(String title) {
        if (mDefaultHeader != null && mDefaultHeader instanceof DefaultHeader) {
            ((DefaultHeader) mDefaultHeader).setTitle(title);
        }
    }

    protected void setContentBackground(int resId) {
        mContentContainer.setBackgroundColor(resId);
    }

    protected ILoadViewFactory getLoadViewFactory() {
        return mFactory;
    }

    protected ILoadStateHandler getLoadStateHandler() {
        return mLoadStateHandler;
    }

    /**
     * 如果不需要使用LoadStateHandler，或者需要特殊的实现，可以重写此方法。
     */
    protected ILoadStateHandler createLoadStateHandler() {
        return null;
    }

    protected ILoadViewFactory createLoadStateViewFactory() {
        return null;
    }

    protected ILoadViewFactory createDefaultFactory() {
        return new DefaultLoadStateViewFactory();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for Calligraphy, so views inflated by this activity get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onReload() {
        // 子类需要实现（如果需要的话）
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Posted before super dispatch, so subscribers receive the event even when a child
            // view consumes the touch.
            EventBus.getDefault().post(new ActivityDispatchDownEvent(ev, this.toString()));
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new ActivityDispatchUpEvent(ev, this.toString()));
        }
        return super.dispatchTouchEvent(ev);
    }
}
