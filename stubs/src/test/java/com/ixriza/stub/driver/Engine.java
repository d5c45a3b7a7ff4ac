/*
 * Stand-in for the Unity engine's side of the program (the engine is not rebuilt). It plays what the
 * engine and the device do around SoardMainActivity under Robolectric: starts the backend stand-in and
 * points the SDK's server settings at it, registers the billing and downloader stand-ins, launches the
 * activity as the launcher does, answers the start's permission request as a user does, calls
 * UnityNativeMethod on the main thread, and lets the main looper and background work run. Each activity
 * or service the program starts is printed and started as Android would; a screen of another app that
 * is started for a result is answered as a user who cancels, except Facebook's login and share screen,
 * which the user completes (or cancels, with facebookCancels). GameDriver runs it from standard input;
 * tests use it directly.
 */
package com.ixriza.stub.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import and.ixriza.dk.ar.SoardDownloaderService;
import and.ixriza.dk.ar.SoardMainActivity;

import com.android.vending.billing.UnpaidBillingService;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.firebase.provider.FirebaseInitProvider;
import com.ixriza.sdk.permission.PermissionActivity;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.device.InstanceIdRegistration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Engine {
    private final Application app;
    public final BackendServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Activities started for a result: who asked, with which intent. */
    private final Map<Activity, Object[]> forResult = new IdentityHashMap<>();
    private final List<String> output = Collections.synchronizedList(new ArrayList<String>());
    private ServiceController<SoardDownloaderService> downloader;
    private boolean grant = true;
    /** Real time up to which the main looper's clock has run. */
    private long clock = System.currentTimeMillis();
    public SoardMainActivity game;

    private Engine(Application app, BackendServer server) {
        this.app = app;
        this.server = server;
    }

    /**
     * Starts the backend stand-in, the device's services and the program, answering the start's
     * permission request with grant (or a denial).
     */
    public static Engine start(boolean grant) throws Exception {
        return start(grant, new Bundle());
    }

    /** As start(grant), with these extras on the launch intent (e.g. those of a tapped notification). */
    public static Engine start(boolean grant, Bundle extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String appKey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.get("APPKEY").toString();
        Engine engine = new Engine(app, backend(appKey));
        engine.grant = grant;
        engine.recordOutput();
        engine.server.pointSdkAt();
        engine.device();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        engine.game = (SoardMainActivity) engine.open(SoardMainActivity.class, launch);
        engine.settle();
        return engine;
    }

    private static BackendServer shared;

    /**
     * The backend stand-in, one per process: the SDK keeps each of its services with the base URL of
     * its first use.
     */
    public static synchronized BackendServer backend(String appKey) throws java.io.IOException {
        if (shared == null) {
            shared = new BackendServer(appKey).start();
        }
        return shared;
    }

    /**
     * The device: the installed app's signing certificate and install-time permissions, free space of
     * the data partition, Play's billing service, Play services' instance-id registration, the download
     * service.
     */
    private void device() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("soard-debug-certificate".getBytes(java.nio.charset.StandardCharsets.UTF_8))};
        File data = Environment.getDataDirectory();
        long free = new File(System.getProperty("java.io.tmpdir")).getUsableSpace() / ShadowStatFs.BLOCK_SIZE;
        int blocks = (int) Math.min(Integer.MAX_VALUE, free);
        ShadowStatFs.registerStats(data, blocks, blocks, blocks);
        // the manifest's permissions of protection level "normal": a device grants them at install
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.WAKE_LOCK);
        // Android creates the manifest's content providers as the app starts (Robolectric waits for a first
        // use): Firebase's starts FirebaseApp
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");

        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), new UnpaidBillingService(app));

        // Play services, of the version the app is built with, holding the permission that firebase-iid checks
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(gms.packageName),
                new ComponentName(gms.packageName, InstanceIdRegistration.class.getName()), InstanceIdRegistration.binder());

        downloader = Robolectric.buildService(SoardDownloaderService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoardDownloaderService.class),
                downloader.get().onBind(null));
    }

    /** Tees standard output, so what the program printed (e.g. the game callbacks) can be read back. */
    private void recordOutput() {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                if (b == '\n') {
                    output.add(new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
                    line.reset();
                } else {
                    line.write(b);
                }
            }

            @Override
            public void flush() {
                out.flush();
            }
        }, true));
    }

    /** Lines printed so far. */
    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    /** The game callbacks printed so far with this method name: their payload ("" when none). */
    public List<String> callbacks(String methodName) {
        List<String> found = new ArrayList<>();
        String prefix = "NativeAgent.NativeCallback {\"method_name\":\"" + methodName + "\"";
        for (String line : output()) {
            if (line.startsWith(prefix)) {
                found.add(line.substring("NativeAgent.NativeCallback ".length()));
            }
        }
        return found;
    }

    /** One call of the game, as the engine makes it, then the program's work runs to rest. */
    public String call(String json) throws Exception {
        Method method = SoardMainActivity.class.getDeclaredMethod("UnityNativeMethod", String.class);
        method.setAccessible(true);
        String result = (String) method.invoke(game, json);
        System.out.println("< " + result);
        settle();
        return result;
    }

    /** The screen in front: the last started own activity that has not finished. */
    public Activity front() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, its clock caught up with real time, and the work it waits for (requests,
     * timers, started screens and services) until nothing has happened for a while, 20 s at most.
     */
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 6 && System.currentTimeMillis() < end) {
            int before = server.requests().size() + output.size();
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = startWhatWasStarted() | closeFinished();
            Thread.sleep(50);
            tick();
            boolean changed = busy || before != server.requests().size() + output.size()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = changed ? 0 : quiet + 1;
        }
    }

    /** The device's clock runs on with real time: main-looper work due by now runs (timers, playback). */
    private void tick() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - clock));
        clock = now;
    }

    private boolean startWhatWasStarted() throws Exception {
        boolean any = false;
        Map<Intent, Integer> codes = new IdentityHashMap<>();
        ShadowActivity.IntentForResult r;
        Activity front = front();
        ShadowActivity shadow = front == null ? null : shadowOf(front);
        while (shadow != null && (r = shadow.getNextStartedActivityForResult()) != null) {
            codes.put(r.intent, r.requestCode);
        }
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        for (Intent i : codes.keySet()) {
            if (!started.contains(i)) {
                started.add(i);
            }
        }
        for (Intent i : started) {
            any = true;
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                continue; // the system's permission dialog: answered with the request (answerPermission)
            }
            Integer code = codes.get(i);
            if (code != null && code < 0) {
                code = null;
            }
            System.out.println("started activity: " + describe(i) + (code == null ? "" : " (for result " + code + ")"));
            Class<? extends Activity> own = ownActivity(i);
            if (own != null) {
                Activity opened = open(own, i);
                if (code != null && front != null) {
                    forResult.put(opened, new Object[]{front, i});
                }
            } else if (code != null && front != null) {
                Intent done = facebookCancels ? null : completeFacebook(i);
                System.out.println((done == null ? "cancelled" : "completed") + " by the user: " + describe(i));
                shadowOf(front).receiveResult(i, done == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, done);
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            System.out.println("started service: " + describe(intent));
            ComponentName c = intent.getComponent();
            if (c != null && c.getClassName().equals(SoardDownloaderService.class.getName())) {
                // Robolectric lists a bind as a start too; only the start intent carries the pending intent.
                if (intent.hasExtra(DownloaderClientMarshaller.EXTRA_PENDING_INTENT)) {
                    downloader.withIntent(intent).startCommand(0, 1);
                }
            } else if (c != null && c.getPackageName().equals(app.getPackageName())) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(c.getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
        }
        return any;
    }

    /**
     * Finished screens leave; a screen started for a result hands its result to the one that asked. The
     * screen that comes to the front again is restarted and resumed, as Android does (the one that
     * leaves pauses first, then stops once the other is shown).
     */
    private boolean closeFinished() {
        boolean any = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                any = true;
                System.out.println("finished activity: " + a.getClass().getName());
                boolean front = a.isResumed(); // else it is stopped already, covered by another
                if (front) {
                    c.pause();
                }
                screens.remove(c);
                ActivityController<? extends Activity> below = null;
                for (ActivityController<? extends Activity> s : screens) {
                    below = s.get().isFinishing() ? below : s;
                }
                boolean shown = below != null && !below.get().isResumed();
                if (shown) {
                    below.restart();
                }
                Object[] asker = forResult.remove(a);
                if (asker != null && !((Activity) asker[0]).isDestroyed()) {
                    shadowOf((Activity) asker[0]).receiveResult((Intent) asker[1], shadowOf(a).getResultCode(),
                            shadowOf(a).getResultIntent());
                }
                if (shown) {
                    below.resume();
                }
                (front ? c.stop() : c).destroy();
            }
        }
        return any;
    }

    /** Opens a screen over the one in front, which pauses, and stops once the new one is shown. */
    private Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        ActivityController<? extends Activity> covered = null;
        for (ActivityController<? extends Activity> s : screens) {
            covered = s.get().isFinishing() ? covered : s;
        }
        covered = covered != null && covered.get().isResumed() ? covered.pause() : null;
        screens.add(c);
        c.setup();
        if (covered != null) {
            covered.stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (c.get() instanceof PermissionActivity) {
            answerPermission(c.get());
        }
        return c.get();
    }

    /** The user reads the reason, then grants (or denies and closes). */
    private void answerPermission(Activity screen) {
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        System.out.println("permission request: " + String.join(",", request.requestedPermissions)
                + (grant ? " -> granted" : " -> denied"));
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        if (!grant) {
            clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        }
    }

    private static void clickLatestDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(which).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> ownActivity(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            c = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!c.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(c, 0);
            String name = info.name;
            if (!name.startsWith("and.ixriza.") && !name.startsWith("com.ixriza.")) {
                return null;
            }
            return (Class<? extends Activity>) Class.forName(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the user cancels Facebook's screen (login, share) instead of completing it. */
    public boolean facebookCancels;
    /** The Facebook user signed in on this device. */
    private static final String FACEBOOK_USER = Long.toString(new java.security.SecureRandom().nextLong() & Long.MAX_VALUE);

    /**
     * Facebook's screen as a user who completes it, answered with the SDK's own result: a login grants
     * what was asked with a new access token of the device's user (issued by SignInServers), a share
     * posts with a new post id. Null for any other screen.
     */
    @SuppressWarnings("unchecked")
    private static Intent completeFacebook(Intent started) throws Exception {
        if (started.getComponent() == null || !started.getComponent().getClassName().equals("com.facebook.FacebookActivity")) {
            return null;
        }
        Bundle login = started.getBundleExtra("com.facebook.LoginFragment:Request");
        if (login == null) {
            Bundle posted = new Bundle();
            posted.putString("post_id", FACEBOOK_USER + "_" + Long.toHexString(System.nanoTime() ^ started.toUri(0).hashCode()));
            return com.facebook.internal.NativeProtocol.createProtocolResultIntent(started, posted, null);
        }
        Object request = login.getParcelable("request");
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        Method permissions = requestClass.getDeclaredMethod("getPermissions");
        Method appId = requestClass.getDeclaredMethod("getApplicationId");
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", requestClass, com.facebook.AccessToken.class);
        permissions.setAccessible(true);
        appId.setAccessible(true);
        result.setAccessible(true);
        String app = (String) appId.invoke(request);
        long now = System.currentTimeMillis();
        com.facebook.AccessToken token = new com.facebook.AccessToken(
                com.ixriza.stub.backend.SignInServers.issue(com.ixriza.stub.backend.SignInServers.FACEBOOK, app, FACEBOOK_USER),
                app, FACEBOOK_USER, (java.util.Set<String>) permissions.invoke(request), null,
                com.facebook.AccessTokenSource.WEB_VIEW, new java.util.Date(now + 60L * 24 * 3600 * 1000),
                new java.util.Date(now), new java.util.Date(now + 90L * 24 * 3600 * 1000));
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) result.invoke(null, request, token));
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        if (intent.getComponent() != null) {
            sb.append(intent.getComponent().getClassName());
        }
        if (intent.getAction() != null) {
            sb.append(sb.length() > 0 ? " " : "").append(intent.getAction());
        }
        if (intent.getData() != null) {
            sb.append(" ").append(intent.getData());
        }
        if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            sb.append(" ").append(new ArrayList<>(intent.getExtras().keySet()));
        }
        return sb.toString();
    }

    /** Saves the screen in front (and a dialog over it) as a PNG. */
    public void screenshot(File file) throws Exception {
        Activity front = front();
        if (front == null) {
            return;
        }
        View root = front.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
