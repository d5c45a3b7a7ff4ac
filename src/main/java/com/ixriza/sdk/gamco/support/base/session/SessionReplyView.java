/*
 * Reply input box with a text field and an optional picked image. The constructor inflates the
 * layout into this view and starts with the choose-image icon showing. displayImage and
 * displayChooseImage switch between a preview with a delete icon and that choose icon, so only one
 * of the two is visible at a time, and reset returns the box to its empty state.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.component.widget.BaseLayout;

public class SessionReplyView extends BaseLayout{

    private ImageView mImageIv;
    private RelativeLayout mImageContainer;
    private ImageView mDeleteIv;
    private EditText mReplyEditView;
    private ImageView mChooseImageIv;

    public SessionReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ixriza_support_session_inputbox, this);

        mImageIv = (ImageView) rootView.findViewById(R.id.display_image_iv);
        mImageContainer = (RelativeLayout) findViewById(R.id.display_image_parent);
        mDeleteIv = (ImageView) findViewById(R.id.delete_image_iv);
        mReplyEditView = (EditText) rootView.findViewById(R.id.replycontent);
        mChooseImageIv = (ImageView) findViewById(R.id.choose_image_iv);

        displayChooseImage();
    }

    public String getReplyTextContent() {
        // Surrounding whitespace is trimmed, so a reply of only spaces comes back as an empty
        // string.
        return mReplyEditView.getText().toString().trim();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means touches that reach this layout itself are not consumed and go on
        // to the parent.
        return false;
    }

    public void reset() {
        displayChooseImage();

        mImageIv.setImageBitmap(null);
        mReplyEditView.setText("");
    }

    public void displayImage(Bitmap bitmap){

        mImageIv.setImageBitmap(bitmap);
        mImageContainer.setVisibility(VISIBLE);
        mChooseImageIv.setVisibility(GONE);
    }

    public void displayChooseImage(){
        // Dropping the bitmap here means the hidden preview no longer holds the last picked image.
        mImageIv.setImageBitmap(null);
        mImageContainer.setVisibility(GONE);
        mChooseImageIv.setVisibility(VISIBLE);
    }



    public ImageView getChooseImageIv() {
        return mChooseImageIv;
    }



    public ImageView getDeleteIv() {
        return mDeleteIv;
    }
}
