/*
 * Checks IxriZaImageLoader.downloadWithSync against the stub's share-picture endpoint, asking for
 * the same URL once as a file and once as a bitmap. The blocking calls run on a worker thread. The
 * test waits for that thread to end, then compares the file's bytes with what the stub serves and
 * checks the bitmap's width.
 */
package com.ixriza.sdk.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixriza.sdk.TestBackend;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.backend.GameEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IxriZaImageLoaderTest {

    @Test
    public void downloadWithSyncGivesTheFileAndTheBitmapOfAServedPicture() throws Exception {
        BackendServer server = TestBackend.start();
        final String url = server.url() + GameEndpoints.SHARE_PICTURE;
        final Context context = RuntimeEnvironment.getApplication();
        // Slot 0 takes the file and slot 1 the bitmap. They are written by the worker and read
        // only after isAlive reports it has ended, which makes the writes visible to the test
        // thread.
        final Object[] results = new Object[2];
        // blocking loads run off the main thread, as the SDK's callers do
        final Thread worker = new Thread(() -> {
            IxriZaImageLoader loader = IxriZaImageLoader.getInstance(context);
            results[0] = loader.downloadWithSync(IxriZaImageLoader.IMAGE_REQUEST_TYPE_FILE, context, url);
            results[1] = loader.downloadWithSync(IxriZaImageLoader.IMAGE_REQUEST_TYPE_BITMAP, context, url);
        });
        worker.start();
        TestBackend.await(() -> !worker.isAlive());
        assertArrayEquals(server.game.sharePicture(), Files.readAllBytes(((File) results[0]).toPath()));
        // The served picture decodes to a bitmap 64 pixels wide.
        assertEquals(64, ((Bitmap) results[1]).getWidth());
    }
}
