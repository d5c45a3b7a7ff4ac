/*
 * Static helpers for Android views: slide and height animations that switch visibility when they
 * end, hit and bottom-edge tests in screen coordinates, layout-parameter edits for size and
 * margins, unbounded measurement, and child removal that clears animations first. The show and
 * hide wrappers only fix the show/hide flag and delegate to doAnimation or doHeightAnimation. The
 * class keeps no state; setBackgroundAndKeepPadding alone stores data, in the view's tag. Null or
 * short inputs usually make a method return early, or return false, null or 0, rather than throw.
 */
package com.ixriza.sdk.common.help;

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

    public static void showAnimation(final View view, final float[] locations, final int duration) {
        showAnimation(view, locations, duration, null);
    }

    public static void hideAnimation(final View view, final float[] locations, final int duration) {
        hideAnimation(view, locations, duration, null);
    }


    public static void showAnimation(final View view, final float[] locations, final int duration, final SimpleAnimationListener animationListener) {
        doAnimation(view, locations, true, duration, animationListener);
    }

    public static void hideAnimation(final View view, final float[] locations, final int duration, final SimpleAnimationListener animationListener) {
        doAnimation(view, locations, false, duration, animationListener);
    }

    /**
     * locations holds fractions of the view's own size in TranslateAnimation order: fromX, toX,
     * fromY, toY. For example, {0, 0, 1, 0} slides the view up from one full height below into
     * place. Arrays shorter than four are ignored.
     */
    public static void doAnimation(final View view, final float[] locations, final boolean showOrHide, final int duration, final SimpleAnimationListener animationListener) {
        if (view == null || locations == null || locations.length < 4) {
            return;
        }

        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, locations[0], TranslateAnimation.RELATIVE_TO_SELF,
                locations[1], TranslateAnimation.RELATIVE_TO_SELF, locations[2], TranslateAnimation.RELATIVE_TO_SELF,
                locations[3]);
        animation.setDuration(duration);
        // Set visible first so that even a view that is currently gone is drawn while it slides.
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
                // A view animation moves only the drawing, not the layout, and the translation is
                // not held after the end, so a hidden view would snap back; switching to GONE here
                // makes the hide stick.
                view.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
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
     * Checks whether a screen position lies within the view's bounds.
     *
     * @param view
     * @param xy   x,y
     * @return
     */
    public static boolean isInView(View view, int[] xy) {
        boolean inViewRange = true;
        if (view == null || xy == null || xy.length < 2) {
            return false;
        }
        int x = xy[0];
        int y = xy[1];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        // Edges count as inside: with the view at screen (100, 200) and measured 50×40, the point
        // (150, 240) is inside and (151, 240) is not. The measured size is used, so the view must
        // already be measured.
        if ((y < viewY)
                || (y > (viewY + view.getMeasuredHeight()))
                || (x < viewX)
                || (x > (viewX + view.getMeasuredWidth()))) {
            inViewRange = false;
        } else {
            inViewRange = true;
        }
        return inViewRange;
    }

    /**
     * True when the view's bottom edge, its screen top plus its measured height, reaches or passes
     * the height from TelephoneUtil.getPhoneHeight; a null view gives false.
     */
    public static boolean isAtScreenBottom(View view) {
        boolean result = false;
        if (view != null) {
            int[] location = new int[2];
            int screenHeight = TelephoneUtil.getPhoneHeight(view.getContext());
            view.getLocationOnScreen(location);
            if (location[1] + view.getMeasuredHeight() >= screenHeight) {
                result = true;
            }
        }
        return result;
    }

    /**
     * A null view, or a view without layout parameters, throws inside the try; the exception is
     * caught and reported as false. requestLayout is needed for the new height to take effect.
     * setWidth below follows the same pattern.
     */
    public static boolean setHeight(View view, int height) {
        boolean isSuccess = true;
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.requestLayout();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean setWidth(View view, int width) {
        boolean isSuccess = true;
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            view.requestLayout();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Supplies a default listener that sets the view GONE at the end; the full overload attaches
     * it only when hiding, so for a show it is never called.
     */
    public static void doHeightAnimation(final View view, int heights[], final boolean showOrHide, int duration) {
        doHeightAnimation(view, heights, showOrHide, duration, new ValueAnimator.AnimatorListener() {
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

    public static void doHeightAnimation(final View view, int heights[], final boolean showOrHide, int duration, Animator.AnimatorListener animatorListener) {
        if (view == null || heights == null || heights.length < 2) {
            return;
        }
        int fromHeight = heights[0];
        int toHeight = heights[1];

        if (showOrHide) {
            view.setVisibility(View.VISIBLE);
        }
        // Applying the start height before start() keeps the view from drawing a frame at its old
        // height.
        setHeight(view, fromHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated int into the layout height, so the parent lays
                // out again on every step. For example, heights {0, 300} over 300 ms grows the
                // view from 0 to 300 px.
                ViewHelper.setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        // The listener is attached only for hides; a listener passed with showOrHide true is
        // ignored.
        if (!showOrHide) {
            valueAnimator.addListener(animatorListener);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public static void showHeightAnimation(View view, int heights[], int duration) {
        doHeightAnimation(view, heights, true, duration);
    }

    public static void hideHeightAnimation(View view, int heightes[], int duration) {
        doHeightAnimation(view, heightes, false, duration);
    }

    /**
     * The view's tag holds its original padding as a Rect, so later calls add the new background's
     * padding to that original and not to padding already increased. For example, original left 10
     * plus background left 4 gives 14; switching to a drawable with left 6 gives 16, not 20. The
     * tag must therefore be null or a Rect.
     */
    public static void setBackgroundAndKeepPadding(View view, int drawableID){
        Drawable background = view.getContext().getResources().getDrawable(drawableID);
        Rect bgpadding = new Rect();
        background.getPadding(bgpadding);
        Rect viewpadding= null;
        if(view.getTag()==null){
            viewpadding=new Rect(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),view.getPaddingBottom());
            view.setTag(viewpadding);
        }else{
            viewpadding=(Rect) view.getTag();
        }
        int paddingt= bgpadding.top+viewpadding.top;
        int paddingl=bgpadding.left+viewpadding.left;
        int paddingr=bgpadding.right+viewpadding.right;
        int paddingb=bgpadding.bottom+ viewpadding.bottom;
        view.setBackgroundDrawable(background);
        // Runs after setBackgroundDrawable, which can apply the drawable's own padding, so the
        // combined values are what remain.
        view.setPadding(paddingl,paddingt,paddingr,paddingb);
    }

    public static int[] measure(View view) {
        if (view == null) {
            return null;
        }
        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it lets the
        // view take the size it wants with no practical limit. The result also replaces the view's
        // stored measured size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static void cleanContent(TextView tv) {
        if (tv != null) {
            tv.setText("");
        }
    }

    /**
     * leftTop holds left, top, right and bottom, each converted with DisplayUtil.dip2px; fewer
     * than four values does nothing. Layout parameters that are not MarginLayoutParams throw, and
     * the exception is caught, leaving the margins unchanged.
     */
    public static void setMargins(View view, int[] leftTop){
        if(view != null && leftTop != null && leftTop.length >= 4) {
            try{
                Context context = view.getContext();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                lp.leftMargin = DisplayUtil.dip2px(context,leftTop[0]);
                lp.topMargin = DisplayUtil.dip2px(context,leftTop[1]);
                lp.rightMargin = DisplayUtil.dip2px(context,leftTop[2]);
                lp.bottomMargin = DisplayUtil.dip2px(context,leftTop[3]);
                view.setLayoutParams(lp);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public static int getWidthWithMargin(View view) {
        if (view == null) {
            return 0;
        }
        // Measures without bounds first, so the width is the view's wanted width rather than its
        // current layout width.
        int[] viewSize = measure(view);
        if (viewSize == null || viewSize.length == 0) {
            return 0;
        }
        return viewSize[0] + getMarginLeftAndRight(view);
    }

    /**
     * Returns 0 when the view is null or its layout parameters carry no margins, because the cast
     * or the access throws and is caught.
     */
    public static int getMarginLeftAndRight(View view) {
        int margin = 0;
        try {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            margin += lp.leftMargin;
            margin += lp.rightMargin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return margin;
    }

    public static boolean isViewUsable(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 删除父布局下的所有子view;
     */
    public static void removeAllSubViews(ViewGroup parentViewGroup) {
        // Animations are cleared first so that a running animation does not keep a removed child
        // drawn until it ends; removeSubView does the same for one child.
        if (parentViewGroup != null) {
            for (int i = 0; i < parentViewGroup.getChildCount(); ++i) {
                View view = parentViewGroup.getChildAt(i);
                view.clearAnimation();
            }
            parentViewGroup.removeAllViews();
        }
    }

    public static void removeSubView(ViewGroup parentViewGruop, View child) {
        if (parentViewGruop != null && child != null) {
            try {
                child.clearAnimation();
                parentViewGruop.removeView(child);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty AnimationListener so callers override only the callbacks they need; doAnimation
     * forwards each callback to it, after setting visibility on end.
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


}
