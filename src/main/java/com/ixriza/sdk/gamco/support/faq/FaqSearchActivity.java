/*
 * Screen that searches the local FAQ store by keyword and lists the matches. A done action on the
 * SearchView with non-blank text shows a searching status, queries FaqFunc on the calling thread,
 * then shows either the result list or an empty-result message. Each such search is logged with
 * the app language and the "EventSource" extra that opened the screen. The adapter's event
 * registration is made in initViews and released in onDestroy.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.gamco.common.view.SearchView;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.view.FaqListAdapter;

import java.util.List;

/**
 * FaqSearchActivity
 * <p>
 * Faq search view to search faq questions by keywords.
 */
public class FaqSearchActivity extends BaseSdkActivity {

    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private TextView mSearchStatusTv;
    private FaqListAdapter<FaqQuestionInfo> mFaqListAdapter;
    /**
     * May be null if the launching Intent lacks "EventSource". It is passed on unchanged to the
     * search log.
     */
    private String mSource;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_faq_search_activity;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Order matters: initListeners uses mSearchView, which initViews assigns.
        initIntent();
        initViews();
        initListeners();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mSource = intent.getStringExtra("EventSource");
    }

    private void initViews() {
        setTitle(getString(R.string.sdk_search_view_title));

        mSearchView = (SearchView) findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSearchStatusTv = (TextView) findViewById(R.id.search_status_tv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mFaqListAdapter = new FaqListAdapter<>(this);
        // Paired with unRegisterEvent() in onDestroy(), so that the adapter's listening stops when
        // the screen is gone.
        mFaqListAdapter.registerEvent();
        mRecyclerView.setAdapter(mFaqListAdapter);

        // Starts with no status text and an empty visible list until the first search.
        hideStatus();
    }

    private void initListeners() {
        mSearchView.setOnActionDoneListener(new SearchView.OnActionListener() {
            @Override
            public void onDone(String searchWord) {
                // Blank or space-only input is ignored and not logged. The untrimmed word is
                // passed on, since the cache trims it itself.
                if (!TextUtils.isEmpty(searchWord.trim())) {
                    showSearching();
                    // Runs the database query on the thread that delivers onDone, before the
                    // status is updated again.
                    List<FaqQuestionInfo> questionInfos = FaqFunc.getInstance().queryQuestionsByKeyword(searchWord);
                    // Null means the query threw, and it is treated like no matches. The adapter
                    // keeps the old results but they are hidden.
                    if (null == questionInfos || questionInfos.isEmpty()) {
                        showNoCentent();
                    } else {
                        mFaqListAdapter.setDatas(questionInfos);
                        hideStatus();
                    }
                    // Logged after every non-blank search, whether or not anything matched.
                    EventManager.getInstance().logFaqSearch(searchWord, GlobalManager.getInstance().getAppLanguage(), mSource);
                }
            }

            @Override
            public void onClear() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter may not exist if the activity is destroyed before initViews assigns it.
        if (mFaqListAdapter != null) {
            mFaqListAdapter.unRegisterEvent();
        }
    }

    private void showSearching() {
        mSearchStatusTv.setVisibility(View.VISIBLE);
        mSearchStatusTv.setText(R.string.sdk_faq_searching);
        // The list is hidden while searching, and later shown only by hideStatus() when there are
        // results.
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showNoCentent() {
        mSearchStatusTv.setVisibility(View.VISIBLE);
        mSearchStatusTv.setText(R.string.sdk_faq_search_empty_tooltip);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void hideStatus() {
        mSearchStatusTv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
