/*
 * Drives paged loading of a RecyclerView list from HTTP requests. A Builder gathers the views,
 * parser, request factory and extra params. The constructor then adds a footer to the view's
 * adapter and attaches a scroll listener. firstLoad or refresh request page 0, and scrolling near
 * the bottom calls loadMore for the next page. doRequest writes pageIndex and snapId into the
 * shared params map and builds the request through ObservableGetter. On success it parses the
 * reply with IPageDataParser, merges the items into mDatas and pushes them to the adapter. A
 * sequence counter makes callbacks of superseded requests do nothing, and isLoading blocks
 * overlapping page loads.
 */
package com.ixriza.sdk.gamco.common.pageloader;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.gamco.common.view.LoadMoreFooterView;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class PageDataLoader<T> {
    /**
     * Supplies the request to run for a given body; the loader builds the body and subscribes to
     * the result.
     */
    public interface ObservableGetter{
        Observable<HttpResult> getObservable(RequestBody requestBody);
    }

    private static final String NAME_PAGE_INDEX = "pageIndex";
    private static final String NAME_SNAP_ID = "snapId";
    /**
     * Accumulated items of all loaded pages, handed to the adapter on each success and returned by
     * getDatas.
     */
    private List<T> mDatas;

    /**
     * Held weakly, so get() may return null once the activity has been collected.
     */
    private WeakReference<HttpActivity> mContextWeakReference;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;

    private ILoadStateHandler mLoadStateHandler;
    private BaseAdapter mAdapter;
    /**
     * Last parsed page, null until the first success. Its index and snapId seed loadMore, and its
     * end flag stops further loads and sets the footer text.
     */
    private PageDataWrapper mPageDataWrapper;
    /**
     * Set when a request starts and cleared in loadFinish. The scroll listener skips loadMore
     * while it is true, so repeated onScrolled calls at the bottom start only one request.
     */
    private boolean isLoading = false;
    /**
     * Incremented by every doRequest. Each callback compares the value it captured and returns
     * early unless it belongs to the newest request.
     */
    private int mRequestSeq = 0;
    private IPageDataParser mPageDataParser;
    /**
     * The Builder's map itself, not a copy. doRequest overwrites pageIndex and snapId in it before
     * each request, so every other entry is sent with every page.
     */
    private Map<String, Object> mExtraParams;
    /**
     * True for refresh-style loads that already show content; page-0 failures then leave the
     * load-state view untouched.
     */
    private boolean mOnlyRefresh = false;
    /**
     * Becomes true after the first layout pass with a non-zero height has updated the footer;
     * until then footer updates wait for a layout pass.
     */
    private boolean mHasListenerFirstLoaded;
    private LinearLayoutManager mLayoutManager;
    private ObservableGetter mObservableGetter;
    private OnLoadCompleteListener mOnLoadCompleteListener;

    public static class Builder<T> {
        private WeakReference<HttpActivity> contextWeakReference;
        private RecyclerView recyclerView;
        private SwipeRefreshLayout swipeRefreshLayout;
        private ILoadStateHandler loadStateHandler;
        private IPageDataParser dataParser;
        private Map<String,Object> extraParams;
        private ObservableGetter observableGetter;

        /**
         * Starts with an empty params map that addExtraRequestParams fills. A later put with the
         * same name replaces the earlier value, and pageIndex or snapId set here are overwritten
         * by every request.
         */
        public Builder(HttpActivity context){
            this.contextWeakReference = new WeakReference(context);
            extraParams = new HashMap<>();
        }

        public Builder<T> bindRecycleView(RecyclerView recyclerView){
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder<T> bindLoadStateHandler(ILoadStateHandler loadStateHandler){
            this.loadStateHandler = loadStateHandler;
            return this;
        }
        public Builder<T> bindSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
            this.swipeRefreshLayout = swipeRefreshLayout;
            return  this;
        }

        public Builder<T> addExtraRequestParams(String name, Object value){
            this.extraParams.put(name,value);
            return  this;
        }

        public Builder<T> setDataParser(IPageDataParser dataParser){
            this.dataParser = dataParser;
            return this;
        }

        public Builder<T> setObservableGetter(ObservableGetter observableGetter){
            this.observableGetter = observableGetter;
            return this;
        }

        /**
         * The RecyclerView must already have a LinearLayoutManager and a BaseAdapter. The parser,
         * observable getter and swipe layout must also be bound, because the loader casts and
         * calls them directly.
         */
        public PageDataLoader<T> build(){
            Options options = new Options();
            options.contextWeakReference = contextWeakReference;
            options.recyclerView = recyclerView;
            options.dataParser = dataParser;
            options.extraParams = extraParams;
            options.loadStateHandler = loadStateHandler;
            options.swipeRefreshLayout = swipeRefreshLayout;
            options.observableGetter = observableGetter;
            return new PageDataLoader<>(options);
        }
    }

    private static class Options{
        WeakReference<HttpActivity> contextWeakReference;
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        ILoadStateHandler loadStateHandler;
        IPageDataParser dataParser;
        Map<String,Object> extraParams;
        ObservableGetter observableGetter;
    }

    /**
     * Order matters: the footer needs the adapter already set on the RecyclerView, and the scroll
     * listener reads mLayoutManager, which is taken here.
     */
    private PageDataLoader(Options options){
        this.mContextWeakReference = options.contextWeakReference;
        this.mRecyclerView = options.recyclerView;
        this.mPageDataParser = options.dataParser;
        this.mExtraParams = options.extraParams;
        this.mSwipeRefreshLayout = options.swipeRefreshLayout;
        this.mLoadStateHandler = options.loadStateHandler;
        this.mObservableGetter = options.observableGetter;
        this.mLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        this.mDatas = new ArrayList<>();
        initLoadMoreFooter();
        initListeners();
    }

    private void initLoadMoreFooter() {
        this.mLoadMoreFooterView = new LoadMoreFooterView(mContextWeakReference.get());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadMoreFooterView.setLayoutParams(lp);
        // The cast fails unless the RecyclerView's adapter is a BaseAdapter.
        this.mAdapter = (BaseAdapter) mRecyclerView.getAdapter();
        this.mAdapter.addFooter(mLoadMoreFooterView);
        // Starts hidden; loadMore shows it as a loading row, and refreshFooterView decides its
        // later state.
        mLoadMoreFooterView.hide();
    }

    private void initListeners() {
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Shows the load-state handler's loading view and fetches page 0 with an empty snapId. With no
     * handler, mOnlyRefresh keeps its last value.
     */
    public void firstLoad(){
        if (mLoadStateHandler != null) {
            mLoadStateHandler.onLoadStart();
            mOnlyRefresh = false;
        }
        doRequest(0,"");
    }

    /**
     * Pull-to-refresh path: the spinner is turned on and mOnlyRefresh is set, so a failed page 0
     * keeps the current list instead of switching to an error view.
     */
    public void refresh(){
        mSwipeRefreshLayout.setRefreshing(true);
        mOnlyRefresh = true;
        doRequest(0,"");
    }

    /**
     * Non-empty cached items are shown at once and page 0 is fetched as a refresh; null or empty
     * input falls back to the plain first load.
     */
    public void firstLoad(List<T> prePopulatedDatas) {
        if (prePopulatedDatas != null && !prePopulatedDatas.isEmpty()) {
            mOnlyRefresh = true;
            mAdapter.setDatas(prePopulatedDatas);
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            if (mLoadStateHandler != null) {
                mLoadStateHandler.onLoadStart();
                mOnlyRefresh = false;
            }
        }
        doRequest(0, "");
    }

    /**
     * The next page comes from the last parsed page: with pageIndex 2 and snapId s, it requests
     * page 3 with s. With no page parsed yet, it asks for page 0 with an empty snapId.
     */
    private void loadMore(){
        mLoadMoreFooterView.setText(R.string.sdk_loading_list_linkbutton);
        mLoadMoreFooterView.show();
        doRequest(mPageDataWrapper != null ? mPageDataWrapper.getPageIndex() + 1 : 0,
                mPageDataWrapper != null ? mPageDataWrapper.getSnapId() : "");
    }

    private void doRequest(final int pageIndex, String snapId){
        isLoading = true;
        // Each new request makes all earlier ones stale. For example, a refresh with seq 5,
        // started while a page load with seq 4 is pending, makes the page load's callbacks return
        // at once.
        final int seq = ++mRequestSeq;
        mExtraParams.put(NAME_PAGE_INDEX, pageIndex);
        mExtraParams.put(NAME_SNAP_ID, snapId);
        // The body is built from the whole shared map, including any extra params from the
        // Builder.
        Observable<HttpResult> observable = mObservableGetter
                .getObservable(SdkRequestBodyFactory.createRequestBody(mExtraParams));
        RequestManager.getInstance().request(mContextWeakReference.get(),
                observable, new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(String result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // The page index comes from the parsed reply, not from the requested
                        // pageIndex; index 0 replaces the list, and any other index appends to it.
                        mPageDataWrapper = mPageDataParser.getPageWrapper(result);
                        List<T> list = mPageDataWrapper.getList();
                        int pageInfo = mPageDataWrapper.getPageIndex();
                        if(list != null && !list.isEmpty()){
                            if(pageInfo == 0){
                                mDatas.clear();
                            }
                            mDatas.addAll(list);
                            mAdapter.setDatas(mDatas);
                            if (mLoadStateHandler != null) {
                                mLoadStateHandler.onLoadSuccess();
                            }
                        }else{
                            // An empty page 0 empties both the list and the adapter and reports
                            // the empty state; an empty later page changes nothing.
                            if(pageInfo == 0){
                                mDatas.clear();
                                mAdapter.clearData();
                                if(mLoadStateHandler != null){
                                    mLoadStateHandler.onLoadEmpty();
                                }
                            }
                        }
                        // Called after every handled success, including empty pages, with the live
                        // item list.
                        if (mOnLoadCompleteListener != null) {
                            mOnLoadCompleteListener.onLoadComplete(mPageDataWrapper, mDatas);
                        }
                    }

                    @Override
                    public boolean doNetworkUnAvailable() {
                        super.doNetworkUnAvailable();
                        // Only a page-0 load that is not refresh-style switches to the
                        // network-unavailable view; a refresh or a page load keeps the current
                        // content.
                        if(pageIndex == 0 && mLoadStateHandler != null && !mOnlyRefresh){
                            mLoadStateHandler.onLoadNetWorkUnvailable();
                        }
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        super.onFailed(throwable);
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // Same rule as for network loss: only non-refresh page-0 failures replace
                        // the list with the failure view.
                        if(pageIndex == 0 && mLoadStateHandler != null && !mOnlyRefresh){
                            mLoadStateHandler.onLoadFailed();
                        }
                        loadFinish();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // Clears the loading state, then updates the footer to match the newest
                        // page.
                        loadFinish();
                        listenerFooterStatus();
                    }
                                });
    }

    /**
     * Stops the refresh spinner and lets the scroll listener start the next page load.
     */
    private void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = mLayoutManager.getItemCount();
            int visibleItemCount = recyclerView.getChildCount();
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            // Fires when the last laid-out child reaches the end of the items while the list is
            // scrolling. For example, 20 items, 5 children and a first visible position of 15 give
            // 20 - 5 = 15 <= 15. The non-idle check skips onScrolled calls caused by layout
            // changes.
            if (totalItemCount - visibleItemCount <= firstVisibleItem &&
                    mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                // Loading is blocked when no page has been parsed yet, the last page has been
                // reached, or a request is in flight.
                if (null != mPageDataWrapper && !mPageDataWrapper.isEnd() && !isLoading) {
                    // 加载更多数据
                    loadMore();
                }
            }
        }
    };

    private void refreshFooterView(PageDataWrapper mPageDataWrapper) {
        // True when the content overflows the view in either direction, meaning the list is longer
        // than its visible area.
        boolean canScroll = (mRecyclerView.canScrollVertically(1)
                || mRecyclerView.canScrollVertically(-1));
        // The no-more-content text shows only on the last page of a list long enough to scroll,
        // and only when the adapter has at most one footer. Otherwise the footer is hidden, which
        // also removes the loading row.
        if ((null != mPageDataWrapper && mPageDataWrapper.isEnd() && canScroll && mAdapter.getFooterCount() <= 1)) {
            mLoadMoreFooterView.setText(R.string.sdk_no_more_content_tooltip);
            mLoadMoreFooterView.show();
        } else {
            mLoadMoreFooterView.hide();
        }
    }

    private void listenerFooterStatus(){
        if(!mHasListenerFirstLoaded){
            // Before the first real layout, canScrollVertically cannot reflect the new items. The
            // footer update therefore waits for a layout pass with a non-zero height, then the
            // listener removes itself.
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mRecyclerView.getHeight() > 0) {
                        mHasListenerFirstLoaded = true;
                        refreshFooterView(mPageDataWrapper);
                        // removeOnGlobalLayoutListener exists from API 16; older versions use the
                        // older method name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }else {
            refreshFooterView(mPageDataWrapper);
        }
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        mOnLoadCompleteListener = onLoadCompleteListener;
    }

    /**
     * Receives the parsed page and the live, accumulated list after each handled success.
     */
    public interface OnLoadCompleteListener<T> {
        void onLoadComplete(PageDataWrapper<T> pageDataWrapper, List<T> datas);
    }

    /**
     * Returns the loader's own list, which later loads clear and refill.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public PageDataWrapper getPageDataWrapper() {
        return mPageDataWrapper;
    }
}
