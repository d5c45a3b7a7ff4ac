/*
 * Wraps another BaseChatAdapter and adds one load-more footer after its items whenever a load-more
 * view is set. Data access and mutation are forwarded to the inner adapter. getItemCount adds one
 * row for the footer, and getItemViewType marks that last row with TYPE_LOAD_MORE. Binding the
 * footer asks the OnLoadMoreListener for more data while mHasMore is true. onLoadMoreComplete then
 * records whether more data exists and passes the result to the footer view.
 */
package com.ixriza.sdk.common.component.chat.decorator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.common.component.chat.IChatLoadMoreView;
import com.ixriza.sdk.common.component.chat.adapter.BaseChatAdapter;

import java.util.List;

/**
 * 代理Adapter，用于更多数据的加载
 */
public class ChatLoadMoreAdapter<T> extends BaseChatAdapter<T> implements IChatLoadMoreView {

    //用于处理加载更多Item
    private static final int TYPE_LOAD_MORE = -2147483647;

    //内部的Adapter
    private BaseChatAdapter<T> mInternalAdapter;
    //自定义的加载更多Item
    private IChatLoadMoreView mLoadMoreView;
    /**
     * Called each time the footer is bound while more data is expected.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    //是否有更多数据
    private boolean mHasMore = true;

    /**
     * With no load-more view, no footer row exists until setLoadMoreView is called.
     */
    public ChatLoadMoreAdapter(BaseChatAdapter<T> adapter) {
        this(adapter, null);
    }

    public ChatLoadMoreAdapter(BaseChatAdapter<T> adapter, IChatLoadMoreView loadMoreView) {
        this.mInternalAdapter = adapter;
        mLoadMoreView = loadMoreView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer view must itself be a View, because the interface reference is cast to one.
        // Every other type is created by the inner adapter.
        return viewType == TYPE_LOAD_MORE && mLoadMoreView != null ? new LoadMoreHolder((View) mLoadMoreView) : mInternalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, so the refresh listener fires for footer and item positions
        // alike.
        super.onBindViewHolder(holder, position);
        if (isLoadMorePosition(position)) {
            // Every bind of the footer triggers another load until onLoadMoreComplete(false)
            // clears mHasMore.
            if (mOnLoadMoreListener != null && mHasMore) {
                mOnLoadMoreListener.onLoadMore();
            }
        } else {
            if (mInternalAdapter != null) {
                mInternalAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public T getData(int position) {
        // The load-more footer position yields null.
        return isLoadMorePosition(position) || mInternalAdapter == null ? null : mInternalAdapter.getData(position);
    }

    public T getLastData() {
        // getDataCount counts only inner items, so this returns the last real item and never the
        // footer.
        return mInternalAdapter != null && getDataCount() > 0 ? mInternalAdapter.getData(getDataCount() - 1) : null;
    }

    public T getFirstData() {
        return mInternalAdapter != null && mInternalAdapter.getDataCount() != 0 ? mInternalAdapter.getData(0) : null;
    }

    @Override
    public void addData(T t) {
        if (mInternalAdapter != null) {
            mInternalAdapter.addData(t);
        }
    }

    @Override
    public void setData(int position, T t) {
        mInternalAdapter.setData(position, t);
    }

    @Override
    public void setDatas(List<T> datas) {
        if (mInternalAdapter != null) {
            mInternalAdapter.setDatas(datas);
        }
    }

    @Override
    public void addDatas(int index, List<T> datas) {
        if (mInternalAdapter != null) {
            mInternalAdapter.addDatas(index, datas);
        }
    }

    @Override
    public void addDatas(List<T> datas) {
        if (mInternalAdapter != null) {
            mInternalAdapter.addDatas(datas);
        }
    }

    @Override
    public void addData(int index, T data) {
        mInternalAdapter.addData(index, data);
    }

    @Override
    public int getDataCount() {
        // Counts inner data items only; the footer is not included.
        return mInternalAdapter == null ? 0 : mInternalAdapter.getDataCount();
    }

    @Override
    public List<T> getDatas() {
        return mInternalAdapter == null ? null : mInternalAdapter.getDatas();
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more footer position gets TYPE_LOAD_MORE. The inner adapter must not use that value
        // as one of its own view types.
        return isLoadMorePosition(position) ? TYPE_LOAD_MORE : mInternalAdapter.getItemViewType(position);
    }

    public int getItemCount() {
        int itemCount = 0;
        // With five inner items and a load-more view, the count is 6 and the footer sits at
        // position 5. With no inner items the count is 0, so no footer shows even if a view is
        // set.
        if (mInternalAdapter != null && mInternalAdapter.getItemCount() > 0) {
            itemCount += hasLoadMoreView() ? 1 : 0;
            itemCount += mInternalAdapter.getItemCount();
        }

        return itemCount;
    }

    //判断是否为加载更多Item
    private boolean isLoadMorePosition(int position) {
        // Calls getItemCount on each check, so the footer position follows the live size of the
        // inner adapter.
        return position == getItemCount() - 1 && mLoadMoreView != null;
    }

    private boolean hasLoadMoreView() {
        return mLoadMoreView != null;
    }

    public void setLoadMoreView(IChatLoadMoreView loadMoreView) {
        // The item count changes at once, and no notify call is made here.
        mLoadMoreView = loadMoreView;
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        if (mLoadMoreView != null) {
            // mHasMore changes only when a footer view exists; without one the flag keeps its
            // previous value.
            mHasMore = hasMore;
            mLoadMoreView.onLoadMoreComplete(hasMore);
        }
    }

    private class LoadMoreHolder extends RecyclerView.ViewHolder {

        LoadMoreHolder(View view) {
            super(view);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
