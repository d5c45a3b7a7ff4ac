/*
 * Turns HttpResult emissions into callbacks. For a successful result, rspdata is converted to a
 * string and URL-decoded as UTF-8 before onSuccess. A failed result, a decoding failure or a
 * stream error goes through dispathError instead. There, ResponseConfig decides whether server
 * messages are toasted, and the doNetworkUnAvailable and doServerError hooks can suppress onFailed
 * by returning false. onFinished follows both onError and onComplete, so it runs after the outcome
 * is reported whether or not the request succeeded.
 */
package com.ixriza.sdk.http.subscriber;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.utils.HttpToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.URLDecoder;

public abstract class HttpResultSubscriber extends DisposableObserver<HttpResult> {

    private static final String UTF8 = "UTF-8";
    /**
     * Code and message for a ServerError raised locally when rspdata cannot be decoded.
     */
    private static final String LOCAL_ERROR_CODE = "LocalError";
    private static final String LOCAL_ERROR_MESSAGE = "rspdata decryption failure";

    /**
     * May become null through the config constructor or setter; errorToast then skips toasting.
     */
    private ResponseConfig mConfig;

    public HttpResultSubscriber() {
        mConfig = new ResponseConfig(true);
    }

    public HttpResultSubscriber(ResponseConfig config) {
        mConfig = config;
    }


    @Override
    public final void onError(final Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }

        // onFailed, if not suppressed, always runs before onFinished.
        doFailedFlow(e);
        onFinished();
    }

    @Override
    public final void onNext(HttpResult segmentBean) {

        if (segmentBean.isSuccess()) {
            String data = null;
            try {
                // A null rspdata is passed to onSuccess as null.
                data = segmentBean.getRspdata() == null ? null : String.valueOf(segmentBean.getRspdata());
                // Null or empty data skips decoding. Decoding turns + into a space and %XX escapes
                // into UTF-8 bytes, so a%20b+c becomes a b c.
                if (!TextUtils.isEmpty(data)) {
                    data = URLDecoder.decode(data, UTF8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                doFailedFlow(new ServerError(LOCAL_ERROR_CODE, LOCAL_ERROR_MESSAGE));
                return;
            }

            // Exceptions thrown by the subclass's onSuccess are printed and swallowed, so they
            // never reach onError or onFailed.
            try {
                onSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Server failures keep the server's own code and message for hooks and toasts.
            doFailedFlow(new ServerError(segmentBean.getRtncode(), segmentBean.getRtnmsg()));
        }
    }

    /**
     * Carries an error code beside the message. As a non-static inner class, each instance holds a
     * reference to its subscriber.
     */
    public class ServerError extends Throwable {
        String rtnCode;

        ServerError(String rtnCode, String rmtMsg) {
            super(rmtMsg);
            this.rtnCode = rtnCode;
        }
    }

    private void doFailedFlow(Throwable e) {
        dispathError(e);
    }

    @Override
    public final void onComplete() {
        // Runs after onNext has reported success or failure for the emitted result.
        onFinished();
    }

    /**
     * 分发处理异常消息
     */
    private void dispathError(Throwable e) {
        // A null error still reaches onFailed but skips logging, toasts and hooks.
        if (e == null) {
            onFailed(null);
            return;
        }
        boolean notifyCallback = true;
        Log.e("HttpResultSubscriber", e.toString());
        // Only ConnectException and ServerError consult a hook; every other error goes straight to
        // onFailed.
        if (e instanceof ConnectException) {//网络问题处理
            notifyCallback = doNetworkUnAvailable();
        } else if (e instanceof ServerError) {//服务器错误
            ServerError serverError = (ServerError) e;
            // The toast comes before the hook, so it shows even when doServerError returns false.
            errorToast(serverError);
            notifyCallback = doServerError(serverError.rtnCode);
        }

        if (notifyCallback) {
            onFailed(e);
        }
    }

    private void errorToast(ServerError serverError) {
        if (mConfig != null) {
            // Needs the toast flag on and a non-empty message; server errors with a blank message
            // show nothing.
            if (mConfig.isToast() && !TextUtils.isEmpty(serverError.getMessage())) {
                doServerErrorToast(serverError.rtnCode, serverError.getMessage());
            }
        }

    }

    /**
     * Override to change how errors are shown; the default shows only the message and ignores the
     * code.
     */
    protected void doServerErrorToast(String code, String message) {
        HttpToastUtils.showToastShort(message);
    }

    public ResponseConfig getConfig() {
        return mConfig;
    }

    public void setResponseConfig(ResponseConfig config) {
        mConfig = config;
    }

    /**
     * Return false to handle a ConnectException yourself and skip onFailed.
     */
    public boolean doNetworkUnAvailable() {
        return true;

    }

    /**
     * Receives server codes and LocalError alike; returning false skips onFailed but not the
     * toast.
     */
    public boolean doServerError(String rmtCode) {
        return true;
    }

    public void onFinished() {

    }


    public void onFailed(Throwable e) {

    }

    /**
     * Gets the decoded data, possibly null. Through RequestManager.request it runs on the main
     * thread.
     */
    public abstract void onSuccess(String data);

}
