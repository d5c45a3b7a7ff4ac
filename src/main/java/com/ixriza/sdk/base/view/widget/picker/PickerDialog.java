/*
 * Shows a vertical list picker in a dialog. The caller sets an adapter and options, then calls
 * show(). onCreate builds one row view per adapter item, with thin driver views between rows.
 * Tapping any row passes its position and item to the listener and dismisses the dialog. Options
 * are read only while the content is built, so set them before the dialog is first shown.
 */
package com.ixriza.sdk.base.view.widget.picker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;

import java.util.List;

public class PickerDialog<T> extends BaseDialog {
    public interface onItemClickListener<T> {
        public void onItemClick(PickerDialog dialog, View view, int position, T t);
    }

    private BasePickerAdapter mAdapter;
    private onItemClickListener onItemClickListener;
    private int mBackgroundResId;
    /**
     * Height of each driver view in pixels, passed straight to LinearLayout.LayoutParams.
     */
    private int mDriverHeight = 1;
    private int mDriverColor = R.color.ixriza_common_divider;
    private boolean mDriverEnable = true;
    private LinearLayout.LayoutParams driverParams;

    public PickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        // No layout resource is used; onCreate builds the content view in code instead.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout container = new LinearLayout(getContext());
        // A background of 0 means none was set, so the white colour resource is used.
        if (mBackgroundResId != 0) {
            container.setBackgroundResource(mBackgroundResId);
        } else {
            container.setBackgroundResource(R.color.ixriza_white);
        }
        container.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        setContentView(container);
        super.onCreate(savedInstanceState);
        if (mDriverEnable) {
            driverParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDriverHeight);
        }
        // mAdapter is non-null here because show() rejects a missing adapter before the dialog can
        // be created.
        final List<T> datas = mAdapter.getDatas();
        if (datas != null && datas.isEmpty() == false) {
            for (int i = 0; i < datas.size(); i++) {
                final int position = i;
                final T t = datas.get(position);
                final View view = mAdapter.getItemView(position, t);
                container.addView(view);
                // Drivers go only between rows. Three items give two drivers, placed after rows 0
                // and 1. driverParams is non-null whenever mDriverEnable is true, because both
                // read the same flag.
                if (mDriverEnable && position < datas.size() - 1) {
                    View driverView = new View(getContext());
                    driverView.setBackgroundColor(getContext().getResources().getColor(mDriverColor));
                    container.addView(driverView, driverParams);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(PickerDialog.this, view, position, datas.get(position));
                        }
                        // The dialog is dismissed on every tap, whether or not a listener is set.
                        dismiss();
                    }
                });
            }
        }
    }

    public void setAdapter(BasePickerAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void show() {
        if (mAdapter == null) {
            throw new RuntimeException("You need set a adapter for PickerDialog");
        }
        super.show();
    }

    public void setOnItemClickListener(PickerDialog.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setBackground(int resid) {
        this.mBackgroundResId = resid;
    }

    public void setDriverHeight(int driverHeight) {
        mDriverHeight = driverHeight;
    }

    public void setDriverEnable(boolean driverEnable) {
        this.mDriverEnable = driverEnable;
    }
}
