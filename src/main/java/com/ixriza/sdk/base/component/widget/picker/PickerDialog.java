/*
 * Vertical list dialog built entirely in code: onCreate lays out a LinearLayout, asks the adapter
 * for one view per item, puts dividers between them and wires each view so a tap reports the item
 * to the listener and then closes the dialog. The adapter, listener, background and divider
 * settings are read in onCreate, so they must be set before the first show; show throws if no
 * adapter is set.
 */
package com.ixriza.sdk.base.component.widget.picker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;

import java.util.List;

public class PickerDialog<T> extends BaseDialog {

    private BasePickerAdapter mAdapter;

    private int mBackgroundResId;
    /**
     * Color resource id, resolved to a color each time a divider is created.
     */
    private int mDriverColor = R.color.ixriza_picker_dialog_divider;

    /**
     * Height in pixels of each divider, passed straight to the layout params.
     */
    private int mDriverHeight = 1;
    private boolean mDriverEnable = true;
    private LinearLayout.LayoutParams driverParams;

    public interface onItemClickListener<T> {
        public void onItemClick(PickerDialog dialog, View view, int position, T data);
    }

    public PickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout container = new LinearLayout(getContext());
        if (mBackgroundResId != 0) {
            container.setBackgroundResource(mBackgroundResId);
        } else {
            container.setBackgroundResource(R.color.ixriza_white);
        }
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(container);
        // Runs after setContentView so BaseDialog, whose layout id here is 0, keeps this container
        // and only adds the language update and dimming.
        super.onCreate(savedInstanceState);
        if (mDriverEnable) {
            driverParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, mDriverHeight);
        }

        final List<T> datas = mAdapter.getDatas();
        if (datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                final T data = datas.get(i);
                final View view = mAdapter.getItemView(i, data);
                container.addView(view);
                // Dividers go only between items: three items give dividers after items 0 and 1,
                // none after the last.
                if (mDriverEnable && i < datas.size() - 1) {
                    View driver = new View(getContext());
                    driver.setBackgroundColor(getContext().getResources().getColor(mDriverColor));
                    container.addView(driver, driverParams);
                }
                // A final copy of the index so each listener reports its own row.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(PickerDialog.this, v, position, datas.get(position));
                        }
                        // Dismisses whether or not a listener is set.
                        PickerDialog.this.dismiss();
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

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * A resource id of 0 leaves the default white background.
     */
    public void setBackground(int resId) {
        this.mBackgroundResId = resId;
    }

    public void setDriverHeight(int height) {
        mDriverHeight = height;
    }

    public void setDriverEnable(boolean enable) {
        mDriverEnable = enable;
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

}
