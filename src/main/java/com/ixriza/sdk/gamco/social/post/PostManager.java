/*
 * Carries out user actions on a single post: report, delete, edit, copy link, like and unlike,
 * share and vote, plus a like animation and a short count formatter. The dialog-based actions cast
 * the Context to Activity, so they must be called with one. Network calls go through
 * SocialManager. Results that other screens care about are broadcast on the default EventBus as
 * PostDeleteEvent, PostChangeEvent or PostShareFinishEvent, so lists showing the same post can
 * update. Sharing first shows a platform chooser, then builds a ShareInfo and reports the finished
 * share with a channel name derived from the platform.
 */
package com.ixriza.sdk.gamco.social.post;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.utils.UrlUtil;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.base.view.widget.picker.PickerDialog;
import com.ixriza.sdk.common.picker.CommonHandleAdapter;
import com.ixriza.sdk.common.picker.CommonHandleInfo;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.config.ConfigManager;
import com.ixriza.sdk.config.model.GameSettingsWrapper;
import com.ixriza.sdk.gamco.social.SocialManager;
import com.ixriza.sdk.gamco.social.board.strategy.EditPostStrategy;
import com.ixriza.sdk.gamco.social.event.PostChangeEvent;
import com.ixriza.sdk.gamco.social.event.PostDeleteEvent;
import com.ixriza.sdk.gamco.social.event.PostShareFinishEvent;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;
import com.ixriza.sdk.user.base.share.ShareManager;
import com.ixriza.sdk.user.base.share.ShareConstants;
import com.ixriza.sdk.user.base.share.bean.ShareInfo;
import com.ixriza.sdk.user.base.share.InnerShareCallback;
import com.ixriza.sdk.user.base.share.OnPlatformChooseListener;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;
import com.ixriza.sdk.utils.ViewUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostManager {

    /**
     * 举报该帖子
     *
     * @param context
     * @param postId  该帖子的ID
     */
    public static void report(final Context context, final long postId) {
        // The report request is sent only after the user confirms, and the toast appears only on
        // success; this method does nothing with failures.
        new TipDialog.Builder((Activity) context)
                .setTitle(R.string.sdk_warning_title, R.color.ixriza_common_dialog_title)
                .setMessage(R.string.sdk_report_a_post_confirmation_tooltip, R.color.ixriza_common_dialog_content)
                .setPositiveButton(R.string.sdk_report_button, new TipDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        SocialManager.reportPost(postId, new HttpResultSubscriber() {
                            @Override
                            public void onSuccess(String response) {
                                ToastUtil.showToastShort(context, R.string.sdk_reported_successfully_message);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.sdk_cancel_button, null)
                .show();
    }

    /**
     * 帖子操作面板弹窗
     *
     * @param context
     * @param post
     */
    public static void showHandleDialog(final Context context, final PostInfo post) {
        // Options appear in a fixed order. Delete, edit and report appear only when the post's
        // action types allow them, followed by copy link and cancel for every post. Example:
        // action types [edit, report] give edit, report, copy link, cancel.
        List<String> actions = post.getActionTypes();
        List<CommonHandleInfo> handleInfos = new ArrayList();
        if (actions.contains(PostInfo.ACTION_TYPE_DELETE)) {
            handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_delete_button), R.color.ixriza_handle_font_color_red));
        }
        if (actions.contains(PostInfo.ACTION_TYPE_EDIT)) {
            handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_edit_button), R.color.ixriza_handle_font_color_blue));
        }
        if (actions.contains(PostInfo.ACTION_TYPE_REPORT)) {
            handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_report_button), R.color.ixriza_handle_font_color_red));
        }
        handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_post_copy_link_button), R.color.ixriza_handle_font_color_blue));
        handleInfos.add(new CommonHandleInfo(context.getString(R.string.sdk_cancel_button), R.color.ixriza_handle_font_color_blue));
        CommonHandleAdapter commonHandleAdapter = new CommonHandleAdapter((Activity) context, handleInfos);
        PickerDialog handleDialog = new PickerDialog((Activity) context);
        handleDialog.setAdapter(commonHandleAdapter);
        // The chosen option is identified by comparing its label with the same string resources
        // used to build the list, so each label must stay distinct. Cancel matches none of the
        // branches and triggers no action here.
        handleDialog.setOnItemClickListener(new PickerDialog.onItemClickListener<CommonHandleInfo>() {
            @Override
            public void onItemClick(PickerDialog pickerDialog, View item, int position, CommonHandleInfo itemObject) {
                String handleString = itemObject.getText();
                if (!StringUtil.isEmpty(handleString)) {
                    if (handleString.equals(context.getString(R.string.sdk_delete_button))) {
                        delete(context, post);
                    } else if (handleString.equals(context.getString(R.string.sdk_edit_button))) {
                        SdkActivityManager.openWritePostActivity(context, new EditPostStrategy(post));
                    } else if (handleString.equals(context.getString(R.string.sdk_post_copy_link_button))) {
                        // The share URL is tagged with the channel "copy" before it goes to the
                        // clipboard, and the toast is the link-specific message.
                        paste(context, UrlUtil.parse(post.getShareUrl(), "copy"), context.getString(R.string.sdk_post_copy_successfully_message));
                    } else if (handleString.equals(context.getString(R.string.sdk_report_button))) {
                        report(context, post.getId());
                    }
                }
            }
        });
        handleDialog.show();
    }

    /**
     * 删除帖子
     *
     * @param context
     * @param post
     */
    public static void delete(final Context context, final PostInfo post) {
        // A null post does nothing; otherwise deletion needs a second confirmation.
        if (post != null) {
            new TipDialog.Builder((Activity) context)
                    .setTitle(R.string.sdk_warning_title, R.color.ixriza_common_dialog_title)
                    .setMessage(R.string.sdk_delete_a_post_confirmation_tooltip, R.color.ixriza_common_dialog_content)
                    .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onClick(View view) {
                            SocialManager.deletePost(post.getId(), new HttpResultSubscriber() {
                                @Override
                                public void onSuccess(String response) {
                                    ToastUtil.showToastShort(context, R.string.sdk_delete_successful_message);
                                    // The event carries the post so screens holding it can remove
                                    // it; it is posted only after the server reports success.
                                    EventBus.getDefault().post(new PostDeleteEvent(post));
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.sdk_cancel_button, null)
                    .show();
        }
    }

    /**
     * 帖子内容粘贴至剪切板
     *
     * @param context
     * @param content
     */
    public static void paste(Context context, String content) {
        paste(context, content, context.getString(R.string.sdk_post_text_copied_message));
    }

    /**
     * 帖子内容粘贴至剪切板
     *
     * @param context
     * @param content
     */
    public static void paste(Context context, String content, String succeedToast) {
        // Empty or null content does nothing: no toast and no clipboard change.
        if (!TextUtils.isEmpty(content)) {
            ToastUtil.showToastShort(context, succeedToast);
            TelephoneUtil.copiedToClipBoard(context, content);
        }
    }

    /**
     * 帖子点赞
     */
    public static void like(PostInfo post, String source) {
        // Updates the post optimistically. The count and flag change and PostChangeEvent is posted
        // right away, without waiting for the request; the request's result goes to a
        // SimpleSubscriber and this method ignores it.
        post.setLikeCount(post.getLikeCount() + 1);
        post.setIsLike(true);
        SocialManager.likePost(post.getId(), source, new SimpleSubscriber());
        EventBus.getDefault().post(new PostChangeEvent(post));
    }

    /**
     * 帖子取消点赞
     */
    public static void cancelLike(PostInfo post, String source) {
        // Decrements without a floor, so it relies on being called only for a post the user has
        // liked. Like like, it updates locally and broadcasts before the request completes.
        post.setLikeCount(post.getLikeCount() - 1);
        post.setIsLike(false);
        SocialManager.cancelLikePost(post.getId(), source, new SimpleSubscriber());
        EventBus.getDefault().post(new PostChangeEvent(post));
    }

    /**
     * 帖子分享，选择分享平台的弹窗
     *
     * @param activity
     * @param post
     * @param source
     */
    public static void share(final Activity activity, final PostInfo post, final String source) {
        // The post is shared only after the user picks a platform in the chooser.
        ShareManager.getInstance().showShareDialog(activity, new OnPlatformChooseListener() {
            @Override
            public void onChoose(final String platform) {
                share(activity, platform, post, source);
            }
        });
    }

    /**
     * 帖子分享
     *
     * @param activity
     * @param platform
     * @param post
     * @param source
     */
    private static void share(final Activity activity, final String platform, final PostInfo post, final String source) {
        // The post text becomes the title, with the generic share message as description; a post
        // without text uses the generic message as title instead.
        if (activity == null || post == null) {
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        String content = post.getContent();
        if (StringUtil.isEmpty(content)) {
            shareInfo.setTitle(activity.getString(R.string.sdk_share_content_message));
        } else {
            shareInfo.setTitle(content);
            shareInfo.setContentDescription(activity.getString(R.string.sdk_share_content_message));
        }
        // The share URL carries the channel name for the chosen platform, the same name later sent
        // with reportShare.
        shareInfo.setUrl(UrlUtil.parse(post.getShareUrl(), getShareWayByPlatform(platform)));
        // The image is the first picture set's original URL. When that is missing or empty, the
        // share image URL from game settings is used, and otherwise the image stays null.
        String imageUrl = null;
        if (post.getPictures() != null && post.getPictures().size() > 0) {
            if (post.getPictures().get(0).getOriginal() != null) {
                imageUrl = post.getPictures().get(0).getOriginal().getUrl();
            }
        }
        if (StringUtil.isEmpty(imageUrl)) {
            GameSettingsWrapper.Settings settings = ConfigManager.getSettings();
            if (settings != null && !StringUtil.isEmpty(settings.getShareUrl())) {
                imageUrl = settings.getShareUrl();
            }
        }
        shareInfo.setImageUrl(imageUrl);
        ShareManager.getInstance().share(activity, platform, shareInfo, new InnerShareCallback() {
            @Override
            public void onShareFinish(String sharePlatform, ShareInfo sharedInfo) {
                // Reports the share to the server and broadcasts PostShareFinishEvent with the
                // post id; success and failure toasts come from their own callbacks.
                reportShare(post.getId(), post.getBoardId(), getShareWayByPlatform(platform), GlobalManager.getInstance().getAppLanguage(), source);
                EventBus.getDefault().post(new PostShareFinishEvent(post.getId()));
            }

            @Override
            public void onShareSuccess() {
                ToastUtil.showToastShort(activity, R.string.sdk_share_success_message);
            }

            @Override
            public void onShareFailed() {
                ToastUtil.showToastShort(activity, R.string.sdk_share_failure_message);
            }

            @Override
            public void onShareCancel() {

            }
        });
    }

    /**
     * Maps a share platform constant to the channel name used in URLs and share reports; null or
     * an unknown platform gives an empty string. The null check comes first because a switch on a
     * null String throws NullPointerException.
     */
    private static String getShareWayByPlatform(String platform) {
        String shareWay;
        if (platform == null) {
            shareWay = "";
        } else {
            switch (platform) {
                case ShareConstants.SHARE_PLATFORM_FACEBOOK:
                    shareWay = "facebook";
                    break;
                case ShareConstants.SHARE_PLATFORM_WHATSAPP:
                    shareWay = "whatsapp";
                    break;
                case ShareConstants.SHARE_PLATFORM_TWITTER:
                    shareWay = "twitter";
                    break;
                case ShareConstants.SHARE_PLATFORM_INSTAGRAM:
                    shareWay = "instagram";
                    break;
                case ShareConstants.SHARE_PLATFORM_WX_SESSION:
                    shareWay = "wxsession";
                    break;
                case ShareConstants.SHARE_PLATFORM_WX_TIMELINE:
                    shareWay = "wxtimeline";
                    break;
                default:
                    shareWay = "";
                    break;
            }
        }
        return shareWay;
    }

    /**
     * 点赞的扩散动画
     *
     * @param view
     * @param referView
     * @param relativeView
     */
    public static void performLikeAnim(final View view, final View referView, final View relativeView) {
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
        // such as the UI thread. Positions are read inside the runnable, 50 ms after the call, not
        // at call time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Places the animated view at referView's position relative to relativeView before
                // the animation starts.
                final float[] relativeXY = ViewUtil.getRelativeXY(referView, relativeView);
                view.setX(relativeXY[0]);
                view.setY(relativeXY[1]);
                // Animates Y from that position to 150 px above it over 700 ms.
                ValueAnimator anim = ValueAnimator.ofFloat(relativeXY[1], relativeXY[1] - 150f);
                anim.setDuration(700);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The animated fraction drives the other properties: scale grows from 1 to
                        // 2 and alpha drops from 1 to 0.05. At fraction 0.5, for example, the view
                        // is 75 px up, scaled 1.5 and at alpha 0.525.
                        float ratio = valueAnimator.getAnimatedFraction();
                        view.setY((Float) valueAnimator.getAnimatedValue());
                        view.setScaleX(1.0f + ratio);
                        view.setScaleY(1.0f + ratio);
                        view.setAlpha(1.0f - ratio * 0.95f);
                    }
                });
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The view is visible only while the animation runs and turns INVISIBLE at
                        // the end, which keeps its layout space.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.setTarget(view);
                anim.start();
            }
        }, 50);
    }


    /**
     * Same as parseCount(count, false), so zero and negative counts give an empty string.
     */
    public static String parseCount(int count) {
        return parseCount(count, false);
    }

    /**
     * 解析点击及评论，对1000及以上做特殊处理，如：1.2k
     *
     * @param count count
     */
    public static String parseCount(int count, boolean isShowZero) {
        // Values of 1000 or more are divided by 1000 and rounded to one decimal with rounding mode
        // 4 (HALF_UP), then a trailing .0 is dropped. Examples: 1250 gives 1.3k, 1000 gives 1k,
        // 12049 gives 12k, 999 gives 999, and 0 gives "0" or "".
        String result;
        if (count <= 0) {
            result = isShowZero ? "0" : "";
        } else if (count < 1000) {
            result = count + "";
        } else {
            result = new BigDecimal(count / 1000.0D).setScale(1, 4) + "k";
            result = result.replace(".0", "");
        }
        return result;
    }

    /**
     * 上报分享
     *
     * @param postId
     * @param boardId
     * @param shareWay
     * @param lang
     * @param source
     */
    private static void reportShare(long postId, long boardId, String shareWay, String lang, String source) {
        // The share report is fire-and-forget: nothing is done with the response.
        SocialManager.reportShare(postId, boardId, shareWay, lang, source, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * 帖子投票
     *
     * @param postId
     * @param optionId
     * @param source
     * @param subscriber
     */
    public static void vote(long postId, long optionId, String source, HttpResultSubscriber subscriber) {
        // Passes the caller's subscriber straight through, so handling the vote result is up to
        // the caller.
        SocialManager.votePost(postId, optionId, source, subscriber);
    }
}
