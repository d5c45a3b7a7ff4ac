package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the Play expansion zip-file library (not served): reads entries of an expansion file
 * (a zip) and of its patch files; an entry in a later patch file hides the same entry of the files
 * before it.
 */
public class ZipResourceFile {
    private final List<ZipFile> mZipFiles = new ArrayList<ZipFile>();

    public ZipResourceFile(String zipFileName) throws IOException {
        addPatchFile(zipFileName);
    }

    public void addPatchFile(String zipFileName) throws IOException {
        mZipFiles.add(new ZipFile(zipFileName));
    }

    /** The entry's bytes, or null when no file holds it. */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (int i = mZipFiles.size() - 1; i >= 0; i--) {
            ZipFile zip = mZipFiles.get(i);
            ZipEntry entry = zip.getEntry(assetPath);
            if (entry != null) {
                return zip.getInputStream(entry);
            }
        }
        return null;
    }
}
