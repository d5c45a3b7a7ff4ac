/*
 * Central avatar facade behind the cooldown, download and report features. Cooldown state lives in
 * three in-memory fields mirrored by three LongCaches: refreshFrozenTimeAndStatus loads the cached
 * values first, so getLastTime can answer immediately, then asks the server. Every successful
 * server reply goes through setFrozenTime, which updates memory and cache together. download
 * serves a file already stored under the MD5 of the full URL, or else streams it down with
 * progress reports. AvatarPageManager reads getLastTime to block selection while a cooldown is
 * running.
 */
package com.ixriza.sdk.avatar.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.avatar.DownloadAvatarCallBack;
import com.ixriza.sdk.avatar.IxriZaAvatar;
import com.ixriza.sdk.avatar.R;
import com.ixriza.sdk.avatar.common.Constants;
import com.ixriza.sdk.avatar.common.SettingsAvatarPrefixGetter;
import com.ixriza.sdk.avatar.common.cache.LongCache;
import com.ixriza.sdk.avatar.config.AvatarConfig;
import com.ixriza.sdk.avatar.data.FrozenTimeWrapper;
import com.ixriza.sdk.avatar.help.HttpHelper;
import com.ixriza.sdk.game.base.utils.PictureHelper;
import com.ixriza.sdk.game.base.utils.UrlUtil;
import com.ixriza.sdk.http.HttpGlobal;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.MD5Util;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AvatarImpl implements IAvatarFunc {

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static AvatarImpl instance = new AvatarImpl();
    }

    private AvatarImpl() {
    }

    public static AvatarImpl getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Forwards download progress to the caller's callback unchanged.
     */
    private class PictureLoadCallback implements PictureHelper.PictureLoadListener {

        DownloadAvatarCallBack mCallback;

        public PictureLoadCallback(DownloadAvatarCallBack mCallback) {
            this.mCallback = mCallback;
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            mCallback.onProgress(bytesRead, contentLength, done);
        }
    }

    private static final String UPLOAD_TIME_CACHE_KEY = "upload_time_cache";
    private static final String FROZEN_TIME_CACHE_KEY = "frozen_time_cache";
    private static final String AVATAR_AUDIT_STATUS_KEY = "avatar_audit_status";
    /**
     * Created lazily by initFrozenTimeCache; they stay null until init, refreshFrozenTimeAndStatus
     * or setFrozenTime has run.
     */
    private LongCache mUploadTimeCache;
    private LongCache mFrozenTimeCache;
    private LongCache mAuditStatusCache;

    /**
     * Upload time in seconds and cooldown length; getLastTime treats an upload time of 0 or less
     * as "no cooldown".
     */
    private long mUploadTime;
    private long mFrozenTime;

    public static final long AVATAR_AUDITING_STATUS = 10;
    public static final long AVATAR_OTHER_STATUS = 20;
    private long mAuditStatus;

    /**
     * Must run before getLastTime means anything, because until then all three fields are 0.
     */
    public void init() {
        refreshFrozenTimeAndStatus();
    }

    public void refreshFrozenTimeAndStatus() {
        // The caches must exist before they are read, or the getCache calls would hit null.
        initFrozenTimeCache();
        mUploadTime = mUploadTimeCache.getCache();
        mFrozenTime = mFrozenTimeCache.getCache();
        mAuditStatus = mAuditStatusCache.getCache();
        updateColdDownTime();
    }

    /**
     * Like the no-argument variant, but also reports to the callback as JSON such as
     * {"status":10,"leftTime":2600}. On failure the callback still fires, with the last known
     * values.
     */
    public void updateColdDownTime(IxriZaAvatar.UpdateColdTimeCallback callback) {
        ResponseConfig responseConfig = new ResponseConfig(false);
        HttpHelper.getFrozenTime(new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                FrozenTimeWrapper wrapper = gson.fromJson(json, new TypeToken<FrozenTimeWrapper>() {
                }.getType());
                // Gson yields null for an empty body; the callback is then not called at all, and
                // state stays unchanged.
                if (wrapper == null) {
                    return;
                }
                setFrozenTime(wrapper.getUploadTime(), wrapper.getFrozenTimes(), wrapper.getStatus());
                if (callback != null) {
                    callback.updateColdDownTime(getLastTimeAndStatus());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (callback != null) {
                    callback.updateColdDownTime(getLastTimeAndStatus());
                }
            }
        });
    }

    /**
     * Background refresh with no listener; failures leave the cached values in place.
     */
    public void updateColdDownTime() {
        ResponseConfig responseConfig = new ResponseConfig(false);
        HttpHelper.getFrozenTime(new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                FrozenTimeWrapper wrapper = gson.fromJson(json, new TypeToken<FrozenTimeWrapper>() {
                }.getType());
                if (wrapper == null) {
                    return;
                }
                setFrozenTime(wrapper.getUploadTime(), wrapper.getFrozenTimes(), wrapper.getStatus());
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
            }
        });
    }

    /**
     * Reads the current in-memory values, so on a failed refresh the caller sees stale, not
     * zeroed, data. Key order in the output is not fixed because a HashMap is used.
     */
    private String getLastTimeAndStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", AvatarImpl.getInstance().getAvatarAuditStatus());
        map.put("leftTime", AvatarImpl.getInstance().getLastTime());
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Builds the caches only when any of the three is missing, and then rebuilds all three.
     */
    private void initFrozenTimeCache() {
        if (mUploadTimeCache != null && mFrozenTimeCache != null && mAuditStatusCache != null) {
            return;
        }
        mUploadTimeCache = new LongCache(HttpGlobal.getAppContext(), UPLOAD_TIME_CACHE_KEY);
        mFrozenTimeCache = new LongCache(HttpGlobal.getAppContext(), FROZEN_TIME_CACHE_KEY);
        mAuditStatusCache = new LongCache(HttpGlobal.getAppContext(), AVATAR_AUDIT_STATUS_KEY);
    }

    /**
     * Writes memory first, then persistence, so the next startup restores these values through
     * refreshFrozenTimeAndStatus.
     */
    public void setFrozenTime(long uploadTime, long frozenTime, long auditStatus) {
        initFrozenTimeCache();
        mUploadTime = uploadTime;
        mFrozenTime = frozenTime;
        mAuditStatus = auditStatus;
        mUploadTimeCache.saveOrUpdate(uploadTime);
        mFrozenTimeCache.saveOrUpdate(frozenTime);
        mAuditStatusCache.saveOrUpdate(auditStatus);
    }

    /**
     * A null callback makes the call a no-op; an empty url fails at once without touching disk or
     * network.
     */
    @Override
    public void download(String url, DownloadAvatarCallBack downloadAvatarCallBack) {
        if (downloadAvatarCallBack == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            downloadAvatarCallBack.onFailure();

            return;
        }

        String imagePrefix = getAvatarPrefix();

        // the callbacks report the relative url, the download uses the full one
        String fullUrl = imagePrefix + url;

        // Naming the file by the MD5 of the full URL means a different prefix for the same
        // relative url yields a different local file.
        String md5Url = MD5Util.ONEMD5(fullUrl);

        String suffixName;

        // Only the file extension is derived from the URL: gif, then png, with jpg as the fallback
        // for anything else.
        if (UrlUtil.isGif(fullUrl)) {
            suffixName = PictureHelper.GIF_SUFFIX;
        } else if (UrlUtil.isPng(fullUrl)) {
            suffixName = PictureHelper.PNG_SUFFIX;
        } else {
            suffixName = PictureHelper.JPG_SUFFIX;
        }
        String path = Constants.AVATAR_DIRECTORY + File.separator + md5Url + suffixName;

        File file = new File(path);
        // A file already at this path counts as a hit and is returned without any network call or
        // progress callbacks.
        if (file.exists()) {
            downloadAvatarCallBack.onSuccess(url, file.getPath());

            return;
        }
        // The subscription is not kept, so the download cannot be cancelled from here; every path
        // emitted is passed to onSuccess with the relative url.
        PictureHelper.getDownloadObservable(HttpGlobal.getAppContext(), fullUrl, Constants.AVATAR_DIRECTORY, md5Url,
                new PictureLoadCallback(downloadAvatarCallBack))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String path) {
                        downloadAvatarCallBack.onSuccess(url, path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        downloadAvatarCallBack.onFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void report(String url) {
        // Success shows a short toast; failure gets only the base subscriber's handling, with no
        // message of its own.
        HttpHelper.reportAvartar(url, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.showToastShort(HttpGlobal.getAppContext(), R.string.game_avatar_report_success_tooltip);
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
            }
        });
    }

    /**
     * Remaining cooldown in seconds, clamped at 0. Example: upload 1000, cooldown 3600, now 2000
     * gives 3600 - 1000 = 2600; at now 5000 the result would be -400, so 0 is returned.
     */
    @Override
    public long getLastTime() {
        if (mUploadTime <= 0) {
            return 0;
        }
        long curTime = System.currentTimeMillis() / 1000;
        long ret = mFrozenTime - (curTime - mUploadTime);
        if (ret < 0) {
            return 0;
        }
        return ret;
    }

    @Override
    public long getAvatarAuditStatus() {
        return mAuditStatus;
    }

    /**
     * The settings prefix wins when it is not empty; otherwise the mode-based default from
     * AvatarConfig is used.
     */
    public String getAvatarPrefix() {
        String prefix = SettingsAvatarPrefixGetter.getSettingsAvatarPrefix();
        return StringUtil.isEmpty(prefix) ? AvatarConfig.AVATAR_URL : prefix;
    }
}
