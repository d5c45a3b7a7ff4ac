/*
 * A list header holding a search entry, where a tap opens the FAQ search screen and passes along
 * the source tag given at construction.
 */
package com.ixriza.sdk.gamco.support.faq.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;

public class FaqSearchView extends FrameLayout {

    private String mSource;
    private Context mContext;
    private TextView mSearchTv;

    public FaqSearchView(Context context, String source) {
        super(context);
        mSource = source;
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        inflate(mContext, R.layout.ixriza_support_header_search, this);
        // Full width and content height, so it spans the row when added as an adapter header.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSearchTv = (TextView) findViewById(R.id.search_tv);
        mSearchTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkActivityManager.openFaqSearchActivity(mContext, mSource);
            }
        });
    }

}
