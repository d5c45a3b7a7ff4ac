/*
 * Exercises the avatar module against the stub backend: downloading a stored picture, reporting a
 * URL, reading the change cooldown, and the full pick, crop and upload flow through the picker and
 * crop screens. setUp registers a social router provider for GetSettingsAvatarPrefix when no
 * provider answers yet, sets the app status to normal and makes a new activity the game activity
 * that selectAvatar starts screens from. Tests end or start the server's cooldown for the current
 * user first, because selectAvatar opens no screen while a cooldown runs. Helpers build PNG bytes,
 * record download callbacks as strings and block until the last-time callback has answered.
 */
package com.ixriza.sdk.avatar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.avatar.common.ucrop.PictureCropActivity;
import com.ixriza.sdk.avatar.main.AvatarImpl;
import com.ixriza.sdk.avatar.main.PictureSelectActivity;
import com.ixriza.sdk.base.syssettings.provider.GetSettingsAvatarPrefix;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.game.base.provider.UserProvider;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.device.ShadowSelfSetMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSelfSetMatrix.class)
public class IxriZaAvatarTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The field initialiser starts the backend as each test instance is built, before setUp runs.
     */
    private final BackendServer server = TestBackend.start();
    private Activity game;

    @Before
    public void setUp() {
        // setupSDK's social module answers the settings' avatar prefix ("" here: AvatarConfig.AVATAR_URL)
        if (RouterManager.getInstance().requestSync(app, new RouterRequest("SocialModule", "GetSettingsAvatarPrefix")) == null) {
            RouterProvider social = new RouterProvider("SocialModule");
            social.addAction(new GetSettingsAvatarPrefix());
            RouterManager.getInstance().registerProvider(social);
        }
        // Screens opened while the status is STATUS_FORCE_KILLED finish at once (see
        // SdkScreenTest), so the status is set to normal before the picker and crop screens are
        // built.
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // selectAvatar starts its picker from this activity, which is why the tests read the
        // started intent from shadowOf(game).
        IxriZaGame.GAME_ACTIVITY = game;
    }

    /** The user id as the SDK sends it in the avatar requests. */
    private static String user() {
        String id = UserProvider.getUserId();
        // A null id is turned into the empty string, the same key the server's cooldown and avatar
        // records are looked up by below.
        return id == null ? "" : id;
    }

    /**
     * Draws a red diagonal on a black image so the picture is not a single colour; for 800 by 600,
     * x = 400 sets the pixel at y = 400 * 600 / 800 = 300, and integer division keeps y below
     * height because x stays below width.
     */
    private static byte[] png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            image.setRGB(x, x * height / width, 0xFF0000);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Records a success as "url path" and a failure as "failure", and ignores progress; the
     * download test splits on spaces, so it depends on the URL and path containing none.
     */
    private static DownloadAvatarCallBack collect(final List<String> results) {
        return new DownloadAvatarCallBack() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
            }

            @Override
            public void onSuccess(String url, String path) {
                results.add(url + " " + path);
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        };
    }

    /** Asks the server for the cooldown (GetLastTimeAvatar); returns the callback's JSON. */
    private static JsonObject lastTime() {
        final List<String> json = new ArrayList<>();
        // The callback hands over the raw JSON string, which is parsed only after the wait below.
        IxriZaAvatar.getLastTime(json::add);
        TestBackend.await(() -> !json.isEmpty());
        return JsonParser.parseString(json.get(0)).getAsJsonObject();
    }

    @Test
    public void downloadSavesThePictureAndReportsUrlAndPath_aUrlTheServerLacksFails() throws Exception {
        byte[] picture = png(40, 40);
        String url = server.avatar.store(picture);
        List<String> results = new ArrayList<>();
        IxriZaAvatar.download(url, collect(results));
        TestBackend.await(() -> !results.isEmpty());
        String[] result = results.get(0).split(" ");
        assertEquals(url, result[0]);
        // The picture is saved under the app's files/avatar directory.
        assertTrue(result[1], result[1].contains("/files/avatar/"));
        // The saved file holds exactly the bytes the server stored, so the download writes the
        // picture unchanged.
        assertArrayEquals(picture, Files.readAllBytes(new File(result[1]).toPath()));

        results.clear();
        // Inserting "0" before ".png" gives a URL the server never stored, so the download has to
        // end in onFailure.
        IxriZaAvatar.download(url.replace(".png", "0.png"), collect(results));
        TestBackend.await(() -> !results.isEmpty());
        assertEquals("failure", results.get(0));
    }

    @Test
    public void reportSendsTheUrl() throws Exception {
        String url = server.avatar.store(png(4, 4));
        IxriZaAvatar.report(url);
        // report gives no callback, so the test polls the server's list of reported URLs until the
        // URL shows up.
        TestBackend.await(() -> server.avatar.reported().contains(url));
    }

    @Test
    public void lastTimeGivesTheServersStatusAndTheTimeLeft() {
        server.avatar.startCooldown(user());
        JsonObject json = lastTime();
        assertEquals(10, json.get("status").getAsLong());
        long left = json.get("leftTime").getAsLong();
        // leftTime counts down from frozenSeconds, and up to 10 seconds may pass between starting
        // and querying; if frozenSeconds were 600, any value from 591 to 600 passes.
        assertTrue(left + " left", left > server.avatar.frozenSeconds - 10 && left <= server.avatar.frozenSeconds);
    }

    @Test
    public void aRunningCooldownKeepsThePickerClosed() {
        // Ending first and checking for 0 left makes the following start a real change from no
        // cooldown to a running one.
        server.avatar.endCooldown(user());
        assertEquals(0, lastTime().get("leftTime").getAsLong());
        server.avatar.startCooldown(user());
        // The cooldown is fetched into AvatarImpl asynchronously; the wait until its last time is
        // positive ensures selectAvatar sees the running cooldown.
        IxriZaAvatar.updateColdDownTime();
        TestBackend.await(() -> AvatarImpl.getInstance().getLastTime() > 0);

        IxriZaAvatar.selectAvatar(game, () -> { });
        // No activity was started, so the picker stayed closed.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndSubmitted() throws Exception {
        server.avatar.endCooldown(user());
        assertEquals(0, lastTime().get("leftTime").getAsLong());
        final List<String> chosen = new ArrayList<>();
        IxriZaAvatar.selectAvatar(game, () -> chosen.add("chosen"));
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), open.getComponent().getClassName());

        // the sheet: "open library" asks the gallery; the picture comes back with storage access held
        PictureSelectActivity select = Robolectric.buildActivity(PictureSelectActivity.class, open).setup().get();
        select.findViewById(R.id.tv_open_library).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // The content resolver will return an 800 by 600 PNG for the picked URI.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(800, 600)));
        // Storage permission is granted before the gallery result is delivered, as the picker
        // needs it to go on to cropping.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // the crop screen: square crop, confirmed once the picture has loaded
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        // The crop screen is started for a result with request code 69, and its result is later
        // handed back with this same intent.
        assertEquals(69, crop.requestCode);
        PictureCropActivity cropScreen = Robolectric.buildActivity(PictureCropActivity.class, crop.intent).setup().get();
        // Confirming before the picture has loaded would crop nothing, so the test waits until the
        // crop view is visible.
        TestBackend.await(() -> cropScreen.findViewById(R.id.ucrop).getVisibility() == View.VISIBLE);
        cropScreen.findViewById(R.id.tv_confirm).performClick();
        // Cropping finishes asynchronously; the result code and intent are read only after the
        // screen is finishing.
        TestBackend.await(cropScreen::isFinishing);
        ShadowActivity cropped = shadowOf(cropScreen);
        assertEquals(Activity.RESULT_OK, cropped.getResultCode());
        shadowOf(select).receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());

        // The chosen callback runs once the cropped picture is uploaded and submitted.
        TestBackend.await(() -> !chosen.isEmpty());
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(server.avatar.picture(server.avatar.avatarOf(user()))));
        // An 800 by 600 picture cropped square arrives as 300 by 300, so the upload is scaled to
        // that size.
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        assertTrue(select.isFinishing());
        // A positive last time after the submit means a new cooldown is in place.
        assertTrue(AvatarImpl.getInstance().getLastTime() > 0);
    }
}
