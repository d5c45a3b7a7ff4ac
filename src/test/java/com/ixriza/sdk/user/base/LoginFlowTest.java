/*
 * Robolectric tests of BaseLoginManager.login for a cached guest and a cached normal account, run
 * against the stub backend. RecordingLoginManager records each callback the flow calls so the
 * tests can wait on it. The game's OnLoginListener is told synchronously from the cache, and the
 * server round trip finishes later. The tests therefore assert the listener result right away and
 * await the recorded callbacks.
 */
package com.ixriza.sdk.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.UserCenterEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /** The login flow as the game's login manager joins it; records what it is told. */
    public static class RecordingLoginManager extends BaseLoginManager {
        final List<AccountInfo> guestLogins = new ArrayList<>();
        final List<AccountInfo> remoteLogins = new ArrayList<>();
        int jumps;

        @Override
        protected void onLocalSessionIdLoginSuccess(AccountInfo accountInfo) {
        }

        @Override
        protected void jumpToThirdPartyLoginActivity(boolean isSkipFromLogin) {
            jumps++;
        }

        @Override
        public void onGuestAccountLoginSuccess(AccountInfo accountInfo) {
            guestLogins.add(accountInfo);
        }

        @Override
        public void onRemoteSessionIdLoginSuccess(AccountInfo accountInfo) {
            remoteLogins.add(accountInfo);
        }
    }

    /**
     * Builds a listener that appends each success to the given list, so the list size counts the
     * successes over several login calls.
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

    @Test
    public void firstGuestLoginRegistersAndCachesTheAccountAndTheNextLogsIn() {
        BackendServer server = TestBackend.start();
        BaseUserCache cache = BaseUserCache.getInstance();
        // An empty cached account and a cleared report flag make this behave as a first launch on
        // the device.
        cache.saveLastLoginedAccount("");
        cache.saveReportGuestId(false);
        String deviceId = SDKDeviceIdManager.getInstance().getDeviceId();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingLoginManager manager = new RecordingLoginManager();
        List<IxriZaUserInfo> told = new ArrayList<>();
        // Request counts are taken as baselines because the backend may already have recorded
        // requests, so only the increase is checked.
        int registers = server.requestsTo("/uc/visitor/reg").size();

        manager.login(activity, into(told));

        // the game is told at once, as a guest keyed by the device
        assertEquals(deviceId, told.get(0).getUserId());
        TestBackend.await(() -> manager.guestLogins.size() == 1);
        // The first guest login registers with /uc/visitor/reg; the second, with a cached guest,
        // goes to /uc/visitor/login instead.
        assertEquals(registers + 1, server.requestsTo("/uc/visitor/reg").size());
        // The server keys the guest account by the device id.
        String firstSession = server.users.find(deviceId).sessionid;
        AccountInfo cached = cache.getLastLoginedAccount();
        assertTrue(cached.isGuest());
        assertEquals(firstSession, cached.getSessionId());
        // The report flag is set once the first registration succeeds.
        assertTrue(cache.getReportGuestId());

        int logins = server.requestsTo("/uc/visitor/login").size();
        manager.login(activity, into(told));

        assertEquals(deviceId, told.get(1).getUserId());
        TestBackend.await(() -> manager.guestLogins.size() == 2);
        assertEquals(logins + 1, server.requestsTo("/uc/visitor/login").size());
        String secondSession = cache.getLastLoginedAccount().getSessionId();
        // Each guest login gets a new session, and the cache follows the server's latest one.
        assertFalse(secondSession.equals(firstSession));
        assertEquals(server.users.find(deviceId).sessionid, secondSession);
    }

    @Test
    public void cachedNormalAccountIsCheckedAndAnExpiredSessionShowsTheSessionExpiredDialog() {
        BackendServer server = TestBackend.start();
        BaseUserCache cache = BaseUserCache.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingLoginManager manager = new RecordingLoginManager();
        List<IxriZaUserInfo> told = new ArrayList<>();
        UserCenterEndpoints.Account account = server.users.create(null, UserCenterEndpoints.NORMAL);
        account.name = "n" + System.nanoTime() + "@example.com";
        // Only sessions issued this way are ones the stub server will accept.
        UserCenterEndpoints.Account issued = server.users.issueSession(account);

        // a session the server issued: the game is told at once, the server confirms it
        cache.saveLastLoginedAccount(new Gson().toJson(issued));
        manager.login(activity, into(told));
        assertEquals(issued.sessionid, told.get(0).getAuthId());
        TestBackend.await(() -> manager.remoteLogins.size() == 1);
        assertEquals(issued.userid, manager.remoteLogins.get(0).getUserId());
        // A null latest dialog shows that a valid session opens no UI at all.
        assertNull(ShadowDialog.getLatestDialog());

        // a session it did not issue: refused, the expiry dialog is shown and auto-login is off
        issued.sessionid = "not-issued";
        cache.saveLastLoginedAccount(new Gson().toJson(issued));
        manager.login(activity, into(told));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.sdk_session_expired_tooltip),
                ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        // A refused session turns off auto-login, so the next login call takes the manual path.
        assertFalse(cache.getLastLoginedAccount().getIsCanAutoLoginNext());
        // Still 1, so the refused session never reached onRemoteSessionIdLoginSuccess.
        assertEquals(1, manager.remoteLogins.size());

        // the next start sends the user to the login screen
        manager.login(activity, into(told));
        assertEquals(1, manager.jumps);
        // Three login calls gave the listener two successes, so no call reported twice and one
        // reported none.
        assertEquals(2, told.size());
    }
}
