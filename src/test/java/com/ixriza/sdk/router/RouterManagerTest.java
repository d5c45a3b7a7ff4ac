/*
 * Checks RouterManager lookups: once a CoreModule provider with GetDeviceId is registered,
 * CoreProvider.getDeviceId returns the same non-empty id that SDKDeviceIdManager holds.
 * requestSync returns null both for an unknown action in a known module and for a known action
 * name in an unknown module.
 */
package com.ixriza.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.provider.GetDeviceId;
import com.ixriza.sdk.game.base.provider.CoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {

    @Test
    public void aRegisteredActionAnswersAndAnUnknownOneGivesNothing() {
        TestBackend.start();
        RouterProvider core = new RouterProvider("CoreModule");
        core.addAction(new GetDeviceId());
        RouterManager.getInstance().registerProvider(core);

        String deviceId = CoreProvider.getDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(SDKDeviceIdManager.getInstance().getDeviceId(), deviceId);

        // Module and action are each matched, so either name alone being wrong is enough for a
        // null answer.
        assertNull(RouterManager.getInstance().requestSync(RuntimeEnvironment.getApplication(),
                new RouterRequest("CoreModule", "NoSuchAction")));
        assertNull(RouterManager.getInstance().requestSync(RuntimeEnvironment.getApplication(),
                new RouterRequest("NoSuchModule", "GetDeviceId")));
    }
}
