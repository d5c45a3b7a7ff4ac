/*
 * Empty frame with only a code constructor; layout inflation needs a (Context, AttributeSet)
 * constructor.
 */
package com.ixriza.sdk.game.base.component.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class DefaultHeaderBackButton extends FrameLayout {
    public DefaultHeaderBackButton(Context context) {
        super(context);
    }
}
