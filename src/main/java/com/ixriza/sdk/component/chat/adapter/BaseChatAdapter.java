/*
 * Holds the chat item list for a RecyclerView adapter and provides index-checked reads and writes,
 * plus click and per-bind refresh callbacks. None of the mutators notifies RecyclerView, so
 * callers must do that after changing data. Subclasses that create holders through ViewHolder get
 * item clicks.
 */
package com.ixriza.sdk.component.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChatAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickLitener<T> mOnItemClickListener;

    /**
     * 绑定Item时是否回调刷新监听
     */
    private boolean mRefreshItemNotify = false;

    private OnItemRefreshListener mOnItemRefreshListener;

    /**
     * setDatas replaces this with the caller's own list, so later changes made through either
     * reference are shared.
     */
    protected List<T> mDatas = new ArrayList<T>();

    public T getData(int position) {
        // Out-of-range positions, including NO_POSITION (-1), give null rather than an exception.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public void addData(T data) {
        if (mDatas != null) {
            mDatas.add(data);
        }
    }

    public void setData(final int index, T data) {
        if (index >= 0)
            mDatas.set(index, data);
    }


    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public void addDatas(int position, List<T> datas) {
        // Only an existing index is accepted. With 4 items, positions 0 to 3 insert, while 4
        // returns without change; appending goes through addDatas(List).
        if (position < 0 || mDatas == null || position > mDatas.size() - 1) {
            return;
        }
        mDatas.addAll(position, datas);
    }

    public void addDatas(List<T> datas) {
        if (mDatas == null || datas == null) {
            return;
        }
        mDatas.addAll(datas);
    }

    public void addData(final int index, T data) {
        if (index >= 0) {
            mDatas.add(index, data);
        }
    }

    public int getDataCount() {
        return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires only when setRefreshItemNotify(true) was called and a listener is set; subclasses
        // reach this by calling super.
        if (mRefreshItemNotify && mOnItemRefreshListener != null) {
            mOnItemRefreshListener.onItemRefresh(position);
        }
    }

    public void setOnItemClickListener(OnItemClickLitener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemRefreshListener(OnItemRefreshListener onItemRefreshListener) {
        this.mOnItemRefreshListener = onItemRefreshListener;
    }

    public void setRefreshItemNotify(boolean refreshItemNotify) {
        this.mRefreshItemNotify = refreshItemNotify;
    }

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T data);
    }

    /**
     * Item 刷新监听
     */
    public interface OnItemRefreshListener {
        void onItemRefresh(int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            //itemview click
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time, so a row that moved since binding
                        // reports its current index.
                        mOnItemClickListener.onItemClick(v, getAdapterPosition(), getData(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
