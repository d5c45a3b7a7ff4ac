/*
 * Static helpers that start the user-center, third-party-login and select-account-type activities
 * from any Context. They put the extras those activities read: the skip-from-login flag and the
 * account-type mode. The key constants are read by the target activities, so renaming a key
 * changes both ends.
 */
package com.ixriza.sdk.user.main;

import android.content.Context;
import android.content.Intent;

public class UserActivityManager {

    public static final String IS_SKIP_FROM_LOGIN = "skip_from_login";

    public static final String SELECT_ACCOUNT_TYPE_KEY = "select_account_type_key";

    public static void skipToUserCenterActivity(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    public static void skipToThirdPartyLoginActivity(Context context, boolean isSkipFromLogin) {
        Intent intent = new Intent(context, ThirdPartyLoginActivity.class);
        intent.putExtra(IS_SKIP_FROM_LOGIN, isSkipFromLogin);
        context.startActivity(intent);
    }

    public static void skipToSelectAccountTypeActivity(Context context, int selectAccountTypeActivityType) {
        Intent intent = new Intent(context, SelectAccountTypeActivity.class);
        intent.putExtra(SELECT_ACCOUNT_TYPE_KEY, selectAccountTypeActivityType);
        context.startActivity(intent);
    }
}
