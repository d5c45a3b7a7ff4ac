package com.ixriza.sdk.gamco.support.base.faq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Draws a flag badge (e.g. "new"): the text in white on the given background drawable, sized to
 * the text with a margin of half the text size on each side.
 */
public class FlagBitmapFactory {

    public static Bitmap create(Context context, String text, int bgResId, int textSizePx) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSizePx);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int padding = textSizePx / 2;
        int width = (int) Math.ceil(paint.measureText(text)) + padding * 2;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + padding;

        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = context.getResources().getDrawable(bgResId);
        background.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        background.draw(canvas);
        // Baseline placed so the text's ascent-to-descent box sits in the middle.
        float baseline = (bitmap.getHeight() - metrics.descent - metrics.ascent) / 2f;
        canvas.drawText(text, bitmap.getWidth() / 2f, baseline, paint);
        return bitmap;
    }
}
