/*
 * Runs an emulator check through EmulatorDetector and hands the outcome to a callback on the main
 * thread. The detector's listener result is posted to mHandler. Only then is a device flag
 * reported for an emulator, and the string digest is built and delivered.
 */
package com.ixriza.sdk.data.analysis.emulator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.framgia.android.emulator.EmulatorDetector;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.data.analysis.ReportManager;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.MD5Util;

public class EmulatorManager {

    /**
     * Tied to the main looper, so result handling runs on the UI thread whichever thread the
     * detector reports from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 检测模拟器
    public void check(final Context context, final EmulatorCheckCallback callback) {

        // Telephony checks are switched off, and one extra package name is added to what the
        // detector looks for.
        EmulatorDetector.with(context)
            .setCheckTelephony(false)
            .addPackageName("com.bluestacks")
            .setDebug(true)
            .detect(new EmulatorDetector.OnEmulatorDetectorListener() {
            @Override
            public void onResult(final boolean isEmulator) {
                LogUtil.d("onResult(EmulatorManager.java:32)-->>isEmulator: " + isEmulator);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isEmulator) {
                            ReportManager.getInstance().reportDeviceFlag();
                        }
                        // Boolean text plus app key, e.g. "true" + key; if IxriZaGame.APPKEY is
                        // still null the string becomes "truenull", so the digest depends on the
                        // key having been set first.
                        String result = isEmulator + IxriZaGame.APPKEY;
                        if (callback != null) {
                            callback.checkResult(MD5Util.ONEMD5(result));
                        }
                    }
                });
            }
        });
    }

    private void showTestDialog(Context context) {
        new TipDialog.Builder((Activity) context)
            .setMessage("I am a simulator!")
            .setCancelable(false)
            .show();
    }
}
