/*
 * Checks that ConfigManager caches the game settings and game info it gets from the stub backend,
 * and that a later update fetches only the part that changed. The test first waits until both
 * cached update times equal the server's. It then changes only the game info and compares request
 * counts per endpoint before and after, expecting no second settings fetch.
 */
package com.ixriza.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.config.model.GameSettingsWrapper;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /**
     * Parses the cached settings JSON back with Gson and returns its update time, or 0 when the
     * parse yields null, so the wait below keeps polling until something is cached.
     */
    private static long cachedSettingsTime() {
        GameSettingsWrapper cached = new Gson().fromJson(ConfigManager.getGameSettingsCache(), GameSettingsWrapper.class);
        return cached == null ? 0 : cached.getSettingsUpdateTime();
    }

    @Test
    public void theCacheKeepsWhatTheServerSentAndOnlyWhatChangedIsFetchedAgain() {
        final BackendServer server = TestBackend.start();
        ConfigManager.updateGameConfig();
        // Both the settings time and the game info time must match before going on, so the request
        // counts taken next start from a settled cache.
        TestBackend.await(() -> cachedSettingsTime() == server.game.settingsUpdateTime()
                && ConfigManager.getGame() != null && ConfigManager.getGame().getGameInfoUpdateTime() == server.game.gameInfoUpdateTime());
        assertEquals(server.url() + "/gamesupport/", ConfigManager.getGameSupportDomain());

        // only the game info changed: the cached times go along and only the info comes again
        int configs = server.requestsTo("/social/app/getGameConfig").size();
        // These counts are taken before the change, so configs is the index of the first
        // getGameConfig request sent after it.
        int settingsFetches = server.requestsTo("/social/app/getGameSettings").size();
        // nanoTime makes the name differ on each run, so the wait cannot pass on a name left by an
        // earlier test.
        final String name = "Soard " + System.nanoTime();
        server.game.setGameInfo("gameName", name);
        ConfigManager.updateGameConfig();
        TestBackend.await(() -> name.equals(ConfigManager.getGame().getGameName()));
        String sent = server.requestsTo("/social/app/getGameConfig").get(configs);
        // The request carries the cached settings time as a quoted string, which lets the server
        // skip resending unchanged settings.
        assertTrue(sent, sent.contains("\"settingsUpdateTime\":\"" + server.game.settingsUpdateTime() + "\""));
        // An unchanged count shows the settings endpoint was not asked again.
        assertEquals(settingsFetches, server.requestsTo("/social/app/getGameSettings").size());
    }
}
