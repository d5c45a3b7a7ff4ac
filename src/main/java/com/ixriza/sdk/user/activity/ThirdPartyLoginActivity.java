/*
 * Presents the third-party login screen as a full-width dialog-style window that cannot be
 * dismissed by tapping outside it. onActivityCreate reads whether it was opened from the email
 * login, binds the Facebook, Google and email buttons, and fills provider name labels from the
 * last cached account. Facebook and Google taps sign in through their SDK wrappers and pass the
 * token to the matching login manager, while email hands over to LoginDialog on the game activity.
 * The screen closes itself when AccountManager reports a non-null account.
 */
package com.ixriza.sdk.user.activity;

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
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.email.login.LoginDialog;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.facebook.FacebookApi;
import com.ixriza.sdk.user.facebook.FacebookManager;
import com.ixriza.sdk.user.facebook.OnFacebookLoginListener;
import com.ixriza.sdk.user.google.GoogleApi;
import com.ixriza.sdk.user.google.GoogleManager;
import com.ixriza.sdk.user.instagram.InstagramApp;

public class ThirdPartyLoginActivity extends BaseUserActivity implements AccountManager.OnAccountInfoChangedListener, View.OnClickListener {

    private LinearLayout mFacebookBtn;
    private LinearLayout mEmailBtn;
    private LinearLayout mGoogleBtn;
    private LinearLayout mInstagramBtn;
    private TextView mFacebookNameTv;
    private TextView mGoogleNameTv;
    private TextView mInstagramTv;
    private InstagramApp mInstagramApp;
    /**
     * True when the extra "skip_from_login" was set; decides whether Back returns to the email
     * LoginDialog.
     */
    private boolean mSkipFromLogin;


    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_login_third_party;
    }

    @Override
    protected boolean needDefaultHeader() {
        return false;
    }

    @Override
    protected boolean needBackBtn() {
        return false;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Applied first so the window is already dialog-shaped; the account listener is registered
        // last, after views and cached names are in place.
        setActivityDialogPadding();
        initIntent();
        initViews();
        initListeners();
        initLastAccountInfo();
        initInstagram();
        AccountManager.getInstance().registerAccountInfoChangedListener(this);
    }

    private void initIntent() {
        mSkipFromLogin = getIntent().getBooleanExtra("skip_from_login", false);
    }

    private void initViews() {
        mFacebookBtn = (LinearLayout) findViewById(R.id.facebook_login_bt);
        mEmailBtn = (LinearLayout) findViewById(R.id.email_login_bt);
        mGoogleBtn = (LinearLayout) findViewById(R.id.google_login_bt);
        mInstagramBtn = (LinearLayout) findViewById(R.id.instagram_login_bt);
        mFacebookNameTv = (TextView) findViewById(R.id.fbname_tv);
        mGoogleNameTv = (TextView) findViewById(R.id.ggname_tv);
        mInstagramTv = (TextView) findViewById(R.id.igname_tv);
        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        // Wraps the localized title in a dot on each side.
        ivTitle.setText("・" + getString(R.string.sdk_login_view_title) + "・");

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
    }

    private void initLastAccountInfo() {
        // Without a cached account the name labels keep their layout visibility; with one, each
        // label shows only when its name is non-empty.
        AccountInfo accountInfo = BaseUserCache.getInstance().getLastLoginedAccount();
        if (accountInfo != null) {
            String facebookName = accountInfo.getFacebookName();
            String googleName = accountInfo.getGoogleName();
            accountInfo.getInstagramName();
            mInstagramBtn.setVisibility(View.GONE);
            mFacebookBtn.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(facebookName)) {
                mFacebookNameTv.setText(facebookName);
                mFacebookNameTv.setVisibility(View.VISIBLE);
            } else {
                mFacebookNameTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(googleName)) {
                mGoogleNameTv.setText(googleName);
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
            FacebookApi.getInstance().login(ThirdPartyLoginActivity.this, new OnFacebookLoginListener() {
                @Override
                public void onLoginSuccess(String str) {
                    // Logs in directly with the token, passing false where the switch flow in
                    // SelectAccountTypeActivity passes true.
                    FacebookManager.getInstance().loginWithFacebook(ThirdPartyLoginActivity.this, str, false);
                }
            });
        } else if (v.getId() == mEmailBtn.getId()) {
            // The dialog is created on the game activity rather than this one because this
            // activity finishes right after.
            LoginDialog.create(Global.getGameActivity(), false).show();
            finish();
        } else if (v.getId() == mGoogleBtn.getId()) {
            GoogleApi.getInstance().connectToGoogle(ThirdPartyLoginActivity.this, new GoogleApi.OnAuthCallBack() {
                @Override
                public void onLoginSuccess(String str) {
                    GoogleManager.getInstance().loginWithGoogleGames(ThirdPartyLoginActivity.this, str, false, null);
                }
            });
        } else if (v.getId() == mInstagramBtn.getId()) {
            mInstagramApp.authorize();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back does nothing unless the screen came from the email login,
        // in which case it reopens LoginDialog and closes this one.
        if (mSkipFromLogin) {
            LoginDialog.create(Global.getGameActivity(), false).show();
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(ThirdPartyLoginActivity.this, event)) {//点击空白处不能dismiss dialog
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Treats a touch as outside when it lies beyond the decor view by more than the window touch
     * slop. Example: with slop 16 and width 600, x = -20 or 617 is outside, while x = -10 or 610
     * is still inside.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both wrappers get every result so whichever sign-in was started can finish.
        FacebookApi.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().unregisterAccountInfoChangedListener(this);
        // Releases the wrappers' references to this activity; unlike the picker screen, there is
        // no EventBus registration here to undo.
        GoogleApi.getInstance().clearRefrence();
        FacebookApi.getInstance().clearRefrence();
        if(mInstagramApp != null){
            mInstagramApp.clear();
            mInstagramApp = null;
        }
    }

    @Override
    public void onAccountInfoChanged(AccountInfo accountInfo) {
        // Any non-null account update closes the screen; null updates are ignored.
        if (accountInfo != null) {
            finish();
        }
    }
}
