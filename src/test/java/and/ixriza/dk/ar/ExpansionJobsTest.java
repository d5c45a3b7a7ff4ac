/*
 * Robolectric test driving the expansion jobs through the stub engine. While the main expansion
 * file is missing, NeedDownExpansion answers true, and both StartDownload and an alarm broadcast
 * end in OnExpansionDownFailed. Once an empty main file for version code 1 exists,
 * NeedDownExpansion answers false and StartDownload reports completion without another failure.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.Helpers;
import com.ixriza.stub.driver.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExpansionJobsTest {

    @Test
    public void downloadIsRefusedWhileTheMainFileIsMissingAndCompletesOnceItIsThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Engine engine = Engine.start(true);
        assertEquals("{\"code\":0,\"result\":true}", engine.call("{\"method_name\":\"NeedDownExpansion\"}"));
        engine.call("{\"method_name\":\"StartDownload\"}");
        assertEquals(1, engine.callbacks("OnExpansionDownFailed").size());
        app.sendBroadcast(new Intent(app, SoardAlarmReceiver.class));
        // settle lets the broadcast's work finish before the count is read; the file is still
        // missing, so a second failure arrives.
        engine.settle();
        assertEquals(2, engine.callbacks("OnExpansionDownFailed").size());

        File obb = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 1)));
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        assertEquals("{\"code\":0,\"result\":false}", engine.call("{\"method_name\":\"NeedDownExpansion\"}"));
        engine.call("{\"method_name\":\"StartDownload\"}");
        assertEquals(1, engine.callbacks("OnExpansionDownCompleted").size());
        assertEquals(2, engine.callbacks("OnExpansionDownFailed").size());
    }
}
