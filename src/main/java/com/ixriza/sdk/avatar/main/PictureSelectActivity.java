/*
 * Lets the user pick an avatar from the gallery or the camera, crop it square, shrink it, upload
 * it and submit the resulting URL. The two buttons first request a permission, then launch the
 * camera or the image picker. onActivityResult sends their results to the cropper and sends the
 * crop result to uploadPicture. uploadPicture turns the bitmap into bytes off the main thread,
 * uploads them through UploadHelper and hands the first returned URL to submitPitcure, which posts
 * it through HttpHelper. Each outcome after the loading dialog appears ends in hideLoading, which
 * also finishes the activity. onDestroy then deletes the camera file and releases the cropper.
 */
package com.ixriza.sdk.avatar.main;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.avatar.AvatarCallBackManager;
import com.ixriza.sdk.avatar.R;
import com.ixriza.sdk.avatar.SelectAvatarCallBack;
import com.ixriza.sdk.avatar.common.Constants;
import com.ixriza.sdk.avatar.common.ucrop.UCrop;
import com.ixriza.sdk.avatar.data.FrozenTimeWrapper;
import com.ixriza.sdk.avatar.help.HttpHelper;
import com.ixriza.sdk.avatar.help.UploadHelper;
import com.ixriza.sdk.game.base.component.BaseSdkActivity;
import com.ixriza.sdk.game.base.component.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.game.base.permission.PermissionService;
import com.ixriza.sdk.game.base.utils.BitmapUtil;
import com.ixriza.sdk.game.base.utils.PictureHelper;
import com.ixriza.sdk.game.base.utils.ViewHelper;
import com.ixriza.sdk.http.HttpGlobal;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.http.utils.HttpToastUtils;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.utils.FileUtil;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PictureSelectActivity extends BaseSdkActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Request codes that let onActivityResult tell a camera result from a picker result.
     */
    public static final int REQUEST_CODE_CAMERA = 8888;
    public static final int REQUEST_CODE_GALLERY_IMAGE = 9999;
    private View mViewMain;
    private View mViewBottom;
    private TextView mTvOpenLibrary;
    private TextView mTvTakePhoto;
    /**
     * Set in onOpenCamera, read again in onCameraResult when the photo comes back, and deleted in
     * onDestroy.
     */
    private File mCameraFile;
    /**
     * Ensures the width fix and the slide-in animation in onGlobalLayout run once, even though
     * global layout callbacks can fire many times.
     */
    private boolean mHasLayout = false;
    private SimpleProgressHelper mProgressHelper;
    /**
     * Largest side, in pixels, that an uploaded avatar keeps; larger crops are scaled down to this
     * square.
     */
    private static final int DEFAULT_CROP_SIZE = 300;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_im_avatar_picture_select;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        mViewMain = findViewById(R.id.view_main);
        mViewBottom = findViewById(R.id.view_bottom);
        mTvOpenLibrary = findViewById(R.id.tv_open_library);
        mTvTakePhoto = findViewById(R.id.tv_take_photo);

        mTvOpenLibrary.setOnClickListener(this);
        mTvTakePhoto.setOnClickListener(this);
        mViewMain.setOnClickListener(this);
        mViewBottom.setOnClickListener(this);

        // The buttons can only be given equal widths after they are measured, so the work waits
        // for onGlobalLayout.
        mViewBottom.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected boolean needBackBtn() {
        return false;
    }

    @Override
    protected boolean needDefaultHeader() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // mViewBottom also has this listener but matches no branch, so taps on the panel do
        // nothing, while taps on mViewMain close the page.
        if (v == mTvOpenLibrary) {
            onOpenLibrary();
        } else if (v == mTvTakePhoto) {
            onTakePhoto();
        } else if(v == mViewMain) {
            finish();
        }

    }

    private void onTakePhoto() {
        // If the permission is denied, nothing happens and the page stays open.
        PermissionService.requestCameraPermission(HttpGlobal.getAppContext(), new PermissionListener() {
            @Override
            public void onGranted() {
                onOpenCamera();
            }

            @Override
            public void onDenied(List<String> deniedList) {
            }
        });
    }

    private void onOpenCamera() {
        // The path is kept in a field because the camera returns no bitmap; the photo is read back
        // from this file after the result arrives.
        mCameraFile = createPictureFile(Constants.CAMERA_DIRECTORY);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri imageCaptureUri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, mCameraFile.getAbsolutePath());
            imageCaptureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            imageCaptureUri = Uri.fromFile(mCameraFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);

        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void onOpenLibrary() {
        // Any app that can return openable image content may answer this request.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY_IMAGE);
    }

    @Override
    public void onGlobalLayout() {
        // The height check skips callbacks made before the panel has been measured.
        if(!mHasLayout && mViewBottom.getMeasuredHeight() > 0) {
            mHasLayout = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mViewBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mViewBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            // Both buttons take the wider of the two measured widths. For example, widths 180 and
            // 140 both become 180.
            int libraryW = mTvOpenLibrary.getMeasuredWidth();
            int cameraW = mTvTakePhoto.getMeasuredWidth();
            if(libraryW > cameraW) {
                ViewHelper.setWidth(mTvTakePhoto, libraryW);
            } else {
                ViewHelper.setWidth(mTvOpenLibrary, cameraW);
            }

            showBottomView();
        }
    }

    private void showBottomView() {
        // The panel becomes visible with a slide-in from the bottom once its size is final.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.ixriza_im_avatar_anim_slide_in_from_bottom);
        mViewBottom.setAnimation(animation);
        mViewBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, including a cancelled crop, closes the page.
        if (resultCode != RESULT_OK ) {
            // 取消了，关闭当前页面
            finish();
        } else {
            if (requestCode == REQUEST_CODE_GALLERY_IMAGE) {
                // 从相册取图片
                onGalleryResult(data);
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                onCameraResult(data);
            } else if (requestCode == 69) {
                // 裁剪结果
                onCropResult(data);
            }
        }
    }

    private void onGalleryResult(final Intent data) {
        // The picked URI is only read after the photo permission is granted; if it is denied,
        // nothing further happens.
        PermissionService.requestPhotoPermission(HttpGlobal.getAppContext(), new PermissionListener() {
            @Override
            public void onGranted() {
                Uri imageUri = data.getData();

                onCropPicture(imageUri);
            }

            @Override
            public void onDenied(List<String> deniedList) {
            }
        });
    }

    private void onCameraResult(Intent data) {
        // The result intent is not used here; the photo is taken from the file prepared in
        // onOpenCamera. If that file is missing, the method returns without cropping.
        if(mCameraFile == null || !mCameraFile.exists()) {
            return;
        }

        onCropPicture(Uri.fromFile(mCameraFile));

    }

    private void onCropResult(Intent data) {
        // The cropped image comes from UCrop itself, not from the result intent. UCrop.release in
        // onDestroy runs only after this.
        Bitmap bitmap = UCrop.getCropBitmap();

        uploadPicture(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera file is removed first, then the avatar page manager is told the selection has
        // ended, and finally the cropper's resources are released.
        releaseFiles();

        AvatarPageManager.getInstance().finishSelectAvatar();

        UCrop.release();
    }

    private void onCropPicture(Uri imageUri) {
        if(imageUri == null) {
            return;
        }

        // The crop output goes to a new timestamped file in the crop directory.
        File file = createPictureFile(com.ixriza.sdk.avatar.common.Constants.CROP_DIRECTORY);
        Uri cropUri = Uri.fromFile(file);
        UCrop.Options options = new UCrop.Options();
        options.setShowCropFrame(true);

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

        // Square crop with a visible frame and PNG output. Its result comes back through
        // onActivityResult with request code 69.
        UCrop.of(imageUri, cropUri)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .start(this);
    }

    /**
     * The name is appended straight to the directory string, so the directory path must end with a
     * separator. For example, "dir/" with time 1234 gives "dir/1234" followed by
     * PictureHelper.PNG_SUFFIX. mkdirs makes only the directory; the file itself is not created
     * here.
     */
    private File createPictureFile(String filePath) {
        File file = new File(filePath);
        file.mkdirs();
        filePath += System.currentTimeMillis() + PictureHelper.PNG_SUFFIX;
        file = new File(filePath);

        return file;
    }

    private void releaseFiles() {
        if(mCameraFile != null) {
            FileUtil.deleteDir(mCameraFile);
        }
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        if (mProgressHelper == null) {
            mProgressHelper = new SimpleProgressHelper();
        }
        mProgressHelper.show(this);
    }

    /**
     * 关闭loading
     */
    public void hideLoading() {
        // Besides dismissing the dialog, this closes the page, so each upload or submit outcome
        // ends the activity.
        if (mProgressHelper != null) {
            mProgressHelper.dismiss();
        }

        finish();
    }


    private void uploadPicture(final Bitmap originBitmap) {
        showLoading();


        // A single-thread executor does the scaling and encoding. Observable.fromFuture waits for
        // it on an io thread, and the results are delivered on the main thread.
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        Observable.fromFuture(executorService.submit(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                Bitmap cropBitmap = originBitmap;
                Bitmap bitmap = originBitmap;

                // 缩放图片
                int height = cropBitmap.getHeight();
                int width = cropBitmap.getWidth();
                // Only images with a side above 300 are changed. extractThumbnail centre-crops and
                // scales them to 300x300 and recycles the input, so 1080x1080 becomes 300x300
                // while 200x250 is kept as is.
                if(height > DEFAULT_CROP_SIZE || width > DEFAULT_CROP_SIZE) {
                    // 缩放到300x300
                    bitmap = ThumbnailUtils.extractThumbnail(cropBitmap, DEFAULT_CROP_SIZE, DEFAULT_CROP_SIZE,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }

                byte[] bitmapBytes = BitmapUtil.bitmapTobyte(bitmap);

                // Empty or null bytes throw, which ends in onError: a failure toast and a closed
                // page.
                if(bitmapBytes == null || bitmapBytes.length == 0) {
                    throw new Exception("bitmap cannot be empty!");
                }

                return bitmapBytes;
            }
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(byte[] bitmapBytes) {
                        // 上传图片
                        UploadHelper uploadHelper = new UploadHelper();
                        // The upload name is the current time in milliseconds plus the PNG suffix.
                        String fileName = System.currentTimeMillis() + PictureHelper.PNG_SUFFIX;
                        uploadHelper.uploadFile(fileName, bitmapBytes, new UploadHelper.UploadListener() {
                            @Override
                            public void onUploadStart() {

                            }

                            @Override
                            public void onUploadSuccess(List<String> list) {
                                // 上传成功
                                String url = list.get(0);
                                submitPitcure(url);
                            }

                            @Override
                            public void onUploadFailure() {
                                // 上传失败

                                ToastUtil.showToastShort(HttpGlobal.getAppContext(), R.string.game_avatar_upload_fail_tooltip);
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastShort(HttpGlobal.getAppContext(), R.string.game_avatar_upload_fail_tooltip);
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // shutdown still lets the task that was already submitted finish, then ends the executor's
        // thread.
        executorService.shutdown();


    }

    private void submitPitcure(String url) {
        // An empty URL counts as an upload failure and closes the page.
        if(StringUtil.isEmpty(url)) {
            ToastUtil.showToastShort(HttpGlobal.getAppContext(), R.string.game_avatar_upload_fail_tooltip);
            hideLoading();
            return;
        }
        HttpHelper.submitAvartar(url, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String response) {
                // 成功
                Gson gson = new Gson();
                // The submit response is parsed as a FrozenTimeWrapper; the frozen-time state is
                // updated only when parsing yields an object.
                FrozenTimeWrapper frozenTimeWrapper = gson.fromJson(response, new TypeToken<FrozenTimeWrapper>(){}.getType());
                if(frozenTimeWrapper != null) {
                    // The upload time and frozen times from the server are passed on, together
                    // with a fixed 10L.
                    AvatarImpl.getInstance().setFrozenTime(frozenTimeWrapper.getUploadTime(), frozenTimeWrapper.getFrozenTimes(), 10L);
                }

                SelectAvatarCallBack selectAvatarCallBack = AvatarCallBackManager.getInstance().getSelectAvatarCallBack();
                if(selectAvatarCallBack != null) {
                    selectAvatarCallBack.onSuccess();
                }

                ToastUtil.showToastShort(HttpGlobal.getAppContext(), R.string.game_avatar_submit_success_tooltip);

                hideLoading();
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);

                // 失败
                AvatarImpl.getInstance().refreshFrozenTimeAndStatus();

                // This toast appears only when HttpToastUtils does not classify the throwable as a
                // server error; the frozen state is refreshed in either case.
                if(!HttpToastUtils.isServerError(throwable)) {
                    ToastUtil.showToastShort(HttpGlobal.getAppContext(), R.string.game_server_error_tooltip);
                }

                hideLoading();
            }
        });
    }
}
