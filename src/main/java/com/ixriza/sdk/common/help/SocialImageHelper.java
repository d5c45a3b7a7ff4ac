/*
 * Loads images from a URL into views by building one ImageLoaderOptions per call with the
 * application context and passing it to ImageLoaderManager's single instance. The methods differ
 * only in placeholder and error drawables, circle cropping, an optional resource listener and
 * fit-center scaling. The post-image variants go through the four-argument displayImage with a
 * ViewOriginalListener built from the same view and URL. Each view-based method returns without
 * loading when the view is null, and the class keeps no state between calls.
 */
package com.ixriza.sdk.common.help;

import android.widget.ImageView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.gamco.common.vieworiginal.ViewOriginalPictureManager;
import com.ixriza.sdk.imageloader.ImageLoaderManager;
import com.ixriza.sdk.imageloader.ImageLoaderOptions;
import com.ixriza.sdk.imageloader.OnResourceInterceptListener;
import com.ixriza.sdk.imageloader.ScaleMode;

public class SocialImageHelper {

    /**
     * Shows the URL as a circle-cropped avatar, using the default avatar drawable both while
     * loading and when loading fails.
     */
    public static void displayAvatar(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(Global.getAppContext())
                .url(url)
                .placeHolder(R.drawable.ixriza_avatar_default)
                .error(R.drawable.ixriza_avatar_default)
                .asCircle()
                .into(imageView)
                .build();
        ImageLoaderManager.getInstance().display(imageLoaderOptions);
    }

    /**
     * Uses the same placeholder and error drawable as displayAvatar but skips asCircle, so the
     * image keeps its own shape.
     */
    public static void displayAvartarImage(String url, ImageView imageView){
        if (imageView == null) {
            return;
        }

        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(Global.getAppContext())
                .url(url)
                .placeHolder(R.drawable.ixriza_avatar_default)
                .error(R.drawable.ixriza_avatar_default)
                .into(imageView)
                .build();
        ImageLoaderManager.getInstance().display(imageLoaderOptions);
    }

    /**
     * Loads a post image with the builder's default scale mode; the ViewOriginalListener gets the
     * same view and URL and becomes the resource listener of the four-argument displayImage.
     */
    public static void displayPostImage(String url, ImageView imageView) {
        displayImage(url, imageView,
                new ViewOriginalPictureManager.ViewOriginalListener(imageView, url), false);
    }

    /**
     * Like the two-argument form, except that fitCenter true adds FIT_CENTER scaling.
     */
    public static void displayPostImage(String url, ImageView imageView, boolean fitCenter) {
        displayImage(url, imageView,
                new ViewOriginalPictureManager.ViewOriginalListener(imageView, url), fitCenter);
    }

    public static void displayImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(Global.getAppContext())
                .url(url)
                .placeHolder(R.drawable.ixriza_image_loading_withbg)
                .error(R.drawable.ixriza_image_loading_withbg)
                .into(imageView)
                .build();
        ImageLoaderManager.getInstance().display(imageLoaderOptions);
    }

    /**
     * Has no target view and no null check: asBitmap hands the loaded result to onBitmapListener
     * instead of an ImageView, and no placeholder or error drawable is set.
     */
    public static void displayImage(String url, ImageLoaderOptions.OnBitmapListener onBitmapListener) {
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(Global.getAppContext())
                .url(url)
                .asBitmap(onBitmapListener)
                .build();
        ImageLoaderManager.getInstance().display(imageLoaderOptions);
    }


    /**
     * The scale mode is set only when fitCenter is true. Otherwise the builder's default stays in
     * effect.
     */
    public static void displayImage(String url, ImageView imageView,
                                    OnResourceInterceptListener listener, boolean fitCenter) {
        if (imageView == null) {
            return;
        }
        // Kept as a Builder so the optional scale mode can still be set before build().
        ImageLoaderOptions.Builder builder = new ImageLoaderOptions.Builder(Global.getAppContext())
                .url(url)
                .placeHolder(R.drawable.ixriza_image_loading_withbg)
                .error(R.drawable.ixriza_image_loading_withbg)
                .listener(listener)
                .into(imageView);
        if (fitCenter) {
            // 3: fit-center scale mode
            builder.scaleMode(ScaleMode.FIT_CENTER);
        }
        ImageLoaderManager.getInstance().display(builder.build());
    }

    /**
     * Reward images use separate drawables for loading and for failure, while the other view
     * methods reuse one drawable for both.
     */
    public static void diaplayReward(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(Global.getAppContext())
                .url(url)
                .placeHolder(R.drawable.ixriza_rewards_loading)
                .error(R.drawable.ixriza_rewards_loadfailed)
                .into(imageView)
                .build();
        ImageLoaderManager.getInstance().display(imageLoaderOptions);
    }
}
