/*
 * Sizes a ListView so that it shows up to a given number of rows without scrolling. It measures
 * those rows from the adapter and writes the total height into the list's layout params.
 */
package com.ixriza.sdk.gamco.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    /**
     * Sets the list's height to that of its first maxRows rows and the dividers between them, so
     * that at most maxRows rows show without scrolling.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxRows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // With 5 items and maxRows 3, rows is 3; with 2 items it is 2. An empty adapter leaves
        // only the padding as height.
        int rows = Math.min(adapter.getCount(), maxRows);
        // Before the list has been laid out its width is 0, so rows are then measured with no
        // width limit.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < rows; i++) {
            // Each row view is made fresh, with no recycled view, only to be measured; it is never
            // added to the list.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40 px with a 1 px divider and no padding give
        // 122.
        params.height = height + listView.getDividerHeight() * Math.max(0, rows - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        // Setting the params back makes the list lay out again at the new height.
        listView.setLayoutParams(params);
    }
}
