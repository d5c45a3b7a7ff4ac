/*
 * Checks message polling. Settings saved into ConfigCache set a 60 s poll interval and point the
 * support domain at the stub. The unread counts then reach the listener set through IxriZaSocial.
 * Starting polling twice must leave a single schedule, so 60 s of main-looper time produces
 * exactly one more report.
 */
package com.ixriza.sdk.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.config.cache.ConfigCache;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    @Test
    public void pollingHandsTheUnreadCountsToTheGameOnOneSchedule() {
        BackendServer server = TestBackend.start();
        ConfigCache.getInstance().saveSettings("{\"settingsUpdateTime\":1,\"settings\":{\"msgCountPollInterval\":60,"
                + "\"gameSupportDomain\":\"" + server.url() + "/gamesupport/\"}}");
        // With notices 1, 2 and 3, the third reported count is 6. After the change below to 0, 0
        // and 1, it is 1.
        server.messages.setNotices(1, 2, 3);
        final List<String> counts = new ArrayList<>();
        IxriZaSocial.setOnMsgCountListener((community, service, activities) ->
                counts.add(community + "," + service + "," + activities));

        MessageManager.getInstance().startMessagePolling();
        // The second start must not add a second schedule. Otherwise, two reports would follow the
        // 60 s step instead of one.
        MessageManager.getInstance().startMessagePolling();
        TestBackend.await(() -> counts.size() == 1);
        String[] first = counts.get(0).split(",");
        assertEquals("6", first[2]);

        // A new social message raises the first count by one and leaves the second unchanged.
        server.social.addMessage("message", "A new season has begun.", new JsonArray());
        server.messages.setNotices(0, 0, 1);
        // Advancing 60 s, the configured interval, runs the next scheduled poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestBackend.await(() -> counts.size() >= 2);
        assertEquals(2, counts.size());
        assertEquals((Integer.parseInt(first[0]) + 1) + "," + first[1] + ",1", counts.get(1));
    }
}
