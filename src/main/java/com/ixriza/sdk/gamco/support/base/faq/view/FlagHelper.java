/*
 * Turns a title and a flag code into TextView text, appending the flag's label drawn as a bitmap
 * badge. Flag codes are compared in lower case. Only "new" maps to both a badge drawable and a
 * label string. Any other flag, including empty or null, falls back to the plain title.
 */
package com.ixriza.sdk.gamco.support.base.faq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.game.base.component.widget.CenteredImageSpan;
import com.ixriza.sdk.utils.StringUtil;

public class FlagHelper {
    public static final String FLAG_NEW="new";

    private static int getBgResId(String flag){
        // -1 is the "no resource" sentinel, and setStyle treats any value of 0 or below that way.
        int ret=-1;
        if(!StringUtil.isEmpty(flag)){
            switch(flag.toLowerCase()){
                case FLAG_NEW:
                    ret= R.drawable.ixriza_support_faq_flag_new;
                    break;
            }
        }
        return ret;
    }


    private static int  getStringResId(String flag){
        int ret=-1;
        if(!StringUtil.isEmpty(flag)){
            switch(flag.toLowerCase()){
                case FLAG_NEW:
                    ret= R.string.sdk_faq_flag_new_info;
                    break;
            }
        }
        return ret;
    }

    public static void setStyle(Context context, TextView textView, String title, String flag) {
        if(context==null || textView==null) return;
        final int resId=getBgResId(flag);
        final int stringResId=getStringResId(flag);
        if( resId<=0 || stringResId<=0){
            textView.setText(title);
            return;
        }

        // Two spaces separate the title from the badge. For a title "Refunds" (7 characters),
        // start is 9, and a 3-character label gives an end of 12.
        String accountPrefix = title +"  ";
        String infoText = context.getString(stringResId);
        int start = accountPrefix.length();
        int end = start + infoText.length();

        // Render the flag text as an image appended after the title
        Bitmap infoBitmap = FlagBitmapFactory.create(context, infoText, resId,
                context.getResources().getDimensionPixelSize(R.dimen.ixriza_faq_flag_text_size));
        ImageSpan infoSpan = new CenteredImageSpan(context, infoBitmap);

        String info = accountPrefix + infoText;
        SpannableStringBuilder spanText = new SpannableStringBuilder(info);
        // The span covers exactly the label's characters, so they render as the bitmap while the
        // underlying string still holds the text.
        spanText.setSpan(infoSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spanText);
    }

}
