package and.ixriza.dk.ar;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion file download service, started by StartDownload and by SoardAlarmReceiver.
 */
public class SoardDownloaderService extends DownloaderService {

    private static final byte[] SALT = new byte[]{
            -24, 65, 33, 78, 53, -71, 69, -19, 107, 43, -27, 102, 50, -77, 24, -27, -56, 23, -79, 26
    };

    /**
     * The licence key is the one the purchases are checked against: the IABKEY meta-data value.
     */
    @Override
    public String getPublicKey() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get("IABKEY").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return SoardAlarmReceiver.class.getName();
    }
}
