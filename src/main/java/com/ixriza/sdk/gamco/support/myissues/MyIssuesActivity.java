/*
 * Shows the user's support issues as a paged, pull-to-refresh list through PageDataLoader, seeded
 * from a cached first page when one exists. It keeps the list and the unread total in
 * SupportManager in step with long-press deletes and with add, delete and update events received
 * over EventBus. Update and delete only act on the row at mCurrentClickPosition, and only when
 * that row's id matches. The activity registers with EventBus at the end of creation and
 * unregisters in onDestroy, which also restarts message polling.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.pageloader.IPageDataParser;
import com.ixriza.sdk.gamco.common.pageloader.PageDataLoader;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.event.ActionManager;
import com.ixriza.sdk.gamco.social.SocialManager;
import com.ixriza.sdk.message.MessageManager;
import com.ixriza.sdk.cs.cache.SupportCache;
import com.ixriza.sdk.gamco.support.event.IssuesAddEvent;
import com.ixriza.sdk.gamco.support.event.IssuesDeleteEvent;
import com.ixriza.sdk.gamco.support.event.IssuesUpdateEvent;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;
import com.ixriza.sdk.gamco.support.post.CSPostInfo;
import com.ixriza.sdk.cs.SupportManager;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyIssuesActivity extends BaseSdkActivity {
    private String mEntry;
    private RecyclerView mRecycleView;
    private MyIssuesAdapter mAdapter;
    private MyIssuesWrapper mMyIssuesWrapper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PageDataLoader<CSPostInfo> mPageDataLoader;
    /**
     * Set by tap and long-press. It keeps its last value, so an event for an issue at any other
     * position is ignored.
     */
    private int mCurrentClickPosition;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setTitle(getString(R.string.sdk_my_issues_view_title));
        initIntent();
        initView();
        initListener();
        initData();
        // Registered last, because the handlers use the adapter and loader built in initView.
        EventBus.getDefault().register(this);
    }

    private void initIntent() {
        mEntry = getIntent().getStringExtra("Entry");
    }

    private void initView() {
        // Bound to the whole content view, so empty and failed views replace the list. The empty
        // view comes from createLoadStateViewFactory.
        getLoadStateHandler().bindView(mContentView);
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mAdapter = new MyIssuesAdapter(mContext);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(mAdapter);

        // The header is added before any load, so it stays above the loaded rows.
        MyIssuesHeaderView headerView = new MyIssuesHeaderView(this, mEntry);
        mAdapter.addHeader(headerView);
        // The getter posts each page's request body to the support list endpoint, and the parser
        // turns the response into a MyIssuesWrapper. The loader then fills the list and drives the
        // swipe and load-state views.
        mPageDataLoader = new PageDataLoader.Builder<CSPostInfo>(this)
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .bindLoadStateHandler(getLoadStateHandler())
                .setObservableGetter(new PageDataLoader.ObservableGetter() {
                    @Override
                    public Observable<HttpResult> getObservable(RequestBody requestBody) {
                        return SdkServiceFactory.getSupportApiService().getSupportList(requestBody);
                    }
                })
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        return new Gson().fromJson(requestResult, MyIssuesWrapper.class);
                    }
                }).build();

        mPageDataLoader.setOnLoadCompleteListener(new PageDataLoader.OnLoadCompleteListener<CSPostInfo>() {
            @Override
            public void onLoadComplete(PageDataWrapper<CSPostInfo> pageDataWrapper, List<CSPostInfo> datas) {
                // The cast relies on the parser above always building a MyIssuesWrapper.
                mMyIssuesWrapper = (MyIssuesWrapper) pageDataWrapper;
                // save My Issues data locally if it's the first page of result
                if (pageDataWrapper.getPageIndex() == 0) {
                    SupportCache.getInstance().saveMyIssues(new Gson().toJson(mPageDataLoader.getDatas()));
                }
                // The unread total comes from the response's message count, or 0 if there is no
                // wrapper.
                SupportManager.getInstance().setMyIssuesUnReadCount(mMyIssuesWrapper != null ? mMyIssuesWrapper.getMsgCount() : 0);
            }
        });
    }

    private void initListener() {
        mDefaultBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener<IssuesInfo>() {
            @Override
            public void onItemLongClick(View view, final int position, final IssuesInfo data) {
                // Only non-null rows get the delete confirmation.
                if(data != null){
                    new TipDialog.Builder(mContext)
                            .setMessage(R.string.sdk_delete_a_issue_confirmation_tooltip, R.color.ixriza_common_dialog_content)
                            .setPositiveButton(R.string.sdk_delete_button, new TipDialog.OnPositiveButtonClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // delete issue layer
                                    mCurrentClickPosition = position;
                                    // The position is stored first because onIssuesDelete reads
                                    // the row at mCurrentClickPosition. Passing true also deletes
                                    // the issue on the server.
                                    onIssuesDelete(data.getId(), true);
                                }
                            }).setNegativeButton(R.string.sdk_cancel_button, null).show();
                }
            }
        });

        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<IssuesInfo>() {
            @Override
            public void onItemClick(View view, int position, IssuesInfo data) {
                if(data != null){
                    mCurrentClickPosition = position;
                    // Pending questions open their pending session. Other issues open the chat and
                    // report a visit from this list.
                    if (data.getIssueType() == IssuesInfo.TYPE_PENDING_QUESTION) {
                        SdkActivityManager.openPendingSessionActivity(mContext, data.getId(), "fromIssue");
                    } else {
                        SdkActivityManager.openChatCSActivity(mContext, data.getId());
                        ActionManager.getInstance().reportIssueVisit(data.getId(), "MyIssues");
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageDataLoader.refresh();
            }
        });
    }

    private void initData() {
        // Parse errors are printed and leave cacheList null. A null or empty cache then falls back
        // to a plain network first load, while a non-empty cache is shown first.
        String cache = SupportCache.getInstance().getMyIssues();
        List<CSPostInfo> cacheList = null;
        try {
            cacheList = new Gson().fromJson(cache, new TypeToken<List<CSPostInfo>>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cacheList == null || cacheList.size() == 0) {
            mPageDataLoader.firstLoad();
        } else {
            mPageDataLoader.firstLoad(cacheList);
        }

    }

    @Override
    protected ILoadViewFactory createLoadStateViewFactory() {
        // Only the empty view is replaced, with one that offers a report button. The other states
        // keep the defaults.
        return new DefaultLoadStateViewFactory() {
            @Override
            public View createEmptyView(Context context) {
                return new MyIssuesEmptyView(mContext, mEntry);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // restart the message polling
        MessageManager.getInstance().startMessagePolling();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_my_issues;
    }

    @Override
    public void onReload() {
        super.onReload();
        // Reload restarts from the first page over the network, without using the cache.
        mPageDataLoader.firstLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IssuesAddEvent event) {
        // Events are handled on the main thread, and events without an issue are ignored.
        if (event != null && event.getIssuesInfo() != null) {
            onIssuesAdd(event.getIssuesInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IssuesDeleteEvent event) {
        if (event != null) {
            // Passing false removes the issue locally and adjusts counts without a server call.
            onIssuesDelete(event.getIssuesId(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IssuesUpdateEvent event) {
        if (event != null && event.getIssuesInfo() != null) {
            onIssuesUpdate(event.getIssuesInfo());
        }
    }

    private void onIssuesAdd(IssuesInfo issuesInfo) {
        if(issuesInfo != null){
            // An empty list means the empty view is showing, so the success state is restored
            // before adding.
            if(mAdapter.getCount() == 0) {
                getLoadStateHandler().onLoadSuccess();
            }

            // At a multiple of 10 rows the last row is dropped before inserting. For example, with
            // 10 rows index 9 goes and the count stays 10. With 7 rows nothing is dropped and the
            // count becomes 8.
            if(mAdapter.getCount() % 10 == 0) {
                mAdapter.removeData(mAdapter.getCount() - 1);
            }

            mAdapter.addData(0, issuesInfo);
            mAdapter.notifyDataSetChanged();
            // Scrolls to the top so the new issue is visible.
            mRecycleView.scrollToPosition(0);
        }
    }

    private void onIssuesUpdate(IssuesInfo issuesInfo) {
        if(issuesInfo != null){
            IssuesInfo oldIssuesInfo = mAdapter.getData(mCurrentClickPosition);
            // Acts only if the row last tapped is the same issue.
            if (oldIssuesInfo == null || oldIssuesInfo.getId() != issuesInfo.getId()) {
                return;
            }
            // The total drops by the change in this issue's unread count. For example, total 5
            // with old 3 and new 1 gives 5 - (3 - 1) = 3. The result is clamped at 0.
            int newCount = SupportManager.getInstance().getMyIssuesUnReadCount() - (oldIssuesInfo.getUnreadMsgCount() - issuesInfo.getUnreadMsgCount());
            mAdapter.setData(mCurrentClickPosition, issuesInfo);
            SupportManager.getInstance().setMyIssuesUnReadCount(newCount <= 0 ? 0 : newCount);
        }
    }

    private void onIssuesDelete(int issuesId, boolean isNeedDeleteService) {
        IssuesInfo issuesInfo = mAdapter.getData(mCurrentClickPosition);
        // The row at mCurrentClickPosition must exist, and its id must be non-negative and equal
        // to issuesId.
        if(issuesInfo != null && issuesId >= 0 && issuesInfo.getId() == issuesId){
            // The row is removed locally first. The server callbacks below take no further action.
            mAdapter.removeData(issuesInfo);//delete issue layer
            // If the last issue was removed, the empty view is shown.
            if(mAdapter.getCount() == 0){
                getLoadStateHandler().onLoadEmpty();
            }

            if (isNeedDeleteService) {
                SocialManager.deleteSupportPost(issuesInfo.getId(), issuesInfo.getIssueType(), new SimpleSubscriber() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);

                    }
                });
            }
            if(issuesInfo.getUnreadMsgCount() > 0){
                // For example, total 4 with 3 unread here gives 1, while total 2 with 3 unread
                // gives -1, which is stored as 0.
                int newCount = SupportManager.getInstance().getMyIssuesUnReadCount() - issuesInfo.getUnreadMsgCount();
                SupportManager.getInstance().setMyIssuesUnReadCount(newCount <= 0 ? 0 : newCount);//update unread msg count if issue has unreadMSgCount
            }
            // The remaining row count is stored after every successful local delete.
            SupportManager.getInstance().saveMyIssuesCount(mAdapter.getCount());
        }
    }
}
