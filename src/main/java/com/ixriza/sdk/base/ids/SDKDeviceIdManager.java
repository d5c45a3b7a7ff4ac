/*
 * Chooses between the legacy and new device-id schemes and builds an IF id, keeping each result in
 * a field for the life of the process. getAuthId and getDeviceId use DeviceIdManager when both
 * legacy values are already stored, and NewDeviceIdManager otherwise, so devices with cached old
 * ids keep them. The context is taken from Global.getAppContext() when the singleton is created.
 */
package com.ixriza.sdk.base.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.utils.UUIDUtil;

public class SDKDeviceIdManager {

    private static final String SP_NAME = "SdkDeviceIdInfo";
    private static final String SP_KEY_IFID = "IfId";

    private Context mContext;
    private String mAuthId;
    private String mDeviceId;
    private String mIfId;

    private static class SingletonHolder{
        private static final SDKDeviceIdManager INSTANCE = new SDKDeviceIdManager();
    }

    private SDKDeviceIdManager() {
        mContext = Global.getAppContext();
    }

    public static SDKDeviceIdManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private boolean isNewLtidWithOldLtidCompatible(){
        return DeviceIdManager.getInstance().hasOldCacheId(mContext);
    }

    public String getAuthId() {
        if(TextUtils.isEmpty(mAuthId)){
            // The scheme is chosen only while the field is empty. The legacy getters return null
            // without the permission, which leaves the field empty so the next call tries again.
            if(isNewLtidWithOldLtidCompatible()){
                mAuthId = DeviceIdManager.getInstance().getAuthId(mContext);
            } else {
                mAuthId = NewDeviceIdManager.getInstance().getAuthId(mContext);
            }
        }
        return mAuthId;
    }

    public String getDeviceId(){
        if(TextUtils.isEmpty(mDeviceId)){
            if(isNewLtidWithOldLtidCompatible()){
                mDeviceId = DeviceIdManager.getInstance().getDeviceId(mContext);
            } else {
                mDeviceId = NewDeviceIdManager.getInstance().getDeviceId(mContext);
            }
        }
        return mDeviceId;
    }

    public String getIfID(){
        if(TextUtils.isEmpty(mIfId)){
            SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            mIfId = sp.getString(SP_KEY_IFID, "");
            if(TextUtils.isEmpty(mIfId)){
                // getAdId reads only cached values, so until an advertising id has been stored the
                // first part comes from a UUID.
                String adId = OriginalIdManager.getInstance().getAdId();
                String uuid2 = UUIDManager.getInstance().getUUID2(mContext);
                if(TextUtils.isEmpty(adId)){
                    mIfId = UUIDUtil.getUUID(mContext) + uuid2;
                } else {
                    mIfId = adId + uuid2;
                }

                // Dashes are removed and letters lowercased, e.g. "AB-CD" joined with "ef-12"
                // gives "abcdef12". The result is cached in both the field and preferences, so it
                // stays fixed afterwards.
                mIfId = mIfId.replaceAll("-", "").toLowerCase();

                sp.edit().putString(SP_KEY_IFID, mIfId).apply();
            }
        }

        return mIfId;
    }

}
