package com.ixriza.sdk.game.base.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.permission.PermissionActivity;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.device.ShadowAmrMediaPlayer;
import com.ixriza.stub.device.ShadowAmrMediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAmrMediaRecorder.class, ShadowAmrMediaPlayer.class})
public class VoiceManagerTest {

    // JUnit makes a new instance for each test, so each test starts the backend afresh through
    // this field.
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = TestBackend.start();

    /** Records for about the given time with the microphone permission held; returns the local id. */
    private String record(long millis) throws InterruptedException {
        // Must come before capture. Without it, capture returns false and starts
        // PermissionActivity, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(VoiceManager.getInstance().capture(null));
        // A real sleep, so the clip's length follows wall time.
        Thread.sleep(millis);
        return VoiceManager.getInstance().stopCapture();
    }

    private File localFile(String localId) {
        return new File(app.getFilesDir(), "voice/local/" + localId + ".amr");
    }

    @Test
    public void captureThenStopGivesALocalIdAndItsAmrFile() throws Exception {
        String id = record(100);
        assertTrue(id, id.startsWith("local"));
        byte[] clip = Files.readAllBytes(localFile(id).toPath());
        // The AMR file header takes the first six bytes, and more bytes must follow it.
        assertEquals("#!AMR\n", new String(clip, 0, 6, "US-ASCII"));
        assertTrue(clip.length > 6);
        assertFalse(VoiceManager.getInstance().isCapturing());
    }

    @Test
    public void getdurationGivesTheClipsSeconds() throws Exception {
        long before = System.currentTimeMillis();
        String id = record(1500);
        // Upper bound in whole seconds, including the record call's own overhead. For example,
        // about 1500 ms of sleep plus a little overhead divides to 1, so the duration must be
        // exactly 1 unless the run took 2 s or more.
        long most = (System.currentTimeMillis() - before) / 1000;
        int seconds = VoiceManager.getInstance().getduration(id);
        assertTrue(seconds + " of at most " + most, seconds >= 1 && seconds <= most);
    }

    @Test
    public void uploadGivesARemoteIdWhoseDownloadGivesTheClipBack() throws Exception {
        String local = record(200);
        byte[] clip = Files.readAllBytes(localFile(local).toPath());
        final List<String> uploaded = new ArrayList<>();
        // The callback gives (ok, localId, remoteId) and is flattened to one string, then split
        // back into its parts below.
        VoiceManager.getInstance().upload(local, (ok, localId, remoteId) -> uploaded.add(ok + " " + localId + " " + remoteId));
        TestBackend.await(() -> !uploaded.isEmpty());
        String[] result = uploaded.get(0).split(" ");
        assertEquals("true", result[0]);
        assertEquals(local, result[1]);
        String remote = result[2];
        assertArrayEquals(clip, server.voice.file(remote));

        final List<String> downloaded = new ArrayList<>();
        // download returns true when it starts. For a download, the callback carries the remote id
        // in both id slots.
        assertTrue(VoiceManager.getInstance().download(remote, (ok, localId, remoteId) -> downloaded.add(ok + " " + localId + " " + remoteId)));
        TestBackend.await(() -> !downloaded.isEmpty());
        assertEquals("true " + remote + " " + remote, downloaded.get(0));
        // getRemoteFilePath gives the local path where the downloaded clip was written.
        assertArrayEquals(clip, Files.readAllBytes(new File(VoiceManager.getInstance().getRemoteFilePath(remote)).toPath()));
    }

    @Test
    public void playReportsItsEndOnceTheClipHasPlayed() throws Exception {
        String id = record(300);
        final List<String> progress = new ArrayList<>();
        assertTrue(VoiceManager.getInstance().playOrStop(id, (height, time) -> progress.add(height + "/" + time)));
        // Runs what playOrStop posted to the main looper, so playback has started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VoiceManager.getInstance().isPlaying());
        // The pair -1.0/-1 is the end report, and it must not appear while the clip is still
        // playing.
        assertFalse(progress.contains("-1.0/-1"));

        // 2000 ms of looper time is well past the 300 ms clip, so the shadow player has reached
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(progress.toString(), progress.contains("-1.0/-1"));
        assertFalse(VoiceManager.getInstance().isPlaying());
    }

    @Test
    public void withoutTheMicrophoneNothingIsRecordedAndAMissingClipFailsToUploadAtOnce() {
        int sent = server.requestsTo("/voice/file/upload").size();
        // Without the permission, capture fails and the permission screen is started instead.
        assertFalse(VoiceManager.getInstance().capture(null));
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Nothing is recording, so stopCapture has no id to return.
        assertNull(VoiceManager.getInstance().stopCapture());

        final List<String> uploads = new ArrayList<>();
        VoiceManager.OnCompleteListener listener = (ok, localId, remoteId) -> uploads.add(ok + " " + localId + " " + remoteId);
        // A missing clip and an id with ../ segments both fail inside upload itself. No wait is
        // needed, and the upload request count stays the same.
        VoiceManager.getInstance().upload("local0missing", listener);
        VoiceManager.getInstance().upload("../../shared_prefs/x", listener);
        assertEquals("[false local0missing null, false ../../shared_prefs/x null]", uploads.toString());
        assertEquals(sent, server.requestsTo("/voice/file/upload").size());
    }
}
