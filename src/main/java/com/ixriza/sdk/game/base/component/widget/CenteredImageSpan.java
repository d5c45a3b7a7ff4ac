/*
 * Image span that draws its drawable vertically centred on the text line instead of on the
 * baseline. It computes the midpoint of the font's ascent and descent around the baseline, then
 * shifts the drawable up by half its height.
 */
package com.ixriza.sdk.game.base.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: with y=100, ascent=-30, descent=8 and bounds bottom 20, the centre is
        // (108+70)/2=89, so transY=89-10=79. This treats bounds.bottom as the height, which holds
        // when the bounds start at 0.
        int transY = ((y + fm.descent) + (y + fm.ascent)) / 2 - drawable.getBounds().bottom / 2;
        // Saving and restoring the canvas keeps the translation from moving text drawn after the
        // span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
