/*
 * Keeps one process-wide count of the user's issues in step with new posts. It does this by taking
 * IssuesAddEvent from the default EventBus once register has been called. Events posted before
 * registration are not counted.
 */
package com.ixriza.sdk.gamco.support.post;

import com.ixriza.sdk.gamco.support.event.IssuesAddEvent;
import com.ixriza.sdk.cs.SupportManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonIssuesHandler {

    /**
     * The holder class builds the instance only when getInstance is first called, and class
     * loading makes this thread-safe.
     */
    private static class SingleTonHolder {
        private static CommonIssuesHandler instance = new CommonIssuesHandler();
    }

    public static CommonIssuesHandler getInstance() {
        return SingleTonHolder.instance;
    }

    private CommonIssuesHandler() {
    }

    public void register() {
        // The check makes repeated calls harmless, because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(IssuesAddEvent event) {
        if (event != null) {
            //更新我的问题总数
            int myIssuesCount = SupportManager.getInstance().getMyIssuesCount();
            // A stored -1 means there is no count yet, so the first new issue saves 1 and not 0. A
            // count of 3 becomes 4.
            SupportManager.getInstance().saveMyIssuesCount(myIssuesCount == -1 ? 1 : (myIssuesCount + 1));
        }
    }

}
