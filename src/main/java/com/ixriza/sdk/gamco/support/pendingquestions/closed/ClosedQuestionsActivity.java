/*
 * Hosts the closed questions screen: it sets the title and places one ClosedQuestionsFragment into
 * layout_container, reporting its layout resource through getContentLayoutResId.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.closed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkActivity;

/**
 * 已关闭的问题
 */
public class ClosedQuestionsActivity extends BaseSdkActivity {
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitle(getString(R.string.sdk_pending_questions_closed_view_title));

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment already in the container, so
        // adding only when the container is empty prevents stacking a second copy.
        if (fm.findFragmentById(R.id.layout_container) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = new ClosedQuestionsFragment();
            transaction.add(R.id.layout_container, fragment);
            transaction.commit();
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_closed_pending_questions;
    }
}
