/*
 * Turns images into path strings off the main thread. One method builds an android.resource URI
 * for a bundled drawable. The other downloads a URL through IxriZaImageLoader and copies the file
 * into a chosen directory. Both return an Observable that works on the io scheduler and delivers
 * on the main thread, and nothing runs until it is subscribed.
 */
package com.ixriza.sdk.user.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;

import com.ixriza.sdk.base.utils.UrlUtil;
import com.ixriza.sdk.imageloader.IxriZaImageLoader;
import com.ixriza.sdk.utils.FileUtil;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PictureUtil {

    public static Observable<String> getLocalPicResObservable(final Context context,
            @DrawableRes final int resId) {
        return Observable.just(resId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer integer) throws Exception {
                        Resources resources = context.getResources();
                        String path = "android.resource://" + resources.getResourcePackageName(resId) + "/"
                                + resources.getResourceTypeName(resId) + "/"
                                + resources.getResourceEntryName(resId);
                        return path;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getDownloadObservable(final Context context,
            String url,
            final String saveDir,
            final String fileName) {
        // RxJava 2's Observable.just throws a NullPointerException for a null url before any
        // download starts.
        return Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object obj) throws Exception {
                        return download(context, obj, saveDir, fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String download(Context context, Object obj, String dir, String name) throws Exception {
        IxriZaImageLoader ixriZaImageLoader = IxriZaImageLoader.getInstance(context);
        // downloadWithSync blocks until the file is fetched, which is why this method runs only
        // inside the io-scheduled map.
        File file = (File)ixriZaImageLoader.downloadWithSync(IxriZaImageLoader.IMAGE_REQUEST_TYPE_FILE, context, obj);
        return getLocalPath(file, obj, dir, name);
    }

    private static String getLocalPath(File file, Object obj, String dir, String name) {
        // The extension stays .png unless the source is a non-empty String: then it is .gif if
        // UrlUtil.isGif accepts it, .png if UrlUtil.isPng does, otherwise .jpg.
        String extension = ".png";
        if (obj != null && obj instanceof String) {
            String url = (String)obj;
            if (!StringUtil.isEmpty(url)) {
                if (UrlUtil.isGif(url)) {
                    extension = ".gif";
                } else if (UrlUtil.isPng(url)) {
                    extension = ".png";
                } else {
                    extension = ".jpg";
                }
            }
        }

        File desFile = new File(dir);
        if (!desFile.exists()) {
            desFile.mkdirs();
        }

        // Dir /data/pics, name a and a .jpg URL give /data/pics/a.jpg; the returned path points to
        // this copy.
        String desPath = new StringBuilder(dir).append(File.separator).append(name).append(extension)
                .toString();
        desFile = new File(desPath);

        FileUtil.copy(file, desFile);

        return desFile.getPath();
    }
}
