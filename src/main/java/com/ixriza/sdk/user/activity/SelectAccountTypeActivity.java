/*
 * Shows one account-type picker reused for three flows chosen by an intent extra: switching
 * account, starting a new game, or binding a provider to the current account. refreshViews reads
 * that extra into currentType, and every click handler and provider callback branches on it to
 * call login, bind or register on the Facebook, Google or email helpers. In the bind flow a click
 * may first be held in mCurrentBindViewId while a security-password dialog runs; the
 * VerifySecurityPwdSuccessEvent from EventBus then replays it through handleClick. AccountManager
 * updates refresh the bound-provider labels, and both listeners are registered in onActivityCreate
 * and removed in onDestroy.
 */
package com.ixriza.sdk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.UserEventReportManager;
import com.ixriza.sdk.user.base.email.login.SwitchAccountDialog;
import com.ixriza.sdk.user.base.email.other.UserCenterBindDialog;
import com.ixriza.sdk.user.base.email.register.StartNewGameDialog;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.securitypwd.event.SecurityPwdSwitchStatusChangedEvent;
import com.ixriza.sdk.user.base.securitypwd.event.VerifySecurityPwdSuccessEvent;
import com.ixriza.sdk.user.base.securitypwd.widget.SetSecurityPwdDialog;
import com.ixriza.sdk.user.base.securitypwd.widget.VerifySecurityPwdDialog;
import com.ixriza.sdk.user.facebook.FacebookApi;
import com.ixriza.sdk.user.facebook.FacebookManager;
import com.ixriza.sdk.user.facebook.OnFacebookLoginListener;
import com.ixriza.sdk.user.google.GoogleApi;
import com.ixriza.sdk.user.google.GoogleManager;
import com.ixriza.sdk.user.instagram.InstagramApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectAccountTypeActivity extends BaseUserActivity implements AccountManager.OnAccountInfoChangedListener, View.OnClickListener {


    /**
     * Values expected in the "select_account_type_key" extra; refreshViews treats anything other
     * than 1 or 3 as the new-game flow.
     */
    public static final int TYPE_SWITCH_ACCOUNT = 1;
    public static final int TYPE_START_NEW_GAME = 2;
    public static final int TYPE_BIND_ACCOUNT = 3;

    private LinearLayout mFacebookBtn;
    private LinearLayout mEmailBtn;
    private LinearLayout mGoogleBtn;
    private LinearLayout mInstagramBtn;
    private TextView mGoogleTv;
    private TextView mInstagramTv;
    private TextView mEmailTv;
    private TextView mFacebookTv;
    private TextView mHintTv;
    /**
     * Read from the intent in refreshViews and consulted again inside provider callbacks, so it
     * must be set before any click is handled.
     */
    private int currentType = TYPE_SWITCH_ACCOUNT;
    private TextView mSecurityPwdHintTv;

    /**
     * Id of the button whose bind action waits for security-password verification; handleClick
     * sets it to -1 to mean nothing is pending.
     */
    private int mCurrentBindViewId;
    private InstagramApp mInstagramApp;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Listeners are registered before the views exist; refreshViews must run after initViews
        // because it writes to the looked-up views, and initListener makes this activity the click
        // handler for all four buttons.
        super.onActivityCreate(savedInstanceState);
        AccountManager.getInstance().registerAccountInfoChangedListener(this);
        EventBus.getDefault().register(this);
        initViews();
        refreshViews();
        initListener();
        initInstagram();
        checkInstagram();
    }

    public void initViews() {
        mFacebookBtn = (LinearLayout) findViewById(R.id.select_facebook_bt);
        mEmailBtn = (LinearLayout) findViewById(R.id.select_email_bt);
        mGoogleBtn = (LinearLayout) findViewById(R.id.select_google_bt);
        mInstagramBtn = (LinearLayout) findViewById(R.id.select_instagram_bt);

        mGoogleTv = (TextView) findViewById(R.id.google_tv);
        mInstagramTv = (TextView) findViewById(R.id.instagram_tv);
        mEmailTv = (TextView) findViewById(R.id.email_tv);
        mFacebookTv = (TextView) findViewById(R.id.facebook_tv);
        mHintTv = (TextView) findViewById(R.id.hint_tv);
        mSecurityPwdHintTv = (TextView) findViewById(R.id.security_pwd_hint_tv);
    }

    private void initInstagram() {
    }

    /**
     * Resets visibility, hiding Instagram, then labels the screen from the type extra. Example: an
     * extra of 2, or an unexpected 7, falls to the else branch and shows the new-game title and
     * Facebook text; a missing extra defaults to the switch flow.
     */
    private void refreshViews() {
        mInstagramBtn.setVisibility(View.GONE);
        mFacebookBtn.setVisibility(View.VISIBLE);
        mGoogleBtn.setVisibility(View.VISIBLE);
        mEmailBtn.setVisibility(View.VISIBLE);

        currentType = getIntent().getIntExtra("select_account_type_key", TYPE_SWITCH_ACCOUNT);
        if (currentType == TYPE_SWITCH_ACCOUNT) {
            setTitle(getString(R.string.sdk_switch_account_button));
            mHintTv.setText(R.string.sdk_switch_account_for_android_tooltip);
            mFacebookTv.setText(R.string.sdk_switch_account_for_facebook_button);
        } else if (currentType == TYPE_BIND_ACCOUNT) {
            setTitle(getString(R.string.sdk_bind_account_view_title));
            mHintTv.setText(R.string.sdk_bind_account_for_android_tooltip);
            AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
            mFacebookTv.setText(R.string.sdk_facebook_bind_button);
            // May be null when no account is logged in, in which case refreshBindStatus leaves the
            // labels unchanged.
            refreshBindStatus(accountInfo);
            // At creation the security-password hint is evaluated only here, that is, only in the
            // bind flow.
            checkSecurityPwdStatus();
        } else {
            setTitle(getString(R.string.sdk_start_a_new_game_view_title));
            mHintTv.setText(R.string.sdk_start_a_new_game_for_android_tooltip);
            mFacebookTv.setText(R.string.sdk_start_a_new_game_for_facebook_button);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecurityPwdSwitchStatusChanged(SecurityPwdSwitchStatusChangedEvent event) {
        checkSecurityPwdStatus();
    }

    /**
     * The hint appears only when the feature is enabled but the user's switch is off; either other
     * case hides it.
     */
    private void checkSecurityPwdStatus() {
        if (SecurityPwdManager.getInstance().isSecurityPwdEnable()) {
            if (SecurityPwdManager.getInstance().isSecurityPwdSwitchChecked()) {
                mSecurityPwdHintTv.setVisibility(View.GONE);
            } else {
                mSecurityPwdHintTv.setVisibility(View.VISIBLE);
                mSecurityPwdHintTv.setText(getSecurityPwdSpan());
                //不需要点击的文字设置透明防止点击高亮
                mSecurityPwdHintTv.setHighlightColor(getResources().getColor(R.color.ixriza_transparent));
                // LinkMovementMethod is what routes taps to the ClickableSpan built in
                // getSecurityPwdSpan; without it the keyword would not respond.
                mSecurityPwdHintTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            mSecurityPwdHintTv.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the whole hint with the tip colour, then marks the first occurrence of the keyword
     * as an underlined, gold-coloured link that opens the set-password dialog. Example: hint "Set
     * a security code now" with keyword "security code" gives start 6 and end 19. If the keyword
     * is absent, indexOf returns -1 and only the tip colour is applied, leaving nothing clickable.
     */
    private SpannableString getSecurityPwdSpan() {
        String hint = getString(R.string.sdk_bind_account_for_security_pwd_tooltip);
        SpannableString spannableString = new SpannableString(hint);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.ixriza_tip)),
                0,
                hint.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        String keyword = getString(R.string.sdk_bind_account_for_security_pwd_tooltip_keyword);
        final int start = hint.indexOf(keyword);
        if (start == -1) {
            return spannableString;
        }
        final int end = start + keyword.length();
        spannableString.setSpan(
                new UnderlineSpan(),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Logs the click before opening SetSecurityPwdDialog over this activity.
                        UserEventReportManager.getInstance().logSecurityCodeClick("bindAccount", "open");
                        SetSecurityPwdDialog.create(SelectAccountTypeActivity.this).show();
                    }
                },
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.ixriza_gold_port)),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        return spannableString;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_choose_account_type;
    }

    /**
     * Repeats the Instagram hide from refreshViews, so the Instagram button stays hidden and out
     * of reach of taps after creation.
     */
    private void checkInstagram() {
        mInstagramBtn.setVisibility(View.GONE);
        mFacebookBtn.setVisibility(View.VISIBLE);
    }

    public void initListener() {
        mEmailBtn.setOnClickListener(this);
        mFacebookBtn.setOnClickListener(this);
        mGoogleBtn.setOnClickListener(this);
        mInstagramBtn.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifySecurityPwdSuccess(VerifySecurityPwdSuccessEvent event) {
        //密码验证成功之后继续执行之前的操作
        if (mCurrentBindViewId != -1) {
            // Only a click stored by onClick is replayed; handleClick then resets the field so a
            // second success event does nothing.
            handleClick(mCurrentBindViewId);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the bind flow is gated, and only when the user has turned the security password on;
        // switch and new-game clicks go straight to handleClick.
        if (currentType == TYPE_BIND_ACCOUNT) {
            if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
                // Remembered so onVerifySecurityPwdSuccess can resume this exact button after the
                // dialog succeeds.
                mCurrentBindViewId = id;
                //已经开通二步验证，需要先验证二步验证密码
                VerifySecurityPwdDialog.create(this).show();
                return;
            }
        }
        handleClick(id);
    }

    private void handleClick(int id) {
        // Matches by the button's view id; an id matching no button dispatches nothing but still
        // clears the pending id.
        if (id == mFacebookBtn.getId()) {
            handleFacebook();
        } else if (id == mEmailBtn.getId()) {
            handleEmail();
        } else if (id == mGoogleBtn.getId()) {
            handleGoogle();
        } else if (id == mInstagramBtn.getId()) {
            handleInstagram();
        }
        mCurrentBindViewId = -1;
    }

    private void handleFacebook() {
        // currentType is read when the Facebook login succeeds, not when the button is tapped; the
        // token then goes to login, to binding with the current user id, or to registration.
        FacebookApi.getInstance().login(SelectAccountTypeActivity.this, new OnFacebookLoginListener() {
            @Override
            public void onLoginSuccess(final String accessToken) {
                if (currentType == TYPE_SWITCH_ACCOUNT) {
                    FacebookManager.getInstance().loginWithFacebook(SelectAccountTypeActivity.this, accessToken, true);
                } else if (currentType == TYPE_BIND_ACCOUNT) {
                    String userId = AccountManager.getInstance().getCurrentAccountUserId();
                    FacebookManager.getInstance().bindWithFacebook(SelectAccountTypeActivity.this, userId, accessToken);
                } else {
                    FacebookManager.getInstance().registerWithFacebook(SelectAccountTypeActivity.this, accessToken);
                }
            }
        });
    }

    /**
     * Email uses a separate dialog per flow instead of an SDK callback.
     */
    private void handleEmail() {
        if (currentType == TYPE_SWITCH_ACCOUNT) {
            SwitchAccountDialog.create(this).show();
        } else if (currentType == TYPE_BIND_ACCOUNT) {
            UserCenterBindDialog.create(this).show();
        } else {
            StartNewGameDialog.create(SelectAccountTypeActivity.this).show();
        }
    }

    private void handleGoogle() {
        // Mirrors handleFacebook with the Google helper; the token's use again depends on
        // currentType at callback time.
        GoogleApi.getInstance().connectToGoogle(SelectAccountTypeActivity.this, new GoogleApi.OnAuthCallBack() {
            @Override
            public void onLoginSuccess(final String accessToken) {
                if (currentType == TYPE_SWITCH_ACCOUNT) {
                    GoogleManager.getInstance().loginWithGoogleGames(SelectAccountTypeActivity.this, accessToken, true, null);
                } else if (currentType == TYPE_BIND_ACCOUNT) {
                    String userId = AccountManager.getInstance().getCurrentAccountUserId();
                    GoogleManager.getInstance().bindWithGoogleGames(SelectAccountTypeActivity.this, userId, accessToken, true);
                } else {
                    GoogleManager.getInstance().registerWithGoogleGames(SelectAccountTypeActivity.this, accessToken);
                }
            }
        });
    }

    private void handleInstagram() {
        mInstagramApp.authorize();
    }

    /**
     * For each provider with a non-empty linked name, shows that name and disables the button at
     * 0.6 alpha so it cannot be bound twice. A null account changes nothing, and buttons are never
     * re-enabled here, so an empty name leaves whatever state the button already had.
     */
    private void refreshBindStatus(AccountInfo accountInfo) {
        if (accountInfo != null) {
            if (!TextUtils.isEmpty(accountInfo.getInstagramName())) {
                mInstagramTv.setText(accountInfo.getInstagramName());
                mInstagramBtn.setEnabled(false);
                mInstagramBtn.setAlpha(0.6f);
            }

            if (!TextUtils.isEmpty(accountInfo.getFacebookName())) {
                mFacebookTv.setText(accountInfo.getFacebookName());
                mFacebookBtn.setEnabled(false);
                mFacebookBtn.setAlpha(0.6f);
            }

            if (!TextUtils.isEmpty(accountInfo.getName())) {
                mEmailTv.setText(accountInfo.getName());
                mEmailBtn.setEnabled(false);
                mEmailBtn.setAlpha(0.6f);
            }

            if (!TextUtils.isEmpty(accountInfo.getGoogleName())) {
                mGoogleTv.setText(accountInfo.getGoogleName());
                mGoogleBtn.setEnabled(false);
                mGoogleBtn.setAlpha(0.6f);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to both wrappers unfiltered so the Facebook and Google
        // sign-ins started from this screen can complete.
        FacebookApi.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().unregisterAccountInfoChangedListener(this);
        // Clears the singleton wrappers' references; this activity was handed to them in login and
        // connectToGoogle.
        GoogleApi.getInstance().clearRefrence();
        FacebookApi.getInstance().clearRefrence();
        if (mInstagramApp != null) {
            mInstagramApp.clear();
            mInstagramApp = null;
        }
        // Pairs with the register in onActivityCreate so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs only in the bind flow, as in refreshViews, so switch and new-game buttons stay usable.
     */
    @Override
    public void onAccountInfoChanged(AccountInfo accountInfo) {
        if (currentType == TYPE_BIND_ACCOUNT) {
            refreshBindStatus(accountInfo);
        }
    }
}
