package com.ixriza.sdk.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.ixriza.sdk.imageloader.glide.GlideLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Singleton facade over one ILoader. Every request method delegates to the loader set by an init
 * overload, so calling one before init throws NullPointerException.
 */
public class ImageLoaderManager {

    /**
     * The image display format is {@link android.graphics.drawable.Drawable}
     */
    public static final int IMAGE_REQUEST_TYPE_DRAWABLE = 1;
    /**
     * The image display format is {@link android.graphics.Bitmap}
     */
    public static final int IMAGE_REQUEST_TYPE_BITMAP = 2;
    /**
     * The image display format is GIF
     */
    public static final int IMAGE_REQUEST_TYPE_GIF = 3;
    /**
     * The image is requested as a file, to be used together with {@link com.ixriza.sdk.imageloader.ILoader#requestWithSync}.
     * <p>
     * a demo blow
     * <p>
     * <pre>
     * <em>
     * Object bitmapOriginal=ImageLoaderManager.getInstance().downloadWithSync(IMAGE_REQUEST_TYPE_FILE, mContext, imgUrl);
     * if(bitmapOriginal instanceof File){
     * Bitmap bitmap=BitmapFactory.decodeFile(((File)bitmapOriginal).getAbsolutePath(),new BitmapFactory.Options());
     * if(bitmap!=null){
     * imageView.setImageBitmap(bitmap);
     * }
     * }
     * </em>
     * </pre>
     * </p>
     *
     * @see com.ixriza.sdk.imageloader.ILoader#requestWithSync(ImageLoaderOptions)
     * @see ImageLoaderManager#downloadWithSync
     */
    public static final int IMAGE_REQUEST_TYPE_FILE = 4;


    /**
     * Source-only marker for the IMAGE_REQUEST_TYPE_* ints. It has no members, and nothing checks
     * the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageRequestType {
    }


    /**
     * The image loading library in use
     */
    private ILoader imageLoader;


    public static ImageLoaderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
     * initialization makes that thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

    private ImageLoaderManager() {

    }

    /**
     * Initialize
     *
     * @param context     context
     * @param cacheSize   Cache size
     * @param imageLoader Specify the image load library
     * @see ILoader
     */
    public void init(Context context, int cacheSize, ILoader imageLoader) {
        // Only one loader per process: a second call to either init overload throws instead of
        // replacing the loader. The check and the assignment are not synchronized.
        if (this.imageLoader != null) {
            throw new IllegalStateException(" ImageLoaderManager \u5df2\u7ecf\u521d\u59cb\u5316\u8fc7\uff0c\u4e0d\u8981\u91cd\u590d\u521d\u59cb\u5316");
        }
        // The field is set before the loader's own init runs, so if that init throws, a retry hits
        // the IllegalStateException above.
        this.imageLoader = imageLoader;
        this.imageLoader.init(context, cacheSize);

    }

    /**
     * Initialize with the default {@link GlideLoader} and its default cache size
     *
     * @param context
     * @see ImageLoaderManager#init(Context, int, ILoader)
     */
    public void init(Context context) {
        if (this.imageLoader != null) {
            throw new IllegalStateException(" ImageLoaderManager \u5df2\u7ecf\u521d\u59cb\u5316\u8fc7\uff0c\u4e0d\u8981\u91cd\u590d\u521d\u59cb\u5316");
        }
        // Default path: Glide, with its own default cache size.
        GlideLoader glideLoader = new GlideLoader();
        this.imageLoader = glideLoader;
        this.imageLoader.init(context, glideLoader.getDefaultCacheSize());
    }

    /**
     * On behalf of the use of image load library, to set the picture
     *
     * @param options
     * @see ImageLoaderOptions
     */
    public void display(ImageLoaderOptions options) {
        imageLoader.request(options);
    }


    /**
     * means Using the default view size to fill
     *
     * @param url
     * @param targetView
     */
    public void display(String url, ImageView targetView) {

        // The context is taken from the view, so targetView must not be null.
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(targetView.getContext()).url(url).into(targetView).build();
        imageLoader.request(options);
    }


    /**
     * Synchronously loads a picture resource without a size limit
     *
     * @param imageRequestType
     * @param context
     * @param rawUri           Image URL
     * @return
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_DRAWABLE
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_BITMAP
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_GIF
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_FILE
     * @see ILoader#requestWithSync(ImageLoaderOptions)
     */
    public Object downloadWithSync(@ImageRequestType int imageRequestType, Context context, Object rawUri) {
        // Width and height of 0 stand for "no size limit", as the doc above describes.
        return downloadWithSync(imageRequestType, context, rawUri, 0, 0);
    }

    /**
     * Synchronously loads a picture resource from a URL
     *
     * @param imageRequestType
     * @param context
     * @param strUrl           Image URL
     * @param width            Requested width
     * @param height           Requested height
     * @return
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_DRAWABLE
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_BITMAP
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_GIF
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_FILE
     * @see ILoader#requestWithSync(ImageLoaderOptions)
     */

    public Object downloadWithSync(@ImageRequestType int imageRequestType,
                                   Context context, String strUrl, int width, int height) {
        // The cast to Object selects the rawUri overload. Without it, this call would resolve to
        // this same method and recurse forever.
        return downloadWithSync(imageRequestType, context, (Object) strUrl, width, height);
    }

    /**
     * Synchronously set picture resources
     *
     * @param imageRequestType
     * @param context
     * @param rawUri           Image resource
     * @param width            Requested width
     * @param height           Requested height
     * @return
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_DRAWABLE
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_BITMAP
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_GIF
     * @see ImageLoaderManager#IMAGE_REQUEST_TYPE_FILE
     * @see ILoader#requestWithSync(ImageLoaderOptions)
     */
    public Object downloadWithSync(@ImageRequestType int imageRequestType, Context context, Object rawUri, int width, int height) {
        ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder(context).rawUri(rawUri).size(width, height);

        // IMAGE_REQUEST_TYPE_DRAWABLE and any unknown value make no as* call, leaving the
        // builder's default request format.
        switch (imageRequestType) {
            case IMAGE_REQUEST_TYPE_FILE:
                builder.asFile();
                break;
            case IMAGE_REQUEST_TYPE_GIF:
                builder.asGif();
                break;
            case IMAGE_REQUEST_TYPE_BITMAP:
                builder.asBitmap(null);
                break;
        }

        // Returns on the calling thread with the loader's result. Its type depends on
        // imageRequestType, e.g. a File for IMAGE_REQUEST_TYPE_FILE, as in the doc example.
        return imageLoader.requestWithSync(builder.build());
    }


}
