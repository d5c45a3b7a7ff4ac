/*
 * Subclasses supply the page request, the parser and the cache storage. This base wires them into
 * a PageDataLoader bound to the RecyclerView, the swipe-refresh layout and the load-state handler.
 * On start, the cached first page is parsed and its list handed to firstLoad. After that, every
 * network answer for page 0 is saved back as the new cache. EventBus update and delete events keep
 * rows in step with changes made in the session screens. Registration starts after the first load
 * begins and ends in onDestroy.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkFragment;
import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.pageloader.IPageDataParser;
import com.ixriza.sdk.gamco.common.pageloader.PageDataLoader;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.gamco.support.event.PendingQuestionsDeleteEvent;
import com.ixriza.sdk.gamco.support.event.PendingQuestionsUpdateEvent;
import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A paged list of veteran-aid questions with pull to refresh. The first page is cached as the
 * raw answer and shown before the network answer; a row opens its session.
 */
public abstract class BaseQuestionsFragment extends BaseSdkFragment {

    /**
     * Protected so subclasses can read the rows in their hooks. It is created in onActivityCreated
     * and is null before then.
     */
    protected BaseAdapter<PendingQuestionInfo> mAdapter;
    private View mContentView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PageDataLoader<PendingQuestionInfo> mPageDataLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.ixriza_support_pending_questions_list, container, false);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound before the loader is built, because the loader is given this same handler to
        // report its states to.
        getLoadStateHandler().bindView((ViewGroup) mContentView);
        RecyclerView recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new QuestionsAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        // A null row item is ignored. Otherwise the session opens by question id, tagged with
        // "fromPendingQuestion" as the source.
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<PendingQuestionInfo>() {
            @Override
            public void onItemClick(View view, int position, PendingQuestionInfo data) {
                if (data != null) {
                    SdkActivityManager.openPendingSessionActivity(getActivity(), data.getId(), "fromPendingQuestion");
                }
            }
        });

        // The host activity is cast to HttpActivity, so attaching this fragment to any other
        // activity throws ClassCastException here.
        mPageDataLoader = new PageDataLoader.Builder<PendingQuestionInfo>((HttpActivity) getActivity())
                .bindRecycleView(recyclerView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .bindLoadStateHandler(getLoadStateHandler())
                .setObservableGetter(new PageDataLoader.ObservableGetter() {
                    @Override
                    public Observable<HttpResult> getObservable(RequestBody requestBody) {
                        // The loader builds each page's request body; the subclass turns it into
                        // the network call.
                        return getDataObservable(requestBody);
                    }
                })
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        PageDataWrapper<PendingQuestionInfo> wrapper = getPageDataWrapper(requestResult);
                        // Only page 0 is cached, and it is cached as the raw answer text rather
                        // than the parsed list, so loadData can parse it with this same
                        // getPageDataWrapper.
                        if (wrapper.getPageIndex() == 0) {
                            saveCache(requestResult);
                        }
                        return wrapper;
                    }
                }).build();
        mPageDataLoader.setOnLoadCompleteListener(new PageDataLoader.OnLoadCompleteListener<PendingQuestionInfo>() {
            @Override
            public void onLoadComplete(PageDataWrapper<PendingQuestionInfo> pageDataWrapper, List<PendingQuestionInfo> datas) {
                // Only the page wrapper is passed to the hook; the datas list is not passed on.
                doDataLoadSuccess(pageDataWrapper);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageDataLoader.refresh();
            }
        });

        // The order matters. The hook sees the adapter and loader but no data yet, then loading
        // starts, then the event subscription begins. Events posted before registration are not
        // received.
        doExtraHandleAfterInit();
        loadData();
        EventBus.getDefault().register(this);
    }

    private void loadData() {
        // Stays null when there is no cache or the cache fails to parse, so firstLoad then gets
        // null.
        List<PendingQuestionInfo> cacheList = null;
        String cache = getCache();
        if (!StringUtil.isEmpty(cache)) {
            // A cache that cannot be parsed is only logged, so it never stops the first network
            // load.
            try {
                cacheList = getPageDataWrapper(cache).getList();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        mPageDataLoader.firstLoad(cacheList);
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload from the load-state view uses the no-argument form, so no cached rows are
        // passed.
        mPageDataLoader.firstLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ILoadViewFactory createLoadStateViewFactory() {
        return new DefaultLoadStateViewFactory() {
            @Override
            public View createEmptyView(Context context) {
                // The label comes from getEmptyStringId, so a subclass can change the empty text
                // without replacing this view.
                View emptyView = View.inflate(context, R.layout.ixriza_support_pendingquestions_empty, null);
                TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
                tvEmpty.setText(getEmptyStringId());
                return emptyView;
            }
        };
    }

    /**
     * Runs once the list and the loader exist, before the first load.
     */
    protected void doExtraHandleAfterInit() {
    }

    /**
     * Runs after every answer, with the page it brought.
     */
    protected void doDataLoadSuccess(PageDataWrapper<PendingQuestionInfo> data) {
    }

    protected int getEmptyStringId() {
        return R.string.gamco_pending_questions_empty_label;
    }

    /**
     * Builds the network call for one page from the body the loader prepared.
     */
    protected abstract Observable<HttpResult> getDataObservable(RequestBody body);

    /**
     * Used both for network answers and for the stored cache text. A throw while reading the cache
     * is caught in loadData; a throw while parsing a network answer is not caught here.
     */
    protected abstract PageDataWrapper<PendingQuestionInfo> getPageDataWrapper(String body);

    /**
     * Returns the stored page-0 answer text. An empty or null value means there is no cache.
     */
    protected abstract String getCache();

    /**
     * Called with the raw answer text each time page 0 arrives from the network.
     */
    protected abstract void saveCache(String cache);

    /**
     * A question changed in its session replaces its row (rows match by id).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PendingQuestionsUpdateEvent event) {
        PendingQuestionInfo info = event.getPendingQuestionInfo();
        // An event for a question that is not in this list gives -1 and is ignored.
        int position = mAdapter.getDatas().indexOf(info);
        if (position >= 0) {
            mAdapter.setData(position, info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PendingQuestionsDeleteEvent event) {
        // When the last row goes, the list switches to the empty-state view.
        mAdapter.removeData(event.getPendingQuestionInfo());
        if (mAdapter.getCount() == 0) {
            getLoadStateHandler().onLoadEmpty();
        }
    }

    private static class QuestionsAdapter extends BaseAdapter<PendingQuestionInfo> {

        QuestionsAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
            // There is a single row layout, since wrapGetItemViewType always returns 0 and
            // viewType is not used.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ixriza_support_pending_question_item, parent, false));
        }

        @Override
        public void wrapOnBindViewHolder(BaseViewHolder baseViewHolder, int position, PendingQuestionInfo data) {
            ((ViewHolder) baseViewHolder).refresh(data);
        }

        @Override
        public int wrapGetItemViewType(int position) {
            return 0;
        }

        /**
         * The question, its last reply and when it came (or when the question was asked), and
         * the unread replies.
         */
        private class ViewHolder extends BaseViewHolder {
            private TextView contentTv;
            private TextView lastReplyTv;
            private TextView timeTv;
            private TextView messageTv;

            ViewHolder(View itemView) {
                super(itemView);
                contentTv = (TextView) itemView.findViewById(R.id.content_tv);
                lastReplyTv = (TextView) itemView.findViewById(R.id.last_reply_tv);
                timeTv = (TextView) itemView.findViewById(R.id.time_tv);
                messageTv = (TextView) itemView.findViewById(R.id.message_tv);
            }

            /**
             * Does nothing for a null item.
             */
            void refresh(PendingQuestionInfo info) {
                if (info == null) {
                    return;
                }
                contentTv.setText(info.getContent());
                String lastReply = info.getLastReplyContent();
                // Hidden when there is no last reply; setting the text afterwards is harmless
                // either way.
                lastReplyTv.setVisibility(StringUtil.isEmpty(lastReply) ? View.GONE : View.VISIBLE);
                lastReplyTv.setText(lastReply);
                // A last-reply time of 0 or less means no reply yet, so the question's own time is
                // shown instead.
                timeTv.setText(info.getLastReplyTime() > 0 ? info.getLastTime(mContext) : info.getTime(mContext));
                int count = info.getUnreadMsgCount();
                // A count of 0 or less hides the badge. A count of 1 uses the singular string. Any
                // higher count, for example 3, is put into the plural template by
                // StringUtil.documentReplace.
                if (count <= 0) {
                    messageTv.setVisibility(View.GONE);
                } else {
                    messageTv.setVisibility(View.VISIBLE);
                    messageTv.setText(count == 1 ? mContext.getString(R.string.sdk_message_count_only_one_info)
                            : StringUtil.documentReplace(mContext.getString(R.string.sdk_message_count_more_info), Integer.valueOf(count)));
                }
            }
        }
    }
}
