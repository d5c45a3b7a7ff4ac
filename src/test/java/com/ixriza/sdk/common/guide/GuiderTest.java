/*
 * Builds a one-step guide over the activity's decor view that highlights a 100 by 50 view placed
 * at margins 200 and 300, then checks the GuideView: it is added to the decor, draws a dimming
 * rectangle over its full size and then one rectangle exactly over the highlighted view with a
 * PorterDuff transfer mode, and a tap removes it. The decor is measured and laid out by hand to
 * 800 by 1200 before the guide starts, so the target has a position and size, and again
 * afterwards, so the added guide gets its own size. A Canvas subclass records the drawRect calls
 * instead of checking pixels.
 */
package com.ixriza.sdk.common.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixriza.sdk.gamco.social.guide.GuideCallableFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuiderTest {

    @Test
    public void guideStepDimsTheScreenButTheHighlightedViewAndATapEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View tab = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 50);
        lp.leftMargin = 200;
        lp.topMargin = 300;
        content.addView(tab, lp);
        activity.setContentView(content);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Measuring and laying out the decor gives the tab its size and place before the guide
        // reads them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 800, 1200);

        final GuideView[] shown = new GuideView[1];
        new GuiderBuilder(activity).setHotsView(decor)
                .appendCallable(GuideCallableFactory.create(tab, (callable, guideView) -> shown[0] = guideView))
                .build().start();
        GuideView guide = shown[0];
        assertSame(decor, guide.getParent());
        // The second layout sizes the GuideView that start added to the decor.
        decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 800, 1200);

        int[] tabAt = new int[2];
        tab.getLocationOnScreen(tabAt);
        int[] guideAt = new int[2];
        guide.getLocationOnScreen(guideAt);
        // the overlay's drawing as a list of (rect, paint)
        final List<Object[]> rects = new ArrayList<>();
        // A bitmap of the guide's own size backs the canvas, while drawRect is overridden to
        // record each rectangle and paint.
        guide.draw(new Canvas(Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new Object[]{new RectF(left, top, right, bottom), paint});
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                rects.add(new Object[]{new RectF(rect), paint});
            }
        });
        // Exactly two rectangles, the dimming layer and the hole over the tab.
        assertEquals(2, rects.size());
        assertEquals(new RectF(0, 0, guide.getWidth(), guide.getHeight()), rects.get(0)[0]);
        // Shifting the colour right by 24 leaves its alpha byte, so the dim layer is drawn with
        // alpha 0xB3.
        assertEquals(0xB3, ((Paint) rects.get(0)[1]).getColor() >>> 24);
        // The hole is placed at the tab's position relative to the guide; if the guide sat at the
        // screen origin and the tab at 200, 300, the hole would run from 200, 300 to 300, 350.
        int holeX = tabAt[0] - guideAt[0];
        int holeY = tabAt[1] - guideAt[1];
        assertEquals(new RectF(holeX, holeY, holeX + 100, holeY + 50), rects.get(1)[0]);
        assertTrue(((Paint) rects.get(1)[1]).getXfermode() instanceof PorterDuffXfermode);

        long now = SystemClock.uptimeMillis();
        // A down and up at 10, 10, outside the tab, is enough to end the guide, which then leaves
        // the decor.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(guide.getParent());
    }
}
