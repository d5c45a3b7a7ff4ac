/*
 * Shows a label with a loading image and switches between an idle state and a busy state. Styling
 * read from XML attributes at construction is pushed into the inflated TextView and ImageView.
 * start() disables the view, optionally swaps the text, shows the image and spins it endlessly,
 * and stop() reverses this. The isStart flag turns a repeated start or stop call into a no-op.
 */
package com.ixriza.sdk.base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

/**
 * 带有加载动画的按钮
 *
 */

public class SendButton extends LinearLayout {

    /**
     * Length of one full rotation in milliseconds, so the spinner turns once per second.
     */
    private static final int LOADING_DURATION = 1000;
    private int textColor;
    private String text;
    private float textSize;
    private int mDrawablePadding;
    private boolean isBold;

    private TextView textView;
    private RotateAnimation rotateAnimation;
    private ImageView imageView;
    private boolean isStart = false;//是否开始动画了
    /**
     * Texts swapped in by start and stop. When one is null, that call leaves the current text
     * unchanged.
     */
    private String sendingText = null;
    private String defaultText = null;
    private boolean isCenterInParent = false; //默认不居中加载图片以及动画


    public SendButton(Context context) {
        this(context,null);
    }

    public SendButton(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(attrs);
    }

    private void onCreate(AttributeSet attrs){
        // Without an attribute set, the style fields keep their zero, null and false defaults, and
        // they are still applied to the views below.
        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SendButtonStyle);
            try{
                // If an attribute is missing, the text falls back to red and the gap to 10 px.
                // Sizes arrive already converted to pixels.
                textColor = a.getColor(R.styleable.SendButtonStyle_buttonTextColor, 0xffff0000);
                text = a.getString(R.styleable.SendButtonStyle_buttonText);
                textSize = a.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonTextSize, 0);
                isBold =  a.getBoolean(R.styleable.SendButtonStyle_buttonTextIsBold,false);
                isCenterInParent = a.getBoolean(R.styleable.SendButtonStyle_buttonLoadingCenter,false);
                mDrawablePadding = a.getDimensionPixelSize(R.styleable.SendButtonStyle_buttonDrawablePadding,10);
            }finally{
                a.recycle();
            }
        }

        setGravity(Gravity.CENTER);
        // The children must be inflated before the lookups below and the initial setters, because
        // all of them dereference these views.
        inflate(getContext(), R.layout.ixriza_base_widget_send_button,this);

        imageView = (ImageView)findViewById(R.id.loading_iv);
        textView = (TextView)findViewById(R.id.content_tv);

        // Pivots at the image's centre so it spins in place at a constant speed until cleared.
        // Because fill-after is off, the image then returns to its unrotated state.
        rotateAnimation = new RotateAnimation(0, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(LOADING_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // 初始化ui
        setTextColor(textColor);
        setText(text);
        setTextSize(textSize);
        setTextBold(isBold);
        setLoadingDrawablePadding(mDrawablePadding);
        setLoadDrawableCenter(isCenterInParent);
    }

    /**
     * 设置加载动画的资源
     * @param resId
     */
    public void setLoadingImageResource(int resId){
        imageView.setImageResource(resId);
    }

    public void setText(CharSequence txt){
        textView.setText(txt);
    }

    public CharSequence getText(){
        return textView.getText();
    }

    public void setTextSize(float size){
        // The size is taken as raw pixels, which matches the pixel value read from the attribute,
        // so no further sp scaling happens.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextBold(boolean isBold){
        this.isBold = isBold;
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(this.isBold);
    }

    public void setTextColor(int colorid){
        textView.setTextColor(colorid);
    }

    public void setLoadingDrawablePadding(int pixels){
        // The cast requires the loading image's parent to use LinearLayout params. The gap is set
        // as the image's right margin, which places it between the image and the text.
        LinearLayout.LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.setMargins(0, 0, pixels, 0);
        imageView.setLayoutParams(lp);
    }

    /**
     * 自定义文本
     * @param start
     * @param stop
     */
    public void customText(String start,String stop){
        this.sendingText = start;
        this.defaultText = stop;
    }

    public void start(){
        if(!isStart){
            setEnabled(false);
            isStart = !isStart;
            if(sendingText != null)
                textView.setText(sendingText);
            imageView.setVisibility(VISIBLE);
            imageView.startAnimation(rotateAnimation);
            // Centre mode hides the text so only the spinner shows. Otherwise the spinner sits
            // beside the visible text.
            if(isCenterInParent){
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 加载时只在Button的中心显示加载动画并隐藏文本(默认Loading在文本左边)
     * @param isCenterInButton
     */
    public void setLoadDrawableCenter(boolean isCenterInButton){
       // Takes effect at the next start. A load that is already running keeps its current layout.
       this.isCenterInParent = isCenterInButton;
    }
    
    public void stop(){
        if(isStart){
            setEnabled(true);
            isStart = !isStart;

            // Without a default text, the label keeps whatever start set. For example, after
            // customText("Sending", null) it still reads Sending after stop.
            if(defaultText != null)
                textView.setText(defaultText);
            textView.setVisibility(VISIBLE);
            imageView.clearAnimation();
            imageView.setVisibility(GONE);
        }

    }

}
