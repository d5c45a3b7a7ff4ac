package com.ixriza.sdk.gamco.common.vieworiginal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen picture that can grow out of the thumbnail it was opened from (transformIn) and
 * shrink back onto it (transformOut). The thumbnail's place and size come from OriginalParamter
 * (screen coordinates). Outside a transform the picture is shown fit-centre.
 */
public class SmoothImageView extends ImageView {

    private static final int DURATION = 300;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_TRANSFORM_IN = 1;
    private static final int STATE_TRANSFORM_OUT = 2;

    private OriginalParamter mOriginalInfo;
    private TransformListener mTransformListener;
    private final GestureDetector mGestureDetector;

    private int mState = STATE_NORMAL;
    /** 0 = on the thumbnail, 1 = fit in this view. */
    private float mProgress = 1f;
    private final RectF mClip = new RectF();
    private final int[] mLocation = new int[2];

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    public void setOriginalInfo(OriginalParamter originalInfo) {
        mOriginalInfo = originalInfo;
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mGestureDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // The view's own handling keeps the long click working.
        super.onTouchEvent(event);
        return true;
    }

    /** Grows from the thumbnail to the full view; reports mode 1 when done. */
    public void transformIn() {
        startTransform(STATE_TRANSFORM_IN, 0f, 1f);
    }

    /** Shrinks from the full view onto the thumbnail; reports mode 2 when done. */
    public void transformOut() {
        startTransform(STATE_TRANSFORM_OUT, 1f, 0f);
    }

    private void startTransform(final int state, float from, float to) {
        mState = state;
        mProgress = from;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After growing, the plain fit-centre drawing takes over; after shrinking, the
                // picture stays on the thumbnail until the screen closes.
                if (state == STATE_TRANSFORM_IN) {
                    mState = STATE_NORMAL;
                }
                invalidate();
                if (mTransformListener != null) {
                    mTransformListener.onTransformComplete(state);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (mState == STATE_NORMAL || mOriginalInfo == null || drawable == null
                || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();

        // The thumbnail's rect in this view's coordinates; it is shown centre-cropped there.
        getLocationOnScreen(mLocation);
        float left = mOriginalInfo.getLocationX() - mLocation[0];
        float top = mOriginalInfo.getLocationY() - mLocation[1];
        float startW = Math.max(mOriginalInfo.getWidth(), 1);
        float startH = Math.max(mOriginalInfo.getHeight(), 1);
        float startScale = Math.max(startW / dw, startH / dh);
        float endScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);

        float p = mProgress;
        mClip.set(left + (0 - left) * p, top + (0 - top) * p,
                left + startW + (getWidth() - left - startW) * p,
                top + startH + (getHeight() - top - startH) * p);
        float scale = startScale + (endScale - startScale) * p;

        int saved = canvas.save();
        canvas.clipRect(mClip);
        canvas.translate(mClip.centerX() - dw * scale / 2f, mClip.centerY() - dh * scale / 2f);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, dw, dh);
        drawable.draw(canvas);
        canvas.restoreToCount(saved);
    }

    public interface TransformListener {
        /**
         * @param mode 1 after transformIn, 2 after transformOut
         */
        void onTransformComplete(int mode);
    }
}
