package com.ixriza.sdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks which permissions the app holds. Returned by RuntimePermission.getAcpManager().
 */
public class AcpManager {

    private final Context mContext;

    AcpManager(Context context) {
        this.mContext = context;
    }

    /**
     * @return true only when every given permission is held
     */
    public boolean checkPermissions(String... permissions) {
        return getDeniedPermissions(permissions).isEmpty();
    }

    List<String> getDeniedPermissions(String... permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }
}
