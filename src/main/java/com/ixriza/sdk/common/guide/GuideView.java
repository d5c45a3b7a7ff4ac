package com.ixriza.sdk.common.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide overlay: dims everything below it except the holes (the highlighted views), and holds
 * the guide's info views as children drawn above the dim. It takes every touch, so the screen
 * below does not react while a guide step shows.
 */
public class GuideView extends RelativeLayout {

    private static final int MASK_COLOR = 0xB3000000;

    private final Paint mMaskPaint = new Paint();
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<HoleBean> mHoles = new ArrayList<>();
    private final int[] mLocation = new int[2];

    public GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        mMaskPaint.setColor(MASK_COLOR);
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * The holes' rects are in screen coordinates (HoleBean.Builder.fromView); a null list leaves
     * the whole view dimmed.
     */
    public void setHole(List<HoleBean> holes) {
        mHoles.clear();
        if (holes != null) {
            mHoles.addAll(holes);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
        getLocationOnScreen(mLocation);
        for (HoleBean hole : mHoles) {
            RectF rect = hole.getRectF();
            rect.offset(-mLocation[0], -mLocation[1]);
            switch (hole.getType()) {
                case HoleBean.TYPE_CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), hole.getRadius(), mHolePaint);
                    break;
                case HoleBean.TYPE_OVAL:
                    canvas.drawOval(rect, mHolePaint);
                    break;
                default:
                    canvas.drawRect(rect, mHolePaint);
                    break;
            }
        }
        canvas.restoreToCount(saved);
    }
}
