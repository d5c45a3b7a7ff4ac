/*
 * Tests how SupportManager stores its unread and issue counts. The first test registers a listener
 * on the default EventBus, sets three counts and checks that each setter posted one event of its
 * own subclass, in call order, and that each getter returns the stored value. The second test sets
 * the stored issue count to -1 and posts IssuesAddEvent twice through the registered
 * CommonIssuesHandler, expecting 1 and then 2.
 */
package com.ixriza.sdk.cs;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.gamco.support.event.AllUnreadMsgCountEvent;
import com.ixriza.sdk.gamco.support.event.IssuesAddEvent;
import com.ixriza.sdk.gamco.support.event.MyIssuesUnreadMsgCountEvent;
import com.ixriza.sdk.gamco.support.event.PendingQuestionUnreadMsgCountEvent;
import com.ixriza.sdk.gamco.support.event.UnreadMessageCountEvent;
import com.ixriza.sdk.gamco.support.post.CommonIssuesHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SupportCountsTest {

    /**
     * Subscribes to the UnreadMessageCountEvent supertype, so with EventBus's default event
     * inheritance every subclass event reaches it and is recorded in posting order.
     */
    public static class CountListener {
        final List<UnreadMessageCountEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(UnreadMessageCountEvent event) {
            events.add(event);
        }
    }

    @Test
    public void eachUnreadCountIsKeptAndPostedAsItsOwnEvent() {
        SupportManager manager = SupportManager.getInstance();
        CountListener listener = new CountListener();
        EventBus.getDefault().register(listener);
        try {
            manager.setSupportUnReadCount(6);
            manager.setMyIssuesUnReadCount(4);
            manager.setPendingQuestionUnReadCount(2);
        } finally {
            // Unregistering in finally keeps the listener off the shared default bus even when a
            // setter throws, so later tests do not feed it.
            EventBus.getDefault().unregister(listener);
        }

        // The asserts run with no waiting, so they rely on each event being delivered on the
        // posting thread before its setter returns.
        assertEquals(3, listener.events.size());
        assertEquals(AllUnreadMsgCountEvent.class, listener.events.get(0).getClass());
        assertEquals(6, listener.events.get(0).getUnreadMessageCount());
        assertEquals(MyIssuesUnreadMsgCountEvent.class, listener.events.get(1).getClass());
        assertEquals(4, listener.events.get(1).getUnreadMessageCount());
        assertEquals(PendingQuestionUnreadMsgCountEvent.class, listener.events.get(2).getClass());
        assertEquals(2, listener.events.get(2).getUnreadMessageCount());
        assertEquals(6, manager.getSupportUnReadCount());
        assertEquals(4, manager.getMyIssuesUnReadCount());
        assertEquals(2, manager.getPendingQuestionUnReadCount());
    }

    @Test
    public void aNewIssueRaisesTheStoredIssueCountFromUnknown() {
        TestBackend.start();
        SupportManager manager = SupportManager.getInstance();
        CommonIssuesHandler.getInstance().register();
        // Starts from -1, an unknown count: the asserts show the first new issue yields 1, not 0.
        manager.saveMyIssuesCount(-1);

        // The payload is null; only the posting counts, and the stored count is read right after
        // with no wait.
        EventBus.getDefault().post(new IssuesAddEvent(null));
        assertEquals(1, manager.getMyIssuesCount());
        EventBus.getDefault().post(new IssuesAddEvent(null));
        assertEquals(2, manager.getMyIssuesCount());
    }
}
