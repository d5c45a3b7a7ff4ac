/*
 * ListView adapter over a mutable list that subclasses render through getView. Each add or remove
 * helper changes the list and calls notifyDataSetChanged. The constructor and
 * notifyDataSetChanged(List) keep the caller's list itself, or use an empty one when given null.
 */
package com.ixriza.sdk.base.component.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for ListView
 *
 */
public abstract class BaseListAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public BaseListAdapter(Context context, List<T> datas) {
        mContext = context;
        if (datas == null)
            mDatas = new ArrayList<>();
        else
            mDatas = datas;
    }

    public List<T> getData() {
        return mDatas;
    }

    public void addData(List<T> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
        }
        // Notifies even when the list was null or empty and nothing changed.
        notifyDataSetChanged();
    }

    public void addData(T t) {
        if (t != null) {
            mDatas.add(t);
        }
        notifyDataSetChanged();
    }

    public void addData(T t, int index) {
        if (t != null) {
            mDatas.add(index, t);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> datas, int index) {
        if (datas == null || datas.isEmpty()) return;
        mDatas.addAll(index, datas);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        // Unlike the add methods, this one notifies only when there was something to clear.
        if (mDatas != null && !mDatas.isEmpty()) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    public void removeData(T t) {
        if (t == null) return;
        mDatas.remove(t);
        notifyDataSetChanged();
    }

    public void removeData(int index) {
        // index must be in 0..size-1, because the list's remove throws otherwise.
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes when items above it are added or removed.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void notifyDataSetChanged(List<T> datas) {
        List<T> newDatas = datas == null ? new ArrayList<T>() : datas;
        // Locks the incoming list object while it becomes the adapter's data and the view is
        // notified.
        synchronized (newDatas) {
            mDatas = newDatas;
            notifyDataSetChanged();
        }
    }
}
