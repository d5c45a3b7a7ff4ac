/*
 * Robolectric tests that send the game's JSON bridge calls to a started Engine and compare the
 * JSON replies, where code 0 means the call was handled and code 1 an error. They cover plain
 * setters, unknown or unhandled names, free disk space, opening a settings action, restarting the
 * activity, setting the language and closing SDK screens. Each test starts its own Engine, and the
 * language test starts a second one to see what a new start reports.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Process;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.stub.driver.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

/** The game's calls that the activity answers itself: the bridge, the device and the settings. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    /**
     * The application whose package manager and alarm manager the shadows prepare and inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void knownMethodsAnswerSuccessWithTheirResultAndOthersAnError() throws Exception {
        Engine engine = Engine.start(true);
        // Each of the three setters answers a bare code 0, with no result field.
        for (String name : new String[]{"SetChannel", "SetFaceBookLogin", "SetAppVersion"}) {
            assertEquals(name, "{\"code\":0}", engine.call("{\"method_name\":\"" + name + "\",\"version\":\"2.0\"}"));
        }
        assertEquals("{\"code\":1}", engine.call("{\"method_name\":\"NoSuchMethod\"}"));
        // UnityLogEvent answers code 1, the same as a name no handler knows.
        assertEquals("{\"code\":1}", engine.call("{\"method_name\":\"UnityLogEvent\"}"));

        // 100 blocks in all, 50 free, 40 available: the expected result is the available count
        // times the block size, 40 * BLOCK_SIZE, computed as long by the 40L so it cannot overflow
        // int.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
        assertEquals("{\"code\":0,\"result\":" + 40L * ShadowStatFs.BLOCK_SIZE + "}",
                engine.call("{\"method_name\":\"GetAvailableDiskSize\"}"));
    }

    @Test
    public void openSettingsStartsTheActionAndRestartSchedulesTheRelaunchAndFinishes() throws Exception {
        Engine engine = Engine.start(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        // Only android.settings.SETTINGS resolves; with checkActivities on, starting an intent
        // nothing resolves throws instead of passing silently.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.SETTINGS"), settings);
        shadowOf(app).checkActivities(true);

        assertEquals("{\"code\":0}", engine.call("{\"method_name\":\"OpenSettings\",\"url\":\"android.settings.SETTINGS\"}"));
        // An action no app handles still answers code 0, and nothing of it may show in the output.
        assertEquals("{\"code\":0}", engine.call("{\"method_name\":\"OpenSettings\",\"url\":\"no.app.HANDLES_THIS\"}"));
        assertTrue(engine.output().contains("started activity: android.settings.SETTINGS"));
        assertFalse(engine.output().toString().contains("HANDLES_THIS"));

        assertEquals("{\"code\":0}", engine.call("{\"method_name\":\"RestartActivity\"}"));
        // The relaunch is checked through the next scheduled alarm: RTC type, its PendingIntent
        // aimed at SoardMainActivity, then the game activity finishing and the process kill
        // recorded by the shadow.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertEquals(SoardMainActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(engine.game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void languageIsAppliedAndReadByTheNextStartAndReleaseClosesTheSdkScreens() throws Exception {
        Engine engine = Engine.start(true);
        // The numeric form "10" must end up as the Korean locale in the game activity's
        // configuration.
        assertEquals("{\"code\":0}", engine.call("{\"method_name\":\"SetLanguage\",\"language\":\"10\"}"));
        assertEquals("ko", engine.game.getResources().getConfiguration().locale.getLanguage());
        // The same choice by locale name sets the static IxriZaGame.LANGUAGE.
        assertEquals("{\"code\":0}", engine.call("{\"method_name\":\"SetLanguage\",\"language\":\"ko\"}"));
        assertEquals(IxriZaLanguage.KOREAN, IxriZaGame.LANGUAGE);

        engine.call("{\"method_name\":\"ShowAccountBind\"}");
        // ShowAccountBind puts an SDK screen in front; ReleaseResources must bring the game
        // activity back.
        assertFalse(engine.front() instanceof SoardMainActivity);
        engine.call("{\"method_name\":\"ReleaseResources\"}");
        assertEquals(engine.game, engine.front());

        Engine.start(true); // without the saved choice: English, as no listed locale is "ko"
        // LANGUAGE is static, so after a new start it must still read KOREAN.
        assertEquals(IxriZaLanguage.KOREAN, IxriZaGame.LANGUAGE);
    }
}
