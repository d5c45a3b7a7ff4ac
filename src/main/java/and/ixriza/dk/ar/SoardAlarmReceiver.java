package and.ixriza.dk.ar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class SoardAlarmReceiver extends BroadcastReceiver {

    /*
     * Restarts the expansion download service when the alarm fires, if a download is still required.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, SoardDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is only logged and this alarm starts no
            // download.
            e.printStackTrace();
        }
    }
}
