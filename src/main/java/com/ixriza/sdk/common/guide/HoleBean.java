/*
 * Describes one highlighted cut-out for the guide overlay: a shape type plus a position, size and
 * radius. getRectF turns the position and size into a rectangle. A Builder collects these values,
 * set directly or taken from a view's on-screen location and measured size, and copies them into
 * each HoleBean it builds, so one Builder can make several holes in turn.
 */
package com.ixriza.sdk.common.guide;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HoleBean {
    /**
     * 圆形框
     */
    public static final int TYPE_CIRCLE = 1;
    /**
     * 矩形框
     */
    public static final int TYPE_RECTANGLE = 2;
    /**
     * 椭圆形框
     */
    public static final int TYPE_OVAL = 3;

    /**
     * Built beans always get a non-null Options from build. The null checks only supply fallbacks:
     * rectangle type, zero size and the origin as location.
     */
    private Options mOptions;


    private HoleBean(Options options) {
        mOptions = options;
    }

    public int getRadius() {
        return mOptions == null ? 0 : mOptions.radius;
    }

    /**
     * For example, location {40,120} with width 200 and height 80 gives left 40, top 120, right
     * 240 and bottom 200. A null location, or one with fewer than two entries, gives an all-zero
     * rectangle.
     */
    public RectF getRectF() {
        RectF rectF = new RectF();
        int[] point = getLocation();
        if (mOptions != null && point != null && point.length >= 2) {
            rectF.left = point[0];
            rectF.top = point[1];
            rectF.right = point[0] + getWidth();
            rectF.bottom = point[1] + getHeight();
        }
        return rectF;
    }

    public int getType() {
        return mOptions == null ? TYPE_RECTANGLE : mOptions.type;
    }

    /**
     * Returns the stored array itself, which is null when no location was ever set.
     */
    public int[] getLocation() {
        return mOptions == null ? new int[]{0, 0} : mOptions.location;
    }

    public int getWidth() {
        return mOptions == null ? 0 : mOptions.width;
    }

    public int getHeight() {
        return mOptions == null ? 0 : mOptions.height;
    }

    public static class Builder {
        private Options options = new Options();

        public Builder() {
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

        /**
         * Measured sizes are 0 until the view has been measured. The radius is half the smaller
         * side, so a 200x80 view gives 40. A null view leaves every stored value unchanged.
         */
        public Builder fromView(View view) {
            if (view != null) {
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                int[] point = new int[2];
                view.getLocationOnScreen(point);
                options.location = point;
                options.width = w;
                options.height = h;
                options.radius = Math.min(w, h) / 2;
            }
            return this;
        }

        /**
         * The HoleBean gets its own copy of this Builder's Options; the location array is shared.
         */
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
         * This changes the Builder's own state, so later builds inherit this view's location,
         * size, radius and type.
         */
        public HoleBean buildFromView(View view, int type) {
            fromView(view);
            setType(type);
            return build();
        }

        public HoleBean buildFromView(View view) {
            return buildFromView(view, HoleBean.TYPE_RECTANGLE);
        }

        public List<HoleBean> buildFromViews(View[] views, int[] types) {
            List<HoleBean> beanList = new ArrayList<>();
            // types must have at least as many entries as views, or the result is empty; extra
            // types are ignored. A null view keeps the previous view's geometry and gets its own
            // type.
            if (views != null && views.length > 0 && types != null && types.length >= views.length) {
                HoleBean bean;
                for (int i = 0; i < views.length; i++) {
                    bean = buildFromView(views[i], types[i]);
                    beanList.add(bean);
                }
            }

            return beanList;
        }

        /**
         * Every bean is a rectangle. Afterwards the Builder keeps the last view's geometry.
         */
        public List<HoleBean> buildFromViews(View... views) {
            List<HoleBean> beanList = new ArrayList<>();
            if (views != null && views.length > 0) {
                HoleBean bean;
                for (View view : views) {
                    bean = buildFromView(view);
                    beanList.add(bean);
                }
            }

            return beanList;
        }
    }

    /**
     * type starts as rectangle through the Builder constructor. The other fields start as 0 or
     * null until set.
     */
    private static class Options {
        int type;
        int radius;
        int[] location;
        int width;
        int height;
    }
}
