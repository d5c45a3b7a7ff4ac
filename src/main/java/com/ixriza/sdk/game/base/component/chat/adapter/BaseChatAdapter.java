/*
 * Shared list storage and listener wiring for chat adapters. Items live in mDatas, and the add and
 * set methods change it in place without calling any notify method. ViewHolder sends row clicks to
 * the click listener together with the item at the holder's current position. onBindViewHolder can
 * also report each bound position to the refresh listener.
 */
package com.ixriza.sdk.game.base.component.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChatAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean mRefreshItemNotify = false; // whether onItemRefresh is called back on bind
    /**
     * Starts as an empty list. setDatas replaces the reference with the caller's list, which may
     * be null.
     */
    protected List<T> mDatas = new ArrayList<T>();
    private OnItemClickLitener<T> mOnItemClickListener;
    private OnItemRefreshListener mOnItemRefreshListener;

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T t);
    }

    public interface OnItemRefreshListener {
        void onItemRefresh(int position);
    }

    public T getData(int position) {
        // Out-of-range positions give null instead of throwing. This includes -1, which
        // getAdapterPosition returns for a holder no longer in the adapter.
        if(position < 0 || position >= mDatas.size()){
            return null;
        }
        return mDatas.get(position);
    }

    public void addData(T t) {
        if(mDatas == null){
            return;
        }
        this.mDatas.add(t);
    }

    public void setData(int position, T t) {
        if(position < 0){
            return;
        }
        this.mDatas.set(position, t);
    }

    public void setDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public void addDatas(int position,List<T> datas) {
        // Accepts only an existing index. For a list of 5, positions 0 to 4 insert, while 5 (an
        // append) and negative values are ignored.
        if(position <0 || mDatas ==null ||position > mDatas.size() -1){
            return;
        }
        mDatas.addAll(position, datas);
    }

    public void addDatas(List<T> datas) {
        // A null argument or a null list leaves the data unchanged.
        if (mDatas ==null ||datas == null) {
            return;
        }
        this.mDatas.addAll(datas);
    }

    public void addData(int index, T t) {
        if(index < 0){
            return;
        }
        this.mDatas.add(index, t);
    }

    public int getDataCount() {
        if (mDatas == null || mDatas.isEmpty()) {
            return 0;
        }
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reads the position at click time, so a row shifted by later inserts
                        // still reports the item it now shows.
                        mOnItemClickListener.onItemClick(v, getAdapterPosition(), getData(getAdapterPosition()));
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Needs both the flag and a listener. Subclasses that override this method skip the
        // callback unless they call super.
        if(mRefreshItemNotify && mOnItemRefreshListener !=null){
            mOnItemRefreshListener.onItemRefresh(position);
        }
    }

    public void setOnItemClickListener(OnItemClickLitener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemRefreshListener(OnItemRefreshListener onItemRefreshListener) {
        this.mOnItemRefreshListener = onItemRefreshListener;
    }

    public void setRefreshItemNotify(boolean refresh) {
        this.mRefreshItemNotify = refresh;
    }
}
