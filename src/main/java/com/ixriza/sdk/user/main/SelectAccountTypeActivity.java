/*
 * Shows one screen of provider rows (email, Facebook and Google, with the WeChat and Instagram
 * rows hidden) whose meaning depends on the mode integer read from the launching Intent: switch
 * account, start a new game, or bind a provider to the logged-in account. A tap goes through
 * onClick. In bind mode with a user-enabled security password, onClick parks the tapped view id in
 * mCurrentBindViewId, and the EventBus success event later resumes it through handleClick. For the
 * Facebook, Google and WeChat rows, the handler gets a token from the provider's wrapper and then
 * picks the login, bind or register call on that provider's manager according to currentType. The
 * activity registers with UserCenterManager and EventBus in onActivityCreate, removes both in
 * onDestroy, and passes activity results to the Facebook and Google wrappers.
 */
package com.ixriza.sdk.user.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserEventManager;
import com.ixriza.sdk.user.base.BaseUserActivity;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.facebook.FacebookApi;
import com.ixriza.sdk.user.facebook.login.FacebookManager;
import com.ixriza.sdk.user.facebook.login.OnFacebookLoginListener;
import com.ixriza.sdk.user.google.GoogleApi;
import com.ixriza.sdk.user.google.GoogleManager;
import com.ixriza.sdk.user.instagram.InstagramApp;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.securitypwd.event.SecurityPwdSwitchStatusChangedEvent;
import com.ixriza.sdk.user.securitypwd.event.VerifySecurityPwdSuccessEvent;
import com.ixriza.sdk.user.wechat.WechatApi;
import com.ixriza.sdk.user.wechat.WechatLoginListener;
import com.ixriza.sdk.user.wechat.WechatLoginResult;
import com.ixriza.sdk.user.wechat.WechatManager;
import com.ixriza.sdk.user.wechat.WechatToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择帐户类型：新游戏（Start a New Game）/切换帐户（Switch Account）/绑定帐户（Bind Account）
 *
 */
public class SelectAccountTypeActivity extends BaseUserActivity implements UserCenterManager.OnAccountInfoChangeListener, View.OnClickListener {

    //选择Switch Account帐户类型
    public static final int TYPE_SWITCH_ACCOUNT = 1;

    //选择Start new game帐户类型
    public static final int TYPE_START_NEW_GAME = 2;

    //选择Bind Account帐户类型
    public static final int TYPE_BIND_ACCOUNT = 3;

    /**
     * Provider rows; each is a click target whose view id handleClick compares against.
     */
    private LinearLayout mFacebookBtn;

    private LinearLayout mEmailBtn;

    private LinearLayout mGoogleBtn;

    private LinearLayout mInstagramBtn;

    private LinearLayout mWechatBtn;

    /**
     * Labels inside the rows; refreshViews sets mode-specific text and refreshBindStatus
     * overwrites them with bound account names.
     */
    private TextView mGoogleTv;

    private TextView mInstagramTv;

    private TextView mEmailTv;

    private TextView mFacebookTv;

    private TextView mWechatTv;

    /**
     * Released and set to null in onDestroy when present.
     */
    private InstagramApp mInstagramApp;

    //提示信息
    private TextView mHintTv;

    /**
     * Mode chosen by the caller; refreshViews overwrites this default from the Intent extra, and
     * the Facebook, email, Google and WeChat handlers read it when they run.
     */
    private int currentType = SelectAccountTypeActivity.TYPE_SWITCH_ACCOUNT;

    private TextView mSecurityPwdHintTv;

    /**
     * View id of the row tapped in bind mode while the verify dialog is open;
     * onVerifySecurityPwdSuccess replays it and handleClick resets it to -1.
     */
    private int mCurrentBindViewId;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Both registrations happen before any view work and are undone in onDestroy.
        UserCenterManager.getInstance().addOnAccountChangeListener(this);
        EventBus.getDefault().register(this);
        initViews();
        // Must follow initViews, because it writes to the views found there.
        refreshViews();
        initListener();
        initInstagram();
        checkInstagram();
    }

    public void initViews() {
        mFacebookBtn = findViewById(R.id.select_facebook_bt);
        mEmailBtn = findViewById(R.id.select_email_bt);
        mGoogleBtn = findViewById(R.id.select_google_bt);
        mInstagramBtn = findViewById(R.id.select_instagram_bt);
        mWechatBtn = findViewById(R.id.select_wechat_bt);

        mGoogleTv = findViewById(R.id.google_tv);
        mInstagramTv = findViewById(R.id.instagram_tv);
        mEmailTv = findViewById(R.id.email_tv);
        mFacebookTv = findViewById(R.id.facebook_tv);
        mWechatTv = findViewById(R.id.wechat_tv);
        mHintTv = findViewById(R.id.hint_tv);
        mSecurityPwdHintTv = findViewById(R.id.security_pwd_hint_tv);
    }

    private void refreshViews() {
        // Visibility defaults come first, so the mode branches below only change texts and, in
        // bind mode, the bound state of rows.
        mWechatBtn.setVisibility(View.GONE);
        mInstagramBtn.setVisibility(View.GONE);
        mFacebookBtn.setVisibility(View.VISIBLE);
        mGoogleBtn.setVisibility(View.VISIBLE);
        mEmailBtn.setVisibility(View.VISIBLE);
        // A missing extra falls back to TYPE_SWITCH_ACCOUNT; any value other than 1 or 3 (for
        // example 2 or 7) reaches the final else and is treated as start-new-game.
        currentType = getIntent().getIntExtra(UserActivityManager.SELECT_ACCOUNT_TYPE_KEY, TYPE_SWITCH_ACCOUNT);
        if (currentType == SelectAccountTypeActivity.TYPE_SWITCH_ACCOUNT) {
            //切换帐号
            setTitle(getString(R.string.sdk_switch_account_button));
            mHintTv.setText(R.string.sdk_switch_account_for_android_tooltip);
            mFacebookTv.setText(R.string.sdk_switch_account_for_facebook_button);
        } else if (currentType == SelectAccountTypeActivity.TYPE_BIND_ACCOUNT) {
            //绑定帐号
            setTitle(getString(R.string.sdk_bind_account_view_title));
            mHintTv.setText(R.string.sdk_bind_account_for_android_tooltip);
            AccountInfo account = AccountManager.getInstance().getCurrentLoginAccount();
            mFacebookTv.setText(R.string.sdk_facebook_bind_button);
            // Bound providers are greyed out only in bind mode, here and in onAccountInfoChanged.
            refreshBindStatus(account);
            // Only bind mode sets the security-password hint here; the other modes leave it as the
            // layout defines it until the switch-status event arrives.
            checkSecurityPwdStatus();
        } else {
            //新游戏
            setTitle(getString(R.string.sdk_start_a_new_game_view_title));
            mHintTv.setText(R.string.sdk_start_a_new_game_for_android_tooltip);
            mFacebookTv.setText(R.string.sdk_start_a_new_game_for_facebook_button);
        }
    }

    /**
     * Runs on the main thread because checkSecurityPwdStatus touches views; it is not gated on
     * bind mode, so the hint can appear in any mode once this event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecurityPwdSwitchStatusChanged(SecurityPwdSwitchStatusChangedEvent event) {
        checkSecurityPwdStatus();
    }

    /**
     * The hint shows only when the feature is enabled and the user has not switched it on;
     * otherwise it is hidden. The transparent highlight stops the tapped link from being tinted,
     * and LinkMovementMethod is needed for the ClickableSpan to receive taps.
     */
    private void checkSecurityPwdStatus() {
        if (SecurityPwdManager.getInstance().isSecurityPwdEnable()) {
            if (SecurityPwdManager.getInstance().isSecurityPwdSwitchChecked()) {
                mSecurityPwdHintTv.setVisibility(View.GONE);
            } else {
                mSecurityPwdHintTv.setVisibility(View.VISIBLE);
                mSecurityPwdHintTv.setText(getSecurityPwdSpan());
                mSecurityPwdHintTv.setHighlightColor(getResources().getColor(R.color.ixriza_transparent));
                mSecurityPwdHintTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            mSecurityPwdHintTv.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the whole tooltip, then underlines, makes clickable and recolours only the first
     * occurrence of the keyword. Example: a 40-character tooltip whose 8-character keyword starts
     * at index 30 gets the keyword spans over [30, 38). If indexOf returns -1, only the base
     * colour is applied and the hint has no link.
     */
    private SpannableString getSecurityPwdSpan() {
        String securityPwdTooltip = getString(R.string.sdk_bind_account_for_security_pwd_tooltip);
        SpannableString spanStr = new SpannableString(securityPwdTooltip);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ixriza_tip));
        spanStr.setSpan(colorSpan, 0, securityPwdTooltip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String securityPwdTooltipKeyword = getString(R.string.sdk_bind_account_for_security_pwd_tooltip_keyword);
        int keywordStart = securityPwdTooltip.indexOf(securityPwdTooltipKeyword);
        if (keywordStart != -1) {
            int keywordEnd = keywordStart + securityPwdTooltipKeyword.length();
            spanStr.setSpan(new UnderlineSpan(), keywordStart, keywordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Logs the tap before opening the dialog for setting a security password.
                    UserEventManager.getInstance().logSecurityCodeClick("bindAccount", "open");
                    UserDialogFactory.getSetSecurityPasswordDialog(SelectAccountTypeActivity.this).show();
                }
            }, keywordStart, keywordEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Added after the base colour span, so this colour is the one shown over the keyword
            // range.
            ForegroundColorSpan keywordsColor = new ForegroundColorSpan(getResources().getColor(R.color.ixriza_gold_port));
            spanStr.setSpan(keywordsColor, keywordStart, keywordEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    /**
     * 刷新帐号绑定状态
     *
     */
    private void refreshBindStatus(AccountInfo account) {
        // A null account leaves every row as refreshViews set it. Each provider is judged
        // separately: a non-empty name replaces the label, disables the row and dims it to 60%
        // opacity. An empty name leaves the row untouched, so a row disabled earlier stays
        // disabled after a later refresh.
        if (account != null) {
            if (!TextUtils.isEmpty(account.getIgname())) {
                mInstagramTv.setText(account.getIgname());
                mInstagramBtn.setEnabled(false);
                mInstagramBtn.setAlpha(0.6f);
            }

            if (!TextUtils.isEmpty(account.getFbname())) {
                mFacebookTv.setText(account.getFbname());
                mFacebookBtn.setEnabled(false);
                mFacebookBtn.setAlpha(0.6f);
            }

            if (!TextUtils.isEmpty(account.getName())) {
                mEmailTv.setText(account.getName());
                mEmailBtn.setEnabled(false);
                mEmailBtn.setAlpha(0.6f);
            }

            if (!TextUtils.isEmpty(account.getGgname())) {
                mGoogleTv.setText(account.getGgname());
                mGoogleBtn.setEnabled(false);
                mGoogleBtn.setAlpha(0.6f);
            }
        }
    }

    private void initInstagram() {
    }

    /**
     * Runs after refreshViews and repeats its settings that hide Instagram and show Facebook.
     */
    private void checkInstagram() {
        mInstagramBtn.setVisibility(View.GONE);
        mFacebookBtn.setVisibility(View.VISIBLE);
    }

    /**
     * All five rows share this activity as their listener; onClick tells them apart by view id.
     */
    public void initListener() {
        mEmailBtn.setOnClickListener(this);
        mFacebookBtn.setOnClickListener(this);
        mGoogleBtn.setOnClickListener(this);
        mInstagramBtn.setOnClickListener(this);
        mWechatBtn.setOnClickListener(this);
    }

    /**
     * Replays the tap held back for password verification; a stored -1 means handleClick has
     * already consumed it, so nothing runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifySecurityPwdSuccess(VerifySecurityPwdSuccessEvent event) {
        if (mCurrentBindViewId != -1) {
            handleClick(mCurrentBindViewId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In bind mode with a user-enabled security password, the action is deferred: the id is
        // stored and only the verify dialog is shown. Other modes, or bind mode without a
        // password, dispatch at once.
        if (currentType == TYPE_BIND_ACCOUNT && SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            mCurrentBindViewId = id;
            UserDialogFactory.getVerifySecurityPasswordDialog(this).show();
        } else {
            handleClick(id);
        }
    }

    /**
     * An id that matches no row does nothing. The stored id is cleared afterwards in every case,
     * so a second verify-success event does not start the provider flow again.
     */
    private void handleClick(int viewId) {
        if (viewId == mFacebookBtn.getId()) {
            handleFacebook();
        } else if (viewId == mEmailBtn.getId()) {
            handleEmail();
        } else if (viewId == mGoogleBtn.getId()) {
            handleGoogle();
        } else if (viewId == mInstagramBtn.getId()) {
            handleInstagram();
        } else if (viewId == mWechatBtn.getId()) {
            handleWechat();
        }
        mCurrentBindViewId = -1;
    }

    /**
     * 处理Facbook登录流程
     *
     */
    private void handleFacebook() {
        FacebookApi.getInstance().login(this, new OnFacebookLoginListener() {
            @Override
            public void onLoginSuccess(String accessToken) {
                // Only success is handled here; login and register pass true as the flag, while
                // ThirdPartyLoginActivity passes false for the same login call.
                if (currentType == TYPE_SWITCH_ACCOUNT) {
                    FacebookManager.getInstance().loginWithFacebook(SelectAccountTypeActivity.this, accessToken, true);
                } else if (currentType == TYPE_BIND_ACCOUNT) {
                    String userid = AccountManager.getInstance().getCurrentAccountUserId();
                    FacebookManager.getInstance().bindWithFacebook(SelectAccountTypeActivity.this, userid, accessToken);
                } else {
                    FacebookManager.getInstance().registerWithFacebook(SelectAccountTypeActivity.this, accessToken, true);
                }
            }
        });
    }

    /**
     * 处理用户邮箱登录流程
     *
     */
    private void handleEmail() {

        // Email has no token step; each mode opens its own dialog directly.
        if (currentType == TYPE_SWITCH_ACCOUNT) {
            UserDialogFactory.getSwitchAccountDialog(this).show();
        } else if (currentType == TYPE_BIND_ACCOUNT) {
            UserDialogFactory.getUserCenterBindDialog(this).show();
        } else {
            UserDialogFactory.getStartNewGameDialog(this).show();
        }
    }

    /**
     * 处理Google登录流程
     *
     */
    private void handleGoogle() {
        GoogleApi.getInstance().connectToGoogle(this, new GoogleApi.OnAuthCallBack() {
            @Override
            public void onLoginSuccess(String accessToken) {
                // Same three-way split as Facebook; the Google bind call takes an extra true flag,
                // and the login call passes null as its last argument.
                if (currentType == TYPE_SWITCH_ACCOUNT) {
                    GoogleManager.getInstance().loginWithGoogleGames(SelectAccountTypeActivity.this, accessToken, true, null);
                } else if (currentType == TYPE_BIND_ACCOUNT) {
                    String userid = AccountManager.getInstance().getCurrentAccountUserId();
                    GoogleManager.getInstance().bindWithGoogleGames(SelectAccountTypeActivity.this, userid, accessToken,
                            true);
                } else {
                    GoogleManager.getInstance().registerWithGoogleGames(SelectAccountTypeActivity.this, accessToken, true);
                }
            }
        });
    }

    /**
     * 处理Instagram登录流程
     *
     */
    private void handleInstagram() {
        mInstagramApp.authorize();
    }

    /**
     * 处理微信登录流程
     *
     */
    private void handleWechat() {
        WechatApi.getInstance().login(this, new WechatLoginListener() {
            @Override
            public void loginSuccess(WechatLoginResult result) {
                // Every branch forwards both the access token and the openid; the bind call puts
                // the user id after them, whereas the Facebook and Google bind calls take it
                // before the token.
                WechatToken wechatToken = result.getWechatToken();
                if (currentType == TYPE_SWITCH_ACCOUNT) {
                    WechatManager.getInstance().loginWithWechat(SelectAccountTypeActivity.this, wechatToken.getAccessToken(), wechatToken.getOpenid(), true);
                } else if (currentType == TYPE_BIND_ACCOUNT) {
                    String userid = AccountManager.getInstance().getCurrentAccountUserId();
                    WechatManager.getInstance().bindWithWechat(SelectAccountTypeActivity.this, wechatToken.getAccessToken(), wechatToken.getOpenid(), userid);
                } else {
                    WechatManager.getInstance().registerWithWechat(SelectAccountTypeActivity.this, wechatToken.getAccessToken(), wechatToken.getOpenid(), true);
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both wrappers, with no filtering by request code here.
        FacebookApi.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering from EventBus last stops the bus from delivering password events to this
        // destroyed activity.
        super.onDestroy();
        UserCenterManager.getInstance().removeOnAccountChangeListener(this);
        GoogleApi.getInstance().clearRefrence();
        FacebookApi.getInstance().clearRefrence();
        if (mInstagramApp != null) {
            mInstagramApp.clear();
            mInstagramApp = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_choose_account_type;
    }

    /**
     * Called through the listener registered in onActivityCreate; outside bind mode, account
     * changes are ignored.
     */
    @Override
    public void onAccountInfoChanged(AccountInfo account) {
        if (currentType == TYPE_BIND_ACCOUNT) {
            refreshBindStatus(account);
        }
    }
}
