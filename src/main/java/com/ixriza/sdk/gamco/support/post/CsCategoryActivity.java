/*
 * The first step of the feedback flow: it lists the fixed post categories. Picking one stores that
 * category string in the shared flow strategy and then opens the write-post screen for a result.
 * initView must find the RecyclerView before initData sets its layout manager and adapter.
 */
package com.ixriza.sdk.gamco.support.post;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.support.base.FeedbackFlowActivity;

import java.util.List;

public class CsCategoryActivity extends FeedbackFlowActivity {

    private Activity mContext;
    private RecyclerView mRecyclerView;
    private CsCategoryAdapter mAdapter;
    private List<CsCategoryInfo> mDatas;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_feedback_strategy;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.sdk_feedback_view_title));
        // The adapter needs an Activity context, so a reference to this screen is kept here.
        mContext = this;
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        super.initData();

        // The list is built fresh each time and comes from code, not from the server, so the order
        // of items is fixed by CsPostHelper.
        mDatas = new CsPostHelper().getCsCategoryList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new CsCategoryAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDatas(mDatas);
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<CsCategoryInfo>() {
            @Override
            public void onItemClick(View view, int position, CsCategoryInfo data) {
                // The category must be stored before the next screen opens, because that screen
                // reads it from the shared strategy.
                mStrategy.setCategory(data.getCategory());
                openWritePostActivityForResult();
            }
        });
    }
}
