/*
 * Plain JUnit test, run on a TemporaryFolder, of FileUtil copying into missing directories,
 * renaming over an existing file, and deleting files and directory trees, including the boolean
 * results for missing paths.
 */
package com.ixriza.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyRenameAndDeleteWorkOnRealFiles() throws Exception {
        File src = tmp.newFile("a.png");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        File dst = new File(tmp.getRoot(), "new/dir/b.png");
        // The destination's parents "new/dir" do not exist yet, so copy has to create them.
        assertTrue(FileUtil.copy(src, dst));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(dst.toPath()));
        // A missing source makes copy return false instead of throwing.
        assertFalse(FileUtil.copy(new File(tmp.getRoot(), "missing"), new File(tmp.getRoot(), "c")));

        File old = tmp.newFile("b.png");
        // The target already exists as an empty file; after the rename it holds the three copied
        // bytes and the source path is gone.
        assertTrue(FileUtil.rename(dst.getPath(), old.getPath()));
        assertFalse(FileUtil.exists(dst.getPath()));
        assertEquals(3, old.length());

        assertTrue(FileUtil.delete(old.getPath()));
        // A second delete of the same path returns false.
        assertFalse(FileUtil.delete(old.getPath()));
        // "new" still contains the empty "dir", so deleteDir removes nested directories too.
        assertTrue(FileUtil.deleteDir(new File(tmp.getRoot(), "new")));
        assertFalse(new File(tmp.getRoot(), "new").exists());
    }
}
