/*
 * Checks, against the stub backend started by TestBackend, that updating the role of the game user
 * who is online stores the player name at once and caches the app user id the server assigned once
 * the request has finished. The data module is initialised and the user is put online before
 * updateGameRole is called, so the role update has an online game user to belong to.
 */
package com.ixriza.sdk.appuser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.data.IxriZaData;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUserManagerTest {

    @Test
    public void updateGameRoleSendsTheRoleAndCachesTheAppUserIdOfTheGameUserOnline() {
        BackendServer server = TestBackend.start();
        // the data module knows which game user is online
        IxriZaData.initData(Robolectric.buildActivity(Activity.class).get());
        // The nanoTime suffix gives each run a new game user id, so the server has no earlier
        // record under that id.
        final String gameUserId = "role-" + System.nanoTime();
        IxriZaGame.online(gameUserId, "s-7", "3.0.1");

        AppUserManager.updateGameRole("Knight", "http://pics/knight.png", gameUserId, "s-7");
        // The name is read back before any server reply has been awaited, so it is set locally by
        // the call itself.
        assertEquals("Knight", AppUserManager.getGamePlayerName());
        // The cached app user id is polled until it is non-zero, so the server's record for this
        // user exists before it is read below.
        TestBackend.await(() -> AppUserManager.getAppUserId() != 0);
        JsonObject user = server.game.appUser(gameUserId);
        assertEquals(user.get("appUserId").getAsLong(), AppUserManager.getAppUserId());
        assertEquals("Knight", user.get("role").getAsString());
        assertEquals("http://pics/knight.png", user.get("avatar").getAsString());
        assertEquals("s-7", user.get("serverId").getAsString());
    }
}
