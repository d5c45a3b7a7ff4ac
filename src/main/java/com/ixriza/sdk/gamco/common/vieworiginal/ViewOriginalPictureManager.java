/*
 * Process-wide singleton that starts OriginalPictureActivity and holds what the intent does not
 * carry: a copy of the thumbnail drawable and the thumbnail ImageView to hide while the
 * full-screen copy is shown. Callers enter with a URL, with an ImageView's current drawable, or
 * with an ImageView tagged by ViewOriginalListener after its image loaded; each entry sets or
 * clears outputDrawable before launching. The activity then reads getOutputDrawable and calls
 * hideOriginalImage and showOriginalImage around its transitions.
 */
package com.ixriza.sdk.gamco.common.vieworiginal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.imageloader.OnResourceInterceptListener;
import com.ixriza.sdk.utils.StringUtil;

public class ViewOriginalPictureManager {
    public static final String KEY_IMAGE_PARAMETER = "ImageParameter";
    public static final String KEY_IMAGE_EVENT = "ImageEvent";
    /**
     * Built with getConstantState().newDrawable(), so the activity gets its own drawable sharing
     * the thumbnail's image state instead of taking the instance already attached to the thumbnail
     * view.
     */
    private Drawable outputDrawable;
    private ImageView mOriginalImageView;

    private static class SingleTonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * creates exactly one instance.
         */
        private static ViewOriginalPictureManager instance = new ViewOriginalPictureManager();
    }

    private ViewOriginalPictureManager(){}

    public static ViewOriginalPictureManager getInstance() {
        return SingleTonHolder.instance;
    }

    public void viewUrl(Context context, OriginalParamter paramter) {
        if (paramter == null) {
            return;
        }

        if (StringUtil.isEmpty(paramter.getOriginalUrl())) {
            return;
        }

        // Cleared so a drawable left by an earlier view() call is not reused for this URL.
        this.outputDrawable = null;
        startOriginalPictureActivity(context, paramter, null);
    }

    public void viewUri(Context context, ImageView imageView, OriginalParamter paramter) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            this.outputDrawable = drawable.getConstantState().newDrawable();
            mOriginalImageView = imageView;
            startOriginalPictureActivity(context, paramter, null);
        }
    }

    public void view(Context context, ImageView imageView, OriginalParamter paramter) {
        view(context, imageView, paramter, null);
    }

    public void view(Context context, ImageView imageView, OriginalParamter paramter, EventParameter eventParameter) {
        if (paramter == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Cleared first, so if the tag check below fails, nothing launches and no stale drawable
        // remains.
        this.outputDrawable = null;

        String imageUrl = (String) imageView.getTag(R.id.glide_url_tag_id);
        // The activity opens only when the view's URL tag, set by ViewOriginalListener, equals the
        // thumbnail URL, so the tagged drawable is known to be that thumbnail; otherwise the call
        // does nothing.
        if (!TextUtils.isEmpty(imageUrl) && StringUtil.equals(imageUrl, paramter.getThumbUrl())) {
            mOriginalImageView = imageView;

            final Object tag = imageView.getTag(R.id.glide_drawable_tag_id);
            Drawable drawable = (Drawable) tag;
            outputDrawable = drawable.getConstantState().newDrawable();

            startOriginalPictureActivity(context, paramter, eventParameter);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // The window transition is suppressed because the activity animates the image
                // itself.
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * start style original activity
     */
    private void startOriginalPictureActivity(Context context, OriginalParamter paramter, EventParameter eventParameter) {
        Intent intent = new Intent(context, OriginalPictureActivity.class);
        intent.putExtra(KEY_IMAGE_PARAMETER, paramter);
        intent.putExtra(KEY_IMAGE_EVENT, eventParameter);
        context.startActivity(intent);
    }

    public Drawable getOutputDrawable() {
        return outputDrawable;
    }

    public void showOriginalImage() {
        if (mOriginalImageView != null) {
            mOriginalImageView.setVisibility(View.VISIBLE);
            // The reference is dropped after showing, so the manager no longer holds the view, and
            // later hide or show calls do nothing until another view or viewUri call.
            mOriginalImageView = null;
        }
    }

    public void hideOriginalImage() {
        if (mOriginalImageView != null) {
            mOriginalImageView.setVisibility(View.INVISIBLE);
        }
    }

    public static class ViewOriginalListener implements OnResourceInterceptListener<Drawable> {

        private ImageView imageView;
        private String url;

        public ViewOriginalListener(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        public boolean onResourceReady(Drawable resource) {
            if (imageView != null) {
                imageView.setTag(R.id.glide_drawable_tag_id, resource);
                imageView.setTag(R.id.glide_url_tag_id, url);
                imageView = null;
            }
            return false;
        }

        @Override
        public boolean onLoadFailed() {
            return false;
        }
    }

}
