/*
 * Checks that reporting an issue visit sends one action to the stub backend. The action carries
 * the action name, the source label Push for SOURCE_ISSUE_VISIT_PUSH, the post id wrapped as JSON
 * text in customParam, and a device block holding the package name. The count taken before the
 * call is the index of the new action.
 */
package com.ixriza.sdk.event;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixriza.sdk.TestBackend;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionManagerTest {

    @Test
    public void issueVisitIsAuditedWithThePostAndTheDevice() {
        final BackendServer server = TestBackend.start();
        final int before = server.game.actions().size();
        ActionManager.getInstance().reportIssueVisit(42, ActionManager.SOURCE_ISSUE_VISIT_PUSH);
        TestBackend.await(() -> server.game.actions().size() > before);
        JsonObject action = server.game.actions().get(before);
        assertEquals("ACTION_ISSUE_VISIT", action.get("action").getAsString());
        assertEquals("Push", action.get("source").getAsString());
        assertEquals("{\"postId\":42}", action.get("customParam").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), action.getAsJsonObject("device").get("bundleid").getAsString());
    }
}
