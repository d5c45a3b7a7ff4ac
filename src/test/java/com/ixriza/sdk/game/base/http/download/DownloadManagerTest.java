/*
 * Checks download tasks in two stages. First, a DownloadTask is written to SQLite through the
 * generated DaoMaster and DownloadTaskEntityDao, then read back field by field and turned into a
 * task again with fromDb. Second, the DownloadManager singleton fetches a clip stored on the
 * stub's voice endpoint to the task's save path and reports completion to a registered listener.
 * Listener is a do-nothing adapter, so the test overrides only onSuccess.
 */
package com.ixriza.sdk.game.base.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.ixriza.sdk.TestBackend;
import com.ixriza.sdk.game.base.http.download.dao.DaoMaster;
import com.ixriza.sdk.game.base.http.download.dao.DownloadTaskEntity;
import com.ixriza.sdk.game.base.http.download.dao.DownloadTaskEntityDao;
import com.ixriza.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void taskRowSurvivesSqliteAndTheDownloadWritesItsFileAndFiresItsListener() throws Exception {
        BackendServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();

        // a row written through one session is read back from SQLite by another
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(app, "download-test.db", null).getWritableDatabase();
        // The assertions below show the argument order: iden, file type, title, thumb path, then
        // save path and URL after the size text.
        DownloadTask task = new DownloadTask("row", 1, "title", null, "3 KB", "/save/row.amr", "http://host/row");
        // 512 of 2048 bytes is stored as progress 0.25, alongside both lengths.
        task.updateProgress(512L, 2048L);
        task.putAdditonInfo("from", "chat");
        // insert accepts the task itself, so DownloadTask must be assignable to the DAO's entity
        // type.
        new DaoMaster(db).newSession().getDownloadTaskEntityDao().insert(task);
        DownloadTaskEntityDao reader = new DaoMaster(db).newSession().getDownloadTaskEntityDao();
        DownloadTaskEntity row = reader.load("row");
        assertEquals(Integer.valueOf(1), row.getFileType());
        assertEquals("title", row.getTitle());
        assertNull(row.getThumbPath());
        assertEquals("/save/row.amr", row.getSavePath());
        assertEquals("http://host/row", row.getDownloadUrl());
        assertEquals(0.25f, row.getProgress(), 0f);
        assertEquals(Long.valueOf(512L), row.getCurLength());
        assertEquals(Long.valueOf(2048L), row.getTotalLength());
        // Extra info put on the task survives the row and comes back through fromDb.
        assertEquals("chat", DownloadTask.fromDb(row).getAdditionInfo("from"));

        // the manager downloads a stored file to the task's path and tells its listeners
        byte[] clip = "#!AMR\n clip bytes".getBytes("UTF-8");
        // The clip is stored on the stub first, and the URL names it by the returned file id.
        String url = server.url() + "/voice/file/get?fileid=" + server.voice.store(clip);
        // A random iden keeps this task apart from any task the singleton manager already holds.
        String iden = UUID.randomUUID().toString();
        File saved = new File(app.getFilesDir(), "dl/" + iden + ".amr");
        final List<String> succeeded = new ArrayList<>();
        DownloadManager.OnTaskEventListener listener = new Listener() {
            @Override
            public void onSuccess(DownloadTask t) {
                succeeded.add(t.getIden());
            }
        };
        DownloadManager.getInstance().addOnTaskEventListener(listener);
        try {
            // addTask returns true when it accepts the task. The listener is registered before
            // this so the success call cannot be missed.
            assertTrue(DownloadManager.getInstance().addTask(new DownloadTask(iden, 1, iden, null, null, saved.getPath(), url)));
            TestBackend.await(() -> succeeded.contains(iden));
        } finally {
            // The manager is a singleton, so the listener is removed even if the wait fails, or it
            // would outlive the test.
            DownloadManager.getInstance().removeOnTaskEventListener(listener);
        }
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
        // After success, no file named as the save path plus ".tp" remains.
        assertFalse(new File(saved.getPath() + ".tp").exists());
        assertEquals(DownloadTask.State.Completed, DownloadManager.getInstance().getTask(iden).getState());
    }

    private static class Listener implements DownloadManager.OnTaskEventListener {
        public void onStart(DownloadTask task) {}
        public void onProgress(DownloadTask task) {}
        public void onSuccess(DownloadTask task) {}
        public void onFailure(DownloadTask task) {}
        public void onPaused(DownloadTask task) {}
        public void onAdded(DownloadTask task) {}
        public void onRemoved(DownloadTask task) {}
    }
}
