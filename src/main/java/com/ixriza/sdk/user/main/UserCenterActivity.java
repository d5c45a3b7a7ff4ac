/*
 * Account screen that shows either a guest panel or a signed-in panel for the current login
 * account and routes each tap to a dialog or to the account-type selection screen. Both panels sit
 * in ViewStubs and are inflated the first time refreshUserCenter picks them; after that only their
 * visibility changes. Content is redrawn from three sources: the account listener in
 * UserCenterManager, the Facebook status listener, and EventBus events for the security password.
 * All three are registered in onActivityCreate and dropped in onDestroy. The email-verification
 * path spans the click handler and the security-password success event, linked by the
 * mVerifyEmailClicked flag.
 */
package com.ixriza.sdk.user.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.env.EnvironmentManager;
import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserEventManager;
import com.ixriza.sdk.user.base.BaseUserActivity;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.facebook.FacebookApi;
import com.ixriza.sdk.user.facebook.FacebookDispatcher;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.securitypwd.event.SecurityPwdSwitchStatusChangedEvent;
import com.ixriza.sdk.user.securitypwd.event.VerifySecurityPwdSuccessEvent;
import com.ixriza.sdk.utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends BaseUserActivity implements View.OnClickListener, FacebookDispatcher.OnFacebookStatusChangeListener,
        UserCenterManager.OnAccountInfoChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    private Button mSwitchAccountBtn;
    private Button mStartNewGameBtn;

    /**
     * Null until the matching ViewStub is inflated, and non-null from then on; after inflation the
     * panel is only shown or hidden.
     */
    private View mGuestView;
    private View mNormalView;
    private View mContentParentView;
    private View mChinaContentParentView;
    private TextView mAccountStatusTv;
    private TextView mGoogleStatusTv;
    private TextView mEmailTv;
    private TextView mVerifyEmailTv;
    private TextView mChangePwdTv;
    private View mInstagramContainer;
    private View mFacebookContainer;
    private TextView mInstagramStatusTv;
    private LinearLayout mBindContainer;
    private TextView mLogoutFBTv;
    private TextView mFacebookStatusTv;
    private TextView mWechatStatusTv;

    //security password views
    private View mSecurityPwdContainer;
    /**
     * Looked up when the signed-in panel is first inflated, so these stay null until then.
     */
    private TextView mChangeSecurityPwdTv;
    private SwitchCompat mSecurityPwdSwitch;


    /**
     * Set when the verify-email link is tapped and cleared only in handleVerifyEmail; the
     * VerifySecurityPwdSuccessEvent handler opens the bind-email dialog only while it is set.
     */
    private boolean mVerifyEmailClicked = false;

    /**
     * Guards onGlobalLayout so the button widths are equalised on the first layout pass only.
     */
    private boolean mHasLayout = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setTitle(getString(R.string.sdk_account_view_title));
        // Listeners are registered before the views are built; each registration here is undone in
        // onDestroy.
        UserCenterManager.getInstance().addOnAccountChangeListener(this);
        FacebookDispatcher.getInstance().addOnFacebookStatusChangeListener(this);
        EventBus.getDefault().register(this);
        // Order matters: initViews fills the two button fields that initListener dereferences, and
        // initDatas inflates the panel for the current account.
        initViews();
        initDatas();
        initListener();
    }

    /**
     * Delivered on the main thread because it touches views; the switch state is re-read from
     * SecurityPwdManager rather than taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecurityPwdSwitchStatusChanged(SecurityPwdSwitchStatusChangedEvent event) {
        refreshSecurityPwdView();
    }

    public void initViews() {
        mSwitchAccountBtn = (Button) findViewById(R.id.switch_bt);
        mStartNewGameBtn = (Button) findViewById(R.id.start_newgame_bt);
        // Outside release mode the version label shows the SDK version and publish date, joined by
        // a dot.
        if (!EnvironmentManager.isReleaseMode()) {
            TextView debugVersionTv = (TextView) findViewById(R.id.version_tv);
            debugVersionTv.setText("Build v" + SDKVersion.getSdkVersion() + "." + SDKVersion.getPublishDate());
        }
    }

    private void initDatas() {
        refreshUserCenter(AccountManager.getInstance().getCurrentLoginAccount());
    }

    /**
     * On the first call this inflates the guest stub, wires its bind button and appends ": " to
     * the hint exactly once. Later calls only make the existing panel visible, because a ViewStub
     * can be inflated only once. In both cases the signed-in panel, if it was inflated, is hidden.
     */
    private void initGuestView() {
        if (mGuestView == null) {
            ViewStub guestViewStub = (ViewStub) findViewById(R.id.guest_vs);
            mGuestView = guestViewStub.inflate();

            TextView guestBindTv = (TextView) mGuestView.findViewById(R.id.guest_bind_account_bt);
            TextView guestTipTv = (TextView) mGuestView.findViewById(R.id.guest_account_hint_tv);
            guestTipTv.setText(guestTipTv.getText() + ": ");

            guestBindTv.setOnClickListener(this);
        } else {
            mGuestView.setVisibility(View.VISIBLE);
        }
        if (mNormalView != null) {
            mNormalView.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call this inflates the signed-in stub and caches its views and listeners; later
     * calls only show it again. In both cases the security section is refreshed and the guest
     * panel, if it exists, is hidden.
     */
    private void initNormalView() {
        if (mNormalView == null) {
            ViewStub normalViewStub = (ViewStub) findViewById(R.id.normal_vs);
            mNormalView = normalViewStub.inflate();

            mContentParentView = mNormalView.findViewById(R.id.content_parent);
            mChinaContentParentView = mNormalView.findViewById(R.id.china_content_parent);

            TextView bindEmailTv = (TextView) mNormalView.findViewById(R.id.normal_bind_bt);
            mAccountStatusTv = (TextView) mNormalView.findViewById(R.id.normal_account_status_tv);
            mGoogleStatusTv = (TextView) mNormalView.findViewById(R.id.normal_googleplus_status_tv);
            mEmailTv = (TextView) mNormalView.findViewById(R.id.normal_email_tv);
            mVerifyEmailTv = (TextView) mNormalView.findViewById(R.id.normal_verify_email_tv);
            mChangePwdTv = (TextView) mNormalView.findViewById(R.id.normal_change_pwd_tv);
            mInstagramContainer = mNormalView.findViewById(R.id.instagram_container);
            mFacebookContainer = mNormalView.findViewById(R.id.facebook_container);
            mInstagramStatusTv = (TextView) mNormalView.findViewById(R.id.normal_instagram_status_tv);

            // The underline flag makes these text views look like links; setFlags replaces the
            // paint's other flags rather than adding to them.
            mChangePwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mVerifyEmailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            mFacebookStatusTv = (TextView) mNormalView.findViewById(R.id.normal_facebook_status_tv);
            mBindContainer = (LinearLayout) mNormalView.findViewById(R.id.bind_parent);
            mLogoutFBTv = (TextView) mNormalView.findViewById(R.id.logout_fb_tv);
            mLogoutFBTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            mChangePwdTv.setOnClickListener(this);
            mVerifyEmailTv.setOnClickListener(this);
            bindEmailTv.setOnClickListener(this);

            // This view and the security password views below are looked up from the whole
            // activity layout, not from mNormalView.
            mWechatStatusTv = (TextView) findViewById(R.id.normal_wechat_status_tv);

            //security password views
            mSecurityPwdContainer = findViewById(R.id.security_pwd_container);
            TextView securityPwdLabelTv = (TextView)findViewById(R.id.security_pwd_label_tv);
            securityPwdLabelTv.setOnClickListener(this);
            mSecurityPwdSwitch = (SwitchCompat)findViewById(R.id.security_pwd_switch_btn);
            // Listens for clicks rather than checked changes, so the setChecked calls in
            // refreshSecurityPwdView and handleSecurityPwdSwitchBtn do not re-enter the click
            // handler.
            mSecurityPwdSwitch.setOnClickListener(this);
            mChangeSecurityPwdTv = (TextView)findViewById(R.id.change_security_pwd_tv);
            mChangeSecurityPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mChangeSecurityPwdTv.setOnClickListener(this);
        } else {
            mNormalView.setVisibility(View.VISIBLE);
        }
        // Runs on every call, so the security section matches SecurityPwdManager each time the
        // panel is shown.
        refreshSecurityPwdView();
        if (mGuestView != null) {
            mGuestView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole security section when the feature is off. When it is on, the switch mirrors
     * the stored state and the change link shows only while the switch is checked.
     */
    private void refreshSecurityPwdView() {
        boolean isUserEnableSecurityPwd = SecurityPwdManager.getInstance().isSecurityPwdEnable();
        if (isUserEnableSecurityPwd) {
            mSecurityPwdContainer.setVisibility(View.VISIBLE);
            boolean switchChecked = SecurityPwdManager.getInstance().isSecurityPwdSwitchChecked();
            mSecurityPwdSwitch.setChecked(switchChecked);
            if (switchChecked) {
                mChangeSecurityPwdTv.setVisibility(View.VISIBLE);
            } else {
                mChangeSecurityPwdTv.setVisibility(View.GONE);
            }
        } else {
            mSecurityPwdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null or guest account selects the guest panel; any other account fills the signed-in
     * panel.
     */
    public void refreshUserCenter(AccountInfo accountInfo) {
        if (accountInfo != null && !(accountInfo.isGuest())) {
            initNormalView();
            mContentParentView.setVisibility(View.VISIBLE);
            mChinaContentParentView.setVisibility(View.GONE);
            String fbname = accountInfo.getFbname();
            String name = accountInfo.getName();
            String email = accountInfo.getEmail();
            String ggname = accountInfo.getGgname();
            String igname = accountInfo.getIgname();

            // The Instagram row is always hidden and the Facebook row always shown here, though
            // the Instagram text is still filled in.
            mInstagramContainer.setVisibility(View.GONE);
            mFacebookContainer.setVisibility(View.VISIBLE);
            mInstagramStatusTv.setText(TextUtils.isEmpty(igname) ? getString(R.string.sdk_status_unbound_info) : igname);
            // name is shown in the email row. Without a name, the change-password link is hidden
            // and the row shows the unbound text.
            mChangePwdTv.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            mEmailTv.setText(TextUtils.isEmpty(name) ? getString(R.string.sdk_status_unbound_info) : name);
            mGoogleStatusTv.setText(TextUtils.isEmpty(ggname) ? getString(R.string.sdk_status_unbound_info) : ggname);
            // The account counts as secured when any of email, Facebook, Google or Instagram name
            // is set; name alone does not count. Example: name set and the other four empty gives
            // the unverified status in the nickname colour.
            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(fbname) && TextUtils.isEmpty(ggname) && TextUtils.isEmpty(igname)) {
                String status = getString(R.string.sdk_status_unverified_email_info);
                mAccountStatusTv.setTextColor(getResources().getColor(R.color.ixriza_nickname));
                mAccountStatusTv.setText(status);
            } else {
                String status = getString(R.string.sdk_status_secured_info);
                mAccountStatusTv.setTextColor(getResources().getColor(R.color.ixriza_status_normal));
                mAccountStatusTv.setText(status);
            }

            // The verify link appears only when a name is bound and email is still empty. Example:
            // name set with empty email shows it; a non-empty email hides it.
            if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(name)) {
                mVerifyEmailTv.setVisibility(View.VISIBLE);
            } else {
                mVerifyEmailTv.setVisibility(View.GONE);
            }

            // The Facebook row also depends on the live login state, so it is drawn by the helper
            // that onStatusChanged shares.
            refreshFacebookStatus(accountInfo);
        } else {
            initGuestView();
        }
    }

    /**
     * Must run after initViews. The layout listener is attached through the switch button's tree
     * so onGlobalLayout can compare both buttons once they are measured.
     */
    public void initListener() {
        mSwitchAccountBtn.setOnClickListener(this);
        mStartNewGameBtn.setOnClickListener(this);
        mSwitchAccountBtn.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * One handler for every clickable view, chosen by view id. Views in a panel that was never
     * inflated have no listener, so their branches cannot fire.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.switch_bt) {
            AccountInfo loginedAccountInfo = AccountManager.getInstance().getCurrentLoginAccount();
            // A signed-in non-guest goes straight to account-type selection. A guest or missing
            // account first sees a warning, and confirming leads to the same screen with the same
            // code.
            if (loginedAccountInfo != null && !(loginedAccountInfo.isGuest())) {
                // 1: launched from the user center to switch account
                UserActivityManager.skipToSelectAccountTypeActivity(mContext, 1);
            } else {
                new TipDialog.Builder(UserCenterActivity.this)
                        .setTitle(R.string.sdk_warning_title, R.color.ixriza_status)
                        .setMessage(R.string.sdk_switch_account_for_no_data_tooltip)
                        .setMessageColor(R.color.ixriza_warning_text)
                        .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserActivityManager.skipToSelectAccountTypeActivity(UserCenterActivity.this, 1);
                            }
                        })
                        .setNegativeButton(R.string.sdk_cancel_button, null)
                        .show();
            }
        } else if (id == R.id.start_newgame_bt) {
            AccountInfo currentAccount = AccountManager.getInstance().getCurrentLoginAccount();
            if (currentAccount != null && !(currentAccount.isGuest())) {
                // 2: launched from the user center to start a new game
                UserActivityManager.skipToSelectAccountTypeActivity(mContext, 2);
            } else {
                new TipDialog.Builder(UserCenterActivity.this)
                        .setTitle(R.string.sdk_warning_title, R.color.ixriza_status)
                        .setMessage(R.string.sdk_start_a_new_game_for_no_data_tooltip)
                        .setMessageColor(R.color.ixriza_warning_text)
                        .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserActivityManager.skipToSelectAccountTypeActivity(UserCenterActivity.this, 2);
                            }
                        })
                        .setNegativeButton(R.string.sdk_cancel_button, null)
                        .show();
            }
        } else if (id == R.id.normal_change_pwd_tv) {
            UserDialogFactory.getModifyPasswordDialog(UserCenterActivity.this).show();
        } else if (id == R.id.normal_verify_email_tv) {
            // The intent is recorded before branching so the success event can continue it. When
            // SecurityPwdManager reports the user has a security password, that check comes first
            // and onVerifySecurityPwdSuccess then opens the bind-email dialog; otherwise the
            // dialog opens at once.
            mVerifyEmailClicked = true;
            boolean userEnableSecurityPwd = SecurityPwdManager.getInstance().isUserEnableSecurityPwd();
            if (userEnableSecurityPwd) {
                UserDialogFactory.getVerifySecurityPasswordDialog(UserCenterActivity.this).show();
            } else {
                handleVerifyEmail();
            }
        } else if (id == R.id.normal_bind_bt) {
            // 3: launched from the user center to bind an account
            UserActivityManager.skipToSelectAccountTypeActivity(mContext, 3);
        } else if (id == R.id.guest_bind_account_bt) {
            // The guest bind button uses the same code 3 as the signed-in bind button.
            UserActivityManager.skipToSelectAccountTypeActivity(mContext, 3);
        } else if (id == R.id.logout_fb_tv) {
            new TipDialog.Builder(UserCenterActivity.this)
                    .setMessage(R.string.sdk_disconnect_facebook_tooltip)
                    .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This does not redraw the Facebook row; that happens in
                            // onStatusChanged when the dispatcher notifies this listener.
                            FacebookApi.getInstance().logout();
                        }
                    })
                    .setNegativeButton(R.string.sdk_cancel_button, null)
                    .show();
        } else if (id == R.id.security_pwd_switch_btn) {
            handleSecurityPwdSwitchBtn();
        } else if (id == R.id.security_pwd_label_tv) {
            // Information only: the confirm button has no action.
            new TipDialog.Builder(this)
                    .setMessage(R.string.sdk_security_pwd_hint)
                    .setMessageColor(R.color.ixriza_warning_text)
                    .setPositiveButton(R.string.sdk_confirm_button, null)
                    .show();
        } else if (id == R.id.change_security_pwd_tv) {
            UserDialogFactory.getModifySecurityPasswordDialog(UserCenterActivity.this).show();
        }
    }

    /**
     * Runs for every success event on the bus, so the flag limits it to verifications started from
     * the verify-email link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifySecurityPwdSuccess(VerifySecurityPwdSuccessEvent event) {
        if (mVerifyEmailClicked) {
            handleVerifyEmail();
        }
    }

    /**
     * The flag is cleared after the dialog is shown so a later success event does not reopen it.
     */
    private void handleVerifyEmail() {
        UserDialogFactory.getBindEmailDialog(UserCenterActivity.this).show();
        mVerifyEmailClicked = false;
    }

    /**
     * Example: the switch was on and the tap turns it off, so originalCheckStatus is false and
     * setChecked restores true. isChecked is then true, which logs "close" and shows the close
     * dialog; starting from off logs "open" and shows the set dialog. The switch keeps its old
     * state until a SecurityPwdSwitchStatusChangedEvent makes refreshSecurityPwdView redraw it.
     */
    private void handleSecurityPwdSwitchBtn() {
        // the click has already toggled the switch; restore it until the dialog finishes
        boolean originalCheckStatus = mSecurityPwdSwitch.isChecked();
        mSecurityPwdSwitch.setChecked(!originalCheckStatus);
        if (mSecurityPwdSwitch.isChecked()) {
            UserEventManager.getInstance().logSecurityCodeClick("account", "close");
            UserDialogFactory.getCloseSecurityPasswordDialog(UserCenterActivity.this).show();
        } else {
            UserEventManager.getInstance().logSecurityCodeClick("account", "open");
            UserDialogFactory.getSetSecurityPasswordDialog(UserCenterActivity.this).show();
        }
    }

    /**
     * Undoes the three registrations from onActivityCreate; otherwise the singletons and EventBus
     * would keep referencing this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserCenterManager.getInstance().removeOnAccountChangeListener(this);
        FacebookDispatcher.getInstance().removeOnFacebookStatusChangeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_main;
    }

    @Override
    public void onAccountInfoChanged(AccountInfo accountInfo) {
        // Called from UserCenterManager.dispathAccountInfoChanged; a null account shows the guest
        // panel.
        refreshUserCenter(accountInfo);
    }

    @Override
    public void onGlobalLayout() {

        // Example: a switch button 300 px wide and a start button 240 px wide set the start button
        // to 300; equal widths leave both alone. The listener stays attached, so after the first
        // pass mHasLayout makes every later call do nothing.
        if (!mHasLayout && mSwitchAccountBtn != null && mStartNewGameBtn != null) {
            mHasLayout = true;
            int switchWidth = mSwitchAccountBtn.getWidth();
            int startWidth = mStartNewGameBtn.getWidth();
            if (switchWidth != startWidth) {
                if (switchWidth > startWidth) {
                    ViewUtil.setWidth(mStartNewGameBtn, switchWidth);
                } else {
                    ViewUtil.setWidth(mSwitchAccountBtn, startWidth);
                }
            }
        }
    }

    @Override
    public void onStatusChanged() {
        // Reads the current account instead of receiving one, and leaves the screen unchanged for
        // a guest or missing account.
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        if (accountInfo != null && !accountInfo.isGuest()) {
            refreshFacebookStatus(accountInfo);
        }
    }

    private void refreshFacebookStatus(AccountInfo accountInfo) {
        String fbname = accountInfo.getFbname();
        // mLogoutFBTv is null until the signed-in panel is inflated, so status changes before that
        // are ignored.
        if(mLogoutFBTv!=null) {
            // Three states: no Facebook name shows the unbound text; a name with an active
            // Facebook login shows the name and the disconnect link; a name without a login
            // appends the logged-out label in its own colour.
            if (TextUtils.isEmpty(fbname)) {
                mLogoutFBTv.setVisibility(View.GONE);
                mFacebookStatusTv.setText(getString(R.string.sdk_status_unbound_info));
                mFacebookStatusTv.setTextColor(getResources().getColor(R.color.ixriza_nickname));
            } else {
                if (FacebookApi.getInstance().isLogin()) {
                    mLogoutFBTv.setVisibility(View.VISIBLE);
                    mLogoutFBTv.setOnClickListener(this);
                    mFacebookStatusTv.setText(fbname);
                    mFacebookStatusTv.setTextColor(getResources().getColor(R.color.ixriza_nickname));
                } else {
                    mLogoutFBTv.setVisibility(View.GONE);
                    mFacebookStatusTv.setText(fbname + "(" + getString(R.string.sdk_logout_info) + ")");
                    mFacebookStatusTv.setTextColor(getResources().getColor(R.color.ixriza_facebook_logout));
                }
            }
        }
    }


}
