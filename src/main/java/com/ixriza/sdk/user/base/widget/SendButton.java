/*
 * A compound button that shows a label and, while busy, a spinning image. Each constructor funnels
 * into onCreate, which reads optional XML attributes, inflates the child layout into this view,
 * builds the rotation and then pushes the attribute values through the public setters. Callers
 * pair start() and stop(): start disables the button, swaps in the optional sending text and spins
 * the image, while stop reverses those steps. The isStart flag makes a repeated call of either one
 * do nothing.
 */
package com.ixriza.sdk.user.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.user.base.R;

public class SendButton extends LinearLayout {
    private static final int LOADING_DURATION = 1000;
    private RotateAnimation rotateAnimation;
    private ImageView imageView;
    private TextView textView;
    /**
     * True between start() and stop(); both methods check and flip it, so each runs at most once
     * per loading cycle.
     */
    private boolean isStart = false;
    private String sendingText = null;
    private String defaultText = null;
    private float textSize;
    private boolean isBold;
    private String text;
    private int textColor;
    /**
     * When true, start() hides the label so only the spinning image sits at the centre set by
     * Gravity.CENTER.
     */
    private boolean isCenterInParent = false;
    private int mDrawablePadding;

    public SendButton(Context context) {
        this(context, null, 0);
    }

    public SendButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.onCreate(attrs);
    }

    /**
     * Attributes are read before inflating because they only fill fields. The setters at the end
     * need imageView and textView, so they must stay after the findViewById calls. Without
     * attributes the fields keep their Java defaults, such as 0 for size and padding.
     */
    private void onCreate(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SendButtonStyle);
            try {
                textColor = typedArray.getColor(R.styleable.SendButtonStyle_buttonTextColor, 0xFFFF0000);
                text = typedArray.getString(R.styleable.SendButtonStyle_buttonText);
                textSize = typedArray.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonTextSize, 0);
                isBold = typedArray.getBoolean(R.styleable.SendButtonStyle_buttonTextIsBold, false);
                isCenterInParent = typedArray.getBoolean(R.styleable.SendButtonStyle_buttonLoadingCenter, false);
                mDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonDrawablePadding, 10);
            } finally {
                // Recycled in finally so the TypedArray is returned even if one of the reads
                // throws.
                typedArray.recycle();
            }
        }
        setGravity(Gravity.CENTER);
        // Passing this as root attaches the inflated children here, which is what lets the
        // following findViewById calls find them.
        inflate(getContext(), R.layout.ixriza_send_button, this);
        imageView = (ImageView) findViewById(R.id.loading_iv);
        textView = (TextView) findViewById(R.id.content_tv);

        // Pivots at half the image's width and height, so it spins about its own centre. One turn
        // takes LOADING_DURATION milliseconds and repeats without end, and the linear interpolator
        // keeps the speed steady through each turn.
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(LOADING_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        setTextColor(textColor);
        setText(text);
        setTextSize(textSize);
        setTextBold(isBold);
        setLoadingDrawablePadding(mDrawablePadding);
        setLoadDrawableCenter(isCenterInParent);
    }

    public void setLoadingImageResource(int loadingImageResource) {
        imageView.setImageResource(loadingImageResource);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * The unit is pixels because the attribute arrives from getDimensionPixelSize already scaled:
     * 14sp at a scale of 2 reads as 28, and passing 28 as sp would scale it a second time.
     */
    public void setTextSize(float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTextBold(boolean isBold) {
        this.isBold = isBold;
        textView.getPaint().setFakeBoldText(isBold);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setLoadingDrawablePadding(int padding) {
        // The cast holds only while the image's parent is a LinearLayout. The padding becomes the
        // image's right margin, the gap before the label; the XML default is 10 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(0, 0, padding, 0);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Stored only. start() shows sendingText and stop() shows defaultText, and a null for either
     * leaves the label as it was.
     */
    public void customText(String sendingText, String defaultText) {
        this.sendingText = sendingText;
        this.defaultText = defaultText;
    }

    /**
     * Read only by start(), so a change made while loading takes effect on the next cycle.
     */
    public void setLoadDrawableCenter(boolean isCenterInParent) {
        this.isCenterInParent = isCenterInParent;
    }

    public void start() {
        if (!isStart) {
            // Disabling first keeps a further click from reaching the click listener while loading
            // runs.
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

    public void stop() {
        if (isStart) {
            setEnabled(true);
            isStart = !isStart;

            if (defaultText != null) {
                textView.setText(defaultText);
            }

            textView.setVisibility(View.VISIBLE);

            // Ends the infinite rotation started in start(), so the next start() begins it again
            // from the start angle.
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }
}
