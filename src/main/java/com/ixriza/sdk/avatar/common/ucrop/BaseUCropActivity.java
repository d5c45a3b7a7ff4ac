/*
 * Hosts a uCrop crop view inside the base SDK activity, configured from the launching Intent's
 * input and output URIs and its optional compression, gesture, overlay and size extras. setupViews
 * must run before setImageData, because it binds the crop and overlay views that the later steps
 * configure. Subclasses add their own controls through mContentLayout or addContentSubView and
 * call cropAndSaveImage, which returns the output URI and aspect ratio with RESULT_OK. Load and
 * crop failures finish the activity with result code 96 and the throwable under the Error extra.
 */
package com.ixriza.sdk.avatar.common.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixriza.sdk.avatar.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;
import com.ixriza.sdk.game.base.component.BaseSdkActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base Activity class that describe main UCrop logic.
 */
public class BaseUCropActivity extends BaseSdkActivity {
    private static final String TAG = "BaseUCropActivity";

    /**
     * Used when the Intent has no CompressionQuality extra; Bitmap.compress takes quality from 0
     * to 100.
     */
    public static final int DEFAULT_COMPRESS_QUALITY = 80;
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    /**
     * Frame where subclasses place their controls; it stays null until initiateRootViews runs.
     */
    protected FrameLayout mContentLayout;

    /**
     * Tint for the logo image, read in setupViews before the views are bound.
     */
    private int mLogoColor;

    /**
     * Replaced by processOptions from the Intent, so these defaults hold only until
     * onActivityCreate.
     */
    protected Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    protected int mCompressQuality = DEFAULT_COMPRESS_QUALITY;
    private int[] mAllowedGestures = new int[]{SCALE, ROTATE, ALL};

    private UCropView mUCropView;
    protected GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;

    /**
     * Destination handed to the crop view together with the input URI; the crop is written there.
     */
    private Uri mOutputUri;

    @Retention(RetentionPolicy.SOURCE)
    public @interface GestureTypes {
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        Intent intent = getIntent();
        // Order matters: setupViews binds mGestureCropImageView and mOverlayView, which
        // setImageData dereferences without null checks.
        setupViews(intent);
        setImageData(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels running crop view animations once the activity stops; the null check covers a
        // stop before the views were bound.
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
    }

    /**
     * This method extracts image URI to crop and URI to save result from received Intent.
     * Than it sets input image URI to the {@link GestureCropImageView}.
     */
    private void setImageData(@NonNull Intent intent) {
        Uri inputUri = intent.getParcelableExtra("android.support.compat.InputUri");
        mOutputUri = intent.getParcelableExtra("android.support.compat.OutputUri");

        // Options are applied before setImageUri, so the max bitmap size and overlay settings are
        // in place when the image is handed to the view.
        processOptions(intent);

        // Both URIs are required; if either is missing, the activity returns the error result
        // instead of loading.
        if (inputUri != null && mOutputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri, mOutputUri);
            } catch (Exception e) {
                // Any exception from setImageUri becomes the error result and closes the activity.
                setResultException(e);
                finish();
            }
        } else {
            setResultException(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
            finish();
        }

        // Touched only when AspectRatioSet is true. For example, X 16 and Y 9 give 16/9, about
        // 1.78, while a zero or negative side passes 0.0F.
        if (intent.getBooleanExtra("android.support.compat.AspectRatioSet", false)) {
            final float aspectRatioX = intent.getFloatExtra("android.support.compat.AspectRatioX", 0);
            final float aspectRatioY = intent.getFloatExtra("android.support.compat.AspectRatioY", 0);

            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0.0F);
            }
        }

        // Both maxima must be positive to take effect; otherwise a warning is logged and the
        // view's current limits stay.
        if (intent.getBooleanExtra("android.support.compat.MaxSizeSet", false)) {
            final int maxSizeX = intent.getIntExtra("android.support.compat.MaxSizeX", 0);
            final int maxSizeY = intent.getIntExtra("android.support.compat.MaxSizeY", 0);

            if (maxSizeX > 0 && maxSizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    /**
     * This method extract {@link UCrop} optional settings from Intent.
     */
    @SuppressWarnings("deprecation")
    private void processOptions(@NonNull Intent intent) {
        // Bitmap compression options
        String compressionFormatName = intent.getStringExtra("android.support.compat.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        // A missing or empty name keeps the JPEG default. A non-empty name must exactly match a
        // Bitmap.CompressFormat constant such as PNG, or valueOf throws IllegalArgumentException.
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        mCompressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        mCompressQuality = intent.getIntExtra("android.support.compat.CompressionQuality", DEFAULT_COMPRESS_QUALITY);

        // Gestures options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("android.support.compat.MaxBitmapSize", 0));
        // Without extras, the scale multiplier is 10.0 and the wrap-to-crop-bounds animation
        // duration is 500.
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("android.support.compat.MaxScaleMultiplier", 10.0F));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(
                intent.getIntExtra("android.support.compat.ImageToCropBoundsAnimDuration", 500)
        );

        // Crop image view options
        mOverlayView.setDimmedColor(intent.getIntExtra("android.support.compat.DimmedLayerColor", getResources().getColor(R.color.ixriza_im_avatar_ucrop_color_default_dimmed)));
        // Overlay defaults are rectangular dimming, a shown frame and a hidden grid; colours and
        // stroke widths fall back to the module's color and dimen resources.
        mOverlayView.setCircleDimmedLayer(intent.getBooleanExtra("android.support.compat.OvalDimmedLayer", false));

        mOverlayView.setShowCropFrame(intent.getBooleanExtra("android.support.compat.ShowCropFrame", true));
        mOverlayView.setCropFrameColor(intent.getIntExtra("android.support.compat.CropFrameColor", getResources().getColor(R.color.ixriza_im_avatar_ucrop_color_default_crop_frame)));
        mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra("android.support.compat.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ixriza_im_avatar_ucrop_default_crop_frame_stoke_width)));

        mOverlayView.setShowCropGrid(intent.getBooleanExtra("android.support.compat.ShowCropGrid", false));
        // The grid defaults to 2 rows by 2 columns and is drawn only when ShowCropGrid is true.
        mOverlayView.setCropGridRowCount(intent.getIntExtra("android.support.compat.CropGridRowCount", 2));
        mOverlayView.setCropGridColumnCount(intent.getIntExtra("android.support.compat.CropGridColumnCount", 2));
        mOverlayView.setCropGridColor(intent.getIntExtra("android.support.compat.CropGridColor", getResources().getColor(R.color.ixriza_im_avatar_ucrop_color_default_crop_grid)));
        mOverlayView.setCropGridStrokeWidth(intent.getIntExtra("android.support.compat.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ixriza_im_avatar_ucrop_default_crop_grid_stoke_width)));
    }

    private void setupViews(@NonNull Intent intent) {
        // Read before initiateRootViews, which applies this colour as an SRC_ATOP tint on the logo
        // image.
        mLogoColor = intent.getIntExtra("android.support.compat.UcropLogoColor", ContextCompat.getColor(this, R.color.ixriza_im_avatar_ucrop_color_default_logo));

        initiateRootViews();
    }

    /**
     * Layout holding the crop view and {@link #mContentLayout}.
     */
    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_im_avatar_ucrop_base;
    }

    @Override
    protected boolean needDefaultHeader() {
        // The crop screen takes no default header and no back button from the base activity.
        return false;
    }

    @Override
    protected boolean needBackBtn() {
        return false;
    }

    @Override
    public void onReload() {
    }

    private void initiateRootViews() {
        // The gesture and overlay views come from the UCropView itself rather than from ids in the
        // layout.
        mContentLayout = (FrameLayout) findViewById(R.id.ucrop_content);
        mUCropView = (UCropView) findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();

        // mImageListener is a field initialiser, so it already exists here; it drives the fade-in
        // and the load-failure result.
        mGestureCropImageView.setTransformImageListener(mImageListener);

        ((ImageView) findViewById(R.id.image_view_logo)).setColorFilter(mLogoColor, PorterDuff.Mode.SRC_ATOP);
    }

    protected void addContentSubView(View view, FrameLayout.LayoutParams layoutParams) {
        // Ignores a null view, and also ignores calls made before initiateRootViews binds
        // mContentLayout.
        if(mContentLayout != null && view != null) {
            mContentLayout.addView(view, layoutParams);
        }
    }

    /**
     * Writes the crop to mOutputUri: the crop view crops in the background and reports back on the
     * main thread, where the result is set and the activity finishes.
     */
    protected void cropAndSaveImage() {
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                // The ratio reported is the view's target ratio at crop time, not one computed
                // from imageWidth and imageHeight.
                setResultUri(resultUri, mGestureCropImageView.getTargetAspectRatio());
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                setResultException(t);
                finish();
            }
        });
    }

    protected void setResultUri(Uri uri, float resultAspectRatio) {
        // Uses the same extra key names that the Intent used for its input, together with
        // RESULT_OK.
        setResult(RESULT_OK, new Intent()
                .putExtra("android.support.compat.OutputUri", uri)
                .putExtra("android.support.compat.CropAspectRatio", resultAspectRatio));
    }

    protected void setResultException(Throwable throwable) {
        // Result code 96 marks failure for the caller; the throwable travels as a Serializable
        // extra.
        setResult(96, new Intent().putExtra("android.support.compat.Error", throwable));
    }

    /**
     * Interface for crop image listener
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            // Fades in the crop view once the image has loaded; the view becomes visible as the
            // fade starts.
            final View view = findViewById(R.id.ucrop);
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ixriza_im_avatar_ucrop_fade_in);
            myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(myFadeInAnimation);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // An image that fails to load ends the activity with the error result.
            setResultException(e);
            finish();
        }

    };
}
