/*
 * An empty FrameLayout with only a context constructor and no behaviour of its own.
 */
package com.ixriza.sdk.component.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class DefaultHeaderBackButton extends FrameLayout
{
    public DefaultHeaderBackButton(Context context)
    {
        super(context);

    }
}
