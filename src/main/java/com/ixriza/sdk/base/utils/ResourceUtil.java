/*
 * Looks up a drawable's resource ID by name in the context's own package, returning -1 for a null
 * context or empty name; Resources.getIdentifier itself returns 0 when no drawable has that name.
 */
package com.ixriza.sdk.base.utils;

import android.content.Context;

import com.ixriza.sdk.utils.StringUtil;

public class ResourceUtil {

    public static int getDrawableId(Context context, String drawableName) {
        if (context == null || StringUtil.isEmpty(drawableName)) {
            return -1;
        } else {
            return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }
    }

}
