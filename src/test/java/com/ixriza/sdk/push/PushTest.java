/*
 * Robolectric tests that drive the push module against the backend returned by
 * TestBackend.start(). They cover three paths: an incoming Firebase data message becomes a
 * notification; a tapped notification's intent is held until the game goes online, then posted
 * once on the EventBus and reported as opened; and a new token is registered for the logged-in
 * user. TokenPush replaces the real channel so the test supplies the token, and initPush installs
 * it only once, in a static field the tests share. Handled must be registered before
 * checkPushMessage and unregistered in finally, so later tests don't receive its events.
 */
package com.ixriza.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixriza.push.firebase.MessagingService;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.game.GameAction;
import com.ixriza.sdk.component.event.UserLoginedEvent;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.push.base.BasePush;
import com.ixriza.sdk.push.bean.PushInfo;
import com.ixriza.sdk.push.common.GamePushHelper;
import com.ixriza.sdk.push.event.PushHandleEvent;
import com.ixriza.sdk.push.notification.NotificationFactory;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.provider.GetUserId;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.PushEndpoints;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A push channel whose token is the one the test hands it (Firebase needs a FirebaseApp). */
    static class TokenPush extends BasePush {
        /**
         * Written by the test before registerPush and returned by getTokenByProxy; volatile so a
         * read on another thread sees the latest write.
         */
        volatile String next;

        @Override
        public void register(String... params) {
            // Ignores the params and goes straight to refreshToken, so the token the test set in
            // next is the one registered.
            refreshToken();
        }

        @Override
        protected String getTokenByProxy() {
            return next;
        }
    }

    /**
     * Records each PushHandleEvent in arrival order, so a test counts how often a push was handled
     * by the list size.
     */
    public static class Handled {
        final List<PushHandleEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(PushHandleEvent event) {
            events.add(event);
        }
    }

    /**
     * Static so the channel is installed with IxriZaPush.initPush just once, however many tests in
     * this JVM call initPush.
     */
    private static TokenPush push;

    private static TokenPush initPush() {
        if (push == null) {
            push = new TokenPush();
            IxriZaPush.initPush(push);
        }
        return push;
    }

    @Test
    public void aDataMessageInTheBackgroundPostsANotificationThatOpensTheAppWithThePush() {
        TestBackend.start();
        // PushEndpoints.message builds the "u" payload from the action, an empty second argument
        // and the message-info JSON; the same string is parsed back later.
        String u = PushEndpoints.message("GameMall", "", "{\"msgid\":\"m1\"}");
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("u", u).addData("title", "New offers in the shop").build();

        Robolectric.setupService(MessagingService.class).onMessageReceived(message);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by u.hashCode(), so it is found only if it was posted
        // under the hash of this exact payload string.
        Notification notification = shadowOf(manager).getNotification(u.hashCode());
        assertNotNull(notification);
        assertEquals("New offers in the shop", notification.tickerText.toString());
        // The content intent carries the PushInfo as JSON under KEY_PUSH_INFO; decoding it shows
        // that the action and the message info survived the trip from the "u" field.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        PushInfo info = new Gson().fromJson(open.getStringExtra(NotificationFactory.KEY_PUSH_INFO), PushInfo.class);
        assertEquals("GameMall", info.getCustomInfo().getAction());
        assertEquals("{\"msgid\":\"m1\"}", info.getMsgInfo());
    }

    @Test
    public void aTappedPushIsHandledOnceWhenTheGameComesOnlineAndItsOpenIsReported() {
        final BackendServer server = TestBackend.start();
        initPush();
        // nanoTime makes the message id unique, so the opened-report check can't match a report
        // left on the shared backend by an earlier run.
        final String msgInfo = "{\"msgid\":\"" + System.nanoTime() + "\"}";
        PushInfo sent = PushInfo.fromU(PushEndpoints.message("GameEventCenter", "", msgInfo));
        Intent intent = new Intent().putExtra(NotificationFactory.KEY_PUSH_INFO, new Gson().toJson(sent));
        Activity activity = Robolectric.buildActivity(Activity.class, intent).get();
        Handled handled = new Handled();
        EventBus.getDefault().register(handled);
        try {
            IxriZaPush.checkPushMessage(activity.getIntent(), activity);
            // checkPushMessage removes the extra, so the same intent isn't handled twice, but it
            // posts nothing while the game is offline.
            assertFalse(activity.getIntent().hasExtra(NotificationFactory.KEY_PUSH_INFO));
            assertEquals(0, handled.events.size());

            // Going online releases the held push as exactly one PushHandleEvent.
            IxriZaGame.online("1001", "7", "1.0.3");
            assertEquals(1, handled.events.size());
            String action = handled.events.get(0).getPushInfo().getCustomInfo().getAction();
            // The "GameEventCenter" action maps to GameAction.OpenEventCenter.
            assertEquals(GameAction.OpenEventCenter, GamePushHelper.parseToGameAction(action));
            // The opened report is sent asynchronously, so the test polls the backend until it
            // lists this message info.
            TestBackend.await(() -> server.push.opened().contains(msgInfo));

            // handled once: reconnecting finds nothing cached
            IxriZaGame.reline();
            assertEquals(1, handled.events.size());
        } finally {
            EventBus.getDefault().unregister(handled);
        }
    }

    @Test
    public void aNewTokenIsRegisteredForTheLoggedInUser() {
        final BackendServer server = TestBackend.start();
        final TokenPush push = initPush();
        final String userId = "push-user-" + System.nanoTime();
        // A UserModule provider with GetUserId lets a router request for the user id answer with
        // the account made current below.
        RouterProvider user = new RouterProvider("UserModule");
        user.addAction(new GetUserId());
        RouterManager.getInstance().registerProvider(user);
        AccountManager.getInstance().updateCurrentAccount(AccountInfo.parseAccount(
                "{\"userid\":\"" + userId + "\",\"sessionid\":\"s-" + userId + "\",\"usertype\":\"02\"}"));
        // The account is made current and the login event is posted, as a real login would do
        // both.
        EventBus.getDefault().post(new UserLoginedEvent(userId, "s-" + userId));

        // A fresh token each run, so the backend can't already hold it for this user.
        push.next = "token-" + System.nanoTime();
        IxriZaPush.registerPush("project");
        // Polls until the backend has stored this token under the user id.
        TestBackend.await(() -> push.next.equals(server.push.tokenOf(userId)));
    }
}
