/*
 * Drives IxriZaData and DataProvider against the stub backend's report endpoints and checks the
 * JSON fields of each report. Each test first counts the reports of an action already received,
 * triggers the report, then waits through next for the one at that index, so reports left by other
 * tests are ignored. The last test checks that an install referrer broadcast ends up in Adjust's
 * preferences.
 */
package com.ixriza.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.gamecore.event.GameOnlineEvent;
import com.ixriza.stub.backend.ReportEndpoints;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IxriZaDataTest {

    private ReportEndpoints reports;

    @Before
    public void setUp() {
        // Each test gets its backend here and keeps only its report endpoints.
        reports = TestBackend.start().reports;
    }

    /** Waits for the next report of an action (after the given count) and returns it. */
    private JsonObject next(final String action, final int before) {
        // before doubles as the index: with 3 launch reports already there and before = 3, it
        // waits until size is 4 and returns element 3, the first new one.
        TestBackend.await(() -> reports.received(action).size() > before);
        return reports.received(action).get(before);
    }

    @Test
    public void launchIsReportedWithItsChannelVersionAndTheDeviceBlock() {
        int before = reports.received("launch").size();
        // Arguments are app version, app id, app key and channel, as the asserts on appversion and
        // channel show.
        IxriZaData.reportLaunch("3.1.0", TestBackend.APP_ID, TestBackend.APP_KEY, "googleplay");
        JsonObject launch = next("launch", before);
        assertEquals("googleplay", launch.get("channel").getAsString());
        assertEquals("3.1.0", launch.get("appversion").getAsString());
        // The launch id is generated, so only its presence is checked.
        assertFalse(launch.get("launchid").getAsString().isEmpty());
        // bundleid, part of the device block, must be the application's package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), launch.get("bundleid").getAsString());
    }

    @Test
    public void setupReportsActivationAndInstallAndServesTheDataModuleAndOnlineEvents() {
        int activations = reports.received("activate").size();
        int bigData = reports.received("sdk_report").size();
        // The activity is only created, not set up; initData alone must send both the activate and
        // the Install report.
        IxriZaData.initData(Robolectric.buildActivity(Activity.class).get());
        // activatetime is a time, so only its presence is checked.
        assertTrue(next("activate", activations).has("activatetime"));
        JsonObject install = next("sdk_report", bigData);
        assertEquals("Install", install.get("eventname").getAsString());
        // The Install report names its table and app id next to the event name.
        assertEquals("l_sdk_reportevent", install.get("tablename").getAsString());
        assertEquals(TestBackend.APP_ID, install.get("appid").getAsString());

        // the "DataModule" actions other modules call: LogEvent (string args) and ReportEvent (business data)
        int events = reports.received("event").size();
        int business = reports.received("report").size();
        Map<String, String> args = new HashMap<>();
        args.put("from", "router");
        DataProvider.logEvent("2002001", args);
        // The string map arrives as JSON text in eventargs, not as a nested object.
        assertEquals("{\"from\":\"router\"}", next("event", events).get("eventargs").getAsString());
        Map<String, Object> fields = new HashMap<>();
        fields.put("postId", "77");
        DataProvider.report("social_post", fields);
        JsonObject report = next("report", business);
        assertEquals("social_post", report.get("name").getAsString());
        assertEquals("77", report.getAsJsonObject("body").get("postId").getAsString());
        // platform is added to the body next to the caller's own fields.
        assertEquals("android", report.getAsJsonObject("body").get("platform").getAsString());

        // the game going online reaches the receiver registered here
        int onlines = reports.received("online").size();
        // The constructor takes the game user id and server id first; the online report copies
        // both.
        EventBus.getDefault().post(new GameOnlineEvent("guser-9", "server-4", 0, "3.1.0"));
        JsonObject online = next("online", onlines);
        assertEquals("guser-9", online.get("gameuserid").getAsString());
        assertEquals("server-4", online.get("serverid").getAsString());
        // The server id from the event is also kept by DataProvider for later reads.
        assertEquals("server-4", DataProvider.getServerId());
    }

    @Test
    public void loggedEventSendsItsArgsAsJsonTextWithStringValues() {
        int before = reports.received("event").size();
        Map<String, String> args = new HashMap<>();
        args.put("lvl", "5");
        // A value that is itself JSON text must stay a plain string once sent.
        args.put("tag", "{\"a\":1}");
        IxriZaData.logEvent("1001010", args);
        JsonObject event = next("event", before);
        assertEquals("1001010", event.get("eventname").getAsString());
        // eventargs is parsed a second time because it arrives as text.
        JsonObject sent = JsonParser.parseString(event.get("eventargs").getAsString()).getAsJsonObject();
        assertEquals("5", sent.get("lvl").getAsString());
        assertEquals("{\"a\":1}", sent.get("tag").getAsString());
    }

    @Test
    public void loggedErrorSendsItsNameAndMessage() {
        int before = reports.received("error").size();
        IxriZaData.logError("Pay/verify", "E42 receipt refused");
        JsonObject error = next("error", before);
        assertEquals("Pay/verify", error.get("errorname").getAsString());
        assertEquals("E42 receipt refused", error.get("errormsg").getAsString());
        // logtime is a time, so only its presence is checked.
        assertTrue(error.has("logtime"));
    }

    @Test
    public void installReferrerBroadcastIsHandedToAdjust() {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=soard-test");
        // The broadcast goes to the application, so whichever receiver is declared for this action
        // gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Adjust keeps the referrer (saved in the background) until it is started
        final SharedPreferences adjust = RuntimeEnvironment.getApplication().getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE);
        // The empty default keeps contains false until the background write lands.
        TestBackend.await(() -> adjust.getString("raw_referrers", "").contains("utm_source=soard-test"));
    }
}
