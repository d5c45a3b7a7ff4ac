/*
 * Page header that inflates its layout into itself and sets its title text from either a string or
 * a string resource id.
 */
package com.ixriza.sdk.base.component.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

/**
 * Full-width header inflated from ixriza_base_page_header. The title text is always read from
 * title_tv.
 */
public class DefaultHeader extends FrameLayout {
    private TextView title_tv;

    public DefaultHeader(Context context) {
        super(context);
        // Width matches the parent and height wraps the inflated content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attaches the layout under this frame, so the findViewById call below can find the title
        // view.
        inflate(getContext(), R.layout.ixriza_base_page_header, this);
        title_tv = (TextView) findViewById(R.id.title_tv);
    }

    public void setTitle(String title) {
        title_tv.setText(title);
    }

    public void setTitle(int titleId) {
        title_tv.setText(titleId);
    }
}
