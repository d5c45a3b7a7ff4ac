/*
 * Describes one hole in the guide overlay: shape code, radius, screen location and size. Builder
 * keeps mutable options, and build copies them into a new HoleBean, so later builder calls leave
 * built beans alone, though the location array is shared. fromView fills the options from a
 * measured view, and getRectF turns location and size into the rectangle GuideViewCallable checks
 * taps against.
 */
package com.ixriza.sdk.game.base.component.guide;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置洞洞view的数据
 */
public class HoleBean {
    /**
     * Shape codes; the builder defaults to rectangle.
     */
    public static final int TYPE_CIRCLE = 0x01;
    public static final int TYPE_RECTANGLE = 0x02;
    public static final int TYPE_OVAL = 0x03;

    /**
     * Never null for beans from Builder, which always passes a copy; the null checks below only
     * supply defaults.
     */
    private Options mOptions;

    private HoleBean(Options options) {
        mOptions = options;
    }

    public int getRadius() {
        return mOptions == null ? 0 : mOptions.radius;
    }

    /**
     * 根据位置和宽高计算出RectF
     */
    public RectF getRectF() {
        // Example: location {100, 200}, width 50 and height 40 give left 100, top 200, right 150,
        // bottom 240. A missing or short location yields an empty rectangle at the origin.
        RectF recF = new RectF();
        int[] location = getLocation();
        if (mOptions == null || location == null || location.length < 2) {
            return recF;
        }
        recF.left = location[0];
        recF.top = location[1];
        recF.right = location[0] + getWidth();
        recF.bottom = location[1] + getHeight();
        return recF;
    }

    public int getType() {
        return mOptions == null ? TYPE_RECTANGLE : mOptions.type;
    }

    public int[] getLocation() {
        // Returns the stored array itself, not a copy.
        return mOptions == null ? new int[]{0, 0} : mOptions.location;
    }

    public int getWidth() {
        return mOptions == null ? 0 : mOptions.width;
    }

    public int getHeight() {
        return mOptions == null ? 0 : mOptions.height;
    }

    /**
     * Hole View 构造器
     */
    public static class Builder {

        private Options options;

        /**
         * Builder 构造函数
         */
        public Builder() {
            options = new Options();
            options.type = TYPE_RECTANGLE;
        }

        public Builder setType(int type) {
            options.type = type;
            return this;
        }

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setLocation(int[] location) {
            options.location = location;
            return this;
        }

        public Builder setWidth(int width) {
            options.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            options.height = height;
            return this;
        }

        public Builder fromView(View view) {
            //根据View的屏幕位置和尺寸设置参数，半径取宽高较小值的一半
            if (view != null) {
                // Measured sizes are 0 until the view has been measured; a null view leaves
                // earlier values in place.
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                options.location = location;
                options.width = width;
                options.height = height;
                // Example: 80 by 50 gives radius 25, and integer division drops the half, so 81 by
                // 51 also gives 25.
                options.radius = Math.min(width, height) / 2;
            }
            return this;
        }

        public HoleBean build() {
            Options copy = new Options();
            copy.type = options.type;
            copy.radius = options.radius;
            copy.location = options.location;
            copy.width = options.width;
            copy.height = options.height;
            return new HoleBean(copy);
        }

        /**
         * fromView and setType change this builder's own state, so the next build starts from
         * these values.
         */
        public HoleBean buildFromView(View view, int type) {
            fromView(view);
            setType(type);
            return build();
        }

        /**
         * 默认为矩形
         */
        public HoleBean buildFromView(View view) {
            return buildFromView(view, TYPE_RECTANGLE);
        }

        public List<HoleBean> buildFromViews(View[] views, int[] types) {
            List<HoleBean> holeBeans = new ArrayList<>();
            // Missing views, or fewer types than views, return an empty list; extra types are
            // ignored.
            if (views == null || views.length <= 0 || types == null || types.length < views.length)
                return holeBeans;
            for (int i = 0; i < views.length; i++) {
                holeBeans.add(buildFromView(views[i], types[i]));
            }
            return holeBeans;
        }

        public List<HoleBean> buildFromViews(View... views) {
            List<HoleBean> holeBeans = new ArrayList<>();
            if (views == null || views.length <= 0) return holeBeans;
            for (View view : views) {
                holeBeans.add(buildFromView(view));
            }
            return holeBeans;
        }
    }

    private static class Options {
        int type;
        int radius;
        int[] location;
        int width;
        int height;
    }
}
