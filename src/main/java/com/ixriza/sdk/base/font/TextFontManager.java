/*
 * Applies one of two bundled font files to TextViews, the regular one through setNormalTypeface
 * and the bold one through setBoldTypeface. Each Typeface is loaded from the app's assets only on
 * first use and kept in a static field, so later calls reuse it. Fonts are always loaded with
 * Global's application context, so it must be available before the first call.
 */
package com.ixriza.sdk.base.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ixriza.sdk.base.Global;

import java.io.File;

public class TextFontManager {
    private static final String NORMAL_TYPE_FACE="BOOKOS.TTF";
    private static final String BOLD_TYPE_FACE="BOOKOSB.TTF";
    private volatile static TextFontManager textFontManager;
    private static Typeface normalTypeface;
    private static Typeface boldTypeface;

    public static TextFontManager getInstance() {
        if (textFontManager == null) {
            textFontManager = new TextFontManager();
        }
        return textFontManager;
    }

    public void setBoldTypeface(TextView textView) {
            if (textView != null) {
                textView.setTypeface(getBoldTypeface(Global.getAppContext()));
            }
    }

    public  void setNormalTypeface(TextView textView) {
            if (textView != null) {
                textView.setTypeface(getNormalTypeface(Global.getAppContext()));
            }
    }

    private  Typeface getNormalTypeface(Context context) {
        if (normalTypeface == null) {
            // On Android the separator is "/", so this reads the asset "fonts/BOOKOS.TTF".
            normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + NORMAL_TYPE_FACE);
        }
        return normalTypeface;

    }

    private  Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + BOLD_TYPE_FACE);
        }
        return boldTypeface;
    }
}
