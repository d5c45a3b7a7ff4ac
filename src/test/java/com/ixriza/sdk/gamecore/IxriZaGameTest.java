/*
 * Checks IxriZaGame's static entry points. setLanguage must change the game activity's locale and
 * RTL state, and the language carried by a later role update that the stub backend records.
 * online, reline and offline must each post their event to EventBus, where Recorder collects them
 * in order. The static fields that init and setLanguage change are saved first and restored in
 * finally.
 */
package com.ixriza.sdk.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.gamecore.event.GameOfflineEvent;
import com.ixriza.sdk.gamecore.event.GameOnlineEvent;
import com.ixriza.sdk.gamecore.event.GameRelineEvent;
import com.ixriza.stub.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IxriZaGameTest {

    /** Records the game events as the SDK's receivers get them. */
    public static class Recorder {
        /**
         * The assertions read this straight after the three calls, with no waiting, so the events
         * must arrive before the recorder is unregistered.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(GameOnlineEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(GameRelineEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(GameOfflineEvent event) {
            events.add(event);
        }
    }

    @Test
    public void setLanguageChangesTheGameScreensLocaleAndTheLanguageRequestsCarry() {
        final BackendServer server = TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Activity gameActivity = IxriZaGame.GAME_ACTIVITY;
        IxriZaLanguage language = IxriZaGame.LANGUAGE;
        try {
            // Sets up the SDK around the built activity, which becomes the game screen whose
            // locale setLanguage changes.
            IxriZaGame.init(activity, TestBackend.APP_ID, TestBackend.APP_KEY, "googleplay");
            IxriZaGame.setLanguage(IxriZaLanguage.ARABIC);
            // Arabic must yield the "ar" locale on the activity and the RTL state.
            assertEquals("ar", activity.getResources().getConfiguration().locale.getLanguage());
            assertTrue(IxriZaGame.isRTL());

            // The nanoTime suffix keeps the id apart from users the stub already holds.
            final String gameUserId = "lang-" + System.nanoTime();
            AppUserManager.updateGameRole("Knight", "", gameUserId, "1");
            // The role update reaches the stub asynchronously, so the test waits until the user
            // appears before reading its "lang".
            TestBackend.await(() -> server.game.appUser(gameUserId) != null);
            assertEquals("ar", server.game.appUser(gameUserId).get("lang").getAsString());
        } finally {
            // Restores the static fields even on failure, so later tests see the screen and
            // language they had before.
            IxriZaGame.GAME_ACTIVITY = gameActivity;
            IxriZaGame.LANGUAGE = language;
        }
    }

    @Test
    public void onlineRelineAndOfflinePostTheirEvents() {
        TestBackend.start();
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            IxriZaGame.online("guser-1", "server-2", "3.0.1");
            IxriZaGame.reline();
            IxriZaGame.offline();
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
        assertEquals(3, recorder.events.size());
        GameOnlineEvent online = (GameOnlineEvent) recorder.events.get(0);
        assertEquals("guser-1", online.getGameUserId());
        assertEquals("server-2", online.getServerId());
        // No VIP level is passed to online, and the event reports -1. The game version is also
        // kept in GAME_VERSION.
        assertEquals(-1, online.getUserVipLevel());
        assertEquals("3.0.1", online.getGameVersion());
        assertEquals("3.0.1", IxriZaGame.GAME_VERSION);
        assertTrue(recorder.events.get(1) instanceof GameRelineEvent);
        assertTrue(recorder.events.get(2) instanceof GameOfflineEvent);
    }
}
