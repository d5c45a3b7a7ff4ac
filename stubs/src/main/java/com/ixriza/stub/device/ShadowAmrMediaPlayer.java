/*
 * Stand-in for the device's media decoder behind android.media.MediaPlayer, for AMR-NB files
 * (Robolectric's own shadow plays only sources it was told about and refuses the others). A Robolectric
 * shadow: setDataSource(path) of an AMR-NB file (RFC 4867 storage format) registers the file's media
 * info with Robolectric's player (duration = 20 ms per frame, prepared at once); playback then runs on
 * the main looper's clock and completes after that duration. Other files are refused as before.
 * Used by tests (@Config(shadows = ...)) and by the start driver.
 */
package com.ixriza.stub.device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

@Implements(MediaPlayer.class)
public class ShadowAmrMediaPlayer extends ShadowMediaPlayer {

    /** Bytes after the header byte of frame types 0..15 (AMR-NB speech, SID, reserved, no data). */
    private static final int[] PAYLOAD = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        int millis = durationMillis(new File(path));
        if (millis >= 0) {
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(millis, 0));
        }
        super.setDataSource(path);
    }

    /** The length of an AMR-NB file in milliseconds, or -1 when the file is no AMR-NB file. */
    static int durationMillis(File file) {
        if (!file.isFile()) {
            return -1;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] magic = new byte[ShadowAmrMediaRecorder.MAGIC.length];
            in.readFully(magic);
            if (!Arrays.equals(magic, ShadowAmrMediaRecorder.MAGIC)) {
                return -1;
            }
            int frames = 0;
            int header;
            while ((header = in.read()) >= 0) {
                int payload = PAYLOAD[(header >> 3) & 0x0f];
                if (in.skipBytes(payload) < payload) {
                    break;
                }
                frames++;
            }
            return frames * ShadowAmrMediaRecorder.FRAME_MILLIS;
        } catch (IOException e) {
            return -1;
        }
    }
}
