/*
 * Static view utilities: slide and height animations that also set the view's visibility at start
 * and end, hit tests against screen coordinates, measuring, layout parameter edits for size and
 * margins, and child removal that stops animations first. The show and hide methods delegate to
 * doAnimation or doHeightAnimation, and the height animator rewrites layout params on every frame
 * through setHeight.
 */
package com.ixriza.sdk.game.base.utils;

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

/**
 * View相关业务方法
 */

public class ViewHelper {

    /**
     * Empty base for Animation.AnimationListener, so callers of showAnimation and hideAnimation
     * override only the callbacks they need.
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

    /**
     * 动画显示
     * @param view:动画对象
     * @param animScope:动画范围
     */
    public static void showAnimation(View view,float[] animScope,int duration){
        // With no listener, doAnimation still handles visibility at the end.
        showAnimation(view, animScope, duration, null);
    }

    /**
     * 动画隐藏对象
     * @param view：动画对象
     * @param animScope:动画范围
     */
    public static void hideAnimation(View view,float[] animScope,int duration){
        hideAnimation(view,animScope,duration,null);
    }

    /**
     * 动画显示对象
     * @param view:动画对象
     * @param animScope:动画范围
     * @param animationListener：动画监听
     */
    public static void showAnimation(View view,float[] animScope,int duration,SimpleAnimationListener animationListener){
        doAnimation(view, animScope, true, duration,animationListener);
    }

    /**
     * 动画隐藏对象
     * @param view:动画对象
     * @param animScope:动画范围
     * @param animationListener：动画监听
     */
    public static void hideAnimation(View view,float[] animScope,int duration,SimpleAnimationListener animationListener){
        doAnimation(view, animScope, false, duration,animationListener);
    }

    /**
     * animScope holds fromX, toX, fromY and toY as fractions of the view's own size; for example
     * {0,0,1,0} slides up from one view height below. A null view, a null array or fewer than four
     * values do nothing. The view is made visible before starting so that hide animations are seen
     * as well.
     */
    public static void doAnimation(final View view,float[] animScope,final boolean willShow,int duration,final SimpleAnimationListener animationListener) {
        if(view == null || animScope == null || animScope.length < 4) {
            return;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                animScope[0], Animation.RELATIVE_TO_SELF, animScope[1],
                Animation.RELATIVE_TO_SELF, animScope[2], Animation.RELATIVE_TO_SELF, animScope[3]);
        animation.setDuration(duration);
        view.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (null != animationListener) {
                    animationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set before the caller's onAnimationEnd, so that listener sees the
                // final state: visible after a show, GONE after a hide.
                view.setVisibility(willShow ? View.VISIBLE : View.GONE);
                if (null != animationListener) {
                    animationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (null != animationListener) {
                    animationListener.onAnimationRepeat(animation);
                }
            }
        });
        view.startAnimation(animation);
    }

    /**
     * 判断location坐标是否在view区域内
     *
     * @param view
     * @param location [x, y]
     */
    public static boolean isInView(View view, int[] location) {
        // Edges are inclusive and the measured size is used, so the view must already be measured,
        // and location must be in screen coordinates. Example: a view at (100,200) sized 50x30
        // accepts x from 100 to 150 and y from 200 to 230.
        if (null == view || null == location || location.length < 2) {
            return false;
        }
        int x = location[0];
        int y = location[1];

        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        int left = viewLocation[0];
        int top = viewLocation[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    public static boolean isAtScreenBottom(View targetView) {
        if (null == targetView) {
            return false;
        }
        int screenHeight = TelephoneUtil.getPhoneHeight(targetView.getContext());
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        // True when the view's bottom edge, counted from the screen top, reaches or passes the
        // height that TelephoneUtil reports.
        return location[1] + targetView.getMeasuredHeight() >= screenHeight;
    }

    /**
     * Returns false when the view or its layout params are null, since the exception is caught.
     * The new height takes effect on the next layout pass.
     */
    public static boolean setHeight(View view, int height) {
        boolean result = false;
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.requestLayout();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as setHeight, but for width.
     */
    public static boolean setWidth(View view, int width) {
        boolean result = false;
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.requestLayout();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void showHeightAnimation(final View view,int[] heightScope,int duration) {
        doHeightAnimation(view,heightScope,true,duration);
    }

    public static void hideHeightAnimation(final View view,int[] heightScope,int duration){
        doHeightAnimation(view,heightScope,false,duration);
    }

    /**
     * The default listener sets the view GONE when a hide ends. For a show no listener is
     * attached, so the view stays visible at the end height.
     */
    public static void doHeightAnimation(final View view, int[] heightScope,  final boolean willShow, int duration) {
        doHeightAnimation(view, heightScope,  willShow, duration,new Animator.AnimatorListener() {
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
     * heightScope is {start, end} in pixels, and the height is set to start before the animator
     * runs so the first frame does not jump. A show makes the view visible first, and
     * animatorListener is attached only when hiding.
     */
    public static void doHeightAnimation(final View view, int[] heightScope,  final boolean willShow, int duration,
                                         Animator.AnimatorListener animatorListener) {

        if (null == view || heightScope == null || heightScope.length < 2) return;
        final int initHeight = heightScope[0];
        int endHeight = heightScope[1];
        if(willShow) {
            view.setVisibility(View.VISIBLE);
        }
        setHeight(view, initHeight);
        ValueAnimator animator = ValueAnimator.ofInt(initHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated int into the layout params and requests a layout.
                int hValue = (Integer) animation.getAnimatedValue();
                setHeight(view, hValue);
            }
        });
        if (!willShow) {
            animator.addListener(animatorListener);
        }
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The view's tag keeps its own padding from the first call, so later calls add the new
     * drawable's padding to that base rather than to padding already increased. Example: padding 4
     * and drawable padding 2 give 6; a later drawable with padding 3 gives 7, not 9. The tag must
     * be null or a Rect stored here.
     */
    public static void setBackgroundAndKeepPadding(View targetView, int resId) {
        Drawable drawable = targetView.getContext().getResources().getDrawable(resId);

        Rect drawablePaddingRect = new Rect();
        drawable.getPadding(drawablePaddingRect);

        Rect targetViewPadding;
        if(targetView.getTag() == null) {
            targetViewPadding = new Rect(
                    targetView.getPaddingLeft(),
                    targetView.getPaddingTop(),
                    targetView.getPaddingRight(),
                    targetView.getPaddingBottom()
            );
            targetView.setTag(targetViewPadding);
        } else {
            targetViewPadding = (Rect) targetView.getTag();
        }

        int top = targetViewPadding.top + drawablePaddingRect.top;
        int left = targetViewPadding.left + drawablePaddingRect.left;
        int right = targetViewPadding.right + drawablePaddingRect.right;
        int bottom = targetViewPadding.bottom + drawablePaddingRect.bottom;

        targetView.setBackgroundDrawable(drawable);
        targetView.setPadding(left, top, right, bottom);

    }

    public static int[] measure(View targetView) {
        if(targetView == null) return null;
        // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST lets the view take
        // the size it wants up to that bound.
        int widthMeasureSpec  = View.MeasureSpec.makeMeasureSpec((1 << 30) -1 , View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) -1, View.MeasureSpec.AT_MOST);
        targetView.measure(widthMeasureSpec, heightMeasureSpec);
        return new int[]{targetView.getMeasuredWidth(), targetView.getMeasuredHeight()};
    }

    public static void cleanContent(TextView targetView) {
        if(targetView == null) return;
        targetView.setText("");
    }


    /**
     * margins are left, top, right and bottom in dp and are converted to pixels. Params that are
     * not MarginLayoutParams throw, which is caught and printed, and the margins stay unchanged.
     */
    public static void setMargins (View view, int[] margins) {
        if (null == margins || margins.length < 4 || null == view) {
            return;
        }
        try {
            Context context = view.getContext();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            layoutParams.leftMargin = DisplayUtil.dip2px(context, margins[0]);
            layoutParams.topMargin = DisplayUtil.dip2px(context, margins[1]);
            layoutParams.rightMargin = DisplayUtil.dip2px(context, margins[2]);
            layoutParams.bottomMargin = DisplayUtil.dip2px(context, margins[3]);
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Measures the view unconstrained through measure, which replaces its current measured size,
     * and then adds its horizontal margins.
     */
    public static int getWidthWithMargin(View view) {
        if (null == view) {
            return 0;
        }
        int[] size = measure(view);
        if (null == size || size.length == 0) {
            return 0;
        }
        return size[0] + getMarginLeftAndRight(view);

    }

    /**
     * Returns 0 when the params are null or are not MarginLayoutParams.
     */
    public static int getMarginLeftAndRight(View view) {
        int margin = 0;
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            margin += layoutParams.leftMargin;
            margin += layoutParams.rightMargin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return margin;
    }

    /**
     * INVISIBLE and GONE both count as not usable.
     */
    public static boolean isViewUsable(View view) {
        return  view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 清空parent中的子View
     * @param parent
     */
    public static void removeAllSubViews(ViewGroup parent) {
        if (null == parent) {
            return;
        }
        // Each child's animation is cleared before removal, so no child is detached while still
        // animating.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.clearAnimation();
        }
        parent.removeAllViews();
    }

    /**
     * 移除parent中的子View
     * @param parent
     */
    public static void removeSubView(ViewGroup parent, View subView) {
        if (null == parent || null == subView) {
            return;
        }

        // Any exception raised while clearing or removing is printed rather than thrown.
        try {
            subView.clearAnimation();
            parent.removeView(subView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
