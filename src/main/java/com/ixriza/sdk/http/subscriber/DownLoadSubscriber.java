/*
 * Consumes one streamed ResponseBody on a background thread and writes it to a file chosen from
 * DownloadConfig. It reports progress, success, failure and finish on the main thread through a
 * Handler. onNext does the whole write synchronously and posts a progress callback per chunk read,
 * then posts onSuccess or onFailed. mError carries a save failure from writeResponseBodyToDisk to
 * onNext and onComplete, so onFinished is skipped after a failed save. Subclasses must implement
 * onProgress and onSuccess and may override onFailed and onFinished.
 */
package com.ixriza.sdk.http.subscriber;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixriza.sdk.http.HttpGlobal;
import com.ixriza.sdk.http.config.DownloadConfig;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class DownLoadSubscriber extends DisposableObserver<ResponseBody> {

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread even though onNext
     * runs on an IO thread.
     */
    private Handler handler;
    /**
     * Fixed once in the constructor; every write goes to this path.
     */
    private File mFile;

    private long mDownloadedFileSize = 0; //已下载文件大小
    private long mTotalFileSize = 0; //文件总大小
    private Throwable mError; //保存失败的原因

    public DownLoadSubscriber(@NonNull DownloadConfig config) {
        handler = new Handler(Looper.getMainLooper());

        String savePath = config.getSavePath();
        String fileName = config.getFileName();
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(savePath)) {
            // Reads the context stored by RequestManager.init. Without init, getAppContext returns
            // null and this line throws.
            savePath = HttpGlobal.getAppContext().getFilesDir().getPath() + File.separator + "download";
        }
        sb.append(savePath);
        // Example: savePath /data/dl with fileName app.apk gives /data/dl/app.apk. With no file
        // name the target is /data/dl itself.
        if (!TextUtils.isEmpty(fileName)) {
            sb.append(File.separator).append(fileName);
        }

        mFile = new File(sb.toString());
    }

    @Override
    public final void onError(final Throwable e) {
        e.getStackTrace();
        // Stream errors go straight to onFailed on the main thread. RxJava sends no onComplete
        // after onError, so onFinished is not called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(e);
            }
        });
    }

    @Override
    public final void onNext(ResponseBody responseBody) {
        //文件下载完成,写入磁盘

        final boolean isSaved = writeResponseBodyToDisk(responseBody);
        // The only false return that stores no exception is a null mFile. This covers it so
        // onFailed gets a non-null error here.
        if (!isSaved && mError == null) {
            mError = new Throwable("Failed to save the download file!");
        }
        // Captures the error now, before the Runnable runs later on the main thread.
        final Throwable error = mError;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isSaved) {
                    onSuccess(mFile);
                } else {
                    onFailed(error);
                }
            }
        });
    }

    @Override
    public final void onComplete() {
        // If a save error was recorded in onNext, onFailed is already posted, so onFinished is
        // skipped.
        if (mError != null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFinished();
            }
        });
    }

    /**
     * Copies the body to mFile in 4096-byte chunks and returns true only after every chunk is
     * written and the stream flushed. Any exception is stored in mError and turns the result into
     * false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;


            if (mFile == null) {
                return false;
            }


            // Creates missing parent directories and an empty file first. If mkdirs fails,
            // createNewFile is skipped and the FileOutputStream below attempts to create the file
            // itself.
            if (!mFile.exists()) {
                File parentFile = mFile.getParentFile();
                if (parentFile.exists() || parentFile.mkdirs()) {
                    mFile.createNewFile();
                }
            }

            try {
                byte[] fileReader = new byte[4096];

                // OkHttp returns -1 when the length is unknown, and the progress ratio is then
                // negative.
                mTotalFileSize = body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(mFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    // Running total across chunks; it is only written on this thread.
                    mDownloadedFileSize += read;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable reads the fields when it runs, not when it was posted,
                            // so an update may show a later count. Example: 8192 of 16384 bytes
                            // gives 0.5.
                            onProgress(mDownloadedFileSize * 1.0f / mTotalFileSize, mDownloadedFileSize, mTotalFileSize);
                        }
                    });
                }

                // Flushed before reporting success, so buffered bytes are written out first.
                outputStream.flush();

                return true;
            } catch (final Exception e) {
                mError = e;
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (final Exception e) {
            // Reached for failures in file creation or in closing the streams. It closes the body
            // and records the error.
            body.close();
            mError = e;
            return false;
        }
    }

    protected void onCanceled() {

    }

    /**
     * Called on the main thread once per chunk. progress is downloaded over total, as a fraction
     * rather than a percentage.
     */
    protected abstract void onProgress(double progress, long downloadedFileSize, long mTotalFileSize);

    /**
     * Main-thread hook, posted only after a completion with no recorded save error.
     */
    protected void onFinished() {

    }

    /**
     * Main-thread hook for both stream errors and save errors; the default does nothing.
     */
    protected void onFailed(Throwable e) {

    }

    /**
     * Called on the main thread with the saved file after every chunk was written and flushed.
     */
    protected abstract void onSuccess(File file);
}
