/*
 * Holds a list of items for a ListView-style adapter, leaving getView to subclasses, with add and
 * remove helpers that refresh the view after a change. Item ids are simply positions, and getItem
 * reads the list directly.
 */
package com.ixriza.sdk.game.base.component.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 基础ListViewAdapter
 */
public abstract class BaseListAdapter<T> extends android.widget.BaseAdapter{

    protected Context mContext;

    /**
     * The caller's list is used directly; a null one becomes an empty ArrayList.
     */
    protected List<T> mDatas;

    public BaseListAdapter(Context context, List<T> datas) {
        mContext = context;
        if(datas == null){
            mDatas = new ArrayList<T>();
        }else{
            mDatas = datas;
        }
    }

    public List<T> getData(){
        return mDatas;
    }

    public void addData(List<T> datas){
        if(datas != null && datas.size() > 0){
            mDatas.addAll(datas);
        }
        // Refreshes even when nothing was added.
        notifyDataSetChanged();
    }

    public void addData(T t){
        if(t != null){
            mDatas.add(t);
        }
        notifyDataSetChanged();
    }

    public void addData(T t, int position){
        if(t != null){
            mDatas.add(position, t);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> datas, int position){
        if(datas != null && !datas.isEmpty()){
            // An empty or null list triggers no refresh here.
            mDatas.addAll(position, datas);
            notifyDataSetChanged();
        }
    }

    public void removeAllData(){
        if(mDatas != null && !mDatas.isEmpty()){
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    public void removeData(T t) {
        if(t == null){
            return;
        }
        mDatas.remove(t);
        notifyDataSetChanged();
    }

    public void removeData(int position){
        // An int argument picks this overload over removeData(T); an out-of-range index throws
        // IndexOutOfBoundsException.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        if(mDatas == null){
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public void notifyDataSetChanged(List<T> datas) {
        // Replaces the list reference with the given one, or an empty list for null, and
        // refreshes; the lock is taken on the new list object.
        List<T> newDatas = (datas == null ? new ArrayList<T>() : datas);
        synchronized (newDatas) {
            mDatas = newDatas;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
