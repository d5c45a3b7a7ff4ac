/*
 * Read-only bundle of everything one image request needs: the source (raw object, URL, resource id
 * or file path), the target view, the size in pixels, placeholder and error images, scale and
 * shape codes, and the result types and callbacks the engine should deliver. Callers fill a
 * Builder through chained setters and then call build(), which copies each builder field once into
 * the private constructor; after that the object offers only getters. Nothing checks the settings
 * against each other, so several sources or several as* flags can be set at once, and the ILoader
 * that receives the request decides among them.
 */
package com.ixriza.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * 传递给图片加载引擎的参数
 */
public class ImageLoaderOptions {

    private Context context;
    private View targetView;
    /**
     * Source of any type, set by rawUri(); IxriZaImageLoader.downloadWithSync fills only this
     * field, not url or filePath.
     */
    private Object rawUri;
    private String url;
    private int resId;
    private String filePath;
    /**
     * Width and height are in pixels, already converted from dp by Builder.size; both stay 0
     * unless size() was called.
     */
    private int width;
    private int height;

    private int placeHolderResId;
    private Drawable placeHolderDrawable;
    private int errorResId;
    private Drawable errorDrawable;
    /**
     * Holds one of the ScaleMode codes; the default 0 matches none of them (they are 1, 2 and 3).
     */
    private int scaleMode;
    /**
     * Holds one of the ShapeMode codes; the default 0 equals ShapeMode.RECT.
     */
    private int shapeMode;
    /**
     * Only asRoundRect sets this, together with ROUND_RECT; a later asCircle changes the shape but
     * keeps the radius.
     */
    private int roundRectRadius;

    /**
     * Each as* flag pairs with an optional listener; the flags are independent booleans, so more
     * than one can be true at once.
     */
    private boolean asDrawable;
    private OnDrawableListener onDrawableListener;

    private boolean asGif;
    private OnGifDrawableListener onGifDrawableListener;

    private boolean asBitmap;
    private OnBitmapListener onBitmapListener;

    private boolean asFile;
    private OnFileListener onFileListener;

    /**
     * Declared with the raw listener type, so onResourceReady accepts any resource type here.
     */
    private OnResourceInterceptListener onResourceInterceptListener;


    /**
     * Private, so the only way to get an instance is Builder.build().
     */
    private ImageLoaderOptions(Builder builder) {
        this.context = builder.context;
        this.targetView = builder.targetView;
        this.rawUri = builder.rawUri;
        this.url = builder.url;
        this.resId = builder.resId;
        this.filePath = builder.filePath;
        this.width = builder.width;
        this.height = builder.height;
        this.placeHolderResId = builder.placeHolderResId;
        this.placeHolderDrawable = builder.placeHolderDrawable;
        this.errorResId = builder.errorResId;
        this.errorDrawable = builder.errorDrawable;
        this.scaleMode = builder.scaleMode;
        this.shapeMode = builder.shapeMode;
        this.roundRectRadius = builder.roundRectRadius;
        this.asDrawable = builder.asDrawable;
        this.onDrawableListener = builder.onDrawableListener;
        this.asGif = builder.asGif;
        this.onGifDrawableListener = builder.onGifDrawableListener;
        this.asBitmap = builder.asBitmap;
        this.onBitmapListener = builder.onBitmapListener;
        this.asFile = builder.asFile;
        this.onFileListener = builder.onFileListener;
        this.onResourceInterceptListener = builder.onResourceInterceptListener;
    }

    public Context getContext() {
        return context;
    }

    public View getTargetView() {
        return targetView;
    }

    public Object getRawUri() {
        return rawUri;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public Drawable getPlaceHolderDrawable() {
        return placeHolderDrawable;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public int getRoundRectRadius() {
        return roundRectRadius;
    }

    public boolean isAsDrawable() {
        return asDrawable;
    }

    public OnDrawableListener getOnDrawableListener() {
        return onDrawableListener;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public OnGifDrawableListener getOnGifDrawableListener() {
        return onGifDrawableListener;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public OnBitmapListener getOnBitmapListener() {
        return onBitmapListener;
    }

    public boolean isAsFile() {
        return asFile;
    }

    public OnFileListener getOnFileListener() {
        return onFileListener;
    }

    public OnResourceInterceptListener getOnResourceInterceptListener() {
        return onResourceInterceptListener;
    }

    /**
     * Mutable builder with no locking. Each setter returns this for chaining, and calling the same
     * setter again overwrites the earlier value. build() can be called again after further
     * changes, which gives a new, separate snapshot.
     */
    public static final class Builder {
        private Context context;
        private View targetView;
        private Object rawUri;
        private String url;
        private int resId;
        private String filePath;
        private int width;
        private int height;
        private int placeHolderResId;
        private Drawable placeHolderDrawable;
        private int errorResId;
        private Drawable errorDrawable;
        private int scaleMode;
        private int shapeMode;
        private int roundRectRadius;

        private boolean asDrawable;
        private OnDrawableListener onDrawableListener;

        private boolean asGif;
        private OnGifDrawableListener onGifDrawableListener;

        private boolean asBitmap;
        private OnBitmapListener onBitmapListener;

        private boolean asFile;
        private OnFileListener onFileListener;

        private OnResourceInterceptListener onResourceInterceptListener;

        /**
         * 同步加载图片
         */
        private boolean isSync = false;

        /**
         * The context is needed later by size() for the dp-to-pixel conversion, and it is also
         * handed on as the request's context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder into(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder asDrawable() {
            this.asDrawable = true;
            return this;
        }

        /**
         * A null listener is accepted and still sets the flag; IxriZaImageLoader relies on this
         * with asBitmap(null).
         */
        public Builder asDrawable(OnDrawableListener listener) {
            this.asDrawable = true;
            this.onDrawableListener = listener;
            return this;
        }

        public Builder asGif() {
            this.asGif = true;
            return this;
        }

        public Builder asGif(OnGifDrawableListener listener) {
            this.asGif = true;
            this.onGifDrawableListener = listener;
            return this;
        }

        public Builder asBitmap() {
            this.asBitmap = true;
            return this;
        }

        public Builder asBitmap(OnBitmapListener listener) {
            this.asBitmap = true;
            this.onBitmapListener = listener;
            return this;
        }

        public Builder asFile() {
            this.asFile = true;
            return this;
        }

        public Builder asFile(OnFileListener listener) {
            this.asFile = true;
            this.onFileListener = listener;
            return this;
        }

        public Builder rawUri(Object rawUri) {
            this.rawUri = rawUri;
            return this;
        }

        /**
         * url must not be null, because endsWith is called on it. A name ending in ".gif" turns
         * asGif on: "a/b.gif" sets it, but "a/b.GIF" does not, since the check is case-sensitive.
         * The flag stays on even if another as* method is called later.
         */
        public Builder url(String url) {
            this.url = url;
            if (url.endsWith(".gif")) {
                asGif = true;
            }
            return this;
        }

        public Builder res(int resId) {
            this.resId = resId;
            return this;
        }

        /**
         * Same rule as url(): filePath must not be null, and a lowercase ".gif" suffix switches on
         * asGif.
         */
        public Builder file(String filePath) {
            this.filePath = filePath;
            if (filePath.endsWith(".gif")) {
                asGif = true;
            }
            return this;
        }

        /**
         * Arguments are in dp; each is converted to pixels through ImageLoaderUtil.dip2px with the
         * builder's context.
         */
        public Builder size(int width, int height) {
            this.width = ImageLoaderUtil.dip2px(context, width);
            this.height = ImageLoaderUtil.dip2px(context, height);
            return this;
        }

        /**
         * The resource-id and Drawable placeholders are stored in separate fields, so both can be
         * set; the engine chooses which one to use.
         */
        public Builder placeHolder(int resId) {
            this.placeHolderResId = resId;
            return this;
        }

        public Builder placeHolder(Drawable drawable) {
            this.placeHolderDrawable = drawable;
            return this;
        }

        public Builder error(int resId) {
            this.errorResId = resId;
            return this;
        }

        public Builder error(Drawable drawable) {
            this.errorDrawable = drawable;
            return this;
        }

        public Builder scaleMode(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        /**
         * Leaves roundRectRadius as it was.
         */
        public Builder asCircle() {
            this.shapeMode = ShapeMode.CIRCLE;
            return this;
        }

        /**
         * The radius is stored exactly as given, with no dp conversion, unlike the values passed
         * to size().
         */
        public Builder asRoundRect(int radius) {
            this.roundRectRadius = radius;
            this.shapeMode = ShapeMode.ROUND_RECT;
            return this;
        }

        /**
         * Stored unchecked and passed to the engine through getOnResourceInterceptListener.
         */
        public Builder listener(OnResourceInterceptListener listener) {
            this.onResourceInterceptListener = listener;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }


    /**
     * 交给各具体实现方返回的Drawable结果
     */
    public interface OnDrawableListener {
        void onSuccess(Drawable drawable);

        /**
         * The failure callbacks carry no cause, so a listener cannot tell why a load failed.
         */
        void onFailed();
    }

    /**
     * 交给各具体实现方返回的Gif结果
     */
    public interface OnGifDrawableListener {
        void onSuccess(GifDrawable gifDrawable);

        void onFailed();
    }

    /**
     * 交给各具体实现方返回的Bitmap结果
     */
    public interface OnBitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    /**
     * 交给各具体实现方返回的File结果
     */
    public interface OnFileListener {
        void onSuccess(File file);

        void onFailed();
    }

}
