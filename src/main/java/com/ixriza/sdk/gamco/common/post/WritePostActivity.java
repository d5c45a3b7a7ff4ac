/*
 * Runs a compose screen where the user writes text up to a length limit, may attach a gallery
 * image, and sends both through a strategy object passed in the launching Intent. Creation binds
 * the view holder, hides the image and FAQ views, attaches listeners, then binds the strategy and
 * registers a callback. The callback's onStart and onFinish toggle the sending state, and its
 * onSuccess sets the success result and closes the screen. Sending reads the trimmed text, lets
 * the strategy check it, and hands the text plus any chosen URI to the strategy. Closing with
 * unsent text or an attached image asks for confirmation unless a send is in progress.
 */
package com.ixriza.sdk.gamco.common.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaPermission;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.common.vieworiginal.ViewOriginalPictureManager;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.utils.ToastUtil;

import java.util.List;

public class WritePostActivity extends BaseSdkActivity implements View.OnClickListener, TextWatcher {

    public final static int REQUEST_CODE = 12;

    /**
     * Result code set in onSuccess before the screen closes, so the starting activity can tell
     * that a post went through.
     */
    public final static int RESULT_SEND_POST_SUCCESS = 22;

    /**
     * Request code matched against the gallery picker's result in onActivityResult.
     */
    public final static int REQUEST_GALLERY_IMAGE = 9999;

    private WritePostStrategy mWritePostStrategy;

    private WritePostViewHolder mViewHolder;


    /**
     * True between the callback's onStart and onFinish; while it is set, finish() skips the
     * discard prompt.
     */
    private boolean mSending = false;

    /**
     * URI of the image that passed the size check, or null when none is attached; send() copies it
     * into the parameter, and that decides whether the strategy takes the image path.
     */
    private Uri mImageUri;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The holder must be bound first because resetView and initListeners read its fields. The
        // strategy is bound last, so its doExtraViewProcessAfterInit runs after the default
        // visibility set by resetView and can change it.
        mViewHolder = new WritePostViewHolder();
        mViewHolder.bind(this);
        resetView();
        initListeners();
        initStrategy();
    }

    private void initStrategy() {
        // The launching Intent must carry a WritePostStrategy Parcelable under the key "Strategy";
        // getParcelableExtra returns null without it, and bind would then be called on null.
        mWritePostStrategy = getIntent().getParcelableExtra("Strategy");
        mWritePostStrategy.bind(this, mViewHolder);
        mWritePostStrategy.setOnSendPostCallBack(new WritePostStrategy.OnSendPostCallBack() {
            @Override
            public void onSuccess(String response) {
                setResult(RESULT_SEND_POST_SUCCESS);
                finish();
            }

            @Override
            public void onStart() {
                // Runs the callback's own empty default, then locks the inputs.
                super.onStart();
                startSending();
            }

            @Override
            public void onFinish() {
                // Reached when a send ends and also from the strategy's onFailureHandle, so the
                // inputs come back even when the post fails.
                stopSending();
            }
        });
    }

    protected void initListeners() {
        mViewHolder.write_post_et.addTextChangedListener(this);
        mViewHolder.mSendButton.setOnClickListener(this);
        mViewHolder.photo_iv.setOnClickListener(this);
        mViewHolder.screenshotIv.setOnClickListener(this);
        mViewHolder.deleteIv.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the characters left against the trimmed length, so spaces at either end don't
        // count; for example "  hi " gives 500 - 2 = 498. Text over 500 shows a negative number,
        // and checkContent then rejects the send.
        mViewHolder.contengCountTv.setText(String.valueOf(WritePostStrategy.MAX_CONTENG_LENGTH
                - s.toString().trim().length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected View getCustomHeader() {
        // Inflated without a parent; the base activity decides where the header goes.
        return LayoutInflater.from(this).inflate(R.layout.ixriza_common_write_post_header, null);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by ID; the four click listeners registered in initListeners all end
        // up here.
        final int itemId = v.getId();
        if (itemId == R.id.custom_send_bt) {
            send();
        } else if (itemId == R.id.photo_iv) {
            // Tapping the thumbnail opens the full-size viewer for the attached URI.
            final OriginalParamter originalParamter = OriginalParamter.createByUri(v, mImageUri);
            ViewOriginalPictureManager.getInstance().viewUri(mContext, (ImageView) v, originalParamter);
        } else if (itemId == R.id.doscreenshot) {
            // Opens the system content picker for any image type; the pick comes back in
            // onActivityResult under REQUEST_GALLERY_IMAGE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE);

        } else if (itemId == R.id.delete) {
            resetImage();
        }
    }

    private void resetView() {
        // Runs at creation; unlike resetImage, it also hides the FAQ insert view.
        mViewHolder.deleteIv.setVisibility(View.GONE);
        mViewHolder.photo_iv.setVisibility(View.GONE);
        mViewHolder.faqinsertView.setVisibility(View.GONE);
    }

    private void resetImage() {

        mViewHolder.deleteIv.setVisibility(View.GONE);
        mViewHolder.photo_iv.setVisibility(View.GONE);
        // With the URI null, send() leaves imageUri unset and doPostSend takes the text path.
        mImageUri = null;
    }

    public void send() {
        // Trimmed here, so checkContent's empty and length rules judge the text without outer
        // whitespace; a field of only spaces counts as empty.
        String sendContent = mViewHolder.write_post_et.getText().toString().trim();
        // checkContent shows its own toast when it rejects the text, so nothing else happens here
        // on false.
        if (mWritePostStrategy.checkContent(sendContent)) {
            final WritePostParamter paramter = new WritePostParamter();
            if (mImageUri != null) {
                paramter.imageUri = mImageUri;
            }
            paramter.content = sendContent;
            mWritePostStrategy.doPostSend(paramter);
        }
    }

    @Override
    public void finish() {
        // Prompts only when no send is running and there is untrimmed text or a visible thumbnail,
        // so a field holding only spaces still asks. The Discard button calls super.finish()
        // directly so it doesn't come back into this check.
        if (!mSending
                && (!TextUtils.isEmpty(mViewHolder.write_post_et.getText().toString()) || mViewHolder.photo_iv
                .getVisibility() == View.VISIBLE)) {
            final TipDialog.Builder builder = new TipDialog.Builder(this);
            builder.setTitle(R.string.sdk_warning_title, R.color.ixriza_common_dialog_title)
                    .setMessage(R.string.sdk_post_discarded_confirmation_tooltip,
                            R.color.ixriza_common_dialog_content).setPositiveButton(R.string.sdk_discard_button, new TipDialog.OnPositiveButtonClickListener() {
                @Override
                public void onClick(View view) {
                    WritePostActivity.super.finish();
                }
            }).setNegativeButton(R.string.sdk_cancel_button, null).show();
        } else {
            super.finish();
        }
    }

    /**
     * true runs the guarded finish(); false closes at once without the prompt.
     */
    public void finish(boolean isCheck) {
        if (isCheck) {
            finish();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY_IMAGE && resultCode == Activity.RESULT_OK) {
            // The pick is used only after the photo permission is granted; on denial the chosen
            // image is dropped and nothing is shown.
            IxriZaPermission.requestPhotoPermission(Global.getAppContext(), new PermissionListener() {
                @Override
                public void onGranted() {
                    onImageChoose(data.getData());
                    // The strategy hook runs even when onImageChoose rejected the image for its
                    // size.
                    mWritePostStrategy.doExtraAfterChoosePhoto();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                }
            });

        }

    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_common_write_post;
    }


    /**
     * Called from the callback's onStart; disables the text field and thumbnail while the post is
     * in flight.
     */
    public void startSending() {
        mViewHolder.mSendButton.start();
        mViewHolder.write_post_et.setEnabled(false);
        mViewHolder.photo_iv.setEnabled(false);
        mSending = true;
    }

    /**
     * Reverses startSending; clearing mSending brings back the discard prompt in finish().
     */
    public void stopSending() {
        mViewHolder.mSendButton.stop();
        mViewHolder.write_post_et.setEnabled(true);
        mViewHolder.photo_iv.setEnabled(true);
        mSending = false;
    }

    private void onImageChoose(Uri data) {
        // An image under the minimum size is rejected with a toast, and any earlier attachment is
        // kept, because mImageUri changes only on success.
        if (!WritePostHelper.checkImageSize(this, data)) {
            ToastUtil.showToastShort(mContext, R.string.sdk_photos_size_invalidation);
        } else {
            mImageUri = data;
            // Decoded at the small display bounds from WritePostHelper, not at the upload size.
            final Bitmap bitmap = WritePostHelper.getDisplayBitmap(this, mImageUri);
            mViewHolder.photo_iv.setImageBitmap(bitmap);
            mViewHolder.photo_iv.setVisibility(View.VISIBLE);
            mViewHolder.photo_iv.setVisibility(View.VISIBLE);
            mViewHolder.deleteIv.setVisibility(View.VISIBLE);
        }
    }
}
