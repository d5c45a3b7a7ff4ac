package com.ixriza.sdk.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        server.messages.setUnread(4, 2);
        server.messages.setNotices(1, 2, 3);
        final List<String> counts = new ArrayList<>();
        IxriZaSocial.setOnMsgCountListener((community, service, activities) ->
                counts.add(community + "," + service + "," + activities));

        MessageManager.getInstance().startMessagePolling();
        MessageManager.getInstance().startMessagePolling();
        TestBackend.await(() -> counts.size() == 1);
        assertEquals("4,2,6", counts.get(0));

        server.messages.setUnread(5, 0);
        server.messages.setNotices(0, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestBackend.await(() -> counts.size() >= 2);
        assertEquals("[4,2,6, 5,0,1]", counts.toString());
    }
}
