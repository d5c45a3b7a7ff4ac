/*
 * View helpers for animation, hit testing and layout. doAnimation slides a view by fractions of
 * its own size and settles its visibility when the slide ends, and doHeightAnimation grows or
 * shrinks a view by rewriting its layout height on each frame through setHeight. The other methods
 * read screen position, measured size and margins, set padding, margins and sizes, and remove
 * children after clearing their animations. Null or too-short inputs make most methods return
 * early with no effect.
 */
package com.ixriza.sdk.base.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ixriza.sdk.utils.DisplayUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

public class ViewHelper {

    /**
     * No-op AnimationListener, so callers override only the callbacks they need.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public static void showAnimation(View view, float[] points, int duration) {
        showAnimation(view, points, duration, null);
    }

    public static void hideAnimation(View view, float[] points, int duration) {
        hideAnimation(view, points, duration, null);
    }

    public static void showAnimation(View view, float[] points, int duration, SimpleAnimationListener animationListener) {
        doAnimation(view, points, true, duration, animationListener);
    }

    public static void hideAnimation(View view, float[] points, int duration, SimpleAnimationListener animationListener) {
        doAnimation(view, points, false, duration, animationListener);
    }

    /**
     * points are fromX, toX, fromY, toY as fractions of the view's own size: {0, 0, 1, 0} slides
     * the view up into place from one view-height below. Fewer than four values does nothing.
     */
    public static void doAnimation(final View view, float[] points, final boolean visible, int duration, final SimpleAnimationListener animationListener) {
        if (view == null || points == null || points.length < 4) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, points[0], Animation.RELATIVE_TO_SELF, points[1],
                Animation.RELATIVE_TO_SELF, points[2], Animation.RELATIVE_TO_SELF, points[3]);
        animation.setDuration(duration);
        // Made visible first so the slide is seen even when hiding; the final state is set in
        // onAnimationEnd.
        view.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is settled before the caller's listener runs, so its onAnimationEnd
                // already sees VISIBLE or GONE.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (animationListener != null) {
                    animationListener.onAnimationRepeat(animation);
                }
            }
        });
        view.startAnimation(animation);
    }

    /**
     * point is {x, y} in screen coordinates; edges are inclusive and use the measured size: a view
     * at (100, 200) measuring 50×40 contains (150, 240) but not (151, 240).
     */
    public static boolean isInView(View view, int[] point) {
        if (view == null || point == null || point.length < 2) {
            return false;
        }
        int x = point[0];
        int y = point[1];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0], top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y < top ? false : y > bottom ? false : x < left ? false : x > right ? false : true;
    }

    /**
     * Compares the view's on-screen bottom edge, from its measured height, with the height
     * TelephoneUtil.getPhoneHeight returns; touching or passing it counts as at the bottom.
     */
    public static boolean isAtScreenBottom(View view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        int screenHeight = TelephoneUtil.getPhoneHeight(context);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int bottom = location[1] + view.getMeasuredHeight();
        return bottom >= screenHeight;
    }

    /**
     * Returns false when the change throws, for example when child is null or has no layout params
     * yet; requestLayout makes the new height take effect.
     */
    public static boolean setHeight(View child, int height) {
        try {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = height;
            child.requestLayout();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same contract as setHeight, applied to the width.
     */
    public static boolean setWidth(View child, int width) {
        try {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = width;
            child.requestLayout();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The default listener hides the view with GONE once the animation ends; doHeightAnimation
     * attaches it only when visible is false.
     */
    public static void doHeightAnimation(final View view, int[] heights, boolean visible, int duration) {
        doHeightAnimation(view, heights, visible, duration, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
    }

    /**
     * heights is {from, to} in pixels. The height is set to from before starting so the first
     * frame starts there, and each frame writes the animated Integer through setHeight. listener
     * is attached only when hiding; when showing it is ignored and the view is made VISIBLE first.
     */
    public static void doHeightAnimation(final View view, int[] heights, boolean visible, int duration, Animator.AnimatorListener listener) {
        if (view == null || heights == null || heights.length < 2) {
            return;
        }
        final int from = heights[0];
        final int to = heights[1];
        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
        setHeight(view, from);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setHeight(view, (Integer) animator.getAnimatedValue());
            }
        });
        if (!visible) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public static void showHeightAnimation(final View view, int[] heights, int duration) {
        doHeightAnimation(view, heights, true, duration);
    }

    public static void hideHeightAnimation(final View view, int[] heights, int duration) {
        doHeightAnimation(view, heights, false, duration);
    }

    /**
     * Adds the drawable's own padding to the view's first-seen padding, which the first call
     * stores in the view's tag so repeated calls don't stack: with a left padding of 10, a
     * drawable padding of 4 gives 14, and a later drawable padding of 2 gives 12, not 16. The tag
     * must be empty or hold that Rect, since a non-null tag is cast to Rect.
     */
    public static void setBackgroundAndKeepPadding(View view, int backgroundId) {
        Drawable drawable = view.getContext().getResources().getDrawable(backgroundId);
        Rect padding = new Rect();
        drawable.getPadding(padding);
        Rect originalPadding;
        if (view.getTag() == null) {
            originalPadding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            view.setTag(originalPadding);
        } else {
            originalPadding = (Rect) view.getTag();
        }
        int top, left, right, bottom;
        top = originalPadding.top + padding.top;
        left = originalPadding.left + padding.left;
        right = originalPadding.right + padding.right;
        bottom = originalPadding.bottom + padding.bottom;
        view.setBackgroundDrawable(drawable);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Measures the view as large as it wants to be, replacing its measured size as a side effect,
     * and returns {width, height}, or null for a null view.
     */
    public static int[] measure(View view) {
        if (view == null) {
            return null;
        }
        // largest size a measure spec can hold, measured as AT_MOST
        view.measure(
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        return new int[]{width, height};
    }

    public static void cleanContent(TextView view) {
        if (view == null) {
            return;
        }
        view.setText("");
    }

    /**
     * margins are left, top, right, bottom in dp, converted with DisplayUtil.dip2px; if the layout
     * params are not MarginLayoutParams the cast throws, is caught, and the margins stay
     * unchanged. setLayoutParams is what triggers the relayout.
     */
    public static void setMargins(View view, int[] margins) {
        if (view == null || margins == null || margins.length < 4) {
            return;
        }
        try {
            Context context = view.getContext();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.leftMargin = DisplayUtil.dip2px(context, margins[0]);
            marginLayoutParams.topMargin = DisplayUtil.dip2px(context, margins[1]);
            marginLayoutParams.rightMargin = DisplayUtil.dip2px(context, margins[2]);
            marginLayoutParams.bottomMargin = DisplayUtil.dip2px(context, margins[3]);
            view.setLayoutParams(marginLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-measures through measure, so the width is the view's wanted width rather than its
     * laid-out width, then adds the left and right margins.
     */
    public static int getWidthWithMargin(View view) {
        if (view == null) {
            return 0;
        }
        int[] measure = measure(view);
        if (measure == null || measure.length == 0) {
            return 0;
        }
        return measure[0] + getMarginLeftAndRight(view);
    }

    /**
     * Returns 0 when the view has no MarginLayoutParams, since the failing cast or null
     * dereference is caught.
     */
    public static int getMarginLeftAndRight(View view) {
        int result = 0;
        try {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            result = result + marginLayoutParams.leftMargin;
            result = result + marginLayoutParams.rightMargin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE views are not usable.
     */
    public static boolean isViewUsable(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Stops any running animation on each child before removing them all.
     */
    public static void removeAllSubViews(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View child = viewGroup.getChildAt(i);
            child.clearAnimation();
        }
        viewGroup.removeAllViews();
    }

    /**
     * Exceptions from the removal are printed and swallowed.
     */
    public static void removeSubView(ViewGroup viewGroup, View subView) {
        if (viewGroup == null || subView == null) {
            return;
        }
        try {
            subView.clearAnimation();
            viewGroup.removeView(subView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
