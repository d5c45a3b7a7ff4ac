/*
 * Robolectric tests of the user module's login flow and screens against the test backend. They
 * cover guest, cached and overdue logins; the guest and normal user-center layouts; binding an
 * email to a guest; and setting a security password, then checking it before a password change.
 * setUp sets the app status to normal, starts an HttpActivity as the game activity and calls
 * IxriZaUser.initUser. Each test opens screens from the intents that activity recorded, through
 * started. current creates a server account and makes it current, so screens and requests use a
 * session the backend knows.
 */
package com.ixriza.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.user.activity.SelectAccountTypeActivity;
import com.ixriza.sdk.user.activity.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.activity.UserCenterActivity;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.OnLoginListener;
import com.ixriza.sdk.user.base.email.other.ModifyPwdDialog;
import com.ixriza.sdk.user.base.email.other.UserCenterBindDialog;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.securitypwd.widget.SetSecurityPwdDialog;
import com.ixriza.sdk.user.base.securitypwd.widget.VerifySecurityPwdDialog;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.UserCenterEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IxriZaUserTest {

    /**
     * Shared backend whose users, settings and request log the assertions read back.
     */
    private BackendServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = TestBackend.start();
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        game = Robolectric.buildActivity(HttpActivity.class).setup().get();
        // The SDK starts its screens from this activity, which is where started reads the next
        // started intent from.
        IxriZaGame.GAME_ACTIVITY = game;
        IxriZaUser.initUser(game);
    }

    /**
     * Adds each successful login to told and ignores failures, so the list size is the count of
     * successful logins.
     */
    private static OnLoginListener into(final List<IxriZaUserInfo> told) {
        return new OnLoginListener() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo userInfo) {
                told.add(userInfo);
            }

            @Override
            public void onLoginFailed() {
            }
        };
    }

    /** A server account made current as an account response makes it. */
    private UserCenterEndpoints.Account current(String type, String email) {
        // The nanoTime suffix keeps user ids unique on the shared backend; the issued session is
        // turned into JSON and parsed back as AccountInfo.
        UserCenterEndpoints.Account account = server.users.create("u" + System.nanoTime(), type);
        account.name = email;
        AccountManager.getInstance().updateCurrentAccount(AccountInfo.parseAccount(new Gson().toJson(server.users.issueSession(account))));
        return account;
    }

    /** Starts the screen the call asked the game activity for. */
    private <T extends Activity> T started(Class<T> screen) {
        // getNextStartedActivity removes the oldest start not yet read, so calls must follow the
        // order in which the screens were started; any other screen fails the class-name check.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The view with that id must be an EditText in the dialog, or the cast throws.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void loginRegistersAGuestLogsInACachedAccountAndSendsAnOverdueOneToTheLoginScreen() {
        BaseUserCache cache = BaseUserCache.getInstance();
        // With no cached account and the guest-report flag cleared, the first login is a fresh
        // guest that must register with the backend.
        cache.saveLastLoginedAccount("");
        cache.saveReportGuestId(false);
        List<IxriZaUserInfo> told = new ArrayList<>();
        // Request counts are taken before each step, so requests left on the shared backend by
        // earlier tests don't affect the checks.
        int registers = server.requestsTo("/uc/visitor/reg").size();

        IxriZaUser.login(game, into(told));

        // A guest's user id, original id and auth id all come from the device id managers.
        assertEquals(SDKDeviceIdManager.getInstance().getDeviceId(), told.get(0).getUserId());
        assertEquals(OriginalIdManager.getInstance().getOriginalId(), told.get(0).getOriginalid());
        assertEquals(SDKDeviceIdManager.getInstance().getAuthId(), told.get(0).getAuthId());
        // The guest registration is sent in the background, and the cached flag turns true once it
        // has gone out.
        TestBackend.await(() -> cache.getReportGuestId());
        assertEquals(registers + 1, server.requestsTo("/uc/visitor/reg").size());

        UserCenterEndpoints.Account account = server.users.create(null, UserCenterEndpoints.NORMAL);
        account.name = "c" + System.nanoTime() + "@example.com";
        UserCenterEndpoints.Account issued = server.users.issueSession(account);
        // With an issued session cached, the next login uses that account: its session id becomes
        // the auth id, and a /uc/user/getInfo check follows in the background.
        cache.saveLastLoginedAccount(new Gson().toJson(issued));
        int checks = server.requestsTo("/uc/user/getInfo").size();
        IxriZaUser.login(game, into(told));
        assertEquals(issued.sessionid, told.get(1).getAuthId());
        TestBackend.await(() -> server.requestsTo("/uc/user/getInfo").size() == checks + 1);

        // 31L × 24 × 3600 × 1000 ms is 31 days back, past the 30-day limit, so this login opens
        // ThirdPartyLoginActivity instead of calling the listener, and told stays at 2.
        issued.lastlogintime = System.currentTimeMillis() - 31L * 24 * 3600 * 1000;
        cache.saveLastLoginedAccount(new Gson().toJson(issued));
        IxriZaUser.login(game, into(told));
        started(ThirdPartyLoginActivity.class);
        assertEquals(2, told.size());
    }

    @Test
    public void userCenterShowsTheGuestOrTheNormalLayoutAndAClosedOneNoLongerFollowsTheAccount() {
        current(UserCenterEndpoints.GUEST, "");
        IxriZaUser.showUserCenter(game);
        ActivityController<UserCenterActivity> guest = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // The guest layout has the bind button and no email view.
        assertNotNull(guest.get().findViewById(R.id.guest_bind_account_bt));
        assertNull(guest.get().findViewById(R.id.normal_email_tv));

        // The guest screen is destroyed before the account changes; after the dispatch it still
        // has no email view, so a closed screen no longer follows account updates.
        guest.pause().stop().destroy();
        String email = "n" + System.nanoTime() + "@example.com";
        current(UserCenterEndpoints.NORMAL, email);
        AccountManager.getInstance().dispathAccountInfoChanged(AccountManager.getInstance().getCurrentLoginAccount());
        assertNull(guest.get().findViewById(R.id.normal_email_tv));

        IxriZaUser.showUserCenter(game);
        // A newly started center shows the normal layout with the current email.
        UserCenterActivity normal = started(UserCenterActivity.class);
        assertEquals(email, ((TextView) normal.findViewById(R.id.normal_email_tv)).getText().toString());
        assertNull(normal.findViewById(R.id.guest_bind_account_bt));
    }

    @Test
    public void bindScreenBindsAnEmailToTheGuestAndShowsIt() {
        UserCenterEndpoints.Account guest = current(UserCenterEndpoints.GUEST, "");
        // A guest with no email is not counted as bound.
        assertFalse(IxriZaUser.isAccountBound());

        IxriZaUser.showBindAccountView(game);
        SelectAccountTypeActivity screen = started(SelectAccountTypeActivity.class);
        // Choosing email opens UserCenterBindDialog over the selection screen.
        screen.findViewById(R.id.select_email_bt).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof UserCenterBindDialog);
        String email = "b" + System.nanoTime() + "@example.com";
        type(bind, R.id.etEmail, email);
        type(bind, R.id.etPwd_ed, "bind-pass");
        bind.findViewById(R.id.btnDone).performClick();

        // The dialog closes only when the bind request completes, so the test waits on isShowing
        // before reading the server and screen.
        TestBackend.await(() -> !bind.isShowing());
        assertEquals(email, server.users.find(guest.userid).name);
        assertEquals(email, ((TextView) screen.findViewById(R.id.email_tv)).getText().toString());
        // After binding, the email option is disabled and the bound email appears on the screen.
        assertFalse(screen.findViewById(R.id.select_email_bt).isEnabled());
        assertTrue(IxriZaUser.isAccountBound());
    }

    /** The security-password switch of the settings the client holds, or null before the first fetch. */
    private static Boolean safePassSetting() {
        SysSettingsWrapper settings = SysSettingsManager.getInstance().loadSettings();
        return settings == null ? null : settings.isSafePass();
    }

    @Test
    public void userCenterSetsASecurityPasswordAndAsksForItBeforeAPasswordChange() throws Exception {
        // The server switch is on for this test only; finally turns it off and waits until the
        // client has fetched the off value, so later tests start with it off.
        server.settings.set("safePass", true);
        try {
            SysSettingsManager.getInstance().getConfig();
            // getConfig fetches in the background; the wait ensures the loaded settings carry the
            // switch before the center is built.
            TestBackend.await(() -> safePassSetting() == Boolean.TRUE);
            IxriZaGame.online("player", "s1", 2, "1.0");
            UserCenterEndpoints.Account account = current(UserCenterEndpoints.NORMAL, "s" + System.nanoTime() + "@example.com");
            SecurityPwdManager.getInstance().getSecurityPwdStatusFromServer();
            // Waits for the status fetch to leave the switch unchecked, which is where a new
            // account starts.
            TestBackend.await(() -> !SecurityPwdManager.getInstance().isSecurityPwdSwitchChecked());
            IxriZaUser.showUserCenter(game);
            UserCenterActivity center = started(UserCenterActivity.class);
            // The security-password row is visible only because the setting is on.
            assertEquals(View.VISIBLE, center.findViewById(R.id.security_pwd_container).getVisibility());

            SwitchCompat securitySwitch = center.findViewById(R.id.security_pwd_switch_btn);
            // Clicking the unchecked switch opens SetSecurityPwdDialog instead of turning the
            // switch on at once.
            securitySwitch.performClick();
            Dialog set = ShadowDialog.getLatestDialog();
            assertTrue(set instanceof SetSecurityPwdDialog);
            type(set, R.id.security_pwd, "safe-pass");
            type(set, R.id.re_security_pwd, "safe-pass");
            set.findViewById(R.id.confirm_btn).performClick();
            TestBackend.await(() -> !set.isShowing());
            // The server stores the password as EncryptUtil.encryptPwd gives it, and the switch is
            // checked only after the dialog closes.
            assertEquals(EncryptUtil.encryptPwd("safe-pass"), account.safePassword);
            assertTrue(securitySwitch.isChecked());

            // With a security password set, changing the password first asks for it through
            // VerifySecurityPwdDialog.
            center.findViewById(R.id.normal_change_pwd_tv).performClick();
            Dialog verify = ShadowDialog.getLatestDialog();
            assertTrue(verify instanceof VerifySecurityPwdDialog);
            type(verify, R.id.security_pwd, "safe-pass");
            verify.findViewById(R.id.confirm_btn).performClick();
            // The correct password opens ModifyPwdDialog, and SecurityPwdManager keeps the token
            // the server issued for the account.
            TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ModifyPwdDialog);
            assertEquals(account.spToken, SecurityPwdManager.getInstance().getSecurityPwdToken());
        } finally {
            server.settings.set("safePass", false);
            SysSettingsManager.getInstance().getConfig();
            TestBackend.await(() -> safePassSetting() == Boolean.FALSE);
        }
    }
}
