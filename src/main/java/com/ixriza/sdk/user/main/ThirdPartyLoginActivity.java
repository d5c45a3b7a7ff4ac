/*
 * Presents a login screen with email, Facebook and Google rows (WeChat and Instagram are hidden).
 * The Facebook and Google labels are filled from the last logged-in account held in UserCache. A
 * Facebook or Google tap gets a token from that provider's wrapper and passes it to its manager's
 * login call, while email opens the login dialog on the game activity and closes this page. The
 * activity registers as an account-change listener and finishes as soon as a non-null account
 * arrives. Back presses and touches outside the window are consumed so the page stays open, except
 * that back returns to the login dialog when the page was opened from it.
 */
package com.ixriza.sdk.user.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.BaseUserActivity;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.facebook.FacebookApi;
import com.ixriza.sdk.user.facebook.login.FacebookManager;
import com.ixriza.sdk.user.facebook.login.OnFacebookLoginListener;
import com.ixriza.sdk.user.google.GoogleApi;
import com.ixriza.sdk.user.google.GoogleManager;
import com.ixriza.sdk.user.instagram.InstagramApp;
import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.user.wechat.WechatApi;
import com.ixriza.sdk.user.wechat.WechatLoginListener;
import com.ixriza.sdk.user.wechat.WechatLoginResult;
import com.ixriza.sdk.user.wechat.WechatManager;
import com.ixriza.sdk.user.wechat.WechatToken;

/**
 * 第三方账号登录页面
 *
 */
public class ThirdPartyLoginActivity extends BaseUserActivity implements UserCenterManager.OnAccountInfoChangeListener, View.OnClickListener {

    private LinearLayout mFacebookBtn;

    private LinearLayout mGoogleBtn;

    private LinearLayout mEmailBtn;
    private LinearLayout mInstagramBtn;

    private LinearLayout mWechatBtn;

    private TextView mGoogleNameTv;

    private TextView mFacebookNameTv;

    private TextView mInstagramTv;

    private TextView mWechatTv;


    //是否是从account login界面跳转而来
    private boolean mSkipFromLogin;
    private InstagramApp mInstagramApp;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        initIntent();
        initViews();
        initListeners();
        initLastAccountInfo();
        initInstagram();
        UserCenterManager.getInstance().addOnAccountChangeListener(this);
    }

    private void initIntent() {
        // Defaults to false when the extra is absent, which leaves the back button without effect.
        mSkipFromLogin = getIntent().getBooleanExtra(UserActivityManager.IS_SKIP_FROM_LOGIN, false);
    }

    private void initViews() {
        mFacebookBtn = (LinearLayout) findViewById(R.id.facebook_login_bt);
        mEmailBtn = (LinearLayout) findViewById(R.id.email_login_bt);
        mGoogleBtn = (LinearLayout) findViewById(R.id.google_login_bt);
        mInstagramBtn = (LinearLayout) findViewById(R.id.instagram_login_bt);
        mWechatBtn = (LinearLayout) findViewById(R.id.wechat_login_bt);

        mFacebookNameTv = (TextView) findViewById(R.id.fbname_tv);
        mGoogleNameTv = (TextView) findViewById(R.id.ggname_tv);
        mInstagramTv = (TextView) findViewById(R.id.igname_tv);
        mWechatTv = (TextView) findViewById(R.id.wechatname_tv);
        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        // Pads the localized title with the same decorative character on each side.
        ivTitle.setText("\u30fb" + getString(R.string.sdk_login_view_title) + "\u30fb");
        // Fixed row visibility; initLastAccountInfo re-applies the Instagram and Facebook settings
        // when a cached account exists.
        mWechatBtn.setVisibility(View.GONE);
        mFacebookBtn.setVisibility(View.VISIBLE);
        mInstagramBtn.setVisibility(View.GONE);
        mEmailBtn.setVisibility(View.VISIBLE);
        mGoogleBtn.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        mFacebookBtn.setOnClickListener(this);
        mEmailBtn.setOnClickListener(this);
        mGoogleBtn.setOnClickListener(this);
        mInstagramBtn.setOnClickListener(this);
        mWechatBtn.setOnClickListener(this);
    }

    private void initLastAccountInfo() {
        // With no cached account, the name labels keep their layout visibility; otherwise each
        // label shows the stored name, or is hidden when the name is null or empty.
        AccountInfo accountInfo = UserCache.getInstance().getLastLoginedAccount();
        if (accountInfo != null) {
            String fbname = accountInfo.getFbname();
            String ggname = accountInfo.getGgname();
            accountInfo.getIgname();

            mInstagramBtn.setVisibility(View.GONE);
            mFacebookBtn.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(fbname)) {
                mFacebookNameTv.setText(fbname);
                mFacebookNameTv.setVisibility(View.VISIBLE);
            } else {
                mFacebookNameTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(ggname)) {
                mGoogleNameTv.setText(ggname);
                mGoogleNameTv.setVisibility(View.VISIBLE);
            } else {
                mGoogleNameTv.setVisibility(View.GONE);
            }
        }
    }

    private void initInstagram() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mFacebookBtn.getId()) {
            FacebookApi.getInstance().login(this, new OnFacebookLoginListener() {
                @Override
                public void onLoginSuccess(String accessToken) {
                    // Login only: the flag is false here, where the switch-account screen passes
                    // true.
                    FacebookManager.getInstance().loginWithFacebook(ThirdPartyLoginActivity.this, accessToken, false);
                }
            });
        } else if (v.getId() == mEmailBtn.getId()) {
            // The dialog is attached to the game activity from Global, so it outlives this page,
            // which finishes right after.
            UserDialogFactory.getLoginDialog(Global.getGameActivity(), false).show();
            finish();
        } else if (v.getId() == mGoogleBtn.getId()) {
            GoogleApi.getInstance().connectToGoogle(this, new GoogleApi.OnAuthCallBack() {
                @Override
                public void onLoginSuccess(String accessToken) {
                    GoogleManager.getInstance().loginWithGoogleGames(ThirdPartyLoginActivity.this, accessToken, false, null);

                }
            });
        } else if (v.getId() == mInstagramBtn.getId()) {
            mInstagramApp.authorize();
        } else if (v.getId() == mWechatBtn.getId()) {
            WechatApi.getInstance().login(this, new WechatLoginListener() {
                @Override
                public void loginSuccess(WechatLoginResult result) {
                    WechatToken wechatToken = result.getWechatToken();
                    WechatManager.getInstance().loginWithWechat(ThirdPartyLoginActivity.this, wechatToken.getAccessToken(), wechatToken.getOpenid(), false);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Without the extra, the method returns without calling super, so back does nothing; with
        // it, back swaps this page for the login dialog.
        if (mSkipFromLogin) {
            UserDialogFactory.getLoginDialog(Global.getGameActivity(), false).show();
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击窗口外部时消费事件，不关闭页面
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch counts as outside when it lies beyond the decor view by more than the scaled window
     * touch slop. Example: with slop 16 and a 720-pixel-wide decor view, x = -10 is inside and x =
     * 737 is outside.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed unfiltered to both wrappers.
        FacebookApi.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // There is no EventBus unregister because this activity never registers with it.
        super.onDestroy();
        UserCenterManager.getInstance().removeOnAccountChangeListener(this);
        GoogleApi.getInstance().clearRefrence();
        FacebookApi.getInstance().clearRefrence();
        if (mInstagramApp != null) {
            mInstagramApp.clear();
            mInstagramApp = null;
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_login_third_party;
    }

    /**
     * Drops the base class's default header; the next override drops its back button, and
     * onBackPressed above handles back itself.
     */
    @Override
    protected boolean needDefaultHeader() {
        return false;
    }

    @Override
    protected boolean needBackBtn() {
        return false;
    }

    @Override
    public void onAccountInfoChanged(AccountInfo account) {
        // A non-null account from any provider closes the page; a null update is ignored.
        if (account != null) {
            //账号登录成功
            finish();
        }
    }
}
