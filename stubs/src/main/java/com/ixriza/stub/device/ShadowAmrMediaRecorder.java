/*
 * Stand-in for the device's microphone and AMR encoder behind android.media.MediaRecorder (Robolectric's
 * own shadow keeps the recorder's state but writes no file). A Robolectric shadow: on stop() it writes
 * an AMR-NB file (RFC 4867 storage format) to the output path, as long as the recording ran (wall clock,
 * capped at the max duration), in 20 ms frames of the mode of the encoding bit rate, each frame carrying
 * zero speech bits. Nothing is heard, so getMaxAmplitude() stays 0.
 * Used by tests (@Config(shadows = ...)) and by the start driver.
 */
package com.ixriza.stub.device;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@Implements(MediaRecorder.class)
public class ShadowAmrMediaRecorder extends ShadowMediaRecorder {

    /** AMR-NB bit rates of the frame types 0..7, and the bytes of one frame of each (header byte included). */
    static final int[] BIT_RATES = {4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200};
    static final int[] FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32};
    static final byte[] MAGIC = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
    static final int FRAME_MILLIS = 20;

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long millis = System.currentTimeMillis() - startedAt;
        if (getMaxDuration() > 0) {
            millis = Math.min(millis, getMaxDuration());
        }
        if (getOutputPath() == null) {
            return;
        }
        int mode = BIT_RATES.length - 1;
        for (int i = 0; i < BIT_RATES.length; i++) {
            if (BIT_RATES[i] == getAudioEncodingBitRate()) {
                mode = i;
            }
        }
        byte[] frame = new byte[FRAME_BYTES[mode]];
        frame[0] = (byte) ((mode << 3) | 0x04);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(MAGIC);
            for (long i = 0; i < millis / FRAME_MILLIS; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
