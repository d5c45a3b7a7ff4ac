/*
 * Static helpers shared by SDK screens for the current language code, index mirroring in
 * right-to-left layouts, setting a view's layout direction without failing on null, and the
 * application's background state.
 */
package com.ixriza.sdk.game.base;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;

public class Global {

    /**
     * Falls back to Arabic when IxriZaGame.LANGUAGE is null.
     */
    public static String getAppLanguage() {
        IxriZaLanguage language = IxriZaGame.LANGUAGE;
        if (language == null) {
            language = IxriZaLanguage.ARABIC;
        }
        return language.getLang();
    }

    public static int getRelativePosition(int position, int total) {
        if (!IxriZaGame.isRTL()) {
            return position;
        }
        // In right-to-left mode the index is mirrored: with a total of 5, position 0 becomes 4 and
        // position 4 becomes 0.
        return total - position - 1;
    }

    public static void forceDirection(View view, int direction) {
        // A null view is ignored, so callers need not check for it first.
        if (view == null) {
            return;
        }
        ViewCompat.setLayoutDirection(view, direction);
    }

    /**
     * The activity's Application must be a IxriZaApplication, or the cast throws
     * ClassCastException.
     */
    public static boolean isRunningInBackground(Activity activity) {
        return ((IxriZaApplication) activity.getApplication()).isAppInBackground();
    }
}
