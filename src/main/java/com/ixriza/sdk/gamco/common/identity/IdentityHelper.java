/*
 * Styles a tip TextView from a user's identity string. setStyle hides the view when isShow rejects
 * the identity. Otherwise it picks a background and text for gm, admin or veteran and makes the
 * view visible. Matching ignores case, and any other value is hidden too.
 */
package com.ixriza.sdk.gamco.common.identity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.utils.StringUtil;

/**
 * 根据用户身份来控制视图的一些操作的帮助类
 * 字段uiIdentity 可能的可选值：user,admin,gm,veteran
 */
public class IdentityHelper {
    public static final String IDENTITY_USER = "user";
    public static final String IDENTITY_ADMIN = "admin";
    public static final String IDENTITY_GM = "gm";
    public static final String IDENTITY_VETERAN = "veteran";

    private static void setGm(Context context, TextView tipTv) {
        tipTv.setBackgroundResource(R.drawable.ixriza_idetity_gm_admin_bg);
        tipTv.setText(context.getString(R.string.sdk_identity_gm_info));
    }

    private static void setAdmin(Context context, TextView tipTv) {
        tipTv.setBackgroundResource(R.drawable.ixriza_idetity_gm_admin_bg);
        tipTv.setText(context.getString(R.string.sdk_identity_admin_info));
    }

    private static void setVeteran(Context context, TextView tipTv) {
        tipTv.setBackgroundResource(R.drawable.ixriza_idetity_vataran_bg);
        tipTv.setText(context.getString(R.string.sdk_identity_veteran_info));
    }

    public static void setStyle(Context context, TextView tipTv, String uiIdentity) {
        // A null context or view makes the call do nothing, and visibility stays as it was.
        if (null != context && null != tipTv) {
            if (!isShow(uiIdentity)) {
                tipTv.setVisibility(View.GONE);
                return;
            }
            // isShow has already ruled out empty values, so the identity is lowercased before
            // matching; "GM" and "gm" both pick the gm style.
            switch (uiIdentity.toLowerCase()) {
                case IDENTITY_GM: {
                    setGm(context, tipTv);
                    break;
                }
                case IDENTITY_ADMIN: {
                    setAdmin(context, tipTv);
                    break;
                }
                case IDENTITY_VETERAN: {
                    setVeteran(context, tipTv);
                    break;
                }
                default: {
                    tipTv.setVisibility(View.GONE);
                    return;
                }
            }
            // Reached only for the three matched identities, because the default branch returns
            // early.
            tipTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for any non-empty value other than user in any case, for example "Admin" or "foo".
     * False for values StringUtil treats as empty and for "USER".
     */
    public static boolean isShow(String uiIdentity) {
        return !StringUtil.isEmpty(uiIdentity)
                && !StringUtil.equals(uiIdentity.toLowerCase(),IDENTITY_USER);
    }
}
