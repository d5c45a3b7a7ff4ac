/*
 * Asks AcpManager whether a request's permissions are held and answers onGranted at once when they
 * are. Otherwise it stores the options and listener under a fresh id and starts PermissionActivity
 * with that id. getOptions lets the started screen look the options up by that id, and
 * finishRequest removes the entry and calls the listener. The id counter and request table are
 * used from any calling thread, so both are guarded by locking on mRequests.
 */
package com.ixriza.sdk.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.List;

/**
 * Process-wide entry for runtime permission requests. What is held already is answered at once;
 * the rest is asked for by PermissionActivity, one screen per request. Listeners are called on the
 * main thread and may be null.
 */
public class RuntimePermission {

    /**
     * Intent extra key that carries the request id from request to the started activity.
     */
    static final String EXTRA_REQUEST_ID = "permission_request_id";

    private final Context mContext;
    private final AcpManager mAcpManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Request> mRequests = new SparseArray<>();
    /**
     * Starts at 0 and is pre-incremented, so the first id is 1 and each later request gets the
     * next number.
     */
    private int mNextRequestId;

    private static volatile RuntimePermission mInstance;

    private RuntimePermission(Context context) {
        this.mContext = context;
        this.mAcpManager = new AcpManager(context);
    }

    public static RuntimePermission getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, and the new one starts with an
        // empty request table and counter.
        if (mInstance == null || mInstance.mContext != appContext) {
            synchronized (RuntimePermission.class) {
                // Checked again under the lock because another thread may have set the instance
                // between the first check and taking the lock.
                if (mInstance == null || mInstance.mContext != appContext) {
                    // Keeps only the application context, so the singleton never holds an activity.
                    mInstance = new RuntimePermission(appContext);
                }
            }
        }
        return mInstance;
    }

    public AcpManager getAcpManager() {
        return mAcpManager;
    }

    public void request(PermissionOptions options, final PermissionListener listener) {
        // When the check passes no activity is started, and onGranted is delivered on the main
        // thread, run directly if already there and posted otherwise.
        if (mAcpManager.checkPermissions(options.getPermissions())) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGranted();
                    }
                }
            });
            return;
        }

        int requestId;
        synchronized (mRequests) {
            // Taking the id and storing the entry under one lock keeps two concurrent requests
            // from sharing an id.
            requestId = ++mNextRequestId;
            mRequests.put(requestId, new Request(options, listener));
        }
        Intent intent = new Intent(mContext, PermissionActivity.class);
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        // NEW_TASK is required because callers pass the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Null when the id is unknown or its request has already finished.
     */
    PermissionOptions getOptions(int requestId) {
        synchronized (mRequests) {
            Request request = mRequests.get(requestId);
            return request == null ? null : request.options;
        }
    }

    /**
     * Ends a request: an empty denied list reports granted. Called by PermissionActivity.
     */
    void finishRequest(int requestId, List<String> deniedPermissions) {
        Request request;
        synchronized (mRequests) {
            request = mRequests.get(requestId);
            // The entry is removed before the listener runs, so a second finish with the same id
            // finds nothing and the listener is called at most once.
            mRequests.remove(requestId);
        }
        if (request == null || request.listener == null) {
            return;
        }
        // deniedPermissions must not be null. The listener runs on the thread that calls this
        // method, not through runOnMainThread.
        if (deniedPermissions.isEmpty()) {
            request.listener.onGranted();
        } else {
            request.listener.onDenied(deniedPermissions);
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the current thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Pairs a request's options with its listener as the value stored in mRequests.
     */
    private static class Request {
        final PermissionOptions options;
        final PermissionListener listener;

        Request(PermissionOptions options, PermissionListener listener) {
            this.options = options;
            this.listener = listener;
        }
    }
}
