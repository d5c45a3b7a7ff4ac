/*
 * Tests the SDK screen frame: the title and back button (moved to the right for right-to-left
 * languages), load-state overlays over a content view, finishing when a screen opens before
 * initBase, finishing every screen on release or when the game goes offline, and the app-create
 * broadcast with foreground tracking. Screen and GameScreen are minimal subclasses of the two
 * BaseSdkActivity classes. open() sets the app status to normal before building, since a
 * STATUS_FORCE_KILLED status makes a screen finish during create. idle() drains the main looper so
 * posted overlay changes and finishes have run before the assertions.
 */
package com.ixriza.sdk.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaBase;
import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.component.loadstate.CommonLoadEmptyView;
import com.ixriza.sdk.base.component.loadstate.CommonLoadFailView;
import com.ixriza.sdk.base.component.loadstate.CommonLoadingView;
import com.ixriza.sdk.base.component.loadstate.CommonNetWorkErrorView;
import com.ixriza.sdk.base.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.base.receiver.AppCreateReceiver;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkScreenTest {

    /** The smallest SDK screen: a content view bound to the load-state handler, a title, reload counted. */
    public static class Screen extends BaseSdkActivity {
        View content;
        int reloads;

        @Override
        protected int getContentLayoutResId() {
            return 0;
        }

        @Override
        protected void onActivityCreate(Bundle savedInstanceState) {
            // super runs first, since it provides mContentContainer and the load-state handler
            // used below.
            super.onActivityCreate(savedInstanceState);
            content = new View(this);
            mContentContainer.addView(content);
            // Binding after the content view is added lets the handler hide that view under an
            // overlay, which overlayAfter checks.
            getLoadStateHandler().bindView(mContentContainer);
            setTitle("Accounts");
        }

        @Override
        public void onReload() {
            reloads++;
        }
    }

    /** The avatar screens' frame (game/base/component). */
    public static class GameScreen extends com.ixriza.sdk.game.base.component.BaseSdkActivity {
        @Override
        protected int getContentLayoutResId() {
            return 0;
        }

        @Override
        protected void onActivityCreate(Bundle savedInstanceState) {
            super.onActivityCreate(savedInstanceState);
            setTitle("Avatar");
        }
    }

    private static Screen open() {
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTitleAndBackButton(Activity screen, String title) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        RelativeLayout base = screen.findViewById(R.id.base_container);
        // The back button is expected as the base container's last child.
        ImageView back = (ImageView) base.getChildAt(base.getChildCount() - 1);
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screensShowTheirTitleAndABackButtonThatFinishesThem() {
        assertTitleAndBackButton(open(), "Accounts");
        assertTitleAndBackButton(Robolectric.buildActivity(GameScreen.class).setup().get(), "Avatar");

        // right-to-left languages put the back button on the right
        IxriZaGame.LANGUAGE = IxriZaLanguage.ARABIC;
        Screen arabic = open();
        IxriZaGame.LANGUAGE = IxriZaLanguage.ENGLISH;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arabic.mDefaultBackBtn.getLayoutParams();
        // A right-to-left screen aligns the back button to the parent's right edge and clears the
        // left rule (0).
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, lp.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
    }

    /** Runs a state change and returns the one overlay it leaves over the content. */
    private static View overlayAfter(Screen screen, Runnable stateChange) {
        stateChange.run();
        idle();
        assertEquals(View.GONE, screen.content.getVisibility());
        // Exactly two children, the hidden content and one overlay, shows each state change
        // replaces the previous overlay instead of stacking a new one.
        assertEquals(2, screen.mContentContainer.getChildCount());
        return screen.mContentContainer.getChildAt(1);
    }

    @Test
    public void loadStateHandlerSwitchesOverlaysAndATapOnAnOverlayReloads() {
        Screen screen = open();
        ILoadStateHandler handler = screen.getLoadStateHandler();
        assertTrue(overlayAfter(screen, handler::onLoadStart) instanceof CommonLoadingView);
        View empty = overlayAfter(screen, handler::onLoadEmpty);
        View failed = overlayAfter(screen, handler::onLoadFailed);
        View offline = overlayAfter(screen, handler::onLoadNetWorkUnvailable);
        assertTrue(empty instanceof CommonLoadEmptyView);
        assertTrue(failed instanceof CommonLoadFailView);
        assertTrue(offline instanceof CommonNetWorkErrorView);
        empty.performClick();
        failed.performClick();
        offline.performClick();
        // Tapping the empty, failed and offline overlays calls onReload once each, giving 3; the
        // loading overlay is never tapped.
        assertEquals(3, screen.reloads);

        handler.onLoadSuccess();
        idle();
        assertEquals(View.VISIBLE, screen.content.getVisibility());
        // Success removes the overlay and shows the content again, leaving the content as the only
        // child.
        assertEquals(1, screen.mContentContainer.getChildCount());
    }

    @Test
    public void aScreenOpenedBeforeInitBaseFinishesAtOnce() {
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_FORCE_KILLED);
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        assertTrue(screen.isFinishing());
        // The screen finished during create, before the base container was built, so
        // mBaseContainer stays null.
        assertNull(screen.mBaseContainer);
    }

    @Test
    public void releaseAndGameOfflineFinishEveryOpenScreen() {
        BackendServer server = TestBackend.start();
        // The getConfig count taken before initBase lets the wait below detect the request
        // initBase sends.
        int configs = server.requestsTo("/support/sys/getConfig").size();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_FORCE_KILLED);
        IxriZaBase.initBase(game);
        TestBackend.await(() -> server.requestsTo("/support/sys/getConfig").size() > configs);

        // This screen is built without open() and still stays open, because initBase has changed
        // the status from STATUS_FORCE_KILLED.
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        IxriZaGame.GAME_ACTIVITY = null;
        // With no game activity set, release finishes no screen.
        IxriZaBase.release(); // no game yet: nothing to release
        assertFalse(first.isFinishing());

        IxriZaGame.GAME_ACTIVITY = game;
        Screen second = open();
        // With the game activity set, release finishes every open screen, including the one opened
        // before the previous release.
        IxriZaBase.release();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());

        Screen third = open();
        IxriZaGame.offline();
        // The finish after offline is posted to the main looper, so the looper is drained before
        // checking; the game activity is then cleared for other tests.
        idle();
        IxriZaGame.GAME_ACTIVITY = null;
        assertTrue(third.isFinishing());
    }

    @Test
    public void applicationStartSignalsBothReceiversAndTracksTheForeground() {
        // The test application is an IxriZaApplication, and its start has already sent
        // ACTION_APP_CREATE.
        IxriZaApplication app = (IxriZaApplication) RuntimeEnvironment.getApplication();
        Intent create = new Intent(IxriZaApplication.ACTION_APP_CREATE);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> create.getAction().equals(i.getAction())));
        List<Class<?>> receivers = new ArrayList<>();
        // Both AppCreateReceiver classes, from base and from game.base.component, must be
        // registered for the create action.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(create)) {
            receivers.add(receiver.getClass());
        }
        assertTrue(receivers.contains(AppCreateReceiver.class));
        assertTrue(receivers.contains(com.ixriza.sdk.game.base.component.AppCreateReceiver.class));

        // No screen has started yet, so the app counts as in the background.
        assertTrue(Global.IsBackground());
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class);
        // The status is set to normal after the controller is built but before setup, so the
        // screen does not finish during create.
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        screen.setup();
        assertFalse(Global.IsBackground());
        // Pausing and stopping the only screen moves the app to the background again.
        screen.pause().stop();
        assertTrue(Global.IsBackground());
    }
}
