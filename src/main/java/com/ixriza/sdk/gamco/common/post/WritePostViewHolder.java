/*
 * Looks up the compose screen's views by ID from the activity's content and stores them in public
 * fields, which the activity and the strategy's doExtraViewProcessAfterInit then use directly.
 * bind must run after the content layout is set, because findViewById returns null before that.
 */
package com.ixriza.sdk.gamco.common.post;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.SendButton;

public class WritePostViewHolder {

    public EditText write_post_et;

    public SendButton mSendButton;

    public TextView titietv;

    public View faqinsertView;

    public TextView faqTitleTv;

    public TextView contengCountTv;

    public ImageView photo_iv;

    public ImageView deleteIv;

    public ImageView screenshotIv;

    public ImageView faqDeleteIv;

    public void bind(Activity activity) {
        write_post_et = (EditText) activity.findViewById(R.id.write_post_ed);
        mSendButton = (SendButton) activity.findViewById(R.id.custom_send_bt);
        photo_iv = (ImageView) activity.findViewById(R.id.photo_iv);
        deleteIv = (ImageView) activity.findViewById(R.id.delete);
        screenshotIv = (ImageView) activity.findViewById(R.id.doscreenshot);
        titietv = (TextView) activity.findViewById(R.id.title);
        contengCountTv = (TextView) activity.findViewById(R.id.content_tv_count_oas);
        // Starts at the full 500 so the counter matches an empty field before onTextChanged first
        // runs.
        contengCountTv.setText(String.valueOf(WritePostStrategy.MAX_CONTENG_LENGTH));
        faqinsertView = activity.findViewById(R.id.faqinsert);
        faqTitleTv = (TextView) activity.findViewById(R.id.faqtitle_tv);
        faqDeleteIv = (ImageView) activity.findViewById(R.id.faq_delete_iv);
    }

}
