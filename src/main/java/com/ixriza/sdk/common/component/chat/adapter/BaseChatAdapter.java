/*
 * Base RecyclerView adapter that owns the item list and offers bounds-checked getters and setters
 * for it. It also wires an item click listener through its ViewHolder. Subclasses create the
 * views. Binding here only fires the optional refresh callback, and only when both
 * mRefreshItemNotify is true and a listener is set.
 */
package com.ixriza.sdk.common.component.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChatAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //item点击监听
    private OnItemClickLitener<T> mOnItemClickListener;
    /**
     * Receives the bound position on every bind once mRefreshItemNotify is enabled.
     */
    private OnItemRefreshListener mOnItemRefreshListener;
    //与mOnItemRefreshListener配合使用，表示是否需要自动回调
    private boolean mRefreshItemNotify = false;

    protected List<T> mDatas = new ArrayList<>();

    public T getData(int position) {
        // Out-of-range positions give null instead of throwing. With three items, position 3 or -1
        // returns null.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public void addData(T t) {
        if (mDatas != null) {
            mDatas.add(t);
        }
    }

    public void setData(int position, T t) {
        if (position >= 0) {
            // Only the lower bound is checked. A position at or past the size reaches List.set,
            // which throws IndexOutOfBoundsException.
            mDatas.set(position, t);
        }
    }

    public void setDatas(List<T> datas) {
        // Stores the caller's list itself, so later add and set calls change that same list.
        mDatas = datas;
    }

    public void addDatas(int index, List<T> datas) {
        // Insertion is accepted only for an index from 0 to size-1. With three items, index 3
        // (appending at the end) is ignored, and nothing is inserted into an empty list.
        if (index >= 0 && mDatas != null && index <= mDatas.size() - 1) {
            mDatas.addAll(index, datas);
        }
    }

    public void addDatas(List<T> datas) {
        if (mDatas != null && datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void addData(int index, T data) {
        if (index >= 0) {
            // An index above the size reaches List.add, which throws IndexOutOfBoundsException.
            mDatas.add(index, data);
        }
    }

    public int getDataCount() {
        // Returns 0 for both a null list and an empty one.
        return mDatas != null && !mDatas.isEmpty() ? mDatas.size() : 0;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mRefreshItemNotify && mOnItemRefreshListener != null) {
            mOnItemRefreshListener.onItemRefresh(position);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time. If it is NO_POSITION (-1), getData
                        // returns null for the data argument.
                        mOnItemClickListener.onItemClick(v, getAdapterPosition(), getData(getAdapterPosition()));
                    }
                }
            });
        }

    }

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T data);
    }

    public void setOnItemClickListener(OnItemClickLitener<T> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemRefreshListener(OnItemRefreshListener onItemRefreshListener) {
        mOnItemRefreshListener = onItemRefreshListener;
    }

    public interface OnItemRefreshListener{
        void onItemRefresh(int position);
    }

    public void setRefreshItemNotify(boolean mRefreshItemNotify) {
        this.mRefreshItemNotify = mRefreshItemNotify;
    }

}
