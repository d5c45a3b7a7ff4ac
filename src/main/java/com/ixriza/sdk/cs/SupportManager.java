package com.ixriza.sdk.cs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.cs.bean.IsShowAidWrapper;
import com.ixriza.sdk.cs.cache.SupportCache;
import com.ixriza.sdk.gamco.support.event.AllUnreadMsgCountEvent;
import com.ixriza.sdk.gamco.support.event.MyIssuesUnreadMsgCountEvent;
import com.ixriza.sdk.gamco.support.event.PendingQuestionUnreadMsgCountEvent;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SupportManager {

    private int mSupportUnReadCount = -1;
    private int mMyIssuesUnReadCount = 0;
    private int mPendingQuestionUnReadCount = 0;
    private boolean mHasLoadDetail = false;
    private boolean mIsShowAid = false;

    private SupportManager(){

    }

    public boolean IsShowAid() {
        return mIsShowAid;
    }

    /**
     * Unread support messages in all; -1 until a count arrives. Each setter posts its count event.
     */
    public int getSupportUnReadCount() {
        return mSupportUnReadCount;
    }

    public void setSupportUnReadCount(int count) {
        mSupportUnReadCount = count;
        EventBus.getDefault().post(new AllUnreadMsgCountEvent(count));
    }

    public int getMyIssuesUnReadCount() {
        return mMyIssuesUnReadCount;
    }

    public void setMyIssuesUnReadCount(int count) {
        mMyIssuesUnReadCount = count;
        EventBus.getDefault().post(new MyIssuesUnreadMsgCountEvent(count));
    }

    public int getPendingQuestionUnReadCount() {
        return mPendingQuestionUnReadCount;
    }

    public void setPendingQuestionUnReadCount(int count) {
        mPendingQuestionUnReadCount = count;
        EventBus.getDefault().post(new PendingQuestionUnreadMsgCountEvent(count));
    }

    /**
     * The user's number of issues as stored; -1 when unknown.
     */
    public int getMyIssuesCount() {
        return SupportCache.getInstance().getMyIssuesCount();
    }

    public void saveMyIssuesCount(int count) {
        SupportCache.getInstance().saveMyIssuesCount(count);
    }

    public static SupportManager getInstance() {
        return SingleTonHolder.instance;
    }

    private static class SingleTonHolder {
        private static SupportManager instance = new SupportManager();
    }

    /**
     * Despite the name, this returns nothing. It sends a request and later updates mIsShowAid from
     * the callback, so IsShowAid() gives false or the last value until the response arrives.
     */
    public void getIsShowAid() {
        HashMap<String, Object> requestDataMap = new HashMap<>();

        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().isShowAid(SdkRequestBodyFactory.createRequestBody(requestDataMap));

        ResponseConfig responseConfig = new ResponseConfig(false);

        RequestManager.getInstance().request(observable, new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String result) {
                // Bad or empty JSON is caught here and only printed, leaving the previous
                // mIsShowAid in place.
                try {
                    IsShowAidWrapper isShowAidWrapper = new Gson().fromJson(result, new TypeToken<IsShowAidWrapper>() {
                    }.getType());
                    mIsShowAid = isShowAidWrapper.isShowAid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // On failure mIsShowAid is left unchanged.
                super.onFailed(e);
            }
        });
    }

}
