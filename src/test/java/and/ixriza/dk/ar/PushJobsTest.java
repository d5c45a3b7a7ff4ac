/*
 * Robolectric tests of push handling. One checks that a login registers a device token for the
 * user named in OnLoginSuccess, and that the stubbed instance-id registration issued that token.
 * The other posts a notification from a data message and starts the game with its tap extras. It
 * then checks which page each push opens once the game reports itself online or later receives a
 * new intent.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixriza.push.firebase.MessagingService;
import com.ixriza.sdk.push.bean.PushInfo;
import com.ixriza.sdk.push.notification.NotificationFactory;
import com.ixriza.sdk.web.SocialWebViewActivity;
import com.ixriza.stub.backend.PushEndpoints;
import com.ixriza.stub.device.InstanceIdRegistration;
import com.ixriza.stub.driver.Engine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Builds the intent a tapped push carries: the PushInfo parsed from a server-formed message,
     * stored as JSON under KEY_PUSH_INFO.
     */
    private static Intent push(String action, String data, String msgInfo) {
        PushInfo info = PushInfo.fromU(PushEndpoints.message(action, data, msgInfo));
        return new Intent().putExtra(NotificationFactory.KEY_PUSH_INFO, new Gson().toJson(info));
    }

    @Test
    public void aLoginRegistersTheTokenThatPlayServicesIssuedForTheUser() throws Exception {
        Engine engine = Engine.start(true);
        // Counted before the login so that only the login's own registration is compared below.
        int registers = engine.server.requestsTo("/push/device/register").size();
        engine.call("{\"method_name\":\"Login\"}");
        List<String> told = engine.callbacks("OnLoginSuccess");
        String userId = new JSONObject(told.get(told.size() - 1)).getJSONObject("result").getString("userId");

        List<String> sent = engine.server.requestsTo("/push/device/register");
        assertTrue(sent.size() > registers);
        // The recorded request text holds three space-separated fields before its body; a limit of
        // 4 keeps any spaces inside the JSON body in the last piece.
        JSONObject register = new JSONObject(sent.get(sent.size() - 1).split(" ", 4)[3]);
        assertEquals(userId, register.getString("userid"));
        String token = register.getString("devicetoken");
        assertTrue(token + " not in " + InstanceIdRegistration.issued(), InstanceIdRegistration.issued().contains(token));
    }

    @Test
    public void aTappedPushOpensItsPageOnceTheGameIsOnline() throws Exception {
        // a data message while the game is not running posts a notification; its tap launches the game
        String msgInfo = "{\"msgid\":\"" + System.nanoTime() + "\"}";
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("u", PushEndpoints.message("GameMall", "", msgInfo)).addData("title", "Offers").build();
        Robolectric.setupService(MessagingService.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The saved intent of the notification's content PendingIntent is what a tap would launch,
        // and its extras become the game's launch extras.
        Intent tap = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();

        Engine engine = Engine.start(true, tap.getExtras());
        // Nothing is handed back before ReportOnline.
        assertTrue(engine.callbacks("OnPushBack").isEmpty());
        engine.call("{\"method_name\":\"ReportOnline\",\"userId\":\"1001\",\"serverId\":\"7\",\"version\":\"1.0\"}");
        assertTrue(engine.server.push.opened().contains(msgInfo));

        // the other game pages, each handed to the running game in a new intent
        for (String action : new String[]{"GameEventCenter", "GameInfoCenter", "GameMailList"}) {
            engine.game.onNewIntent(push(action, "", "{}"));
            engine.call("{\"method_name\":\"ReportReline\"}");
        }
        // After one more ReportReline, the distinct OnPushBack results are compared in order of
        // first arrival: the launch push's page first, then the three loop pages in loop order.
        engine.call("{\"method_name\":\"ReportReline\"}");
        // (each earlier start in this JVM left its receivers on the bus: one page may come more than once)
        assertEquals(Arrays.asList("{\"method_name\":\"OnPushBack\",\"result\":\"rechargeView\"}",
                "{\"method_name\":\"OnPushBack\",\"result\":\"eventCenterView\"}",
                "{\"method_name\":\"OnPushBack\",\"result\":\"infoCenter\"}",
                "{\"method_name\":\"OnPushBack\",\"result\":\"mailView\"}"),
                new ArrayList<>(new LinkedHashSet<>(engine.callbacks("OnPushBack"))));

        // a support push opens its support page
        engine.game.onNewIntent(push("SupportPostDetail", "{\"id\":5}", "{}"));
        engine.call("{\"method_name\":\"ReportReline\"}");
        // After the support push the front activity is the web page, and its Url extra must carry
        // both the session and the support id parameters.
        Activity page = engine.front();
        assertEquals(SocialWebViewActivity.class, page.getClass());
        String url = page.getIntent().getStringExtra("Url");
        assertTrue(url, url.contains("csSession") && url.contains("supportId"));
    }
}
