/*
 * Robolectric tests that drive the email account dialogs against the stub backend started by
 * TestBackend, filling their fields and clicking their buttons as a user would. They check what
 * reaches the server, the toasts shown and what BaseUserCache keeps. The dialogs answer
 * asynchronously, so each click is followed by TestBackend.await on a visible outcome before
 * anything is asserted. Each test registers under a fresh email address, so accounts from other
 * tests never collide with it.
 */
package com.ixriza.sdk.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.email.login.LoginDialog;
import com.ixriza.sdk.user.base.email.other.ForgetPasswordDialog;
import com.ixriza.sdk.user.base.email.other.ModifyPwdDialog;
import com.ixriza.sdk.user.base.email.other.ResetPasswordDialog;
import com.ixriza.sdk.user.base.email.register.SignUpDialog;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.UserCenterEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailFlowTest {

    private BackendServer server;
    private HttpActivity activity;
    private String email;

    @Before
    public void setUp() {
        server = TestBackend.start();
        activity = Robolectric.buildActivity(HttpActivity.class).setup().get();
        // System.nanoTime makes the address unique per test run, which matters because the server
        // rejects or finds accounts by name.
        email = "e" + System.nanoTime() + "@example.com";
    }

    /**
     * Casts the view to EditText, so an id that is missing from the dialog throws
     * NullPointerException and one that is not a text field throws ClassCastException.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Robolectric's most recently shown dialog; opening a dialog from a click replaces what this
     * returns, which is how the tests follow one screen to the next.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Makes a NORMAL account and sets its name and password on the returned record. The stored
     * password is the EncryptUtil.encryptPwd form, which is the form the assertions below compare
     * against the server, so logging in with the plain password relies on the server applying the
     * same transform.
     */
    private UserCenterEndpoints.Account accountWithPassword(String password) throws Exception {
        UserCenterEndpoints.Account account = server.users.create(null, UserCenterEndpoints.NORMAL);
        account.name = email;
        account.password = EncryptUtil.encryptPwd(password);
        return account;
    }

    @Test
    public void signUpThenLoginRefusesAWrongPasswordAndAcceptsTheRightOne() {
        SignUpDialog.create(activity).show();
        Dialog signUp = latest();
        type(signUp, R.id.etUsername, email);
        type(signUp, R.id.etPassword, "first-pass");
        type(signUp, R.id.etRePwd, "first-pass");
        signUp.findViewById(R.id.btnCreateAccount).performClick();
        // Sign-up is asynchronous; the dialog closing is the signal that the server answered and
        // the cache was written.
        TestBackend.await(() -> !signUp.isShowing());
        assertEquals(activity.getString(R.string.sdk_registration_completed_message), ShadowToast.getTextOfLatestToast());
        UserCenterEndpoints.Account registered = server.users.findByName(email);
        // After sign-up the new account is cached as the last logged-in one, so the later login
        // needs no separate lookup of the user id.
        assertEquals(registered.userid, BaseUserCache.getInstance().getLastLoginedAccount().getUserId());

        // A one-slot array lets the anonymous listener hand the user info back, because a local
        // captured by an inner class must be effectively final.
        final IxriZaUserInfo[] told = new IxriZaUserInfo[1];
        UserCallbackManager.getInstance().setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo userInfo) {
                told[0] = userInfo;
            }

            @Override
            public void onLoginFailed() {
            }
        });
        LoginDialog.create(activity, true).show();
        Dialog login = latest();
        type(login, R.id.etUsername, email);
        type(login, R.id.etPassword, "wrong-pass");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password leaves the dialog open, so the test waits for the error toast instead
        // of for the dialog to close.
        TestBackend.await(() -> "Incorrect password.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());

        type(login, R.id.etPassword, "first-pass");
        login.findViewById(R.id.btnLogin).performClick();
        TestBackend.await(() -> !login.isShowing());
        assertEquals(activity.getString(R.string.sdk_logged_in_message), ShadowToast.getTextOfLatestToast());
        String session = server.users.findByName(email).sessionid;
        assertEquals(session, told[0].getAuthId());
        // The cached auto-login value joins user id, the literal "IxriZa" and the session, for
        // example "42IxriZa" followed by the session id when the user id is "42".
        assertEquals(registered.userid + "IxriZa" + session, BaseUserCache.getInstance().getEmailAutoLoginSession(email));
    }

    @Test
    public void forgottenPasswordSendsACodeThatResetsThePassword() throws Exception {
        UserCenterEndpoints.Account account = accountWithPassword("old-pass");
        // With no current account, finishing the reset must reopen the login dialog instead of
        // returning to a game screen.
        AccountManager.getInstance().setCurrentLoginAccount(null);
        // A stale auto-login session is seeded so that the final assertion can prove a successful
        // reset clears it.
        BaseUserCache.getInstance().saveEmailAutoLoginSession(email, account.userid + "IxriZa" + "old-session");

        LoginDialog.create(activity, false).show();
        Dialog login = latest();
        // Forget-password replaces the login dialog rather than stacking on it, as the next two
        // assertions check.
        login.findViewById(R.id.tvForgetPassword).performClick();
        Dialog forget = latest();
        assertTrue(forget instanceof ForgetPasswordDialog);
        assertFalse(login.isShowing());
        type(forget, R.id.etEmail, email);
        forget.findViewById(R.id.btnSend).performClick();
        // Sending the code ends in a TipDialog; its positive button leads on to the reset screen.
        TestBackend.await(() -> latest() instanceof TipDialog);
        latest().findViewById(R.id.positive_btn).performClick();

        Dialog reset = latest();
        assertTrue(reset instanceof ResetPasswordDialog);
        // The code is read straight from the stub server instead of from an email.
        String code = server.users.emailCode(email);
        assertNotNull(code);
        type(reset, R.id.etVCode, code);
        type(reset, R.id.etNewPassword, "new-pass");
        type(reset, R.id.etReNewPassword, "new-pass");
        reset.findViewById(R.id.btnDone).performClick();
        // no account logged in: the login dialog comes back
        TestBackend.await(() -> latest() instanceof LoginDialog && latest() != login);
        // The reset dialog is dismissed by hand so it does not stay open behind the new login
        // dialog for the rest of the run.
        reset.dismiss();
        assertEquals(activity.getString(R.string.sdk_password_reset_successfully_message), ShadowToast.getTextOfLatestToast());
        assertEquals(EncryptUtil.encryptPwd("new-pass"), server.users.findByName(email).password);
        // A reset clears the cached auto-login session to an empty string, so a later auto-login
        // cannot reuse a session from before the password change.
        assertEquals("", BaseUserCache.getInstance().getEmailAutoLoginSession(email));
    }

    @Test
    public void passwordChangeBroadcastUpdatesTheCachedSession() throws Exception {
        UserCenterEndpoints.Account account = accountWithPassword("old-pass");
        // Logs in directly through EmailManager rather than the dialog, because only the resulting
        // current account matters to this test.
        EmailManager.getInstance().loginWithEmail(activity, email, "old-pass", false, null);
        TestBackend.await(() -> account.userid.equals(AccountManager.getInstance().getCurrentAccountUserId()));

        ModifyPwdDialog.create(activity).show();
        Dialog modify = latest();
        type(modify, R.id.etPassword, "old-pass");
        type(modify, R.id.etNewPassword, "new-pass");
        type(modify, R.id.etReNewPassword, "new-pass");
        modify.findViewById(R.id.btnDone).performClick();
        TestBackend.await(() -> !modify.isShowing());
        assertEquals(EncryptUtil.encryptPwd("new-pass"), server.users.findByName(email).password);
        String session = server.users.findByName(email).sessionid;
        boolean sent = false;
        // Scans every broadcast sent so far, and any matching intent sets the flag, so other
        // broadcasts in the list do not affect the result.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= UpdateSessionReceiver.ACTION_UPDATE_SESSION.equals(intent.getAction())
                    && session.equals(intent.getStringExtra(UpdateSessionReceiver.EXTRA_SESSIONID));
        }
        assertTrue(sent);
        // The password change also writes the new session into the cached last account.
        assertEquals(session, BaseUserCache.getInstance().getLastLoginedAccount().getSessionId());

        // the same broadcast from another module: the cached and the current session follow it
        activity.sendBroadcast(new Intent(UpdateSessionReceiver.ACTION_UPDATE_SESSION)
                .putExtra(UpdateSessionReceiver.EXTRA_USERNAME, email)
                .putExtra(UpdateSessionReceiver.EXTRA_SESSIONID, "from-social"));
        // for another account: nothing changes
        activity.sendBroadcast(new Intent(UpdateSessionReceiver.ACTION_UPDATE_SESSION)
                .putExtra(UpdateSessionReceiver.EXTRA_USERNAME, "other@example.com")
                .putExtra(UpdateSessionReceiver.EXTRA_SESSIONID, "other"));
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // assertions. The "other" broadcast goes out last, so if it were applied the session would
        // read "other" and not "from-social".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from-social", BaseUserCache.getInstance().getLastLoginedAccount().getSessionId());
        assertEquals("from-social", AccountManager.getInstance().getCurrentAccountSessionId());
    }
}
