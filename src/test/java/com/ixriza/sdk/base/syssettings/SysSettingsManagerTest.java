/*
 * Checks that getConfig, sent to the stub backend, leads to fetching the settings when the
 * server's update time is new, that loadSettings then returns the cached values, and that the next
 * config request carries the cached update time so unchanged settings are not fetched again.
 */
package com.ixriza.sdk.base.syssettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.TestBackend;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysSettingsManagerTest {

    @Test
    public void signedConfigRequestFetchesAndCachesSettingsOnlyWhenTheServerChangedThem() {
        BackendServer server = TestBackend.start();
        server.settings.set("isOpenSocialH5", false);
        // The server's update time is read after the change above, so the wait below can tell when
        // the new settings have been cached.
        final long time = server.settings.updateTime();
        final SysSettingsManager manager = SysSettingsManager.getInstance();

        manager.getConfig();
        // loadSettings may be null before the first fetch, so the wait checks for null before
        // reading the update time.
        TestBackend.await(() -> manager.loadSettings() != null && manager.loadSettings().getSettingsUpdateTime() == time);
        SysSettingsWrapper settings = manager.loadSettings();
        assertFalse(settings.isOpenSocialH5());
        assertTrue(settings.isRestartSupport());

        // the cached update time goes back with the next config request: nothing new, no second fetch
        int gets = server.requestsTo("/support/sys/getSettings").size();
        int configs = server.requestsTo("/support/sys/getConfig").size();
        manager.getConfig();
        TestBackend.await(() -> server.requestsTo("/support/sys/getConfig").size() > configs);
        // Index configs picks the first getConfig request after the count, which is the one this
        // call sent.
        String sent = server.requestsTo("/support/sys/getConfig").get(configs);
        // The cached update time is sent back as a quoted string under settingsUpdateTime.
        assertTrue(sent, sent.contains("\"settingsUpdateTime\":\"" + time + "\""));
        assertEquals(gets, server.requestsTo("/support/sys/getSettings").size());
    }
}
