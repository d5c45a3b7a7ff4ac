/*
 * Button made of a spinner image and a label. start shows the spinner and stop hides it, and a
 * flag keeps each from running twice in a row. Styled XML attributes set the label's color, text,
 * size and bold, the spinner's gap, and whether the spinner is shown alone. These are read once in
 * onCreate and then applied through the same public setters that callers use. customText sets the
 * labels shown while sending and after stopping; start and stop swap them in.
 */
package com.ixriza.sdk.game.base.component.widget;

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

import com.ixriza.sdk.game.base.R;

public class SendButton extends LinearLayout {
    private final static int LOADING_DURATION = 1000;
    private ImageView imageView;
    private TextView textView;
    private RotateAnimation rotateAnimation;
    private boolean isStart;
    private int textColor;
    private String text;
    private float textSize;
    private boolean isBold;
    private String sendingText = null;
    private String defaultText = null;
    private int mDrawablePadding;
    private boolean isCenterInParent = false;

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isStart = false;
        onCreate(attrs);
    }

    public SendButton(Context context) {
        this(context, null, 0);
    }

    public SendButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void onCreate(AttributeSet attrs) {
        // When built in code there are no attributes, so every field keeps its Java default: color
        // 0, null text, size 0 px, padding 0 rather than 10. Callers must then set these
        // themselves.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SendButtonStyle);
            try {
                textColor = typedArray.getColor(R.styleable.SendButtonStyle_buttonTextColor, 0xFFFF0000);
                text = typedArray.getString(R.styleable.SendButtonStyle_buttonText);
                // Pixel sizes are read here to match setTextSize, which applies its value in
                // COMPLEX_UNIT_PX.
                textSize = typedArray.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonTextSize, 0);
                isBold = typedArray.getBoolean(R.styleable.SendButtonStyle_buttonTextIsBold, false);
                isCenterInParent = typedArray.getBoolean(R.styleable.SendButtonStyle_buttonLoadingCenter, false);
                mDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonDrawablePadding, 10);

            } finally {
                // The TypedArray is recycled in finally so it goes back to the pool even if a read
                // throws.
                typedArray.recycle();
            }
        }
        setGravity(Gravity.CENTER);
        // The views must be inflated before the setter calls below, since each of them uses
        // imageView or textView.
        inflate(getContext(), R.layout.ixriza_base_widget_send_button, this);
        imageView = (ImageView) findViewById(R.id.loading_iv);
        textView = (TextView) findViewById(R.id.content_tv);


        // Turning 0 to 359 degrees, not 360, avoids drawing the same angle twice where one loop
        // ends and the next begins; each turn takes LOADING_DURATION ms.
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(LOADING_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // With fillAfter false, clearing the animation leaves the image at its unrotated pose.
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
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextBold(boolean bold) {
        this.isBold = bold;
        // Fake bold thickens the strokes of the current typeface through the paint instead of
        // switching to a bold font.
        textView.getPaint().setFakeBoldText(this.isBold);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setLoadingDrawablePadding(int padding) {
        // The cast to LinearLayout.LayoutParams needs the image's parent to be a LinearLayout; the
        // padding becomes the image's right margin.
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.setMargins(0, 0, padding, 0);
        imageView.setLayoutParams(params);
    }

    /**
     * Either text may be null, which leaves the label as it is at that step of start or stop.
     */
    public void customText(String sendingText, String defaultText) {
        this.sendingText = sendingText;
        this.defaultText = defaultText;
    }

    public void start() {
        if (!isStart) {
            // Disabling the button stops clicks while sending; stop enables it again.
            setEnabled(false);
            isStart = !isStart;
            if (sendingText != null) {
                textView.setText(sendingText);
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.startAnimation(rotateAnimation);
            // In centred mode the label is hidden so the spinner is shown alone; otherwise the
            // label stays next to it.
            if (isCenterInParent) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Only stores the flag; it takes effect the next time start runs, not on a spinner already
     * showing.
     */
    public void setLoadDrawableCenter(boolean isCenterInParent){
        this.isCenterInParent = isCenterInParent;
    }

    public void stop() {
        if (isStart) {
            setEnabled(true);
            isStart = !isStart;
            // Without a default text, the label keeps whatever start put there, including the
            // sending text.
            if (defaultText != null) {
                textView.setText(defaultText);
            }
            textView.setVisibility(View.VISIBLE);
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }
}
