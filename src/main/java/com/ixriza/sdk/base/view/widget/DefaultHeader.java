/*
 * Builds a full-width, content-height page header by inflating a header layout into this frame,
 * and lets callers set its title from a string or a string resource.
 */
package com.ixriza.sdk.base.view.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

public class DefaultHeader extends FrameLayout {

	private TextView title_tv;
	
	public DefaultHeader(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		inflate(getContext(), R.layout.ixriza_base_page_header, this);
		// Looked up once, so both setTitle overloads write to the same inflated view.
		title_tv = (TextView)findViewById(R.id.title_tv);
	}

	public void setTitle(String title){
		title_tv.setText(title);
	}
	
	public void setTitle(int resId){
		title_tv.setText(resId);
	}
}
