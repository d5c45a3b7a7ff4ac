/*
 * Drives the SDK's account and share jobs end to end, with each test sending the game's JSON
 * method calls through an Engine and checking what comes back. Checks cover the callbacks the game
 * is told, the requests the backend logged, toasts, and the screen or dialog in front. Helpers set
 * up the starting state: a cached account saved through BaseUserCache, and an empty current
 * account forced by reflection. Other helpers then click and type through dialogs, calling
 * engine.settle after each click so the resulting work finishes before the next assertion. An
 * @After hook clears the cached account so one test's login does not carry into the next start in
 * the same JVM.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.user.UserCache;
import com.ixriza.sdk.user.activity.SelectAccountTypeActivity;
import com.ixriza.sdk.user.activity.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.activity.UserCenterActivity;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.email.login.LoginDialog;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.stub.backend.SignInServers;
import com.ixriza.stub.backend.UserCenterEndpoints;
import com.ixriza.stub.device.ShadowPlayServices;
import com.ixriza.stub.driver.Engine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** The account and share jobs as the game calls them, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class UserJobsTest {
    /**
     * The JSON call the game sends to log in; the tests reuse it for fresh starts and restarts.
     */
    private static final String LOGIN = "{\"method_name\":\"Login\"}";

    /** Later starts in this JVM find no account of these tests cached (one that can't log in by itself, say). */
    @After
    public void forgetTheCachedAccount() {
        BaseUserCache.getInstance().saveLastLoginedAccount("");
    }

    /**
     * Reads the most recent OnLoginSuccess callback and unwraps its "result" object; it fails with
     * an index error if no login was reported yet.
     */
    private static JSONObject lastLogin(Engine engine) throws Exception {
        List<String> told = engine.callbacks("OnLoginSuccess");
        return new JSONObject(told.get(told.size() - 1)).getJSONObject("result");
    }

    /**
     * Robolectric's latest dialog, so after each click this is whichever dialog the click opened,
     * not necessarily the one clicked.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Each click settles the engine before returning, so callers can assert on dialogs, toasts and
     * server requests right away.
     */
    private static void click(Engine engine, Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        engine.settle();
    }

    private static void click(Engine engine, Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        engine.settle();
    }

    /** The SDK's memory as a new process has it: no current account. */
    private static void noAccountInMemory() throws Exception {
        // The setter is not public, so it is reached by reflection to clear the current account as
        // a new process would have it.
        Method set = AccountManager.class.getDeclaredMethod("setCurrentLoginAccount", AccountInfo.class);
        set.setAccessible(true);
        // The (Object) cast passes one null argument to the varargs invoke instead of a null
        // argument array.
        set.invoke(AccountManager.getInstance(), (Object) null);
    }

    private static UserCenterEndpoints.Account emailAccount(Engine engine, String password) throws Exception {
        // The account is created on the engine's backend as a normal (non-guest) user with no
        // preset name.
        UserCenterEndpoints.Account account = engine.server.users.create(null, UserCenterEndpoints.NORMAL);
        // A name built from System.nanoTime keeps the email distinct from those of other accounts
        // created in the same run.
        account.name = "e" + System.nanoTime() + "@example.com";
        // The password is stored in the form EncryptUtil.encryptPwd gives, the same form the reset
        // test later compares against.
        account.password = EncryptUtil.encryptPwd(password);
        return account;
    }

    /** A fresh start whose cached email account is overdue: Login opens the login screen. */
    private static void loginScreen(Engine engine, UserCenterEndpoints.Account cached) throws Exception {
        // The last login is set 31 days back; 31L forces long arithmetic, since 31 * 24 * 3600 *
        // 1000 = 2,678,400,000 would overflow an int.
        cached.lastlogintime = System.currentTimeMillis() - 31L * 24 * 3600 * 1000;
        BaseUserCache.getInstance().saveLastLoginedAccount(new Gson().toJson(cached));
        // With no account in memory, Login must decide from the cache alone, which for this old
        // entry opens ThirdPartyLoginActivity.
        noAccountInMemory();
        engine.call(LOGIN);
        assertTrue(engine.front() instanceof ThirdPartyLoginActivity);
    }

    /** The login screen's Email opens its dialog. */
    private static Dialog loginDialog(Engine engine, UserCenterEndpoints.Account cached) throws Exception {
        loginScreen(engine, cached);
        click(engine, engine.front(), R.id.email_login_bt);
        assertTrue(dialog() instanceof LoginDialog);
        return dialog();
    }

    /** A start that logs in a guest cached by an earlier run (its own, not the device's: binds stay apart). */
    private static Engine startAsGuest() throws Exception {
        // The guest is created on this engine's backend and given a session before being cached,
        // so Login logs it in from the cache instead of registering the device.
        Engine engine = Engine.start(true);
        UserCenterEndpoints.Account guest = engine.server.users.create("g" + System.nanoTime(), UserCenterEndpoints.GUEST);
        BaseUserCache.getInstance().saveLastLoginedAccount(new Gson().toJson(engine.server.users.issueSession(guest)));
        engine.call(LOGIN);
        return engine;
    }

    @Test
    public void loginRegistersAGuestAndAfterARestartLogsInTheCachedGuest() throws Exception {
        Engine engine = Engine.start(true);
        // Empty cache, so Login has nothing to restore and has to register a guest.
        BaseUserCache.getInstance().saveLastLoginedAccount("");
        BaseUserCache.getInstance().saveReportGuestId(false);
        // Register requests are counted before and after the call, so requests already in the log
        // do not affect the check.
        int registers = engine.server.requestsTo("/uc/visitor/reg").size();
        assertEquals("{\"code\":0}", engine.call(LOGIN));

        JSONObject told = lastLogin(engine);
        String deviceId = SDKDeviceIdManager.getInstance().getDeviceId();
        // For a newly registered guest the reported userId is the SDK's device id, and the guest
        // is looked up on the server by that id.
        assertEquals(deviceId, told.getString("userId"));
        assertEquals(OriginalIdManager.getInstance().getOriginalId(), told.getString("deviceId"));
        assertEquals(SDKDeviceIdManager.getInstance().getAuthId(), told.getString("authId"));
        assertEquals(registers + 1, engine.server.requestsTo("/uc/visitor/reg").size());
        assertEquals(UserCenterEndpoints.GUEST, engine.server.users.find(deviceId).usertype);

        int logins = engine.server.requestsTo("/uc/visitor/login").size();
        // A second Engine.start plays a restart; the login count is read from the first engine's
        // server, which this restart also reaches.
        Engine restarted = Engine.start(true);
        restarted.call(LOGIN);
        assertEquals(deviceId, lastLogin(restarted).getString("userId"));
        assertEquals(logins + 1, engine.server.requestsTo("/uc/visitor/login").size());
    }

    @Test
    public void cachedEmailAccountLogsInAndARefusedSessionAsksForAReload() throws Exception {
        Engine engine = Engine.start(true);
        UserCenterEndpoints.Account issued = engine.server.users.issueSession(emailAccount(engine, "pass-1"));
        BaseUserCache.getInstance().saveLastLoginedAccount(new Gson().toJson(issued));

        engine.call(LOGIN);
        assertEquals(issued.userid, lastLogin(engine).getString("userId"));
        assertEquals(issued.sessionid, lastLogin(engine).getString("authId"));

        // Caching a session the server never issued makes the restarted login be refused, which
        // shows a TipDialog.
        issued.sessionid = "not-issued";
        BaseUserCache.getInstance().saveLastLoginedAccount(new Gson().toJson(issued));
        Engine restarted = Engine.start(true);
        restarted.call(LOGIN);
        assertTrue(dialog() instanceof TipDialog && dialog().isShowing());
        // Confirming the tip makes the SDK report OnReloginSuccess with no result, as the exact
        // string check shows.
        click(restarted, dialog(), R.id.positive_btn);
        assertEquals("[{\"method_name\":\"OnReloginSuccess\"}]", restarted.callbacks("OnReloginSuccess").toString());
    }

    @Test
    public void loginScreenResetsAForgottenPasswordThenRefusesAnEmptyEmailAndTheOldPassword() throws Exception {
        Engine engine = Engine.start(true);
        UserCenterEndpoints.Account account = emailAccount(engine, "old-pass");
        Dialog login = loginDialog(engine, account);

        // Forgot-password flow: enter the email, send a code, confirm the tip, then fill the reset
        // dialog with the code the server recorded for that email.
        click(engine, login, R.id.tvForgetPassword);
        type(dialog(), R.id.etEmail, account.name);
        click(engine, dialog(), R.id.btnSend);
        click(engine, dialog(), R.id.positive_btn);
        Dialog reset = dialog();
        type(reset, R.id.etVCode, engine.server.users.emailCode(account.name));
        type(reset, R.id.etNewPassword, "new-pass");
        type(reset, R.id.etReNewPassword, "new-pass");
        click(engine, reset, R.id.btnDone);
        // The reset is checked on the account object create returned, which now holds the new
        // password's encrypted form.
        assertEquals(EncryptUtil.encryptPwd("new-pass"), account.password);

        // After the reset a new LoginDialog is showing, not the one opened first.
        Dialog again = dialog();
        assertTrue(again instanceof LoginDialog && again != login && again.isShowing());
        // An empty email must be refused in the dialog itself: a toast is shown and no
        // /uc/user/login request is sent.
        int logins = engine.server.requestsTo("/uc/user/login").size();
        type(again, R.id.etUsername, "");
        type(again, R.id.etPassword, "new-pass");
        click(engine, again, R.id.btnLogin);
        assertEquals(engine.game.getString(R.string.sdk_email_cannot_be_blank_message), ShadowToast.getTextOfLatestToast());
        assertEquals(logins, engine.server.requestsTo("/uc/user/login").size());

        type(again, R.id.etUsername, account.name);
        type(again, R.id.etPassword, "old-pass");
        // The old password reaches the server and is refused with its message as a toast, leaving
        // the dialog open.
        click(engine, again, R.id.btnLogin);
        assertEquals("Incorrect password.", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());

        type(again, R.id.etPassword, "new-pass");
        // Only the new password logs in, closing the dialog and reporting the account's userId.
        click(engine, again, R.id.btnLogin);
        assertFalse(again.isShowing());
        assertEquals(account.userid, lastLogin(engine).getString("userId"));
    }

    @Test
    public void signUpFromTheLoginScreenReloadsTheGame() throws Exception {
        Engine engine = Engine.start(true);
        // Sign-up is reached through the login screen's Email dialog; the cached account only
        // serves to bring up that screen.
        click(engine, loginDialog(engine, emailAccount(engine, "pass-1")), R.id.tvSignup);
        String email = "s" + System.nanoTime() + "@example.com";
        type(dialog(), R.id.etUsername, email);
        type(dialog(), R.id.etPassword, "pass-2");
        type(dialog(), R.id.etRePwd, "pass-2");
        click(engine, dialog(), R.id.btnCreateAccount);

        // A new account from sign-up is reported as a reload (OnReloginSuccess), and the current
        // account is the one the server holds under that email.
        assertEquals(1, engine.callbacks("OnReloginSuccess").size());
        assertEquals(engine.server.users.findByName(email).userid, AccountManager.getInstance().getCurrentAccountUserId());
    }

    @Test
    public void userCenterSwitchesToAnEmailAccountAndStartsANewGame() throws Exception {
        Engine engine = startAsGuest();
        UserCenterEndpoints.Account other = emailAccount(engine, "pass-1");

        engine.call("{\"method_name\":\"ShowUserCenter\"}");
        // Switch flow: confirm the switch, pick Email, log in to the other account, which reloads
        // the game.
        click(engine, engine.front(), R.id.switch_bt);
        click(engine, dialog(), R.id.positive_btn);
        click(engine, engine.front(), R.id.select_email_bt);
        type(dialog(), R.id.email_ed, other.name);
        type(dialog(), R.id.pwd_ed, "pass-1");
        click(engine, dialog(), R.id.btnDone);
        assertEquals(1, engine.callbacks("OnReloginSuccess").size());
        assertEquals(other.userid, AccountManager.getInstance().getCurrentAccountUserId());
        // the reload closed the SDK's screens
        assertEquals(engine.game, engine.front());

        engine.call("{\"method_name\":\"ShowUserCenter\"}");
        // New-game flow: register a fresh email, which makes a second reload and the new account
        // current.
        click(engine, engine.front(), R.id.start_newgame_bt);
        click(engine, engine.front(), R.id.select_email_bt);
        String email = "n" + System.nanoTime() + "@example.com";
        type(dialog(), R.id.etEmail, email);
        type(dialog(), R.id.etPwd, "pass-2");
        type(dialog(), R.id.etRePwd, "pass-2");
        click(engine, dialog(), R.id.btnDone);
        assertEquals(2, engine.callbacks("OnReloginSuccess").size());
        assertEquals(engine.server.users.findByName(email).userid, AccountManager.getInstance().getCurrentAccountUserId());
    }

    @Test
    public void userCenterNeedsAnAccountAndTheBindScreenBindsAnEmailToTheGuest() throws Exception {
        Engine engine = Engine.start(true);
        // With no current account the user center refuses to open: it shows the failed-data toast
        // and the game stays in front.
        noAccountInMemory();
        engine.call("{\"method_name\":\"ShowUserCenter\"}");
        assertEquals(engine.game.getString(R.string.sdk_failed_to_retrieve_data_tooltip), ShadowToast.getTextOfLatestToast());
        assertEquals(engine.game, engine.front());

        engine = startAsGuest();
        // A guest starts unbound; binding an email to it makes IsAccountBind answer true.
        assertEquals("{\"code\":0,\"result\":false}", engine.call("{\"method_name\":\"IsAccountBind\"}"));
        engine.call("{\"method_name\":\"ShowUserCenter\"}");
        assertTrue(engine.front() instanceof UserCenterActivity);
        engine.call("{\"method_name\":\"ShowAccountBind\"}");
        assertTrue(engine.front() instanceof SelectAccountTypeActivity);
        click(engine, engine.front(), R.id.select_email_bt);
        String email = "b" + System.nanoTime() + "@example.com";
        type(dialog(), R.id.etEmail, email);
        type(dialog(), R.id.etPwd_ed, "pass-1");
        click(engine, dialog(), R.id.btnDone);
        assertFalse(dialog().isShowing());
        // The bind keeps the guest's userId and sets the email as that account's name on the
        // server.
        assertEquals(email, engine.server.users.find(AccountManager.getInstance().getCurrentAccountUserId()).name);
        assertEquals("{\"code\":0,\"result\":true}", engine.call("{\"method_name\":\"IsAccountBind\"}"));
    }

    /** The fields of the last request to path. */
    private static JSONObject lastRequest(Engine engine, String path) throws Exception {
        List<String> sent = engine.server.requestsTo(path);
        // Each logged request is a line whose fourth space-separated field is the JSON body; the
        // limit of 4 keeps spaces inside the body from splitting it.
        return new JSONObject(sent.get(sent.size() - 1).split(" ", 4)[3]);
    }

    @Test
    public void googleOnTheLoginScreenLogsInThePlayersAccount() throws Exception {
        Engine engine = Engine.start(true);
        loginScreen(engine, emailAccount(engine, "pass-1"));
        click(engine, engine.front(), R.id.google_login_bt);

        // The Google player is derived from the auth code the SDK sent to /uc/user/loginGG, and
        // the logged-in account must be the one whose ggid matches it.
        String player = SignInServers.playerOf(SignInServers.GOOGLE, lastRequest(engine, "/uc/user/loginGG").getString("ggauthcode"));
        UserCenterEndpoints.Account account = engine.server.users.find(a -> a.ggid.equals(player));
        assertEquals(account.userid, lastLogin(engine).getString("userId"));
        // After a successful Google login the login screen is gone and the game is in front.
        assertEquals(engine.game, engine.front());
    }

    @Test
    public void facebookOnTheBindScreenBindsTheGuest() throws Exception {
        Engine engine = startAsGuest();
        engine.call("{\"method_name\":\"ShowAccountBind\"}");
        click(engine, engine.front(), R.id.select_facebook_bt);

        // The access token sent in the bind request must map to a Facebook player, and the guest
        // then counts as bound.
        String token = lastRequest(engine, "/uc/visitor/bindFB").getString("fbaccesstoken");
        assertNotNull(SignInServers.playerOf(SignInServers.FACEBOOK, token));
        assertEquals("{\"code\":0,\"result\":true}", engine.call("{\"method_name\":\"IsAccountBind\"}"));
    }

    private static String share(int channel) {
        // Builds a share call for a fixed link on the given channel; the channel number alone
        // picks the sharer.
        return "{\"method_name\":\"ShareFacebookLinkContent\",\"url\":\"https://example.com/p?id=7\",\"channel\":" + channel + "}";
    }

    /** Whether the program started this screen for a result (as the engine prints it). */
    private static boolean startedForResult(Engine engine, String screen, int requestCode) {
        // Scans the engine's printed output for a start line that begins with the screen and ends
        // with the given request code.
        for (String line : engine.output()) {
            if (line.startsWith("started activity: " + screen) && line.endsWith("(for result " + requestCode + ")")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFacebookShareThatTheUserPostsFinishes() throws Exception {
        Engine engine = startAsGuest();
        // With default engine behaviour a Facebook share completes and the game gets a single
        // finish callback with result true.
        engine.call(share(1));
        assertEquals("[{\"method_name\":\"OnShareFacebookLinkContentFinish\",\"result\":true}]",
                engine.callbacks("OnShareFacebookLinkContentFinish").toString());
    }

    @Test
    public void aTweetOfALinkWithoutItsSchemeFails() throws Exception {
        Engine engine = startAsGuest();
        // Channel 2 with a link that has no scheme reports failure through the same finish
        // callback.
        engine.call("{\"method_name\":\"ShareFacebookLinkContent\",\"url\":\"example.com/p?id=7\",\"channel\":2}");
        assertEquals("[{\"method_name\":\"OnShareFacebookLinkContentFinish\",\"result\":false}]",
                engine.callbacks("OnShareFacebookLinkContentFinish").toString());
    }

    @Test
    public void eachShareChannelGivesItsOutcomeAndResultsAreRoutedToTheirSharerOrGoogle() throws Exception {
        Engine engine = startAsGuest();
        // Makes Facebook shares come back cancelled, so only the tweet sent later produces a
        // finish callback.
        engine.facebookCancels = true;
        String finish = "OnShareFacebookLinkContentFinish";

        engine.call(share(1));
        assertTrue(startedForResult(engine, "com.facebook.FacebookActivity", 64207));
        engine.call(share(2));
        assertTrue(startedForResult(engine, "android.intent.action.VIEW https://twitter.com/intent/tweet?text=+&url=https%3A%2F%2Fexample.com%2Fp%3Fid%3D7", 1001));
        // both cancelled by the user: the game is told nothing
        assertTrue(engine.callbacks(finish).isEmpty());
        // Channels 3 and 7 each report with a toast that their app is missing.
        engine.call(share(3));
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        engine.call(share(7));
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        // Channels 4 and 5 add no toast and no finish callback, as the count and empty list show.
        int toasts = ShadowToast.shownToastCount();
        engine.call(share(4));
        engine.call(share(5));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(engine.callbacks(finish).isEmpty());

        // a tweet the user sends: its answer comes back through the game activity's onActivityResult
        engine.game.UnityNativeMethod(share(2));
        TestBackend.await(() -> shadowOf(engine.game).peekNextStartedActivityForResult() != null);
        shadowOf(engine.game).receiveResult(shadowOf(engine.game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("[{\"method_name\":\"" + finish + "\",\"result\":true}]", engine.callbacks(finish).toString());

        // Result 9001 with RESULT_FIRST_USER shows the connection-failed toast and leaves the
        // refusal flag false; RESULT_CANCELED sets it to true.
        UserCache.getInstance().saveGoogleAuthRefused(false);
        engine.game.onActivityResult(9001, Activity.RESULT_FIRST_USER, null);
        assertEquals(engine.game.getString(R.string.sdk_google_connection_failed_message), ShadowToast.getTextOfLatestToast());
        assertFalse(UserCache.getInstance().getGoogleAuthRefused());
        engine.game.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertTrue(UserCache.getInstance().getGoogleAuthRefused());
    }
}
