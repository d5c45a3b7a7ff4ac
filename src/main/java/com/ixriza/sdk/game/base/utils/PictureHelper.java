/*
 * Downloads an image through Glide and copies it into a chosen directory under a given file name,
 * choosing the extension from the URL. getDownloadObservable runs the blocking download on an IO
 * thread and delivers the saved path on the Android main thread.
 */
package com.ixriza.sdk.game.base.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ixriza.sdk.utils.FileUtil;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PictureHelper {

    public static String PNG_SUFFIX = ".png";
    public static String JPG_SUFFIX = ".jpg";
    public static String JPEG_SUFFIX = ".jpeg";
    public static String GIF_SUFFIX = ".gif";

    /**
     * Nothing downloads until the Observable is subscribed. Any failure, including a checked
     * exception, reaches the subscriber's onError on the main thread.
     */
    public static Observable<String> getDownloadObservable(final Context context, final Object url, final String saveDir, final String fileName, final PictureLoadListener listener) {
        return Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object data) {
                        try {
                            return download(context, data, saveDir, fileName, listener);
                        } catch (Throwable throwable) {
                            // Exceptions.propagate wraps checked throwables so they can leave
                            // apply, which cannot declare them.
                            throw Exceptions.propagate(throwable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Blocks until Glide holds the original-size file in its cache, so it must not run on the main
     * thread. url must be a String or the cast throws.
     */
    public static String download(final Context context, final Object url, final String saveDir, final String fileName, PictureLoadListener listener) throws Exception{
        File cacheFile = Glide.with(context)
                .load((String)url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get();
        return getLocalPath(cacheFile, url, saveDir, fileName);
    }

    private static String getLocalPath(File sourceFile, Object url, String saveDir, String fileName) {
        // This extension is kept when url is null, not a String or empty. Examples: a.gif gives
        // .gif, a.png gives .png, a.webp gives .jpg.
        String suffix = PNG_SUFFIX;
        if (null != url && url instanceof String) {
            String urlString = (String) url;
            if (!StringUtil.isEmpty(urlString)) {
                if (UrlUtil.isGif(urlString)) {
                    suffix = GIF_SUFFIX;
                } else if (UrlUtil.isPng(urlString)) {
                    suffix = PNG_SUFFIX;
                } else {
                    suffix = JPG_SUFFIX;
                }
            }
        }

        File targetPath = new File(saveDir);
        // Missing directories along saveDir are created before the copy.
        if (!targetPath.exists()) {
            targetPath.mkdirs();
        }
        // Example: saveDir dir, fileName p1 and suffix .png give dir/p1.png, which receives a copy
        // of Glide's cached file.
        String filePath = new StringBuilder(saveDir)
                .append(File.separator)
                .append(fileName)
                .append(suffix)
                .toString();
        File targetFile = new File(filePath);
        FileUtil.copy(sourceFile, targetFile);
        return targetFile.getPath();
    }

    public interface PictureLoadListener {
        void progress(long total, long byteWritten, boolean isDone);
    }
}
