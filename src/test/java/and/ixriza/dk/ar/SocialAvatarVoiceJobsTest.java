/*
 * Drives the SDK's game-facing calls through a started Engine and checks the results in three
 * places: the web page left in front, the state the backend server keeps, and the callback
 * payloads the game receives. Each test builds its JSON calls with call. Callbacks that come from
 * background work are read through nth, which waits until enough of one kind have arrived. record
 * chains StartRecord, a sleep and StopRecord, then reads the newest OnRecordStop payload. The
 * recording tests grant the microphone permission before they start, except the one that checks
 * the first StartRecord asks for it.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.avatar.R;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.web.SocialWebViewActivity;
import com.ixriza.stub.device.ShadowAmrMediaPlayer;
import com.ixriza.stub.device.ShadowAmrMediaRecorder;
import com.ixriza.stub.device.ShadowSelfSetMatrix;
import com.ixriza.stub.driver.Engine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/** The game's social/support page, avatar and voice calls, run from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAmrMediaRecorder.class, ShadowAmrMediaPlayer.class, ShadowSelfSetMatrix.class})
public class SocialAvatarVoiceJobsTest {

    /** The game's call: method name, then key, value pairs. */
    private static String call(String method, String... keyValues) throws Exception {
        JSONObject json = new JSONObject().put("method_name", method);
        // Arguments are read in pairs, so an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException. Every value goes in as a string, so "direct", "true" is
        // sent as "true" and not as a boolean.
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put(keyValues[i], keyValues[i + 1]);
        }
        // This gives compact JSON such as {"method_name":"ShowFAQ","sectionId":"x"}, the form that
        // engine.call takes.
        return json.toString();
    }

    /** The URL of the web page in front. */
    private static String pageUrl(Engine engine) {
        Activity front = engine.front();
        // The failure message names the activity that is actually in front, so a native screen
        // shown where a web page was expected is easy to spot.
        assertTrue(String.valueOf(front), front instanceof SocialWebViewActivity);
        return front.getIntent().getStringExtra(SocialWebViewActivity.KEY_URL);
    }

    /** Makes the call; gives the opened page's query without version and gameid, sorted. */
    private static String page(Engine engine, String call) throws Exception {
        engine.call(call);
        Uri url = Uri.parse(pageUrl(engine));
        TreeSet<String> query = new TreeSet<>();
        for (String name : url.getQueryParameterNames()) {
            // version and gameid are dropped so the expected strings only cover the parameters
            // each call builds. The TreeSet sorts the pairs, so the order in the URL does not
            // matter: a query gameid=1&action=faqs&version=2 becomes "action=faqs".
            if (!name.equals("version") && !name.equals("gameid")) {
                query.add(name + "=" + url.getQueryParameter(name));
            }
        }
        return String.join("&", query);
    }

    /** The payload of the n-th such callback since the start, once it has come (some come from background work). */
    private static JSONObject nth(Engine engine, String callback, int n) throws Exception {
        // n counts from 1 and includes callbacks from earlier calls in the same test, so the
        // second upload result is nth(..., 2).
        TestBackend.await(() -> engine.callbacks(callback).size() >= n);
        return new JSONObject(engine.callbacks(callback).get(n - 1));
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black. Only the size and the fact that it is valid PNG
        // matter to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** StartRecord, about millis of sound, StopRecord: the local id the game gets. */
    private static String record(Engine engine, long millis) throws Exception {
        engine.call(call("StartRecord"));
        Thread.sleep(millis);
        engine.call(call("StopRecord"));
        // The count is taken when this line runs, so this reads the newest OnRecordStop that has
        // already arrived. Its result is the local id, or "" when nothing was kept.
        return nth(engine, "OnRecordStop", engine.callbacks("OnRecordStop").size()).getString("result");
    }

    @Test
    public void socialAndSupportPagesOpenOnTheUrlBuiltFromTheirInput() throws Exception {
        Engine engine = Engine.start(true);
        assertEquals("action=social", page(engine, call("ShowSocial")));
        assertEquals("action=faqs", page(engine, call("ShowFAQ")));
        // The input ids go into the query under param_ names, and param_source=game is added for
        // the section and single-question pages.
        assertEquals("action=faqSection&param_sectionCode=sec12&param_source=game",
                page(engine, call("ShowFAQSection", "sectionId", "sec12")));
        assertEquals("action=faqQuestion&param_questionCode=q34&param_source=game",
                page(engine, call("ShowSingleFAQ", "questionId", "q34")));
        // source maps to param_entry and direct to param_isDirectToFeedback.
        assertEquals("action=feedback&param_entry=settings&param_isDirectToFeedback=true",
                page(engine, call("Feedback", "source", "settings", "direct", "true")));
    }

    @Test
    public void formsOpenTheFormUrlWithTheSignedUserParameters() throws Exception {
        Engine engine = Engine.start(true);
        // The login supplies the user id that the signed form parameters below use.
        engine.call(call("Login"));
        String form = engine.server.url() + "/forms/f?id=77";
        engine.call(call("ShowForms", "url", form));

        Uri url = Uri.parse(pageUrl(engine));
        // The form URL already has ?id=77, so the SDK appends its parameters with "&", with appid
        // and entry=GameMail first.
        assertTrue(url.toString(), url.toString().startsWith(form + "&appid=" + TestBackend.APP_ID + "&entry=GameMail&"));
        assertEquals(UserProvider.getUserId(), url.getQueryParameter("userid"));
        // The signed text is every query parameter except sign, sorted by name and joined as
        // name=value with "&", with the app key appended directly after it. lang and timestamp are
        // taken from the URL because they vary from run to run.
        String signed = "appid=" + TestBackend.APP_ID + "&entry=GameMail&id=77&lang=" + url.getQueryParameter("lang")
                + "&timestamp=" + url.getQueryParameter("timestamp") + "&userid=" + UserProvider.getUserId() + TestBackend.APP_KEY;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero digits and %032x puts them back. The signum 1 keeps the
        // digest positive, so the result is 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("sign"));
    }

    @Test
    public void sdkLinksOpenThePostOrBoardTheSettingsMatch_otherLinksThemselves() throws Exception {
        Engine engine = Engine.start(true);
        engine.call(call("Login"));
        String web = engine.server.url() + "/socialweb";
        // A link under the server's /socialweb path is turned into an action: /post/42 opens
        // postDetails for post 42, and /board/7 opens boardPost with an empty title.
        assertEquals("action=postDetails&param_postId=42&param_showKeyBoard=false&param_source=direct",
                page(engine, call("OpenSDKLink", "url", web + "/post/42")));
        assertEquals("action=boardPost&param_boardId=7&param_boardTitle=&param_source=direct",
                page(engine, call("OpenSDKLink", "url", web + "/board/7")));
        String other = engine.server.url() + "/news/post/5";
        engine.call(call("OpenSDKLink", "url", other));
        // A link outside /socialweb opens unchanged, so the whole URL is compared, query included.
        assertEquals(other, pageUrl(engine));
    }

    @Test
    public void aPictureChosenInThePickerIsCroppedUploadedAndSubmitted() throws Exception {
        Engine engine = Engine.start(true);
        engine.call(call("Login"));
        String user = UserProvider.getUserId();
        // The cooldown is ended first so the user is allowed to change the avatar later in this
        // test.
        engine.server.avatar.endCooldown(user);
        int asked = engine.server.requestsTo("/avatar/avatar/getFrozenTime").size();
        engine.call(call("UpdateColdDownTime"));
        // The request count is taken before the call, so exactly one new getFrozenTime request
        // shows that UpdateColdDownTime asks the server again.
        assertEquals(asked + 1, engine.server.requestsTo("/avatar/avatar/getFrozenTime").size());

        engine.call(call("ChooseAvatar"));
        Activity picker = engine.front();
        picker.findViewById(R.id.tv_open_library).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // nanoTime makes the content URI different on each run, so the stream registered next
        // cannot be confused with another one.
        Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(picker.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(80, 60)));
        // This plays the gallery returning the picked URI to the picker, which moves on to the
        // crop screen.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        engine.settle();
        Activity crop = engine.front();
        // The crop view only becomes visible once the picked image has loaded, and Confirm is not
        // pressed before that.
        TestBackend.await(() -> crop.findViewById(R.id.ucrop).getVisibility() == View.VISIBLE);
        String before = engine.server.avatar.avatarOf(user);
        crop.findViewById(R.id.tv_confirm).performClick();
        engine.settle();

        // The finish callback has no payload beyond its method name.
        assertEquals("{\"method_name\":\"OnChooseAvatarFinish\"}", nth(engine, "OnChooseAvatarFinish", 1).toString());
        // The avatar stored on the server must differ from the one before Confirm, which proves
        // the cropped picture was uploaded and submitted.
        assertNotEquals(before, engine.server.avatar.avatarOf(user));
        engine.settle();
        // After a further settle, the crop and picker screens have closed and the game is in front
        // again.
        assertEquals(engine.game, engine.front());
    }

    @Test
    public void avatarDownloadsGiveTheLocalFile_aUrlTheServerLacksFails() throws Exception {
        Engine engine = Engine.start(true);
        byte[] picture = png(6, 6);
        String name = engine.server.avatar.store(picture);
        // String.replace puts "120x120_" after every "/" in the stored name. The callback must
        // still report the stored name, together with a local file holding exactly the stored
        // bytes.
        engine.call(call("DownloadAvatarHD", "url", name.replace("/", "/120x120_")));
        JSONObject hd = nth(engine, "OnDownloadAvatarHDFinish", 1).getJSONObject("result");
        assertEquals(name, hd.getString("url"));
        assertArrayEquals(picture, Files.readAllBytes(new File(hd.getString("localPath")).toPath()));

        // Putting "0" before ".png" gives a name the server never stored, so the callback result
        // is false.
        engine.call(call("DownloadAvatar", "url", name.replace(".png", "0.png")));
        assertEquals("{\"result\":false}", nth(engine, "OnDownloadAvatarFinish", 1).getJSONObject("result").toString());
    }

    @Test
    public void reportAvatarAnswersAtOnceAndSendsTheUrl() throws Exception {
        Engine engine = Engine.start(true);
        String name = engine.server.avatar.store(png(4, 4));
        engine.call(call("ReportAvatar", "url", name));
        // The count is checked straight after the call, with no waiting, so the report callback
        // must come synchronously.
        assertEquals(1, engine.callbacks("OnReportAvatar").size());
        assertTrue(engine.server.avatar.reported().contains(name));
    }

    @Test
    public void lastTimeAvatarGivesTheStatusAndTheCooldownLeft() throws Exception {
        Engine engine = Engine.start(true);
        engine.call(call("Login"));
        engine.server.avatar.startCooldown(UserProvider.getUserId());
        engine.call(call("GetLastTimeAvatar"));
        JSONObject time = nth(engine, "OnGetAvatarLastTimeFinish", 1).getJSONObject("result");
        // Status 10 is what the call reports while a cooldown is running.
        assertEquals(10, time.getInt("status"));
        long left = time.getLong("leftTime");
        // Up to 30 seconds may pass between starting the cooldown and the check. If frozenSeconds
        // were 3600, any leftTime from 3571 to 3600 would pass.
        assertTrue(left + " left", left > engine.server.avatar.frozenSeconds - 30 && left <= engine.server.avatar.frozenSeconds);
    }

    @Test
    public void recordingAsksForTheMicrophoneFirst_stopGivesTheLocalId_cancelDropsIt() throws Exception {
        Engine engine = Engine.start(true);
        // With the permission not yet granted, the first StartRecord only triggers the microphone
        // request, so the StopRecord right after it yields an empty id. The engine's output then
        // shows the request was granted.
        assertEquals("", record(engine, 0));
        assertTrue(engine.output().contains("permission request: android.permission.RECORD_AUDIO -> granted"));
        String id = record(engine, 200);
        assertTrue(id, id.startsWith("local"));

        engine.call(call("StartRecord"));
        engine.call(call("CancelRecord"));
        engine.call(call("StopRecord"));
        // The two record calls produced the first two OnRecordStop payloads. The StopRecord after
        // CancelRecord produces the third, with an empty result because the cancelled recording
        // was dropped.
        assertEquals("", nth(engine, "OnRecordStop", 3).getString("result"));
    }

    @Test
    public void aRecordingLeftRunningStopsOnceAtTheCap_withItsId() throws Exception {
        Engine engine = Engine.start(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        engine.call(call("StartRecord"));
        // Nothing calls StopRecord, so a little over 60 seconds of waiting lets the recording stop
        // by itself. The test expects exactly one OnRecordStop and a duration of 60.
        Thread.sleep(60100);
        engine.settle();
        assertEquals(1, engine.callbacks("OnRecordStop").size());
        String local = nth(engine, "OnRecordStop", 1).getString("result");
        assertTrue(local, local.startsWith("local"));
        assertEquals(60, new JSONObject(engine.call(call("RecordGetduration", "localId", local))).getInt("result"));
    }

    @Test
    public void aRecordingIsTimedUploadedAndDownloaded_unknownIdsFail() throws Exception {
        Engine engine = Engine.start(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long start = System.currentTimeMillis();
        String local = record(engine, 1000);
        // most is the whole number of seconds the recording could have lasted, rounded down: 1350
        // ms elapsed gives 1, so the reported duration must be exactly 1.
        long most = (System.currentTimeMillis() - start) / 1000;
        int seconds = new JSONObject(engine.call(call("RecordGetduration", "localId", local))).getInt("result");
        assertTrue(seconds + " of at most " + most, seconds >= 1 && seconds <= most);

        engine.call(call("UploadRecord", "localId", local));
        JSONObject up = nth(engine, "OnRecordUploadFinish", 1).getJSONObject("result");
        assertTrue(up.getBoolean("result"));
        assertEquals(local, up.getString("localIdentifier"));
        String remote = up.getString("remoteIdentifier");
        engine.call(call("DownloadRecord", "remoteId", remote));
        // A successful download uses the remote id as the local identifier too.
        assertEquals(new JSONObject().put("result", true).put("localIdentifier", remote).put("remoteIdentifier", remote).toString(),
                nth(engine, "OnRecordDownloadFinish", 1).getJSONObject("result").toString());

        engine.call(call("UploadRecord", "localId", "local0unknown"));
        assertEquals("{\"result\":false,\"localIdentifier\":\"local0unknown\",\"remoteIdentifier\":\"\"}",
                nth(engine, "OnRecordUploadFinish", 2).getJSONObject("result").toString());
        engine.call(call("DownloadRecord", "remoteId", "0unknown"));
        assertEquals("{\"result\":false,\"localIdentifier\":\"\",\"remoteIdentifier\":\"0unknown\"}",
                nth(engine, "OnRecordDownloadFinish", 2).getJSONObject("result").toString());
    }

    @Test
    public void playFinishesAtTheClipsEndOrWhenStopped() throws Exception {
        Engine engine = Engine.start(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long start = System.currentTimeMillis();
        String local = record(engine, 200);
        // clip is measured around the whole record call, so it is at least as long as the
        // recording itself, and sleeping for it lets playback reach the end.
        long clip = System.currentTimeMillis() - start;
        engine.call(call("PlayRecord", "localId", local));
        Thread.sleep(clip);
        engine.settle();
        assertEquals(1, engine.callbacks("OnRecordPlayFinish").size());

        engine.call(call("PlayRecord", "localId", local));
        engine.call(call("StopPlayRecord"));
        // StopPlayRecord delivers the finish callback at once, with no settle or wait needed.
        assertEquals(2, engine.callbacks("OnRecordPlayFinish").size());
    }
}
