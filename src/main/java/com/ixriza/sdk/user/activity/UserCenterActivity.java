/*
 * Shows the current player's account page. It switches between a guest panel and a full account
 * panel, and each panel is inflated from its view stub the first time it is needed.
 * refreshUserCenterView picks the panel from the current AccountInfo and fills the binding rows.
 * It runs at creation and again whenever AccountManager reports a change, while Facebook status
 * changes redo only the Facebook row. Clicks go through one onClick, which either jumps to the
 * account-type selection screen with an action code or opens a dialog. Protected actions are
 * stored in mCurrentNeedSecurityPwdViewId while a security password is verified, and an EventBus
 * success event resumes them.
 */
package com.ixriza.sdk.user.activity;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.base.env.EnvironmentManager;
import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserActivityManager;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.UserEventReportManager;
import com.ixriza.sdk.user.base.email.other.ModifyPwdDialog;
import com.ixriza.sdk.user.base.email.other.VerifyEmailDialog;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.securitypwd.event.SecurityPwdSwitchStatusChangedEvent;
import com.ixriza.sdk.user.base.securitypwd.event.VerifySecurityPwdSuccessEvent;
import com.ixriza.sdk.user.base.securitypwd.widget.CloseSecurityPwdDialog;
import com.ixriza.sdk.user.base.securitypwd.widget.ModifySecurityPwdDialog;
import com.ixriza.sdk.user.base.securitypwd.widget.SetSecurityPwdDialog;
import com.ixriza.sdk.user.base.securitypwd.widget.VerifySecurityPwdDialog;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.user.facebook.FacebookApi;
import com.ixriza.sdk.user.facebook.FacebookDispatcher;
import com.ixriza.sdk.utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click, account-change, Facebook-status and global-layout listener. Each
 * registration made in onActivityCreate is paired with a removal in onDestroy.
 */
public class UserCenterActivity extends BaseUserActivity
        implements View.OnClickListener,
                   FacebookDispatcher.OnFacebookStatusChangeListener,
                   AccountManager.OnAccountInfoChangedListener,
                   ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Both panels start null and are created from their ViewStubs only on first use. After that
     * only their visibility is toggled, so a null value means that panel has never been shown.
     */
    private View mGuestView;
    private View mNormalView;

    private Button mSwitchAccountBtn;
    private Button mStartNewGameBtn;

    // For normal view
    private TextView mAccountStatusTv;
    /**
     * These are assigned only when the account panel is first inflated, so they stay null while
     * only the guest panel has been shown. refreshFacebookStatus returns early when mLogoutFBTv is
     * still null.
     */
    private TextView mVerifyEmailTv;
    private TextView mEmailTv;
    private TextView mGoogleStatusTv;
    private TextView mInstagramStatusTv;
    private View     mInstagramContainer;
    private View     mFacebookContainer;
    private TextView mFacebookStatusTv;
    private TextView mLogoutFBTv;
    private TextView mChangePwdTv;

    /**
     * Remembers which link (change password or verify email) was tapped while a security password
     * is required, so onVerifySecurityPwdSuccess knows which dialog to open; it is reset to -1
     * after each success.
     */
    private int mCurrentNeedSecurityPwdViewId;

    // For landscape
    private View mSecurityPwdViewGroup;
    /**
     * These are inflated only in landscape, and only the first time the account panel is built;
     * otherwise they stay null.
     */
    private View mBottomOperationViewGroup;

    private View mSecurityPwdContainer;
    private SwitchCompat mSecurityPwdSwitch;
    private TextView mChangeSecurityPwdTv;

    /**
     * Makes onGlobalLayout act only once. The layout listener stays registered, so without this
     * flag the width matching would run on every layout pass.
     */
    private boolean mHasLayout = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setTitle(getString(R.string.sdk_account_view_title));

        AccountManager.getInstance().registerAccountInfoChangedListener(this);
        FacebookDispatcher.getInstance().addOnFacebookStatusChangeListener(this);
        EventBus.getDefault().register(this);

        // initViews must run before initListener, because initListener dereferences the buttons
        // that initViews looks up.
        initViews();
        initListener();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecurityPwdSwitchStatusChanged(SecurityPwdSwitchStatusChangedEvent event) {
        refreshSecurityPwdView();
    }

    /**
     * Looks up the two bottom buttons and shows a build label outside release mode, then renders
     * the panel for whoever is logged in now.
     */
    public void initViews() {
        mSwitchAccountBtn = (Button) findViewById(R.id.switch_bt);
        mStartNewGameBtn = (Button) findViewById(R.id.start_newgame_bt);
        TextView versionTv = (TextView) findViewById(R.id.version_tv);
        if (!EnvironmentManager.isReleaseMode()) {
            versionTv.setVisibility(View.VISIBLE);
            versionTv.setText("Build v" + SDKVersion.getSdkVersion() + "." + SDKVersion.getPublishDate());
        } else {
            versionTv.setVisibility(View.GONE);
        }
        refreshUserCenterView(AccountManager.getInstance().getCurrentLoginAccount());
    }

    /**
     * Shows the guest panel and hides the account panel. In landscape it also hides the
     * security-password and bottom-operation groups, which only apply to a real account.
     */
    private void initGuestView() {
        if (mGuestView == null) {
            // A ViewStub can be inflated only once and is removed from the hierarchy afterwards,
            // which is why later calls just make the stored view visible instead of looking up the
            // stub again.
            mGuestView = ((ViewStub) findViewById(R.id.guest_vs)).inflate();
            TextView bindAccountBt = (TextView) mGuestView.findViewById(R.id.guest_bind_account_bt);
            TextView accountHint = (TextView) mGuestView.findViewById(R.id.guest_account_hint_tv);
            // The colon is appended only at inflation, so repeated refreshes never stack suffixes.
            accountHint.setText(accountHint.getText() + ": ");

            bindAccountBt.setOnClickListener(this);
        } else {
            mGuestView.setVisibility(View.VISIBLE);
        }
        if (mNormalView != null) {
            mNormalView.setVisibility(View.GONE);
        }
        if (isLandscapeMode()) {
            if (mSecurityPwdViewGroup != null) {
                mSecurityPwdViewGroup.setVisibility(View.GONE);
            }
            if (mBottomOperationViewGroup != null) {
                mBottomOperationViewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the account panel, inflating it and wiring its links on the first call. It then syncs
     * the security-password row and hides the guest panel.
     */
    private void initNormalView() {
        if (mNormalView == null) {
            mNormalView = ((ViewStub) findViewById(R.id.normal_vs)).inflate();
            if (isLandscapeMode()) { // Inject landscape mode view
                if (mSecurityPwdViewGroup == null) {
                    mSecurityPwdViewGroup = ((ViewStub) findViewById(R.id.security_pwd_vs)).inflate();
                }
                if (mBottomOperationViewGroup == null) {
                    mBottomOperationViewGroup = ((ViewStub) findViewById(R.id.bottom_operation)).inflate();
                }
            }

            // Lookups use the activity's findViewById, which searches the whole content view,
            // including any landscape groups inflated just above.
            TextView bindBt = (TextView) findViewById(R.id.normal_bind_bt);

            mAccountStatusTv = (TextView) findViewById(R.id.normal_account_status_tv);
            mGoogleStatusTv = (TextView) findViewById(R.id.normal_googleplus_status_tv);
            mEmailTv = (TextView) findViewById(R.id.normal_email_tv);
            mVerifyEmailTv = (TextView) findViewById(R.id.normal_verify_email_tv);
            mChangePwdTv = (TextView) findViewById(R.id.normal_change_pwd_tv);

            mInstagramContainer = findViewById(R.id.instagram_container);
            mFacebookContainer = findViewById(R.id.facebook_container);
            mInstagramStatusTv = (TextView) findViewById(R.id.normal_instagram_status_tv);
            // Underlines the tappable text links. setFlags replaces all paint flags, so
            // anti-aliasing is passed again to keep it on.
            mChangePwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mVerifyEmailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//下划线
            mFacebookStatusTv = (TextView) findViewById(R.id.normal_facebook_status_tv);
            mLogoutFBTv = (TextView) findViewById(R.id.logout_fb_tv);
            mLogoutFBTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//下划线

            mChangePwdTv.setOnClickListener(this);
            mVerifyEmailTv.setOnClickListener(this);
            bindBt.setOnClickListener(this);

            mSecurityPwdContainer = findViewById(R.id.security_pwd_container);
            TextView securityPwdLabelTv = (TextView) findViewById(R.id.security_pwd_label_tv);
            securityPwdLabelTv.setOnClickListener(this);

            mSecurityPwdSwitch = (SwitchCompat) findViewById(R.id.security_pwd_switch_btn);
            // As a click listener, it fires only on user taps, not when refreshSecurityPwdView
            // calls setChecked.
            mSecurityPwdSwitch.setOnClickListener(this);
            mChangeSecurityPwdTv = (TextView) findViewById(R.id.change_security_pwd_tv);
            mChangeSecurityPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mChangeSecurityPwdTv.setOnClickListener(this);
        } else {
            mNormalView.setVisibility(View.VISIBLE);

            // On reuse, the landscape groups are shown or hidden to match the current orientation.
            // They exist only if the first inflation happened in landscape.
            if (isLandscapeMode()) {
                if (mSecurityPwdViewGroup != null) {
                    mSecurityPwdViewGroup.setVisibility(View.VISIBLE);
                }
                if (mBottomOperationViewGroup != null) {
                    mBottomOperationViewGroup.setVisibility(View.VISIBLE);
                }
            } else {
                if (mSecurityPwdViewGroup != null) {
                    mSecurityPwdViewGroup.setVisibility(View.GONE);
                }
                if (mBottomOperationViewGroup != null) {
                    mBottomOperationViewGroup.setVisibility(View.GONE);
                }
            }
        }
        // Runs on every call so the switch matches SecurityPwdManager even when the panel was only
        // made visible again.
        refreshSecurityPwdView();

        if (mGuestView != null) {
            mGuestView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole row when the security-password feature is off. Otherwise it sets the switch
     * from the stored state and shows the change link only while the switch is on. It uses views
     * set up by initNormalView.
     */
    private void refreshSecurityPwdView() {
        if (SecurityPwdManager.getInstance().isSecurityPwdEnable()) {
            mSecurityPwdContainer.setVisibility(View.VISIBLE);
            boolean isSwitchChecked = SecurityPwdManager.getInstance().isSecurityPwdSwitchChecked();
            mSecurityPwdSwitch.setChecked(isSwitchChecked);
            if (isSwitchChecked) {
                mChangeSecurityPwdTv.setVisibility(View.VISIBLE);
            } else {
                mChangeSecurityPwdTv.setVisibility(View.GONE);
            }
        } else {
            mSecurityPwdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current resource configuration on each call, so it reflects the orientation at the
     * moment of the call.
     */
    private boolean isLandscapeMode() {
        Configuration configuration = mContext.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A null or guest account gets the guest panel and nothing else. For any other account every
     * row is rewritten on each call, so values from a previous account don't linger.
     */
    public void refreshUserCenterView(AccountInfo accountInfo) {

        if (accountInfo == null || accountInfo.isGuest()) {
            initGuestView();
        } else {
            initNormalView();
            String facebookName = accountInfo.getFacebookName();
            // The account name serves as the login email, while getEmail is the verified address;
            // the two drive different rows below.
            String email = accountInfo.getName();
            String verifyEmail = accountInfo.getEmail();
            String googleName = accountInfo.getGoogleName();
            String instagramName = accountInfo.getInstagramName();
            String instagramText;
            String emailText;
            String googleText;
            String accountStatusText;
            // The Instagram row is always hidden here, even though its text is still filled in
            // just below.
            mInstagramContainer.setVisibility(View.GONE);
            mFacebookContainer.setVisibility(View.VISIBLE);

            instagramText = TextUtils.isEmpty(instagramName) ? getString(R.string.sdk_status_unbound_info) : instagramName;
            mInstagramStatusTv.setText(instagramText);

            // Password change is offered only to accounts that have a login name.
            mChangePwdTv.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);

            emailText = TextUtils.isEmpty(email) ? getString(R.string.sdk_status_unbound_info) : email;
            mEmailTv.setText(emailText);

            googleText = TextUtils.isEmpty(googleName) ? getString(R.string.sdk_status_unbound_info) : googleName;
            mGoogleStatusTv.setText(googleText);

            // The status reads unverified only when the verified email and the Facebook, Google
            // and Instagram names are all empty; any one of them marks the account secured. For
            // example, a login name with an empty verified email but a Google name gives secured.
            if (TextUtils.isEmpty(verifyEmail) && TextUtils.isEmpty(facebookName) && TextUtils.isEmpty(
                    googleName) && TextUtils.isEmpty(instagramName)) {
                accountStatusText = getString(R.string.sdk_status_unverified_email_info);
                mAccountStatusTv.setTextColor(getResources().getColor(R.color.omt_sdk_uc_user_info_item_content));
                mAccountStatusTv.setText(accountStatusText);
            } else {
                accountStatusText = getString(R.string.sdk_status_secured_info);
                mAccountStatusTv.setTextColor(getResources().getColor(R.color.omt_sdk_uc_user_info_item_state_content));
                mAccountStatusTv.setText(accountStatusText);
            }

            // The verify link appears only for a login name whose email is not yet verified, e.g.
            // name set and getEmail empty. With no login name there is nothing to verify, so the
            // link stays hidden.
            if (TextUtils.isEmpty(verifyEmail) &&
                !TextUtils.isEmpty(email)) {
                mVerifyEmailTv.setVisibility(View.VISIBLE);
            } else {
                mVerifyEmailTv.setVisibility(View.GONE);
            }

            // The Facebook row is handled in its own method so that onStatusChanged can refresh it
            // alone.
            refreshFacebookStatus(accountInfo);
        }
    }

    public void initListener() {
        mSwitchAccountBtn.setOnClickListener(this);
        mStartNewGameBtn.setOnClickListener(this);
        // The layout listener hangs on the switch button's view tree, so onGlobalLayout runs once
        // real widths are known.
        mSwitchAccountBtn.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Action types passed on: 1 = switch account, 2 = start a new game, 3 = bind account
        if (id == R.id.switch_bt) {
            AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
            // Guests and logged-out players are warned that they have no saved data. Action code 1
            // is sent only if they confirm; cancel just closes the dialog.
            if (accountInfo == null || accountInfo.isGuest()) {
                new TipDialog.Builder(this).setTitle(
                        R.string.sdk_warning_title).
                        setMessage(
                                R.string.sdk_switch_account_for_no_data_tooltip).
                        setPositiveButton(R.string.sdk_confirm_button,
                                new TipDialog.OnPositiveButtonClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UserActivityManager.skipToSelectAccountTypeActivity(
                                                UserCenterActivity.this,
                                                1);
                                    }
                                }).
                        setNegativeButton(R.string.sdk_cancel_button,
                                null).show();
            } else {
                UserActivityManager.skipToSelectAccountTypeActivity(
                        mContext,
                        1);
            }
        } else if (id == R.id.start_newgame_bt) {
            AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
            // Same warning flow as switching account, but with its own message and action code 2.
            if (accountInfo == null || accountInfo.isGuest()) {
                new TipDialog.Builder(this).setTitle(
                        R.string.sdk_warning_title).
                        setMessage(
                                R.string.sdk_start_a_new_game_for_no_data_tooltip).
                        setPositiveButton(R.string.sdk_confirm_button,
                                new TipDialog.OnPositiveButtonClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UserActivityManager.skipToSelectAccountTypeActivity(
                                                UserCenterActivity.this,
                                                2);
                                    }
                                }).
                        setNegativeButton(R.string.sdk_cancel_button,
                                null).show();
            } else {
                UserActivityManager.skipToSelectAccountTypeActivity(
                        mContext,
                        2);
            }
        } else if (id == R.id.normal_change_pwd_tv) {
            // The target is stored before any dialog is shown. If the user has a security
            // password, the real dialog opens later from onVerifySecurityPwdSuccess.
            mCurrentNeedSecurityPwdViewId = R.id.normal_change_pwd_tv;
            if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
                VerifySecurityPwdDialog.create(this).show();
            } else {
                ModifyPwdDialog.create(this).show();
            }
        } else if (id == R.id.normal_verify_email_tv) {
            mCurrentNeedSecurityPwdViewId = R.id.normal_verify_email_tv;
            if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
                VerifySecurityPwdDialog.create(this).show();
            } else {
                VerifyEmailDialog.create(this).show();
            }
        } else if (id == R.id.normal_bind_bt) {
            UserActivityManager.skipToSelectAccountTypeActivity(
                    mContext,
                    3);
        } else if (id == R.id.guest_bind_account_bt) {
            // The guest bind button uses the same action code as the account panel's bind button.
            UserActivityManager.skipToSelectAccountTypeActivity(
                    mContext,
                    3);
        } else if (id == R.id.logout_fb_tv) {
            // Logs out of Facebook only after confirmation. The row is redrawn through
            // onStatusChanged if the dispatcher reports the change.
            new TipDialog.Builder(this)
                    .setMessage(R.string.sdk_disconnect_facebook_tooltip)
                    .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            FacebookApi.getInstance().logout();
                        }
                    }).setNegativeButton(R.string.sdk_cancel_button, null).show();
        } else if (id == R.id.security_pwd_switch_btn) {
            handleSecurityPwdSwitchBtn();
        } else if (id == R.id.security_pwd_label_tv) {
            // The label only explains the feature; tapping it changes nothing.
            new TipDialog.Builder(this)
                    .setMessage(R.string.sdk_security_pwd_hint)
                    .setPositiveButton(R.string.sdk_confirm_button, null).show();
        } else if (id == R.id.change_security_pwd_tv) {
            ModifySecurityPwdDialog.create(this).show();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifySecurityPwdSuccess(VerifySecurityPwdSuccessEvent event) {
        // Resumes whichever protected action started the verification. A success event with no
        // stored target opens nothing.
        if (mCurrentNeedSecurityPwdViewId == R.id.normal_verify_email_tv) {
            VerifyEmailDialog.create(this).show();
        } else if (mCurrentNeedSecurityPwdViewId == R.id.normal_change_pwd_tv) {
            ModifyPwdDialog.create(this).show();
        }
        // Cleared so that each verification resumes at most one action.
        mCurrentNeedSecurityPwdViewId = -1;
    }

    /**
     * A SwitchCompat toggles itself before its click listener runs, so the first lines undo that
     * toggle and the switch shows its old state again. If it was on, the user asked to turn it off
     * and gets the close dialog; if it was off, the set dialog. The switch then changes only
     * through refreshSecurityPwdView.
     */
    private void handleSecurityPwdSwitchBtn() {
        boolean securityPwdSwitchOldStatus = mSecurityPwdSwitch.isChecked();
        mSecurityPwdSwitch.setChecked(!securityPwdSwitchOldStatus);
        if (mSecurityPwdSwitch.isChecked()) {
            // "close" is logged when the switch was on before the tap, matching the dialog shown.
            UserEventReportManager.getInstance().logSecurityCodeClick("account", "close");
            CloseSecurityPwdDialog.create(this).show();
        } else {
            UserEventReportManager.getInstance().logSecurityCodeClick("account", "open");
            SetSecurityPwdDialog.create(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().unregisterAccountInfoChangedListener(this);
        FacebookDispatcher.getInstance().removeOnFacebookStatusChangeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_main;
    }

    @Override
    public void onAccountInfoChanged(AccountInfo accountInfo) {
        refreshUserCenterView(accountInfo);
    }

    @Override
    public void onGlobalLayout() {
        if (!mHasLayout && mSwitchAccountBtn != null &&
                mStartNewGameBtn != null) {
            mHasLayout = true;
            int switchAccountWidth = mSwitchAccountBtn.getWidth();
            int startNewGameWidth = mStartNewGameBtn.getWidth();
            if (switchAccountWidth == startNewGameWidth) {
                return;
            } else if (switchAccountWidth > startNewGameWidth) {
                ViewUtil.setWidth(mStartNewGameBtn, switchAccountWidth);
            } else {
                ViewUtil.setWidth(mSwitchAccountBtn, startNewGameWidth);
            }
        }
    }

    @Override
    public void onStatusChanged() {
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        if (accountInfo == null) {
            return;
        }
        if (accountInfo.isGuest()) {
            return;
        }
        refreshFacebookStatus(accountInfo);
    }

    private void refreshFacebookStatus(AccountInfo accountInfo) {
        String facebookStatusText;

        String facebookName = accountInfo.getFacebookName();
        // Returns early until the account panel exists, since its views are still null before
        // that.
        if (mLogoutFBTv == null) return;

        // The row has three states: unbound, bound and logged in (with a logout link), or bound
        // but logged out.
        if (TextUtils.isEmpty(facebookName)) {
            mLogoutFBTv.setVisibility(View.GONE);
            facebookStatusText = getString(R.string.sdk_status_unbound_info);
            mFacebookStatusTv.setText(facebookStatusText);
            mFacebookStatusTv.setTextColor(getResources().getColor(R.color.ixriza_user_center_unbond));
        } else {
            if (FacebookApi.getInstance().isLogin()) {
                mLogoutFBTv.setVisibility(View.VISIBLE);
                // The click listener is set only here, so the logout link reacts only once it has
                // been shown for a logged-in account.
                mLogoutFBTv.setOnClickListener(this);
                facebookStatusText = facebookName;
                mFacebookStatusTv.setText(facebookStatusText);
                mFacebookStatusTv.setTextColor(getResources().getColor(R.color.ixriza_user_center_logined));
            } else {
                mLogoutFBTv.setVisibility(View.GONE);
                // A bound but logged-out name gets a suffix. For example, the name abc shows abc
                // followed by the logout text in parentheses, with no logout link.
                facebookStatusText = facebookName + "(" + getString(R.string.sdk_logout_info) + ")";
                mFacebookStatusTv.setText(facebookStatusText);
                mFacebookStatusTv.setTextColor(getResources().getColor(R.color.ixriza_facebook_logout));
            }
        }
    }
}
