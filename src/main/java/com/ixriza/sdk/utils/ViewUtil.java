/*
 * Layout helpers: attach a child so it fills and centers in a RelativeLayout or LinearLayout
 * parent, sum a view's offsets up to a chosen ancestor, and set a view's width through its layout
 * params.
 */
package com.ixriza.sdk.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewUtil {

    public static void addViewInParentView(View parentView, View childView) {
        // A null parent does nothing; any other layout type throws IllegalArgumentException.
        if (parentView != null) {
            if (parentView instanceof RelativeLayout) {
                ((RelativeLayout) parentView).addView(childView);
                // Params are read after addView, which gives a child that has none default ones,
                // so the copy has a source; width and height are then overwritten to MATCH_PARENT.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childView.getLayoutParams());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                childView.setLayoutParams(layoutParams);
            } else if (parentView instanceof LinearLayout) {
                ((LinearLayout) parentView).addView(childView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childView.getLayoutParams());
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                childView.setLayoutParams(layoutParams);
            } else {
                throw new IllegalArgumentException("contentView must be a RelativeLayout or LinearLayout!!!");
            }
        }
    }

    /**
     *
     * 获得view相对于某个父类view的坐标
     * view 需要计算坐标的view
     * parentView view的某个父类view
     * 返回 float[0]:xPosition; float[1]:yPosition
     *
     */
    public static float[] getRelativeXY(View view, View parentView) {
        float xPosition = 0,yPosition = 0;

        if (view != null && parentView != null) {
            try {
                // Each level adds its position, translation included, minus its own scroll.
                // Example: a view at x 10 in a container at x 20 scrolled by 5, whose parent is
                // parentView, gives 10 + (20 − 5) = 25; parentView's own offset is not added.
                xPosition = view.getX() - view.getScrollX();
                yPosition = view.getY() - view.getScrollY();

                ViewGroup parent = (ViewGroup) view.getParent();
                // If parentView is never met, the walk climbs further; a parent that is not a
                // ViewGroup makes the cast throw, and the sums gathered so far are returned.
                while(parent != null && !parent.equals(parentView)) {
                    xPosition += (parent.getX() - parent.getScrollX());
                    yPosition += (parent.getY() - parent.getScrollY());
                    parent = (ViewGroup) parent.getParent();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new float[] {xPosition, yPosition};
    }


    /**
     *
     * 设置view的宽
     *
     */
    public static boolean setWidth(View view, int width) {

        if (view == null) {
            return false;
        }

        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view without layout params throws here, and the method returns false.
            params.width = width;

            view.requestLayout();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
