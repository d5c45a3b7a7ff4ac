package com.ixriza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.driver.Engine;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Test support: the backend stand-in (one per test JVM, since the SDK keeps each service with the base
 * URL of its first use), the SDK pointed at it, and waiting for background work.
 */
public final class TestBackend {
    public static final String APP_ID = "soard-app";
    public static final String APP_KEY = "soard-app-key";

    private static BackendServer server;

    public static BackendServer start() {
        try {
            server = Engine.backend(APP_KEY);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.pointSdkAt();
        IxriZaGame.APP_CONTEXT = RuntimeEnvironment.getApplication();
        IxriZaGame.APPID = APP_ID;
        IxriZaGame.APPKEY = APP_KEY;
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
