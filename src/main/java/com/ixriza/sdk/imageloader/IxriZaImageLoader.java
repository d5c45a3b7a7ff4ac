/*
 * Process-wide entry point for image loading: a lazily created singleton that holds one ILoader.
 * It starts with a GlideLoader initialised with the application context, and it forwards every
 * display or synchronous download to that loader as ImageLoaderOptions. setLoader swaps the engine
 * at runtime, and later calls go to the new one.
 */
package com.ixriza.sdk.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.ixriza.sdk.imageloader.glide.GlideLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 实现单例，可以切换具体的加载框架实现
 */
public class IxriZaImageLoader {

    private ILoader imageLoader;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static IxriZaImageLoader mInstance;

    public static final int IMAGE_REQUEST_TYPE_DRAWABLE = 1;
    public static final int IMAGE_REQUEST_TYPE_BITMAP = 2;
    public static final int IMAGE_REQUEST_TYPE_GIF = 3;
    public static final int IMAGE_REQUEST_TYPE_FILE = 4;

    /**
     * Source-only marker for the type parameters; it lists no allowed values, so the compiler
     * accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageRequestType {
    }

    private IxriZaImageLoader(Context context) {
        imageLoader = new GlideLoader();
        imageLoader.init(context.getApplicationContext());
    }

    /**
     * The context matters only on the first call; later calls ignore it and return the existing
     * instance.
     */
    public static IxriZaImageLoader getInstance(Context context) {
        if (mInstance == null) {
            synchronized (IxriZaImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new IxriZaImageLoader(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * A null loader is ignored and the current engine stays in place. Unlike the constructor, this
     * passes the given context through as is, not its application context.
     */
    public void setLoader(Context context, ILoader loader) {
        if (loader == null) {
            return;
        }
        this.imageLoader = loader;
        this.imageLoader.init(context);
    }


    public void display(ImageLoaderOptions options) {
        imageLoader.request(options);
    }

    /**
     * Builds the options from the view's own context, so a URL ending in ".gif" is requested as a
     * GIF.
     */
    public void display(String url, ImageView targetView) {
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(targetView.getContext())
                .url(url)
                .into(targetView)
                .build();
        imageLoader.request(options);
    }

    public Object downloadWithSync(@ImageRequestType int type, Context context, Object uri) {
        return downloadWithSync(type, context, uri, 0, 0);
    }

    public Object downloadWithSync(@ImageRequestType int type, Context context, String urlOrPath, int width, int height) {
        return downloadWithSync(type, context, (Object) urlOrPath, width, height);
    }

    /**
     * width and height are in dp and go through size(); the shorter overload passes 0, 0. The uri
     * goes to rawUri, so a ".gif" string is not detected automatically. An unknown type falls
     * through like DRAWABLE and sets no as* flag, and the engine decides the runtime type of the
     * returned Object.
     */
    public Object downloadWithSync(@ImageRequestType int type, Context context, Object uri, int width, int height) {
        ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder(context)
                .rawUri(uri)
                .size(width, height);
        switch (type) {
            case IMAGE_REQUEST_TYPE_DRAWABLE:
                break;
            case IMAGE_REQUEST_TYPE_BITMAP:
                // Gives the same state as asBitmap(), because the listener field starts out null.
                builder.asBitmap(null);
                break;
            case IMAGE_REQUEST_TYPE_GIF:
                builder.asGif();
                break;
            case IMAGE_REQUEST_TYPE_FILE:
                builder.asFile();
                break;
        }
        return imageLoader.requestWithSync(builder.build());
    }

}
