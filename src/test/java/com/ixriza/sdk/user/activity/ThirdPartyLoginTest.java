/*
 * Robolectric tests of ThirdPartyLoginActivity's sign-in paths. The Facebook button launches
 * FacebookActivity for a result, and an empty result shows the connection-failed toast. The Google
 * button, with no Play services present, shows Play services' own unsupported dialog and sends no
 * request and starts no screen. A Facebook token from SignInServers logs in through the backend,
 * notifies the listener, closes the screen and caches the account. setUp builds the screen and
 * calls initFacebookApi with it before each test.
 */
package com.ixriza.sdk.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.OnLoginListener;
import com.ixriza.sdk.user.base.UserCallbackManager;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.facebook.FacebookApi;
import com.ixriza.sdk.user.facebook.FacebookManager;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.SignInServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private BackendServer server;
    private ThirdPartyLoginActivity screen;

    @Before
    public void setUp() {
        server = TestBackend.start();
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        screen = Robolectric.buildActivity(ThirdPartyLoginActivity.class).setup().get();
        FacebookApi.getInstance().initFacebookApi(screen);
    }

    @Test
    public void facebookButtonStartsFacebooksLoginScreenAndAnEmptyAnswerShowsTheFailure() {
        screen.findViewById(R.id.facebook_login_bt).performClick();

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code is the Facebook SDK's Login offset, so the result sent back below
        // reaches the login callback.
        int loginCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        assertEquals(loginCode, started.requestCode);

        // A null data intent means no login result came back, which the screen reports with the
        // connection-failed toast.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.sdk_facebook_connection_failed_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleButtonShowsThatPlayServicesAreMissingAndSendsNothing() {
        // Requests are counted first, so the check after sees only what the button sent.
        int requests = server.requests().size();

        screen.findViewById(R.id.google_login_bt).performClick();

        // no Play Store and no Play services here: Play services' own "not supported" dialog
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected text is Play services' unsupported string, formatted with this app's label.
        assertEquals(screen.getString(com.google.android.gms.base.R.string.common_google_play_services_unsupported_text,
                screen.getApplicationInfo().loadLabel(screen.getPackageManager())), shadowOf(dialog).getMessage().toString());
        assertEquals(requests, server.requests().size());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFacebookTokenLogsInThroughTheServerAndTheAccountIsCached() {
        final List<IxriZaUserInfo> told = new ArrayList<>();
        // The listener is set on UserCallbackManager directly, since this login is not started
        // through IxriZaUser.login.
        UserCallbackManager.getInstance().setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo userInfo) {
                told.add(userInfo);
            }

            @Override
            public void onLoginFailed() {
            }
        });
        String user = "fb-user-" + System.nanoTime();
        // SignInServers.issue gives a Facebook token for a unique user that the backend login
        // accepts.
        String token = SignInServers.issue(SignInServers.FACEBOOK, "soard", user);

        FacebookManager.getInstance().loginWithFacebook(screen, token, false);

        // The server login completes asynchronously, so the test polls until the listener has been
        // called once.
        TestBackend.await(() -> told.size() == 1);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.sdk_logged_in_message), ShadowToast.getTextOfLatestToast());
        // The cached account has the id the listener got, and its Facebook name ends with the user
        // passed to the token.
        assertEquals(told.get(0).getUserId(), BaseUserCache.getInstance().getLastLoginedAccount().getUserId());
        assertTrue(BaseUserCache.getInstance().getLastLoginedAccount().getFacebookName().endsWith(user));
    }
}
