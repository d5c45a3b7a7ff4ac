/*
 * FrameLayout subclass with only the context constructor and no added behavior.
 */
package com.ixriza.sdk.game.base.component;

import android.content.Context;
import android.widget.FrameLayout;

public class DefaultHeaderBackButton extends FrameLayout {

    public DefaultHeaderBackButton(Context context) {
        super(context);
    }
}
