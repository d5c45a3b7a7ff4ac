/*
 * Checks that SupportManager's show-aid flag follows the stub server's switch both ways, asking
 * again after each change and waiting for the answer. The finally block sets the switch back on,
 * so later tests see it as before.
 */
package com.ixriza.sdk.cs;

import com.ixriza.sdk.TestBackend;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportManagerTest {

    @Test
    public void isShowAidFollowsTheServersSwitch() {
        BackendServer server = TestBackend.start();
        final SupportManager manager = SupportManager.getInstance();
        try {
            server.game.setShowAid(false);
            manager.getIsShowAid();
            TestBackend.await(() -> !manager.IsShowAid());
            server.game.setShowAid(true);
            manager.getIsShowAid();
            TestBackend.await(manager::IsShowAid);
        } finally {
            server.game.setShowAid(true);
        }
    }
}
