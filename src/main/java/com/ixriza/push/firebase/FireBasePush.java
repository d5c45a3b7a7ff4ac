/*
 * Supplies a Firebase push token to the base push machinery. register keeps the first argument as
 * the project id and then calls refreshToken. The getTokenByProxy override asks Firebase for a
 * token scoped to that id with the "FCM" scope. Until register has stored a non-empty id, it
 * returns an empty string and does not query Firebase.
 */
package com.ixriza.push.firebase;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixriza.sdk.push.base.BasePush;
import com.ixriza.sdk.push.util.GoogleUtil;

public class FireBasePush extends BasePush {

    private String mProjectId;


    public static FireBasePush getInstance() {
        return SingleTonHolder.instance;
    }


    private static class SingleTonHolder {
        private static FireBasePush instance = new FireBasePush();
    }

    private FireBasePush() {
    }


    @Override
    public void register(String... param) {
        if (param != null && param.length > 0) {
            mProjectId = param[0];
        }
        refreshToken();
    }

    @Override
    protected String getTokenByProxy() throws Exception {
        if (TextUtils.isEmpty(mProjectId)) {
            return "";
        }
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        return instanceId.getToken(mProjectId, "FCM");
    }

    @Override
    public boolean checkUsable() {
        return GoogleUtil.checkPlayServices(mContext);
    }
}
