/*
 * Holds the list of items a PickerDialog shows and builds one row view per item; the list is kept
 * by reference, not copied.
 */
package com.ixriza.sdk.base.component.widget.picker;

import android.view.View;

import java.util.List;

public abstract class BasePickerAdapter<T> {

    protected List<T> mDatas;

    public BasePickerAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public abstract View getItemView(int position, T data);
}
