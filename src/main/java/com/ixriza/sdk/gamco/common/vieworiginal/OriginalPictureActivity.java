/*
 * Shows one picture full screen in one of three modes read from the launching intent: a local file
 * decoded with a 1280 pixel limit, a remote URL loaded directly, or an animated zoom from a
 * thumbnail drawable held by the ViewOriginalPictureManager singleton. In the animated mode, the
 * finished entry transform hides the source thumbnail and then loads the original URL with the
 * shared drawable as placeholder. Back or a single tap runs the reverse transform, whose
 * completion shows the thumbnail again and finishes with no window animation. A long press offers
 * a save action that, once permission is granted, writes the view's drawing cache to the gallery
 * on a worker thread and reports the outcome on the main thread.
 */
package com.ixriza.sdk.gamco.common.vieworiginal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaPermission;
import com.ixriza.sdk.base.utils.BitmapUtil;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.widget.picker.PickerDialog;
import com.ixriza.sdk.common.picker.CommonHandleAdapter;
import com.ixriza.sdk.common.picker.CommonHandleInfo;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.imageloader.ImageLoaderManager;
import com.ixriza.sdk.imageloader.ImageLoaderOptions;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.utils.ImageUtil;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OriginalPictureActivity extends BaseSdkActivity implements GestureDetector.OnDoubleTapListener, SmoothImageView.TransformListener, View.OnLongClickListener {

    private SmoothImageView mImageView = null;
    private OriginalParamter mOriginalParamter;
    private EventParameter mEventParameter;
    private View rootView;
    /**
     * Passed as both the width and the height limit to ImageUtil.decodeFile when a local file is
     * shown.
     */
    private int localImageSize = 1280;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The content stays transparent while only rootView is painted black, so onBack can clear
        // rootView and let the previous screen show around the shrinking image.
        setContentBackground(getResources().getColor(R.color.ixriza_transparent));
        // Order matters: initViews hands mOriginalParamter to the image view, and initData and
        // onBack read its mode flags, so the intent must be parsed first.
        initIntent();
        initViews();
        initListeners();
        initData();
    }

    private void initIntent() {
        mOriginalParamter = getIntent().getParcelableExtra(ViewOriginalPictureManager.KEY_IMAGE_PARAMETER);
        // May be null, since ViewOriginalPictureManager.view without an event parameter still puts
        // a null extra.
        mEventParameter = getIntent().getParcelableExtra(ViewOriginalPictureManager.KEY_IMAGE_EVENT);
        // Without display parameters there is nothing to show, so the activity asks to finish.
        if (mOriginalParamter == null) {
            finish();
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundColor(getResources().getColor(R.color.ixriza_black));
        mImageView = (SmoothImageView) findViewById(R.id.image_iv);
        mImageView.setOriginalInfo(mOriginalParamter);
    }

    private void initListeners() {
        mImageView.setOnTransformListener(this);
        mImageView.setOnDoubleTapListener(this);
        mImageView.setOnLongClickListener(this);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A single tap follows the same exit path as the back key, so the animated mode zooms back
        // out instead of closing at once.
        onBack();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Returning false leaves double taps to the view's own handling.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        showHandleDialog();
        return true;
    }

    /**
     * show handle dialog
     */
    @SuppressWarnings("unchecked")
    private void showHandleDialog() {
        // One blue entry is built for each string in R.array.ixriza_save_image; an entry is
        // matched by its text below, so only the one equal to sdk_save_photo_button does anything.
        final ArrayList<CommonHandleInfo> handleInfos = new ArrayList<>();
        String[] actions = getResources().getStringArray(R.array.ixriza_save_image);
        for (String action : actions) {
            handleInfos.add(new CommonHandleInfo(action, R.color.ixriza_handle_font_color_blue));
        }

        CommonHandleAdapter commonHandleAdapter = new CommonHandleAdapter(this, handleInfos);
        PickerDialog handleDialog = new PickerDialog(this);
        handleDialog.setAdapter(commonHandleAdapter);
        handleDialog.setOnItemClickListener(new PickerDialog.onItemClickListener<CommonHandleInfo>() {

            @Override
            public void onItemClick(PickerDialog dialog, View parent, int position, CommonHandleInfo commonHandleInfo) {
                String text = commonHandleInfo.getText();
                if (StringUtil.isEmpty(text)) {
                    return;
                }
                if (text.equals(getString(R.string.sdk_save_photo_button))) {
                    saveImage();
                }
            }
        });
        handleDialog.show();
    }

    private void initData() {
        // The local flag is checked before the URL flag, so a parameter with both set is shown
        // from the local file; with neither set, the animated thumbnail path is used.
        if (mOriginalParamter.isOnlyShowLocal()) {
            String filePath = ImageUtil.getPath(this, Uri.parse(mOriginalParamter.getLocalUri()));
            File file = new File(filePath);
            Bitmap srcBitmap = ImageUtil.decodeFile(file, localImageSize, localImageSize);
            mImageView.setImageBitmap(srcBitmap);
        } else if (mOriginalParamter.isOnlyShowUrl()) {
            String originalUrl = mOriginalParamter.getOriginalUrl();
            ImageLoaderManager.getInstance().display(originalUrl, mImageView);
        } else {
            // display cache drawable first
            displayImage();
        }

    }

    /**
     * display draw able
     */
    private void displayImage() {
        Drawable drawable = ViewOriginalPictureManager.getInstance().getOutputDrawable();
        // transformIn starts the entry animation from the thumbnail copy; its completion (mode 1)
        // triggers displayOriginalImage.
        mImageView.setImageDrawable(drawable);
        mImageView.transformIn();
    }

    /**
     * display original image
     */
    private void displayOriginalImage() {
        if (mOriginalParamter == null) {
            return;
        }
        if (StringUtil.isEmpty(mOriginalParamter.getOriginalUrl())) {
            return;
        }
        String originalUrl = mOriginalParamter.getOriginalUrl();
        ViewOriginalPictureManager manager = ViewOriginalPictureManager.getInstance();
        Drawable placeHolderDrawable = manager.getOutputDrawable();
        // The cached thumbnail copy is the placeholder while the full image loads; without it the
        // original is not requested at all.
        if (placeHolderDrawable == null) {
            return;
        }

        ImageLoaderOptions options = new ImageLoaderOptions.Builder(this)
                .url(originalUrl)
                .placeHolder(placeHolderDrawable)
                .into(mImageView)
                .build();
        ImageLoaderManager.getInstance().display(options);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * go to back
     */
    private void onBack() {
        // Local and URL modes have no zoom transition, so they close at once. Otherwise the
        // background is cleared, and the thumbnail copy is put back so the shrink animation runs
        // on the thumbnail image rather than on the loaded original; finishing happens in
        // onTransformComplete.
        if (mOriginalParamter.isOnlyShowLocal() || mOriginalParamter.isOnlyShowUrl()) {
            finish();
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.ixriza_transparent));
            Drawable drawable = ViewOriginalPictureManager.getInstance().getOutputDrawable();
            if (drawable != null) {
                mImageView.setImageDrawable(drawable);
            }
            mImageView.transformOut();
        }
    }

    @Override
    public void onTransformComplete(int mode) {
        // Mode 2 is handled as the end of the exit animation and mode 1 as the end of the entry
        // animation. Exit makes the source thumbnail visible again, then finishes with
        // overridePendingTransition(0, 0) so no window animation follows the zoom. Entry hides the
        // source thumbnail so it does not show beneath, then loads the original.
        if (mode == 2) {
            ViewOriginalPictureManager.getInstance().showOriginalImage();
            finish();
            overridePendingTransition(0, 0);
        } else if (mode == 1) {
            ViewOriginalPictureManager.getInstance().hideOriginalImage();
            displayOriginalImage();
        }

    }

    private void logPostPhotoSave() {
        // Save events are logged only when the launcher supplied event data.
        if (mEventParameter != null) {
            long boardId = mEventParameter.getBoardId();
            long postId = mEventParameter.getPostId();
            String source = mEventParameter.getEntry();
            EventManager.getInstance().logPostPhotoSave(postId, source, boardId);
        }
    }

    private void saveImage() {
        // A denied permission does nothing, so no toast is shown.
        IxriZaPermission.requestSavePhotoPermission(Global.getAppContext(), new PermissionListener() {
            @Override
            public void onGranted() {
                // The drawing cache is the view as currently rendered, so the saved picture has
                // the view's size and content, not the downloaded file. The cache is switched off
                // again in saveBitmap's error and completion handlers.
                mImageView.setDrawingCacheEnabled(true);
                final Bitmap imageBitmap = mImageView.getDrawingCache();
                saveBitmap(imageBitmap);
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }

    private void saveBitmap(final Bitmap bitmap) {

        // Every throwable is caught and logged, so the result depends only on whether
        // saveToGallery returned a file. For example, if insertImage throws after the file was
        // written, file is non-null, it is returned, and the success toast still appears.
        Callable<File> callable = new Callable<File>() {

            @Override
            public File call() throws Exception {
                File file = null;
                try {
                    file = BitmapUtil.saveToGallery(bitmap);
                    //  把文件插入到系统图库
                    Context context = getApplicationContext();
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null);
                    //  发送广播通知更新图库，这样系统图库可以找到这张图片
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (file == null) {
                    throw new Exception("Save image fail!");
                }

                return file;
            }
        };
        // A fresh one-thread executor runs this single task; shutdown right after submit lets the
        // task finish and then ends the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Future<File> future = executorService.submit(callable);
        executorService.shutdown();

        // fromFuture blocks on an io thread until the future is done, then delivers on the main
        // thread. A success emits one item and then completes, so the Action below turns the cache
        // off after a successful save, and the error handler does so after a failure.
        Observable.fromFuture(future)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        ToastUtil.showToastLong(mContext,
                                R.string.sdk_photo_saved_message);
                        logPostPhotoSave();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToastLong(mContext,
                                R.string.sdk_photo_save_failed_message);
                        mImageView.setDrawingCacheEnabled(false);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        mImageView.setDrawingCacheEnabled(false);
                    }
                });
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_picture_view_original;
    }

    @Override
    protected boolean needDefaultHeader() {
        return false;
    }

    @Override
    protected boolean needBackBtn() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity's image view set itself as the callback of the singleton's drawable;
        // clearing that callback stops the longer-lived drawable from referring to this destroyed
        // view.
        if (ViewOriginalPictureManager.getInstance().getOutputDrawable() != null) {
            ViewOriginalPictureManager.getInstance().getOutputDrawable().setCallback(null);
        }
    }

}
