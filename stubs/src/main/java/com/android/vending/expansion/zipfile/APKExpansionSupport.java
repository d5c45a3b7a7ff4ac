package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Play expansion zip-file library (not served): opens the app's main and patch
 * expansion files found in the save folder (Helpers' names and folder).
 */
public class APKExpansionSupport {

    /** The main file of mainVersion, then the patch file of patchVersion, where present; none → null. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        ZipResourceFile zipFile = null;
        String[] names = {
                mainVersion > 0 ? Helpers.getExpansionAPKFileName(ctx, true, mainVersion) : null,
                patchVersion > 0 ? Helpers.getExpansionAPKFileName(ctx, false, patchVersion) : null};
        for (String name : names) {
            if (name == null) {
                continue;
            }
            File file = new File(Helpers.generateSaveFileName(ctx, name));
            if (!file.exists()) {
                continue;
            }
            if (zipFile == null) {
                zipFile = new ZipResourceFile(file.getPath());
            } else {
                zipFile.addPatchFile(file.getPath());
            }
        }
        return zipFile;
    }
}
