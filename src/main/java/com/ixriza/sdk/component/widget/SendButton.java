/*
 * A button-like LinearLayout that shows a text label and a spinning loading image from an inflated
 * layout. Styled attributes set the text, colour, size, boldness and spacing, and whether loading
 * hides the text. start disables the view and swaps in the loading state, and stop restores it.
 * The isStart flag turns repeated start or stop calls into no-ops.
 */
package com.ixriza.sdk.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.component.R;

public class SendButton extends LinearLayout
{

    private static final int LOADING_DURATION = 1000;

    private TextView textView;
    private ImageView imageView;
    private RotateAnimation rotateAnimation;

    private int mDrawablePadding;
    private boolean isStart = false;
    private String sendingText = null;
    private String defaultText = null;
    private String text;
    private int textColor;
    private float textSize;
    private boolean isBold;
    private boolean isCenterInParent = false;

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(attrs);
    }

    public SendButton(Context context) {
        this(context, null);
    }

    public SendButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void onCreate(AttributeSet attrs) {
        if (attrs != null) {
            // Without attrs, as with the one-argument constructor, these fields keep their Java
            // defaults. Colour 0, null text, size 0 px and margin 0 are then applied below.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SendButtonStyle);
            try {
                // Unset attributes fall back to opaque red text, size 0 px, not bold, loading
                // shown beside the text, and a 10 px gap.
                textColor = a.getColor(R.styleable.SendButtonStyle_buttonTextColor, 0xffff0000);
                text = a.getString(R.styleable.SendButtonStyle_buttonText);
                textSize = a.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonTextSize, 0);
                isBold = a.getBoolean(R.styleable.SendButtonStyle_buttonTextIsBold, false);
                isCenterInParent = a.getBoolean(R.styleable.SendButtonStyle_buttonLoadingCenter, false);
                mDrawablePadding = a.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonDrawablePadding, 10);
            } finally {
                a.recycle();
            }
        }

        setGravity(Gravity.CENTER);
        // Inflation must come before the lookups. The ids loading_iv and content_tv must exist in
        // that layout, or the setters below throw on null.
        inflate(getContext(), R.layout.ixriza_base_widget_send_button, this);
        imageView = (ImageView) findViewById(R.id.loading_iv);
        textView = (TextView) findViewById(R.id.content_tv);
        // One full turn about the image centre per second, at constant speed and repeated forever,
        // until stop clears it.
        rotateAnimation = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(LOADING_DURATION);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        setTextColor(textColor);
        setText(text);
        setTextSize(textSize);
        setTextBold(isBold);
        setLoadingDrawablePadding(mDrawablePadding);
        setLoadDrawableCenter(isCenterInParent);
    }

    public void setLoadingImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextSize(float size) {
        // The size is taken in raw pixels, matching the getDimensionPixelSize value read from the
        // attributes.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextBold(boolean isBold) {
        this.isBold = isBold;
        TextPaint tp = textView.getPaint();
        // Fake bold thickens the strokes on the paint rather than switching the typeface.
        tp.setFakeBoldText(this.isBold);
    }

    public void setTextColor(int colorid) {
        textView.setTextColor(colorid);
    }

    public void setLoadingDrawablePadding(int pixels) {
        // LayoutParams here is LinearLayout.LayoutParams, so the image must sit directly in a
        // LinearLayout. The gap is a right margin between the image and the text.
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(0, 0, pixels, 0);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Either text may be null, in which case start or stop leaves the label as it is.
     */
    public void customText(String sendingText, String defaultText) {
        this.sendingText = sendingText;
        this.defaultText = defaultText;
    }

    public void start() {
        if (!isStart) {
            // Disabling first blocks further clicks while the spinner runs.
            setEnabled(false);
            isStart = !isStart;
            if (sendingText != null) {
                textView.setText(sendingText);
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(rotateAnimation);
            if (isCenterInParent) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only stores the flag; it takes effect at the next start.
     */
    public void setLoadDrawableCenter(boolean isCenterInParent) {
        this.isCenterInParent = isCenterInParent;
    }

    public void stop() {
        if (isStart) {
            setEnabled(true);
            // Reached only when isStart is true, so this sets it to false.
            isStart = !isStart ? true : false;
            if (defaultText != null) {
                textView.setText(defaultText);
            }
            textView.setVisibility(View.VISIBLE);
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }

}
