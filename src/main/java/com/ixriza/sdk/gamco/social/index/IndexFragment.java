/*
 * Fragment for the community home tab. It pages the home feed through PageDataLoader and shows a
 * fixed message-count header above the list. On first load it shows the cached page 0 while
 * firstLoad fetches fresh data; each fetched page 0 is written back to the cache. onLoadData
 * flattens each page into one list of board rows, a see-all row, a label and posts. It also pushes
 * unread counts out through EventBus and SupportManager. EventBus subscriptions keep the list in
 * step with board follow/unfollow, message counts and refresh requests.
 */
package com.ixriza.sdk.gamco.social.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkFragment;
import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.component.loadstate.LoadStateHandler;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.pageloader.IPageDataParser;
import com.ixriza.sdk.gamco.common.pageloader.PageDataLoader;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.SocialCache;
import com.ixriza.sdk.gamco.social.base.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.base.CommunityMainLabelSeeAllBoards;
import com.ixriza.sdk.gamco.social.board.bean.BoardBriefInfo;
import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;
import com.ixriza.sdk.gamco.social.event.BoardCancelFollowEvent;
import com.ixriza.sdk.gamco.social.event.BoardFollowEvent;
import com.ixriza.sdk.gamco.social.event.PostListRefreshEvent;
import com.ixriza.sdk.gamco.social.event.SocialMessageCountEvent;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.cs.SupportManager;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.utils.DisplayUtil;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseSdkFragment implements View.OnClickListener {

    private PageDataLoader mPageDataLoader;
    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IndexAdapter mAdapter;
    private FrameLayout mEmptyLayout;
    private View mFollowBoardBtn;
    private View mContentView;
    private View mMessageView;
    private TextView mMessageCountTv;
    /**
     * Set once initViews has run. lazyLoad refuses to start before then, because the loader does
     * not exist yet.
     */
    private boolean mIsPrepare = false;
    /**
     * Makes sure lazyLoad starts the first load only once, even if visibility changes several
     * times.
     */
    private boolean mIsFirstLoaded = false;
    /**
     * The header's height in pixels (90dp). When the feed is empty, the list shrinks to this
     * height so only the header shows above the empty layout.
     */
    private int mMessageViewHeight;
    private NoScrollLinearLayoutManager mLayoutManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.unRegisterEvent();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.ixriza_main_discuss_fragment, container, false);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter must exist before mIsPrepare is set and lazyLoad runs. The adapter
        // must also exist before registerEvent is called on it.
        initViews();
        initListener();
        mIsPrepare = true;
        lazyLoad();
        mAdapter.registerEvent();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        ViewGroup rootView = (ViewGroup) mContentView;
        getLoadStateHandler().bindView(rootView);
        mEmptyLayout = (FrameLayout) mContentView.findViewById(R.id.layout_empty);
        mFollowBoardBtn = mContentView.findViewById(R.id.follow_boards_tv_ie);

        mRecycleView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh_layout);
        mLayoutManager = new NoScrollLinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(mLayoutManager);

        // The header's height is fixed in code so that onLoadEmpty can shrink the list to exactly
        // this height.
        View header = View.inflate(getActivity(), R.layout.ixriza_social_main_message_header, null);
        mMessageViewHeight = DisplayUtil.dip2px(getContext(), 90);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMessageViewHeight));
        mMessageView = header.findViewById(R.id.main_view);
        mMessageCountTv = (TextView) header.findViewById(R.id.message_count_tv);
        mAdapter = new IndexAdapter(getContext());
        mAdapter.addHeader(header);
        mRecycleView.setAdapter(mAdapter);
        mPageDataLoader = new PageDataLoader.Builder<>((HttpActivity) getActivity())
                .bindLoadStateHandler(getLoadStateHandler())
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .setObservableGetter(new PageDataLoader.ObservableGetter() {
                    @Override
                    public Observable<HttpResult> getObservable(RequestBody requestBody) {
                        return SdkServiceFactory.getSocialApiService().getIndex(requestBody);
                    }
                })
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        // Every page passes through onLoadData with isLoad true, which replaces
                        // its list with the flattened rows. Only page 0 is cached, because
                        // loadData rebuilds the first screen from it.
                        IndexWrapper indexWrapper = new Gson().fromJson(requestResult, IndexWrapper.class);
                        if (indexWrapper.getPageIndex() == 0) {
                            SocialCache.getInstance().saveIndex(requestResult);
                        }
                        onLoadData(indexWrapper, true);
                        return indexWrapper;
                    }
                })
                .build();
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views are ready, the fragment is visible (isVisible comes from the
        // base fragment), and the first load has not happened yet.
        if (!mIsPrepare || !isVisible || mIsFirstLoaded) {
            return;
        }

        mIsFirstLoaded = true;
        loadData();
    }

    @Override
    protected ILoadStateHandler createLoadStateHandler() {
        return new LoadStateHandler(getActivity(), this, new DefaultLoadStateViewFactory()){
            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();
                // On success the list can scroll again and goes back to full height, undoing what
                // onLoadEmpty set.
                mLayoutManager.setScrollEnabled(true);
                ViewGroup.LayoutParams layoutParams = mRecycleView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mRecycleView.setLayoutParams(layoutParams);
                mEmptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadEmpty() {
                super.onLoadSuccess();
                mLayoutManager.setScrollEnabled(false);
                ViewGroup.LayoutParams layoutParams = mRecycleView.getLayoutParams();
                layoutParams.height = mMessageViewHeight;
                mRecycleView.setLayoutParams(layoutParams);
                mLayoutManager.scrollToPosition(0);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        };
    }

    private void loadData() {
        // If there is no cache or the cached JSON fails to parse, datas stays null and firstLoad
        // gets nothing to show in advance.
        List<Object> datas = null;
        String value = SocialCache.getInstance().getIndex();
        if (!StringUtil.isEmpty(value)) {
            IndexWrapper indexWrapper = null;
            try {
                indexWrapper = new Gson().fromJson(value, IndexWrapper.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (indexWrapper != null) {
                // isLoad is false here, so stale cached counters are not pushed out as unread
                // counts.
                onLoadData(indexWrapper, false);
                datas = indexWrapper.getList();
            }
        }
        mPageDataLoader.firstLoad(datas);
    }

    private void onLoadData(IndexWrapper indexWrapper, boolean isLoad) {
        // Rebuilds the page's list in display order: boards, the see-all row, the FEATURED label,
        // then posts. Page 0 with 2 boards and 3 posts gives 7 rows. Page 0 with no boards gives
        // only the posts, with no label. Pages after 0 only add posts.
        List<PostInfo> postInfos = indexWrapper.getPostList();
        List<BoardBriefInfo> boardInfos = indexWrapper.getBoardList();
        boolean hasPostData = postInfos != null && !postInfos.isEmpty();
        boolean hasBoardData = boardInfos != null && !boardInfos.isEmpty();
        List<Object> pageDatas = new ArrayList<>();
        if (indexWrapper.getPageIndex() == 0) {
            // Unread counts are published only from fresh network data, never from the cache.
            if (isLoad) {
                //更新未读消息数
                EventBus.getDefault().post(new SocialMessageCountEvent(indexWrapper.getCommunityMsgCount()));
                SupportManager.getInstance().setMyIssuesUnReadCount(indexWrapper.getMyIssueUnreadMsgCount());
                SupportManager.getInstance().setPendingQuestionUnReadCount(indexWrapper.getQuestionUnreadMsgCount());
                SupportManager.getInstance().setSupportUnReadCount(indexWrapper.getSupportMsgCount());
            }
            if (hasBoardData) {
                pageDatas.addAll(boardInfos);
                pageDatas.add(new CommunityMainLabelSeeAllBoards());

                if (hasPostData) {
                    pageDatas.add(new CommunityMainLabel(getContext(), CommunityMainLabel.LabelCatetory.FEATURED));
                }
            }
        }
        if (hasPostData) {
            pageDatas.addAll(postInfos);
        }

        // The flattened list replaces the wrapper's list. That is the list loadData passes to
        // firstLoad and the list the parser returns to the loader.
        indexWrapper.setList(pageDatas);
    }

    private void setMessageCount(int messageCount) {
        if (mMessageCountTv != null) {
            // A count of 1 uses the singular string. A count of 5 puts 5 into the plural template.
            // A count of 0 or less hides the text.
            if (messageCount > 0) {
                if (messageCount == 1) {
                    mMessageCountTv.setText(getActivity().getString(R.string.sdk_message_count_only_one_info));
                } else {
                    mMessageCountTv.setText(StringUtil.documentReplace(getActivity().getString(R.string.sdk_message_count_more_info),
                            messageCount));
                }
                mMessageCountTv.setVisibility(View.VISIBLE);
            } else {
                mMessageCountTv.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        mFollowBoardBtn.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMessageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SdkActivityManager.openMessageActivity(getContext());
                EventManager.getInstance().logMessagesTabClick();
            }
        });
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<Object>() {

            @Override
            public void onItemClick(View view, int position, Object data) {
                IndexFragment.this.onItemClick(data);
            }
        });
    }

    private void onItemClick(Object data) {
        if (data instanceof BoardBriefInfo) {
            BoardBriefInfo boardInfo = (BoardBriefInfo) data;
            // Clears the board's new-post badge locally before opening the board, so the row shows
            // no count when the user returns.
            boardInfo.setNewPostCount(0);
            mAdapter.notifyDataSetChanged();
            SdkActivityManager.openBoardPostActivity(getActivity(), boardInfo.getName(), boardInfo.getId(), "home");
        } else if (data instanceof CommunityMainLabelSeeAllBoards) {
            SdkActivityManager.openAllBoardsActivity(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.follow_boards_tv_ie) {
            SdkActivityManager.openAllBoardsActivity(getActivity());
        }
    }

    private void refresh() {
        mPageDataLoader.refresh();
    }

    @Override
    public void onReload() {
        super.onReload();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialMessageCountEvent event) {
        if (event != null) {
            setMessageCount(event.getMessageCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BoardFollowEvent event) {
        if (event != null && event.getBoardInfo() != null) {
            onBoardFollow(event.getBoardInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BoardCancelFollowEvent event) {
        if (event != null && event.getBoardInfo() != null) {
            onBoardCancelFollow(event.getBoardInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostListRefreshEvent event) {
        // Refreshes only when the event's tag equals this fragment's context string. That limits
        // the refresh to requests aimed at this host.
        if (event != null && event.getTag() != null && StringUtil.equals(event.getTag(), getContext().toString())) {
            refresh();
        }
    }

    private void onBoardFollow(BoardInfo boardInfo) {
        // The followed board appears at the top at once. onLoadSuccess leaves any empty state, and
        // the refresh then reloads the real feed.
        if (mAdapter != null) {
            mAdapter.addData(0, BoardInfo.toChannelBrief(boardInfo));
            mAdapter.notifyItemInserted(0);
        }
        getLoadStateHandler().onLoadSuccess();
        refresh();
    }

    private void onBoardCancelFollow(final BoardInfo boardInfo) {
        if (mAdapter != null) {
            List<Object> datas = mAdapter.getDatas();
            if (datas != null && !datas.isEmpty()) {

                // Finds the first board row whose id matches the unfollowed board. The match is
                // removed on the main thread.
                Observable<Object> observable = Observable.fromIterable(datas).filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        return o != null && o instanceof BoardBriefInfo && ((BoardBriefInfo) o).getId() == boardInfo.getId();
                    }
                }).firstElement().toObservable();
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                mAdapter.removeData(o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // onComplete runs whether or not a match was found, so the feed is
                                // always refreshed after the search.
                                refresh();
                            }
                        });
            } else {
                // With no rows to search, the fragment just reloads the feed.
                refresh();
            }
        }
    }
}
