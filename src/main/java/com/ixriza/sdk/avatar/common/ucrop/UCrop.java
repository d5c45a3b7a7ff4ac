/*
 * Builds an extras Bundle of crop settings through chained calls and hands it to the crop activity
 * in one Intent when start runs. Options fill a separate Bundle that withOptions merges in. The
 * cropped result comes back through one static slot shared by the whole process, so a second save
 * replaces the first.
 */
package com.ixriza.sdk.avatar.common.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builder that starts {@link PictureCropActivity} for a result (request code 69) with the extras
 * BaseUCropActivity reads. The cropped bitmap does not travel in the result Intent: the crop
 * screen keeps it here until {@link #release()}.
 */
public class UCrop {
    private static final int REQUEST_CROP = 69;

    /**
     * Every extra key is this prefix plus a suffix such as ".InputUri"; the crop activity reads
     * the full names, so both sides must agree on the prefix.
     */
    private static final String EXTRA_PREFIX = "android.support.compat";

    /**
     * Static, so it outlives any one activity and holds the bitmap until release runs or another
     * save replaces it.
     */
    private static Bitmap sCropBitmap;

    private final Intent mCropIntent = new Intent();
    private final Bundle mCropOptionsBundle = new Bundle();

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    private UCrop(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable(EXTRA_PREFIX + ".InputUri", source);
        mCropOptionsBundle.putParcelable(EXTRA_PREFIX + ".OutputUri", destination);
    }

    /**
     * A flag is stored beside the two floats; for example, withAspectRatio(1, 1) asks for a square
     * crop.
     */
    public UCrop withAspectRatio(float x, float y) {
        mCropOptionsBundle.putBoolean(EXTRA_PREFIX + ".AspectRatioSet", true);
        mCropOptionsBundle.putFloat(EXTRA_PREFIX + ".AspectRatioX", x);
        mCropOptionsBundle.putFloat(EXTRA_PREFIX + ".AspectRatioY", y);
        return this;
    }

    /**
     * putAll copies the option entries over any same-named keys already present, so call order
     * decides which value wins.
     */
    public UCrop withOptions(Options options) {
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    /**
     * The Intent is a field, so a second start reuses it with the bundle's current contents.
     */
    public void start(Activity activity) {
        mCropIntent.setClass(activity, PictureCropActivity.class);
        mCropIntent.putExtras(mCropOptionsBundle);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    public static void saveCropBitmap(Bitmap bitmap) {
        sCropBitmap = bitmap;
    }

    public static Bitmap getCropBitmap() {
        return sCropBitmap;
    }

    public static void release() {
        sCropBitmap = null;
    }

    public static class Options {
        private final Bundle mOptionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        public void setShowCropFrame(boolean show) {
            mOptionBundle.putBoolean(EXTRA_PREFIX + ".ShowCropFrame", show);
        }

        /**
         * Stored as the enum's name, for example JPEG becomes "JPEG", so the reader gets a String,
         * not the enum.
         */
        public void setCompressionFormat(Bitmap.CompressFormat format) {
            mOptionBundle.putString(EXTRA_PREFIX + ".CompressionFormatName", format.name());
        }
    }
}
