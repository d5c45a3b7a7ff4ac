/*
 * Decorator that wraps another BaseChatAdapter and adds one load-more footer as the last row. Data
 * calls, view creation, binding and view types for ordinary rows go to the wrapped adapter, so
 * positions before the footer map one-to-one onto its items. Binding the footer while mHasMore is
 * true fires the load-more listener. The host then loads data and calls onLoadMoreComplete, which
 * records whether more remain and updates the footer view.
 */
package com.ixriza.sdk.game.base.component.chat.decorator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.game.base.component.chat.IChatLoadMoreView;
import com.ixriza.sdk.game.base.component.chat.adapter.BaseChatAdapter;

import java.util.List;

/**
 * 给原始的Adapter加载加载更多的Item，该类为Decorator类。
 */
public class ChatLoadMoreAdapter<T> extends BaseChatAdapter<T> implements IChatLoadMoreView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Far from the small positive types of AbsChatAdapter, so the footer type does not clash with
     * wrapped row types.
     */
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 1;
    private IChatLoadMoreView mLoadMoreView;
    /**
     * True until onLoadMoreComplete reports otherwise, so the first time the footer is bound it
     * triggers a load.
     */
    private boolean mHasMore = true;
    private OnLoadMoreListener mOnLoadMoreListener;
    private BaseChatAdapter<T> mInternalAdapter;

    public ChatLoadMoreAdapter(BaseChatAdapter<T> adapter) {
        this(adapter, null);
    }

    public ChatLoadMoreAdapter(BaseChatAdapter<T> adapter, IChatLoadMoreView loadMoreView) {
        mInternalAdapter = adapter;
        // May be null. In that case there is no footer row and isLoadMorePosition is always false.
        mLoadMoreView = loadMoreView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE && mLoadMoreView!=null) {
            // The object given as the footer must itself be a View, because it becomes the
            // holder's itemView directly.
            return new LoadMoreHolder((View) mLoadMoreView);
        }
        return mInternalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the base refresh hook for every position, the footer included.
        super.onBindViewHolder(holder, position);
        if (isLoadMorePosition(position)) {
            // Binding the footer is what triggers a load. Once hasMore is false, scrolling back to
            // the footer does nothing.
            if (mOnLoadMoreListener != null && mHasMore) {
                mOnLoadMoreListener.onLoadMore();
            }
        } else {
            if(mInternalAdapter != null) {
                // The position passes through unchanged because the footer comes after all wrapped
                // items.
                mInternalAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The footer is counted only when the wrapped adapter has rows. With 0 items the count is
        // 0; with 10 items and a footer view it is 11.
        if (mInternalAdapter != null && mInternalAdapter.getItemCount() > 0) {
            count += (hasLoadMoreView() ? 1 : 0);
            count += mInternalAdapter.getItemCount();
        }
        return count;
    }

    @Override
    public void setData(int position, T t) {
        mInternalAdapter.setData(position, t);
    }

    @Override
    public void setDatas(List<T> datas) {
        if (mInternalAdapter == null) {
            return;
        }
        mInternalAdapter.setDatas(datas);
    }

    @Override
    public void addData(T t) {
        if (mInternalAdapter == null) {
            return;
        }
        mInternalAdapter.addData(t);
    }

    @Override
    public void addDatas(List<T> datas) {
        if (mInternalAdapter == null) {
            return;
        }
        mInternalAdapter.addDatas(datas);
    }

    @Override
    public void addDatas(int position, List<T> datas) {
        if (mInternalAdapter == null) {
            return;
        }
        mInternalAdapter.addDatas(position, datas);
    }

    @Override
    public int getDataCount() {
        if (mInternalAdapter == null) {
            return 0;
        }
        return mInternalAdapter.getDataCount();
    }

    @Override
    public T getData(int position) {
        if (isLoadMorePosition(position)) { // the last position is treated as the load more item
            return null;
        }

        if (mInternalAdapter != null) {
            return mInternalAdapter.getData(position);
        } else {
            return null;
        }
    }

    public T getLastData() {
        if (mInternalAdapter != null && getDataCount() > 0) {
            // getDataCount delegates to the wrapped adapter, so this returns its last item and
            // never the footer slot.
            return mInternalAdapter.getData(getDataCount() - 1);
        }
        return null;
    }

    public T getFirstData() {
        if (mInternalAdapter != null && mInternalAdapter.getDataCount() != 0) {
            return mInternalAdapter.getData(0);
        }
        return null;
    }

    @Override
    public void addData(int index, T t) {
        mInternalAdapter.addData(index, t);
    }

    @Override
    public List<T> getDatas() {
        if (mInternalAdapter == null) {
            return null;
        }
        return mInternalAdapter.getDatas();
    }

    @Override
    public int getItemViewType(int position) {
        // When a footer view is set, the last position reports the footer type. Every other position
        // keeps the wrapped adapter's type.
        if (isLoadMorePosition(position)) {
            return TYPE_LOAD_MORE;
        } else {
            return mInternalAdapter.getItemViewType(position);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    private boolean isLoadMorePosition(int position) {
        // The footer is the final row. With 10 items and a footer view, getItemCount is 11 and
        // position 10 matches.
        return position == getItemCount() - 1 && mLoadMoreView != null;
    }

    private boolean hasLoadMoreView() {
        return mLoadMoreView != null;
    }

    public void setLoadMoreView(IChatLoadMoreView loadMoreView) {
        // Setting or clearing the footer changes getItemCount, and nothing here notifies
        // RecyclerView of that.
        mLoadMoreView = loadMoreView;
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        // With no footer view the call is ignored, and mHasMore keeps its earlier value.
        if (mLoadMoreView != null) {
            mHasMore = hasMore;
            mLoadMoreView.onLoadMoreComplete(mHasMore);
        }
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    private class LoadMoreHolder extends RecyclerView.ViewHolder {
        LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
