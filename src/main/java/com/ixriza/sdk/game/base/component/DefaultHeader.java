package com.ixriza.sdk.game.base.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.game.base.R;

/**
 * Header that spans the full width and is as tall as its content. The title_tv view must exist in
 * ixriza_im_base_page_header.
 */
public class DefaultHeader extends FrameLayout {
    private TextView title_tv;

    public DefaultHeader(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.ixriza_im_base_page_header, this);
        title_tv = (TextView) findViewById(R.id.title_tv);
    }

    public void setTitle(String title) {
        title_tv.setText(title);
    }

    public void setTitle(int resID) {
        title_tv.setText(resID);
    }
}
