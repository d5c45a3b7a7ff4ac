/*
 * Sizes, fills and wires up the picture area of a post, and finds posts by id inside mixed adapter
 * lists. The view-stub entry points first check that the post's first picture set has both an
 * original and a medium picture. They inflate the stub only when no view was passed in, then size
 * the view to the screen width and load the medium picture. The caller keeps the returned view and
 * passes it back on the next bind. Pictures wider or taller than the device's maximum texture size
 * are not loaded into a plain ImageView; that size is queried once and cached in a static field.
 * The index lookups return RxJava streams of matching list positions.
 */
package com.ixriza.sdk.gamco.social.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.help.SocialImageHelper;
import com.ixriza.sdk.gamco.common.identity.IdentityHelper;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixriza.sdk.gamco.common.vieworiginal.EventParameter;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.common.vieworiginal.ViewOriginalPictureManager;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.post.bean.PictureSetInfo;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.imageloader.ImageLoaderOptions;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.List;

public class PostHelper {

    /**
     * Maximum texture size in pixels: -1 means not yet queried, 0 means the query failed and the
     * large-picture check is switched off, and any positive value is the cached limit shared by
     * all callers.
     */
    private static int MAX_TEXTURE_SIZE = -1;

    /**
     * Returns {width, height} in pixels: the view spans the screen width minus the left margin on
     * both sides, and the height keeps the picture's aspect ratio. A null picture, or one with a
     * zero dimension, gives {0, 0}, which also avoids dividing by zero.
     */
    private static int[] getPictureViewSize(Context context, PictureSetInfo.Picture picture) {
        int[] size;
        if (picture == null || picture.getWidth() == 0 || picture.getHeight() == 0) {
            size = new int[]{0, 0};
        } else {
            // For example, a 1080 px screen with a 30 px margin gives 1080 - 60 = 1020 px, and a
            // 2000 x 1000 picture then gets 1020 / 2000 * 1000 = 510 px of height.
            int width = TelephoneUtil.getPhoneWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.ixriza_info_marginLeft) * 2;
            int height = (int) (((float) width) / picture.getWidth() * picture.getHeight());
            size = new int[]{width, height};
        }
        return size;
    }

    /**
     * Writes the size into the view's existing LayoutParams, so the view must already have them,
     * as it does once inflated from a layout; setting the params again requests a new layout.
     */
    private static void setPictureViewSize(Context context, PictureSetInfo.Picture picture, View view) {
        int[] size = getPictureViewSize(context, picture);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size[0];
        params.height = size[1];
        view.setLayoutParams(params);
    }

    /**
     * The loading drawable is set first, so the view does not keep an image from a previous bind
     * while the medium picture downloads.
     */
    public static void displayPictureView(Context context, PictureSetInfo.Picture picture, ImageView imageView) {
        setPictureViewSize(context, picture, imageView);
        imageView.setImageResource(R.drawable.ixriza_image_loading_withbg);
        SocialImageHelper.displayPostImage(picture.getUrl(), imageView);
    }

    /**
     * Same as the ImageView path but for the zoomable view, which gets a bitmap only once the
     * loader reports success; on failure the placeholder stays.
     */
    private static void displayLargePictureView(Context context, PictureSetInfo.Picture picture, final SubsamplingScaleImageView scaleImageView) {
        setPictureViewSize(context, picture, scaleImageView);
        scaleImageView.setImage(ImageSource.resource(R.drawable.ixriza_image_loading_withbg));
        SocialImageHelper.displayImage(picture.getUrl(), new ImageLoaderOptions.OnBitmapListener() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                scaleImageView.setImage(ImageSource.bitmap(bitmap));
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Returns the first picture set only when it exists and carries both an original and a medium
     * picture, else null. A null post, a null or empty list, or a null first entry all give null,
     * and later sets are never looked at.
     */
    private static PictureSetInfo checkPicture(PostInfo post) {
        PictureSetInfo pictureSet = null;
        if (post == null) {
            pictureSet = null;
        } else {
            List<PictureSetInfo> pictureSetList = post.getPictures();
            if (pictureSetList != null && pictureSetList.size() > 0 && pictureSetList.get(0) != null) {
                if (pictureSetList.get(0).getOriginal() == null || pictureSetList.get(0).getMedium() == null) {
                    pictureSet = null;
                } else {
                    pictureSet = pictureSetList.get(0);
                }
            }
        }
        return pictureSet;
    }

    /**
     * Precondition: checkPicture must return non-null for this post, which the public stub methods
     * check before calling.
     */
    private static void setPictureView(final Context context, final PostInfo post, final ImageView imageView, final String source) {
        final PictureSetInfo pictureSet = checkPicture(post);
        final PictureSetInfo.Picture picture;
        picture = pictureSet.getMedium();
        // A picture over the texture limit is not decoded here. The view gets the placeholder at
        // half the screen height and loses its click handler, so a recycled view cannot open a
        // stale picture.
        if (isLargePicture(picture)) {
            imageView.setImageResource(R.drawable.ixriza_image_loading_withbg);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = TelephoneUtil.getPhoneHeight(context) / 2;
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(null);
        } else {
            displayPictureView(context, picture, imageView);
            // A click opens the original-picture viewer with the original URL and the medium URL
            // shown in this view, plus the source, post id and board id for event logging.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OriginalParamter originalParamter = OriginalParamter.createByUrl(imageView, pictureSet.getOriginal().getUrl(), picture.getUrl());
                    EventParameter eventParameter = EventParameter.create(source, post.getId(), post.getBoardId());
                    ViewOriginalPictureManager.getInstance().view(context, (ImageView) view, originalParamter, eventParameter);
                    if (!StringUtil.isEmpty(source)) { // 帖子中的点击事件需要上报，评论中的点击不需要上报
                        EventManager.getInstance().logPostPhotoClick(post.getId(), source, post.getBoardId());
                    }
                }
            });
        }
    }

    /**
     * Loads the medium picture, not the original, into the zoomable view; same precondition as
     * setPictureView.
     */
    private static void setLargePictureView(Context context, PostInfo post, final SubsamplingScaleImageView scaleImageView, final String source) {
        final PictureSetInfo pictureSet = checkPicture(post);
        final PictureSetInfo.Picture picture = pictureSet.getMedium();
        displayLargePictureView(context, picture, scaleImageView);
    }

    /**
     * Returns the picture view to keep for the next call: the passed-in view, a freshly inflated
     * one, or null if the stub was never inflated. With no usable picture set, an existing view is
     * hidden and the stub is left alone.
     */
    public static ImageView setPictureViewStub(Context context, PostInfo post, ViewStub pictureViewStub, ImageView pictureView, String source) {
        if (context != null && post != null) {
            if (checkPicture(post) == null) {
                if (pictureView != null) {
                    pictureView.setVisibility(View.GONE);
                }
            } else {
                try {
                    // A ViewStub can be inflated only once, so inflation happens only when no view
                    // was passed in; later binds must pass back the returned view.
                    if (pictureView == null) {
                        View inflate = pictureViewStub.inflate();
                        pictureView = inflate.findViewById(R.id.picture_view);
                    }
                    pictureView.setVisibility(View.VISIBLE);
                    setPictureView(context, post, pictureView, source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pictureView;
    }

    /**
     * Works like setPictureViewStub but for the zoomable view, with the same once-only inflation
     * and the same return rules.
     */
    public static SubsamplingScaleImageView setLargePictureViewStub(Context context, PostInfo post, ViewStub scaleImageViewStub, SubsamplingScaleImageView scaleImageView, String source) {
        if (context != null && post != null) {
            if (checkPicture(post) == null) {
                if (scaleImageView != null) {
                    scaleImageView.setVisibility(View.GONE);
                }
            } else {
                try {
                    if (scaleImageView == null) {
                        View inflate = scaleImageViewStub.inflate();
                        scaleImageView = inflate.findViewById(R.id.scale_image_view);
                    }
                    scaleImageView.setVisibility(View.VISIBLE);
                    setLargePictureView(context, post, scaleImageView, source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return scaleImageView;
    }

    /**
     * False when the post has no usable picture set; otherwise decides on the medium picture, the
     * same one both display paths load.
     */
    public static boolean hasLargePicture(PostInfo post) {
        PictureSetInfo pictureSet = checkPicture(post);
        if (pictureSet == null) {
            return false;
        }
        PictureSetInfo.Picture picture = pictureSet.getMedium();
        return isLargePicture(picture);
    }

    /**
     * True only when the limit is known and positive and either side of the picture exceeds it.
     */
    public static boolean isLargePicture(PictureSetInfo.Picture picture) {
        boolean isLarge = false;
        // The first call queries the limit and caches it; a failed query stores 0, so it is not
        // retried and no picture counts as large.
        if (MAX_TEXTURE_SIZE < 0) {
            try {
                MAX_TEXTURE_SIZE = TelephoneUtil.getMaxTextureSize();
            } catch (Exception e) {
                e.printStackTrace();
                MAX_TEXTURE_SIZE = 0;
            }
        }
        LogUtil.e("MaxTextureSize:" + MAX_TEXTURE_SIZE);
        // For example, with a limit of 4096 a 3000 x 5000 picture is large because its height
        // exceeds 4096, while 4096 x 4096 is not, since the test is strictly greater.
        if (MAX_TEXTURE_SIZE > 0 && (picture.getWidth() > MAX_TEXTURE_SIZE || picture.getHeight() > MAX_TEXTURE_SIZE)) {
            isLarge = true;
        }
        return isLarge;
    }

    /**
     * Shows the identity label only when IdentityHelper accepts the identity, inflating the stub
     * on first use; otherwise it hides an existing label. Returns the label so the caller can pass
     * it back on the next bind.
     */
    public static TextView setIdentityViewStub(Context context, ViewStub identityViewStub, TextView identityView, String identity) {
        if (!IdentityHelper.isShow(identity)) {
            if (identityView != null) {
                identityView.setVisibility(View.GONE);
            }
        } else {
            if (identityView == null) {
                try {
                    View inflate = identityViewStub.inflate();
                    identityView = inflate.findViewById(R.id.status_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            IdentityHelper.setStyle(context, identityView, identity);
        }
        return identityView;
    }

    /**
     * Emits the positions of entries in datas that are PostInfo objects with the same id as
     * postInfo. With canEquals the object itself may match; without it, entries equal to postInfo
     * are skipped, so only other copies of the post are found. isOnlyFirst limits the result to at
     * most one position.
     */
    public static Observable<Integer> getPostIndexObservable(final List<Object> datas, final PostInfo postInfo, boolean canEquals, boolean isOnlyFirst) {
        Observable<Integer> postIndexObservable;
        if (canEquals) {
            postIndexObservable = getPostIndexObservable(datas, postInfo.getId(), isOnlyFirst);
        } else {
            Predicate<Integer> predicate = new Predicate<Integer>() {
                @Override
                public boolean test(Integer index) throws Exception {
                    Object object = datas.get(index);
                    return object != null && !object.equals(postInfo) && object instanceof PostInfo && ((PostInfo) object).getId() == postInfo.getId();
                }
            };
            // Observable.range fixes the number of indices when the stream is built, while the
            // predicate reads datas only on subscription, so datas should keep at least this size
            // until the stream has run.
            Observable<Integer> observable = Observable.range(0, datas.size());
            postIndexObservable = parsePostIndexObservable(observable, predicate, isOnlyFirst);
        }
        return postIndexObservable;
    }

    /**
     * Finds other copies of the post, excluding entries equal to it, and emits every match.
     */
    public static Observable<Integer> getPostIndexObservable(final List<Object> datas, final PostInfo postInfo) {
        return getPostIndexObservable(datas, postInfo, false, false);
    }

    /**
     * Emits every position that holds a post with this id.
     */
    public static Observable<Integer> getPostIndexObservable(final List<Object> datas, final long postId) {
        return getPostIndexObservable(datas, postId, false);
    }

    /**
     * For example, datas of [header, post 7, post 9, post 7] with postId 7 emits 1 then 3; with
     * isOnlyFirst it emits only 1. Non-PostInfo entries and nulls never match.
     */
    public static Observable<Integer> getPostIndexObservable(final List<Object> datas, final long postId, boolean isOnlyFirst) {
        Predicate<Integer> predicate = new Predicate<Integer>() {
            @Override
            public boolean test(Integer index) throws Exception {
                Object object = datas.get(index);
                return object != null && object instanceof PostInfo && ((PostInfo) object).getId() == postId;
            }
        };
        Observable<Integer> observable = Observable.range(0, datas.size());
        return parsePostIndexObservable(observable, predicate, isOnlyFirst);
    }

    /**
     * With isOnlyFirst, firstElement stops after the first match and completes without emitting
     * when nothing matches. Converting back with toObservable keeps one return type for both
     * cases.
     */
    private static Observable<Integer> parsePostIndexObservable(Observable<Integer> observable, Predicate<Integer> predicate, boolean isOnlyFirst) {
        if (isOnlyFirst) {
            return observable.filter(predicate).firstElement().toObservable();
        } else {
            return observable.filter(predicate);
        }
    }
}
