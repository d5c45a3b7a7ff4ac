/*
 * A Robolectric test of FileHelper reading asset files first from the APK's assets and then from
 * the main expansion obb. The obb is a zip saved where the expansion downloader helpers place it.
 * FileHelper.Init receives a context whose AssetManager is backed by a zip built in the test.
 * Missing files give an empty array and CopyFileTo returns false.
 */
package com.ixriza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a zip with one UTF-8 text entry, which serves both as the fake APK and as the obb.
     */
    private static File zip(File file, String entry, String text) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void readsFromTheAssetsThenFromTheMainObbInItsSaveFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AssetManager assets = new AssetManager();
        // The zip entry sits under "assets/", so it can be read as "in_apk.txt" through the
        // AssetManager.
        assets.addAssetPath(zip(tmp.newFile("game.apk"), "assets/in_apk.txt", "from apk").getPath());
        FileHelper.Init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });

        // Builds the main obb path with version 1 from the library helpers, the same place
        // FileHelper is expected to look.
        String obb = Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 1));
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/and.ixriza.dk.ar/main.1.and.ixriza.dk.ar.obb", obb);
        // Before the obb exists, loading gives an empty array, not null.
        assertEquals(0, FileHelper.LoadFile("in_obb.txt").length);
        new File(obb).getParentFile().mkdirs();
        // Init already ran before this file existed, yet the next load finds it, so the obb is not
        // only opened during Init.
        zip(new File(obb), "assets/in_obb.txt", "from obb");

        assertEquals("from apk", new String(FileHelper.LoadFile("in_apk.txt"), StandardCharsets.UTF_8));
        assertEquals("from obb", new String(FileHelper.LoadFile("in_obb.txt"), StandardCharsets.UTF_8));
        assertEquals(0, FileHelper.LoadFile("nowhere.txt").length);

        File dest = tmp.newFile("copy.txt");
        // CopyFileTo reads from the obb the same way LoadFile does and writes the bytes to the
        // given path.
        assertTrue(FileHelper.CopyFileTo("in_obb.txt", dest.getPath()));
        assertEquals("from obb", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        // A name found in neither source makes the copy return false.
        assertFalse(FileHelper.CopyFileTo("nowhere.txt", tmp.getRoot() + "/none.txt"));
    }
}
