package com.ixriza.sdk.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.ixriza.sdk.imageloader.ILoader;
import com.ixriza.sdk.imageloader.ImageLoaderOptions;
import com.ixriza.sdk.imageloader.IxriZaImageLoader;
import com.ixriza.sdk.imageloader.OnDiskCacheListener;
import com.ixriza.sdk.imageloader.OnResourceInterceptListener;
import com.ixriza.sdk.imageloader.ScaleMode;
import com.ixriza.sdk.imageloader.ShapeMode;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ILoader on Glide 4.8. The result type is picked in the order file, bitmap, gif, drawable. Glide
 * keeps no public way to drop one url from its caches, so a cleared url gets a new signature and is
 * loaded again under it.
 */
public class GlideLoader implements ILoader {

    private Context mContext;

    private final Map<String, Long> mUrlVersions = new ConcurrentHashMap<>();

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds Glide with a disk cache of cacheSize bytes (requests running then are dropped).
     */
    @Override
    public void init(Context context, int cacheSize) {
        mContext = context;
        Glide.init(context, new GlideBuilder().setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSize)));
    }

    /**
     * Glide's own disk cache size, 250 MB.
     */
    public int getDefaultCacheSize() {
        return DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE;
    }

    @Override
    public void onResume() {
        Glide.with(mContext).resumeRequests();
    }

    @Override
    public void onPause() {
        Glide.with(mContext).pauseRequests();
    }

    @Override
    public void onLowMemory() {
        Glide.get(mContext).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Glide.get(mContext).onTrimMemory(level);
    }

    /**
     * Main thread only (Glide's rule).
     */
    @Override
    public void clearMemoryCache() {
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void clearMemoryCacheByUrl(String url) {
        mUrlVersions.put(url, System.nanoTime());
    }

    @Override
    public void clearMemoryCacheByView(View view) {
        Glide.with(mContext).clear(view);
    }

    /**
     * Runs on an io thread, as Glide requires.
     */
    @Override
    public void clearDiskCache() {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();
            }
        });
    }

    /**
     * Blocks until Glide has looked in its disk cache; not on the main thread. Null when not cached.
     */
    @Override
    public File getCacheFromDisk(String url) {
        try {
            return Glide.with(mContext).downloadOnly().load(url).apply(cacheOnly(url)).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isCached(String url) {
        return getCacheFromDisk(url) != null;
    }

    @Override
    public void getCacheFromDisk(String url, final OnDiskCacheListener listener) {
        Glide.with(mContext).downloadOnly().load(url).apply(cacheOnly(url)).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onFailed();
            }
        });
    }

    @Override
    public void clearCacheByUrl(String url) {
        mUrlVersions.put(url, System.nanoTime());
    }

    /**
     * The most memory Glide's memory cache takes on this device.
     */
    @Override
    public long getMemoryCacheSize() {
        return new MemorySizeCalculator.Builder(mContext).build().getMemoryCacheSize();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void request(final ImageLoaderOptions options) {
        final int type = typeOf(options);
        RequestBuilder builder = builderOf(options, type).listener(new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                notifyFailed(options, type);
                OnResourceInterceptListener listener = options.getOnResourceInterceptListener();
                return listener != null && listener.onLoadFailed();
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                notifySuccess(options, type, resource);
                OnResourceInterceptListener listener = options.getOnResourceInterceptListener();
                return listener != null && listener.onResourceReady(resource);
            }
        });
        if (options.getTargetView() instanceof ImageView && type != IxriZaImageLoader.IMAGE_REQUEST_TYPE_FILE) {
            builder.into((ImageView) options.getTargetView());
        } else {
            // no view to show it in: the listeners above get the result
            builder.into(new SimpleTarget<Object>(sizeOf(options.getWidth()), sizeOf(options.getHeight())) {
                @Override
                public void onResourceReady(Object resource, Transition<? super Object> transition) {
                }
            });
        }
    }

    /**
     * Blocks until loaded; Glide refuses this on the main thread. Null when the load fails.
     */
    @Override
    public Object requestWithSync(ImageLoaderOptions options) {
        try {
            return builderOf(options, typeOf(options)).submit(sizeOf(options.getWidth()), sizeOf(options.getHeight())).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int typeOf(ImageLoaderOptions options) {
        if (options.isAsFile()) {
            return IxriZaImageLoader.IMAGE_REQUEST_TYPE_FILE;
        } else if (options.isAsBitmap()) {
            return IxriZaImageLoader.IMAGE_REQUEST_TYPE_BITMAP;
        } else if (options.isAsGif()) {
            return IxriZaImageLoader.IMAGE_REQUEST_TYPE_GIF;
        }
        return IxriZaImageLoader.IMAGE_REQUEST_TYPE_DRAWABLE;
    }

    private static int sizeOf(int px) {
        return px > 0 ? px : Target.SIZE_ORIGINAL;
    }

    private RequestBuilder builderOf(ImageLoaderOptions options, int type) {
        RequestManager manager = Glide.with(options.getContext() != null ? options.getContext() : mContext);
        Object model = modelOf(options);
        switch (type) {
            case IxriZaImageLoader.IMAGE_REQUEST_TYPE_FILE:
                return manager.downloadOnly().load(model).apply(signed(new RequestOptions(), model));
            case IxriZaImageLoader.IMAGE_REQUEST_TYPE_BITMAP:
                return manager.asBitmap().load(model).apply(requestOptionsOf(options, model));
            case IxriZaImageLoader.IMAGE_REQUEST_TYPE_GIF:
                return manager.asGif().load(model).apply(requestOptionsOf(options, model));
            default:
                return manager.asDrawable().load(model).apply(requestOptionsOf(options, model));
        }
    }

    /**
     * The first source given: raw uri, url, file path, resource id.
     */
    private static Object modelOf(ImageLoaderOptions options) {
        if (options.getRawUri() != null) {
            return options.getRawUri();
        } else if (options.getUrl() != null) {
            return options.getUrl();
        } else if (options.getFilePath() != null) {
            return new File(options.getFilePath());
        }
        return options.getResId();
    }

    @SuppressWarnings("unchecked")
    private RequestOptions requestOptionsOf(ImageLoaderOptions options, Object model) {
        RequestOptions requestOptions = new RequestOptions();
        if (options.getPlaceHolderDrawable() != null) {
            requestOptions = requestOptions.placeholder(options.getPlaceHolderDrawable());
        } else if (options.getPlaceHolderResId() != 0) {
            requestOptions = requestOptions.placeholder(options.getPlaceHolderResId());
        }
        if (options.getErrorDrawable() != null) {
            requestOptions = requestOptions.error(options.getErrorDrawable());
        } else if (options.getErrorResId() != 0) {
            requestOptions = requestOptions.error(options.getErrorResId());
        }
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            requestOptions = requestOptions.override(options.getWidth(), options.getHeight());
        }
        Transformation<Bitmap> scale = null;
        if (options.getScaleMode() == ScaleMode.CENTER_OUTSIDE) {
            scale = new CenterCrop();
        } else if (options.getScaleMode() == ScaleMode.CENTER_INSIDE) {
            scale = new CenterInside();
        } else if (options.getScaleMode() == ScaleMode.FIT_CENTER) {
            scale = new FitCenter();
        }
        Transformation<Bitmap> shape = null;
        if (options.getShapeMode() == ShapeMode.CIRCLE) {
            shape = new CircleCrop();
        } else if (options.getShapeMode() == ShapeMode.ROUND_RECT && options.getRoundRectRadius() > 0) {
            shape = new RoundedCorners(options.getRoundRectRadius());
        }
        if (scale != null && shape != null) {
            requestOptions = requestOptions.transforms(scale, shape);
        } else if (scale != null || shape != null) {
            requestOptions = requestOptions.transform(scale != null ? scale : shape);
        }
        return signed(requestOptions, model);
    }

    private RequestOptions cacheOnly(String url) {
        return signed(new RequestOptions().onlyRetrieveFromCache(true), url);
    }

    private RequestOptions signed(RequestOptions requestOptions, Object model) {
        Long version = model instanceof String ? mUrlVersions.get(model) : null;
        return version == null ? requestOptions : requestOptions.signature(new ObjectKey(version));
    }

    private static void notifySuccess(ImageLoaderOptions options, int type, Object resource) {
        if (type == IxriZaImageLoader.IMAGE_REQUEST_TYPE_FILE && options.getOnFileListener() != null) {
            options.getOnFileListener().onSuccess((File) resource);
        } else if (type == IxriZaImageLoader.IMAGE_REQUEST_TYPE_BITMAP && options.getOnBitmapListener() != null) {
            options.getOnBitmapListener().onSuccess((Bitmap) resource);
        } else if (type == IxriZaImageLoader.IMAGE_REQUEST_TYPE_GIF && options.getOnGifDrawableListener() != null) {
            options.getOnGifDrawableListener().onSuccess((GifDrawable) resource);
        } else if (type == IxriZaImageLoader.IMAGE_REQUEST_TYPE_DRAWABLE && options.getOnDrawableListener() != null) {
            options.getOnDrawableListener().onSuccess((Drawable) resource);
        }
    }

    private static void notifyFailed(ImageLoaderOptions options, int type) {
        if (type == IxriZaImageLoader.IMAGE_REQUEST_TYPE_FILE && options.getOnFileListener() != null) {
            options.getOnFileListener().onFailed();
        } else if (type == IxriZaImageLoader.IMAGE_REQUEST_TYPE_BITMAP && options.getOnBitmapListener() != null) {
            options.getOnBitmapListener().onFailed();
        } else if (type == IxriZaImageLoader.IMAGE_REQUEST_TYPE_GIF && options.getOnGifDrawableListener() != null) {
            options.getOnGifDrawableListener().onFailed();
        } else if (type == IxriZaImageLoader.IMAGE_REQUEST_TYPE_DRAWABLE && options.getOnDrawableListener() != null) {
            options.getOnDrawableListener().onFailed();
        }
    }
}
