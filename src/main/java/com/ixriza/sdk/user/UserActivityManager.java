/*
 * Starts the user module's screens from the given context: the user center, third-party login with
 * a flag for whether it came from login, and account-type selection with an action number. The
 * values travel as intent extras under the public keys below.
 */
package com.ixriza.sdk.user;

import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.user.activity.SelectAccountTypeActivity;
import com.ixriza.sdk.user.activity.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.activity.UserCenterActivity;

public class UserActivityManager {

    public static final String IS_SKIP_FROM_LOGIN = "skip_from_login";
    public static final String SELECT_ACCOUNT_TYPE_KEY = "select_account_type_key";

    public static void skipToUserCenterActivity(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    public static void skipToThirdPartyLoginActivity(Context context, boolean skipFromLogin) {
        Intent intent = new Intent(context, ThirdPartyLoginActivity.class);
        // Sent as a boolean extra under IS_SKIP_FROM_LOGIN, so the receiving screen must read it
        // as a boolean under that same key.
        intent.putExtra(IS_SKIP_FROM_LOGIN, skipFromLogin);
        context.startActivity(intent);
    }

    /**
     * The action (1 switch, 2 new, 3 bind, as sent by IxriZaUser) is read by the activity under
     * SELECT_ACCOUNT_TYPE_KEY.
     */
    public static void skipToSelectAccountTypeActivity(Context context, int selectAccountTypeAction) {
        Intent intent = new Intent(context, SelectAccountTypeActivity.class);
        intent.putExtra(SELECT_ACCOUNT_TYPE_KEY, selectAccountTypeAction);
        context.startActivity(intent);
    }
}
