package com.ixriza.sdk.avatar.common.ucrop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.avatar.R;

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
     * Finishes whether or not the crop succeeded. The result set by cropImage is what the caller
     * receives.
     */
    private void onConfirm() {
        cropImage();
        finish();
    }

    /**
     * Saves through UCrop.saveCropBitmap, not mOutputUri. A null crop becomes an error result.
     */
    protected void cropImage() {
        try {
            Bitmap bitmap = mGestureCropImageView.cropImage();
            if (bitmap == null) {
                throw new NullPointerException("CropImageView.cropImage() returned null.");
            }
            UCrop.saveCropBitmap(bitmap);
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResultException(e);
        }
    }
}
