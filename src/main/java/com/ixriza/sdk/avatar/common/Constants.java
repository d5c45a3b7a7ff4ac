/*
 * Path constants for avatar files. The avatar directory lives under the app's internal files
 * directory, while the crop and camera directories live under a folder at the external storage
 * root.
 */
package com.ixriza.sdk.avatar.common;

import android.os.Environment;

import com.ixriza.sdk.http.HttpGlobal;

import java.io.File;

public class Constants {
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "OneMTSDK" + File.separator;
    /**
     * Built during class initialisation, so HttpGlobal must already hold a context when a
     * non-literal field here is first read.
     */
    public static final String MAIN_DIRECTORY = HttpGlobal.getAppContext().getFilesDir() + File.separator;
    public static final String AVATAR_DIRECTORY_NAME = "avatar";
    public static final String AVATAR_DIRECTORY = MAIN_DIRECTORY + AVATAR_DIRECTORY_NAME + File.separator;
    public static final String CROP_DIRECTORY_NAME = "crop";
    public static final String CROP_DIRECTORY = BASE_DIR + CROP_DIRECTORY_NAME + File.separator;
    public static final String CAMERA_DIRECTORY_NAME = "camera";
    public static final String CAMERA_DIRECTORY = BASE_DIR + CAMERA_DIRECTORY_NAME + File.separator;
}
