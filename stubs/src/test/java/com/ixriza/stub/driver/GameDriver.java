/*
 * Stand-in for the Unity engine: the start command. It starts the program under Robolectric through
 * Engine, then reads one JSON call a line from standard input (e.g. {"method_name":"Login"}), passes
 * it to UnityNativeMethod and prints the returned string, the game callbacks, the backend requests and
 * each activity or service the call started. Argument: a folder, to save a PNG of the screen in front
 * after each call (needs Robolectric's native graphics, on x86-64 Linux, macOS or Windows hosts).
 * System property driver.deny=1 answers the start's permission request with a denial; driver.h5=0
 * switches the H5 social module off in the stand-in's settings before the start (the native one is used);
 * driver.fbcancel=1 makes the user cancel Facebook's login and share screen instead of completing it.
 */
package com.ixriza.stub.driver;

import com.ixriza.stub.device.ShadowAmrMediaPlayer;
import com.ixriza.stub.device.ShadowAmrMediaRecorder;
import com.ixriza.stub.device.ShadowPlayServices;
import com.ixriza.stub.device.ShadowSelfSetMatrix;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAmrMediaRecorder.class, ShadowAmrMediaPlayer.class, ShadowSelfSetMatrix.class, ShadowPlayServices.class})
public class GameDriver {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty("driver.shots", args[0]);
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(Request.method(GameDriver.class, "play"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        if ("0".equals(System.getProperty("driver.h5"))) {
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            Engine.backend(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData.get("APPKEY").toString())
                    .settings.set("isOpenSocialH5", false);
        }
        Engine engine = Engine.start(!"1".equals(System.getProperty("driver.deny")));
        engine.facebookCancels = "1".equals(System.getProperty("driver.fbcancel"));
        String shots = System.getProperty("driver.shots");
        int n = 0;
        if (shots != null) {
            engine.screenshot(new File(shots, String.format("%02d-start.png", n)));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            engine.call(line);
            if (shots != null) {
                engine.screenshot(new File(shots, String.format("%02d.png", ++n)));
            }
        }
    }
}
