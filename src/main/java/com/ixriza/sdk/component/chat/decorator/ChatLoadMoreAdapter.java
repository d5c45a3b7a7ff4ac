/*
 * Wraps another chat adapter and adds one load-more footer row after its items, whenever a footer
 * view is set and the wrapped adapter has data. Most calls pass straight to the wrapped adapter;
 * only the last position is handled here. Binding the footer asks the listener for more data while
 * mHasMore is true. onLoadMoreComplete updates that flag and forwards it to the footer view.
 */
package com.ixriza.sdk.component.chat.decorator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.component.chat.IChatLoadMoreView;
import com.ixriza.sdk.component.chat.adapter.BaseChatAdapter;

import java.util.List;

public class ChatLoadMoreAdapter<T> extends BaseChatAdapter<T> implements IChatLoadMoreView {

    /**
     * Sits far below small positive row types, such as AbsChatAdapter's 1, 2 and 3, so the footer
     * type does not collide with them.
     */
    private final static int TYPE_LOAD_MORE = Integer.MIN_VALUE + 1;
    private BaseChatAdapter<T> mInternalAdapter;
    private IChatLoadMoreView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Starts true and changes only through onLoadMoreComplete while a footer view is set.
     */
    private boolean mHasMore = true;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public ChatLoadMoreAdapter(BaseChatAdapter<T> adapter) {
        this(adapter, null);
    }

    public ChatLoadMoreAdapter(BaseChatAdapter<T> adapter, IChatLoadMoreView loadMoreView) {
        mInternalAdapter = adapter;
        mLoadMoreView = loadMoreView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE && mLoadMoreView != null) {
            // The footer view must be a View, such as an AbsLoadMoreView, because it is cast here;
            // the same instance is wrapped each time.
            LoadMoreHolder vh = new LoadMoreHolder((View) mLoadMoreView);
            return vh;
        }
        return mInternalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses this adapter's own refresh-callback settings, not the wrapped adapter's.
        super.onBindViewHolder(holder, position);
        if (isLoadMorePosition(position)) {
            // The footer is bound when it scrolls into view, so each bind of it makes a new
            // request while mHasMore is true.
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
    public int getItemCount() {
        int count = 0;
        // With 5 wrapped items and a footer view the count is 6. With no wrapped items it is 0, so
        // the footer is not shown on an empty list.
        if (mInternalAdapter != null && mInternalAdapter.getItemCount() > 0) {
            if (hasLoadMoreView()) {
                count++;
            }
            count += mInternalAdapter.getItemCount();
        }
        return count;
    }

    public void setData(final int index, T data) {
        mInternalAdapter.setData(index, data);
    }

    @Override
    public void setDatas(List<T> datas) {
        if (mInternalAdapter != null) {
            mInternalAdapter.setDatas(datas);
        }
    }

    @Override
    public void addData(T data) {
        if (mInternalAdapter != null) {
            mInternalAdapter.addData(data);
        }
    }

    @Override
    public void addDatas(List<T> datas) {
        if (mInternalAdapter != null) {
            mInternalAdapter.addDatas(datas);
        }
    }

    public void addDatas(int position, List<T> datas) {
        if (mInternalAdapter != null) {
            mInternalAdapter.addDatas(position, datas);
        }
    }

    @Override
    public int getDataCount() {
        return mInternalAdapter == null ? 0 : mInternalAdapter.getDataCount();
    }

    @Override
    public T getData(int position) {
        // The footer row, when shown, returns null.
        if (!isLoadMorePosition(position) && mInternalAdapter != null) {
            return mInternalAdapter.getData(position);
        }
        return null;
    }

    public T getLastData() {
        if (mInternalAdapter != null && getDataCount() > 0) {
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
    public void addData(int index, T data) {
        mInternalAdapter.addData(index, data);
    }

    @Override
    public List<T> getDatas() {
        return mInternalAdapter == null ? null : mInternalAdapter.getDatas();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMorePosition(position) ? TYPE_LOAD_MORE : mInternalAdapter.getItemViewType(position);
    }

    private boolean isLoadMorePosition(int position) {
        // The footer is always the last row: with 6 rows, it is position 5.
        return position == getItemCount() - 1 && mLoadMoreView != null;
    }

    private boolean hasLoadMoreView() {
        return mLoadMoreView != null;
    }

    public void setLoadMoreView(IChatLoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    private class LoadMoreHolder extends RecyclerView.ViewHolder {

        LoadMoreHolder(View v) {
            super(v);
        }
    }

    @Override
    public void onLoadMoreComplete(boolean hasMoreData) {
        if (mLoadMoreView != null) {
            // The flag is left unchanged when no footer view is set.
            mHasMore = hasMoreData;
            mLoadMoreView.onLoadMoreComplete(mHasMore);
        }
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
