/*
 * Builds a board's header from a BoardInfo, inflating optional sections from ViewStubs only when
 * they are needed. initView inflates the header layout into this LinearLayout and looks up the
 * topic text view and five stubs; setData then picks the event or the other-board layout. Each
 * show method inflates its stub on first use and keeps the inner views in fields, so a later
 * setData reuses them. Event times arrive in seconds and are formatted with a locale and order
 * that depend on whether the app is set to Arabic.
 */
package com.ixriza.sdk.gamco.social.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.common.help.SocialImageHelper;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.common.vieworiginal.ViewOriginalPictureManager;
import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;
import com.ixriza.sdk.gamco.social.post.bean.PictureSetInfo;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.util.Locale;

/**
 * 板块头部信息。
 * 活动板块依次显示图片、标题、限时活动的时间和活动描述；其他板块显示tip、板块描述和mod信息。
 */
public class BoardInfoView extends LinearLayout {
    private BoardInfo mBoardInfo;
    private Context mContext;
    /**
     * Each stub is inflated at most once; a null view field below means its stub has not been
     * inflated yet.
     */
    private ViewStub mViewStubTip;
    private ViewStub mViewStubPicture;
    private ViewStub mViewStubTime;
    private ViewStub mViewStubInfo;
    private ViewStub mViewStubMod;
    private ImageView mAvatarIv;
    private TextView mModNameTv;
    private TextView mModTagTv;
    private TextView mTimeTv;
    private TextView mTtopicTv;
    private TextView mInfoTv;
    private ImageView mPictureView;
    private View mTipView;

    public BoardInfoView(Context context) {
        super(context);
        initView();
    }

    public BoardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BoardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mContext = getContext();
        // Attaching to this view means the stubs can be found either through the inflated view or
        // through this.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixriza_social_board_info_header, this, true);
        // 设置根布局的参数
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.ixriza_board_info_bg);
        setOrientation(VERTICAL);
        mTtopicTv = (TextView) view.findViewById(R.id.topic_tv);
        mViewStubTip = (ViewStub) findViewById(R.id.view_stub_tip);
        mViewStubPicture = (ViewStub) findViewById(R.id.view_stub_picture);
        mViewStubTime = (ViewStub) view.findViewById(R.id.view_stub_time);
        mViewStubInfo = (ViewStub) view.findViewById(R.id.view_stub_info);
        mViewStubMod = (ViewStub) view.findViewById(R.id.view_stub_mod);
    }

    public void setData(BoardInfo boardInfo) {
        // A null board is stored but leaves the current views untouched.
        mBoardInfo = boardInfo;
        if (mBoardInfo != null) {
            setView();
        }
    }

    private void setView() {
        if (mBoardInfo.getIsEventBoard()) {
            setEventBoardView();
        } else {
            setOtherBoardView();
        }
    }

    private void showTime() {
        if (mBoardInfo.getEventIsLimitTime()) {
            // A ViewStub is removed from its parent once inflated, so inflating it again would
            // throw; the cached text view guards against that.
            if (mTimeTv == null) {
                View view = mViewStubTime.inflate();
                mTimeTv = (TextView) view.findViewById(R.id.time_tv);
            }
            StringBuilder builder = new StringBuilder();
            // Arabic puts the end time first and the start time second; otherwise start comes
            // first.
            if (GlobalManager.getInstance().isArabic()) {
                builder.append(getEventPostFormatTime(mBoardInfo.getEventEndTime()))
                        .append(" - ")
                        .append(getEventPostFormatTime(mBoardInfo.getEventStartTime()));
            } else {
                builder.append(getEventPostFormatTime(mBoardInfo.getEventStartTime()))
                        .append(" - ")
                        .append(getEventPostFormatTime(mBoardInfo.getEventEndTime()));
            }
            mTimeTv.setText(builder.toString());
        }
    }

    private void showPicture() {
        // The section is skipped unless both the picture set and its original picture are present.
        if (mBoardInfo.getEventImageUrl() != null) {
            final PictureSetInfo.Picture picture = mBoardInfo.getEventImageUrl().getOriginal();
            if (picture != null) {
                if (mPictureView == null) {
                    View view = mViewStubPicture.inflate();
                    mPictureView = (ImageView) view.findViewById(R.id.picture_view);
                }
                final String url = picture.getUrl();
                float width = picture.getWidth();
                float height = picture.getHeight();
                int phoneWidth = TelephoneUtil.getPhoneWidth(mContext);
                // The cast expects the picture view's layout params to be LinearLayout params.
                LayoutParams params = (LayoutParams) mPictureView.getLayoutParams();
                params.width = phoneWidth;
                // Width fills the screen and height keeps the picture's aspect ratio in float
                // math, so a 1000x500 picture on a 1080-pixel-wide screen gets 1080 / 1000 * 500 =
                // 540 pixels.
                params.height = (int) (phoneWidth / width * height);
                mPictureView.setLayoutParams(params);
                SocialImageHelper.displayPostImage(url, mPictureView);
                mPictureView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same original URL is passed for both URL arguments when opening the
                        // full-size viewer.
                        OriginalParamter paramter = OriginalParamter.createByUrl(v , url, url);
                        ViewOriginalPictureManager.getInstance().view(mContext, (ImageView) v, paramter);
                    }
                });
            }
        }
    }

    private void showIntro() {
        // The intro stub is only inflated when the event has non-empty intro text.
        if (!StringUtil.isEmpty(mBoardInfo.getEventIntro())) {
            if (mInfoTv == null) {
                View view = mViewStubInfo.inflate();
                mInfoTv = (TextView) view.findViewById(R.id.info_tv);
            }
            mInfoTv.setText(mBoardInfo.getEventIntro());
        }
    }

    private void setEventBoardView() {
        showPicture();
        // Event boards show the event topic in the shared topic view; other boards put the board
        // intro there.
        mTtopicTv.setText(mBoardInfo.getEventTopic());
        showTime();
        showIntro();
    }

    private void showTip() {
        if (mTipView == null) {
            // The tip section has no dynamic content, so it only needs inflating.
            mTipView = mViewStubTip.inflate();
        }
    }

    private void showMod() {
        // The avatar view doubles as the marker that all three mod views were already looked up.
        if (mAvatarIv == null) {
            View view = mViewStubMod.inflate();
            mAvatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
            mModNameTv = (TextView) view.findViewById(R.id.mod_name_tv);
            mModTagTv = (TextView) view.findViewById(R.id.mod_tag_tv);
        }
        // Empty avatar or nickname values leave those views as they are.
        if (!StringUtil.isEmpty(mBoardInfo.getModAvatar())) {
            SocialImageHelper.displayAvatar(mBoardInfo.getModAvatar(), mAvatarIv);
        }
        if (!StringUtil.isEmpty(mBoardInfo.getModNickname())) {
            mModNameTv.setText(mBoardInfo.getModNickname());
        }
        // Wraps the moderator label in parentheses, giving "(label)".
        mModTagTv.setText("(" + mContext.getString(R.string.sdk_board_moderator_info) + ")");
    }

    private void setOtherBoardView() {
        showTip();
        mTtopicTv.setText(mBoardInfo.getIntro());
        showMod();
    }

    /**
     * 获取帖子格式化时间
     */
    private String getEventPostFormatTime(long timestramp) {
        String format;
        Locale locale;
        // Arabic uses the Saudi Arabic locale with month/day/year; every other language uses
        // English with year/month/day.
        if (GlobalManager.getInstance().isArabic()) {
            locale = new Locale("ar", "SA");
            format = "MM/dd/yyyy";
        } else {
            locale = Locale.ENGLISH;
            format = "yyyy/MM/dd";
        }
        // The seconds value is multiplied as a long into milliseconds, so large times do not
        // overflow int.
        return DateUtil.getDateStr(timestramp * 1000, format, locale);
    }
}
