/*
 * Holds the item list that PickerDialog iterates and builds one row view per item; the list is
 * stored as given, not copied.
 */
package com.ixriza.sdk.base.view.widget.picker;

import android.view.View;

import java.util.List;

public abstract class BasePickerAdapter<T> {
    protected List<T> mDatas;

    public BasePickerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract View getItemView(int position, T t);

    public List<T> getDatas() {
        return mDatas;
    }
}
