/*
 * Robolectric tests of the report handlers against the stub backend's report endpoints. Each test
 * takes the current count of each report kind before acting and then reads only the reports after
 * it, so reports already recorded are skipped. The first test checks events and errors, including
 * one event logged while UserSDKManager has no instance that is sent once setup happens. The
 * second checks the online, guide, role and big-data reports, and that ReportOffline brings the
 * game back to the front. The third checks the unread counts passed to OnUnreadMessage.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.framework.UserSDKManager;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.user.activity.UserCenterActivity;
import com.ixriza.stub.backend.ReportEndpoints;
import com.ixriza.stub.driver.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /** The reports of one action received after the first `from`. */
    private static List<JsonObject> since(ReportEndpoints reports, String action, int from) {
        // subList is a view running from index from to the end of the list; a from larger than the
        // list's size throws IndexOutOfBoundsException.
        List<JsonObject> all = reports.received(action);
        return all.subList(from, all.size());
    }

    private static List<JsonObject> events(ReportEndpoints reports, int from, String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : since(reports, "event", from)) {
            // Gson's get returns null for a missing eventname, so an event without one would throw
            // here.
            if (name.equals(event.get("eventname").getAsString())) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void loggedEventsAndErrorsAreSentAndAnEventLoggedBeforeSetupIsSentOnceAtSetup() throws Exception {
        // The backend is reached without starting an engine, so the baseline counts are taken
        // before the early event is logged.
        ReportEndpoints reports = Engine.backend(TestBackend.APP_KEY).reports;
        int events = reports.received("event").size();
        int errors = reports.received("error").size();
        // the engine may log before the activity has set the SDK up: the SDK has no activity yet
        Field instance = UserSDKManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance through reflection puts the SDK back in its
        // not-set-up state for the early log.
        instance.set(null, null);
        String early = "early-" + System.nanoTime();
        UserSDKManager.logEvent(early, "{\"step\":1}");

        Engine engine = Engine.start(true);
        List<JsonObject> replayed = events(reports, events, early);
        assertEquals(1, replayed.size());
        // The replayed arguments carry their values as strings: step 1 arrives as "1".
        assertEquals("{\"step\":\"1\"}", replayed.get(0).get("eventargs").getAsString());

        String name = "ev-" + System.nanoTime();
        // msg is itself escaped JSON inside the call; the asserts below show that the number 5
        // arrives as "5" and the nested tag object arrives as its JSON text.
        engine.call("{\"method_name\":\"ReportLogEvent\",\"name\":\"" + name + "\",\"msg\":\"{\\\"lvl\\\":5,\\\"tag\\\":{\\\"a\\\":1}}\"}");
        engine.call("{\"method_name\":\"ReportLogError\",\"name\":\"Pay/verify\",\"msg\":\"E42 " + name + "\"}");
        JsonObject args = JsonParser.parseString(events(reports, events, name).get(0).get("eventargs").getAsString())
                .getAsJsonObject();
        assertEquals("5", args.get("lvl").getAsString());
        assertEquals("{\"a\":1}", args.get("tag").getAsString());
        JsonObject error = since(reports, "error", errors).get(0);
        assertEquals("Pay/verify", error.get("errorname").getAsString());
        assertEquals("E42 " + name, error.get("errormsg").getAsString());
        // The count is still one, so neither the setup nor the later logging sent the early event
        // again.
        assertEquals(1, events(reports, events, early).size());
    }

    @Test
    public void reportHandlersSendTheirReportsAndOfflineClosesTheSdkScreens() throws Exception {
        Engine engine = Engine.start(true);
        engine.call("{\"method_name\":\"Login\"}");
        ReportEndpoints reports = engine.server.reports;
        // The baselines are taken after Login so that its own reports are not counted.
        int onlines = reports.received("online").size();
        int guides = reports.received("guide").size();
        int bigData = reports.received("sdk_report").size();
        String gameUser = "g" + System.nanoTime();
        // The same game user and server go to the online, role and guide calls so that each report
        // can be checked against them.
        String ids = "\"userId\":\"" + gameUser + "\",\"serverId\":\"s7\"";

        engine.call("{\"method_name\":\"ReportOnline\"," + ids + ",\"version\":\"2.0.1\"}");
        engine.call("{\"method_name\":\"ReportUserRoleInfo\",\"role\":\"Knight\"," + ids + ",\"sysPhoto\":\"3\"}");
        engine.call("{\"method_name\":\"ReportConsumerVirtualCurrency\",\"gold\":\"50\"}");
        engine.call("{\"method_name\":\"ReportCastleLevel\",\"level\":\"6\"}");
        for (String handler : new String[]{"ReportEnterGiftBagStore", "ReportJoinAlliance", "ReportAlliance", "ReportPvp",
                "ReportEnterGameStore", "ReportGetGift"}) {
            engine.call("{\"method_name\":\"" + handler + "\"}");
        }
        engine.call("{\"method_name\":\"ReportFinishGuide\"," + ids + "}");

        JsonObject online = since(reports, "online", onlines).get(0);
        assertEquals(gameUser, online.get("gameuserid").getAsString());
        assertEquals("s7", online.get("serverid").getAsString());
        JsonObject guide = since(reports, "guide", guides).get(0);
        assertEquals(gameUser, guide.get("gameuserid").getAsString());
        assertEquals("s7", guide.get("serverid").getAsString());
        JsonObject role = engine.server.game.appUser(gameUser);
        assertEquals("Knight", role.get("role").getAsString());
        assertEquals("3", role.get("avatar").getAsString());
        assertEquals("s7", role.get("serverId").getAsString());
        Set<String> names = new TreeSet<>();
        for (JsonObject report : since(reports, "sdk_report", bigData)) {
            // Events that carry citylvl are keyed with it, so the level 6 events read
            // CastleLevelUp6 and LevelUp6; the TreeSet makes the check ignore order and repeats.
            names.add(report.get("eventname").getAsString() + (report.has("citylvl") ? report.get("citylvl").getAsString() : ""));
        }
        assertEquals(new TreeSet<>(Arrays.asList("Alliance", "CastleLevelUp6", "GetGift", "JoinGroup", "LevelUp6", "Online", "PostScore",
                "PresentOffer", "SelectContent", "SpendVirtualCurrency", "Tutorial")), names);

        engine.call("{\"method_name\":\"ShowUserCenter\"}");
        assertEquals(UserCenterActivity.class, engine.front().getClass());
        engine.call("{\"method_name\":\"ReportOffline\"}");
        // assertSame checks that the game activity instance itself is in front again, which shows
        // that ReportOffline closed the user center.
        assertSame(engine.game, engine.front());
    }

    @Test
    public void afterLoginAndOnlineTheServersUnreadCountsReachTheGame() throws Exception {
        Engine engine = Engine.start(true);
        engine.server.messages.setNotices(1, 0, 2);
        try {
            engine.call("{\"method_name\":\"Login\"}");
            String player = UserProvider.getUserId();
            int question = engine.server.support.ask(player, "Where did my castle go?");
            String online = "{\"method_name\":\"ReportOnline\",\"userId\":\"u" + System.nanoTime()
                    + "\",\"serverId\":\"3\",\"version\":\"1.0\"}";
            engine.call(online);
            // a new community message and a veteran's answer to the player's question: the next poll counts both
            engine.server.social.addMessage("message", "Your castle was attacked.", new JsonArray());
            engine.server.support.staffReply(question, "Build it again from the map.", false);
            engine.call(online);
            // Each ReportOnline yields one OnUnreadMessage poll, which is why exactly two are
            // expected after the two calls.
            List<String> polls = engine.callbacks("OnUnreadMessage");
            assertEquals(2, polls.size());
            JsonObject before = JsonParser.parseString(polls.get(0)).getAsJsonObject().getAsJsonObject("result");
            JsonObject after = JsonParser.parseString(polls.get(1)).getAsJsonObject().getAsJsonObject("result");
            assertEquals(engine.server.social.unread(player), after.get("communityUnreadCount").getAsInt());
            // The counts are compared as differences between the two polls, so unread items left
            // from earlier steps do not matter; the one new community message and the one staff
            // reply each add one.
            assertEquals(before.get("communityUnreadCount").getAsInt() + 1, after.get("communityUnreadCount").getAsInt());
            assertEquals(before.get("serviceUnreadCount").getAsInt() + 1, after.get("serviceUnreadCount").getAsInt());
            assertEquals("3", after.get("activitiesUnreadCount").getAsString());
        } finally {
            // Runs even when an assertion fails, so the notice counts set at the start do not
            // reach later tests on the same server.
            engine.server.messages.setNotices(0, 0, 0);
        }
    }
}
