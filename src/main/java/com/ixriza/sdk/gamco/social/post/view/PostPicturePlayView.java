/*
 * Shows the first picture of a video post as a tappable preview that opens the post's video URL in
 * the SDK's play-web activity. For any other post the view is hidden. The image view is looked up
 * in onFinishInflate, so refresh() must come after inflation.
 */
package com.ixriza.sdk.gamco.social.post.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.social.post.PostHelper;
import com.ixriza.sdk.gamco.social.post.bean.PictureSetInfo;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;

import java.util.List;

public class PostPicturePlayView extends FrameLayout{
    private Context mContext;
    private PostInfo mPost;
    private ImageView mIvPicture;

    public PostPicturePlayView(@NonNull Context context) {
        super(context);
    }

    public PostPicturePlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostPicturePlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mContext = getContext();
        mIvPicture = (ImageView) findViewById(R.id.picture_view);
    }

    /**
     * A null post leaves visibility and the old image exactly as the previous refresh left them.
     */
    public void refresh(PostInfo postInfo) {
        mPost = postInfo;

        if (this.mPost != null) {
            refreshPicturePlay();
        }
    }

    private void refreshPicturePlay() {
        List<PictureSetInfo> pictureSetList = mPost.getPictures();
        boolean hasVideo = mPost.hasVideo();
        // Every condition must hold: the post has video, the picture list is non-empty, and its
        // first entry is non-null with both original and medium sizes present. Only the medium
        // image is shown. For example, a video post whose first picture lacks an original hides
        // the whole view.
        if (hasVideo
                && pictureSetList != null && pictureSetList.size() > 0 && pictureSetList.get(0) != null
                && pictureSetList.get(0).getOriginal() != null && pictureSetList.get(0).getMedium() != null) {
            setVisibility(VISIBLE);
            PostHelper.displayPictureView(mContext, pictureSetList.get(0).getMedium(), mIvPicture);
            // The listener reads mPost when it is clicked, so it always opens the video of the
            // most recently refreshed post.
            mIvPicture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SdkActivityManager.openPlayWebActivityByUrl(mContext, mPost.getVideo());
                }
            });
        } else {
            setVisibility(GONE);
        }
    }
}
