package com.ixriza.sdk.avatar.common.ucrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.avatar.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;

public class PictureCropActivity extends BaseUCropActivity implements View.OnClickListener{

    private TextView mTvConfirm;
    private TextView mTvCancel;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        // mContentLayout exists only after super.onActivityCreate, so inflation must follow it.
        View v = LayoutInflater.from(this).inflate(R.layout.ixriza_im_avatar_crop, mContentLayout, true);
        mTvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) v.findViewById(R.id.tv_cancel);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Rotation is off, so only scaling and moving apply.
        mGestureCropImageView.setRotateEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCancel) {
            // Finishes without setting a result, so the caller gets RESULT_CANCELED.
            finish();
        } else if (v == mTvConfirm) {
            onConfirm();
        }
    }

    /**
     * Finishes whether or not the crop succeeded, once the crop has ended. The result set by
     * cropImage is what the caller receives.
     */
    private void onConfirm() {
        cropImage();
    }

    /**
     * The crop view writes the crop to mOutputUri in the background; it is read back and handed on
     * through UCrop.saveCropBitmap. A crop that fails or can't be read becomes an error result.
     */
    protected void cropImage() {
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                    if (bitmap == null) {
                        throw new NullPointerException("The cropped image could not be read.");
                    }
                    UCrop.saveCropBitmap(bitmap);
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    setResultException(e);
                }
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                setResultException(t);
                finish();
            }
        });
    }
}
