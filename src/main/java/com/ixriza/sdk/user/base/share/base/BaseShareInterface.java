/*
 * Template for platform implementations. share checks availability and input, stores the ShareInfo
 * and calls the subclass's onShare, turning any thrown exception into a failure. Subclasses report
 * outcomes through the trigger methods. Success, failure and cancel each notify the callback and
 * then release, which clears the callback and content, so later reports reach nobody until a new
 * callback is set.
 */
package com.ixriza.sdk.user.base.share.base;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.share.InnerShareCallback;
import com.ixriza.sdk.user.base.share.ShareCallback;
import com.ixriza.sdk.user.base.share.ShareInterface;
import com.ixriza.sdk.user.base.share.bean.ShareInfo;
import com.ixriza.sdk.user.base.share.bean.ShareViewModel;
import com.ixriza.sdk.utils.ToastUtil;

/**
 * 平台分享接口基类
 */
public abstract class BaseShareInterface implements ShareInterface {

    private ShareCallback mCallback;
    protected ShareViewModel mViewModel;
    protected ShareInfo mShareInfo;

    /**
     * init runs from this constructor, before any subclass field initialisers, so an override
     * cannot rely on its own class's fields being set.
     */
    protected BaseShareInterface() {
        init();
    }

    @Override
    public void setShareCallback(ShareCallback mCallback) {
        this.mCallback = mCallback;
    }

    protected void init(){

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    protected void triggerOnShareSuccess(){
        if(mCallback != null){
            mCallback.onShareSuccess();
        }
        release();
    }

    protected void triggerOnShareFailure(){
        if(mCallback != null){
            mCallback.onShareFailed();
        }
        release();
    }

    protected void triggerOnShareCancel(){
        if(mCallback != null){
            mCallback.onShareCancel();
        }
        release();
    }

    /**
     * Unlike the other triggers, this one does not release, so a result trigger can still follow;
     * only InnerShareCallback instances receive it.
     */
    protected void triggerOnShareFinish() {
        if (mCallback != null && (mCallback instanceof InnerShareCallback)) {
            ((InnerShareCallback) mCallback).onShareFinish(getPlatform(), mShareInfo);
        }
    }

    /**
     * Shows the not-installed toast with ${1} replaced by the platform's display name. Without a
     * view model or a positive name resource, it returns with no toast and no release.
     */
    protected void onUnInstalled(Activity activity) {
        if (mViewModel == null || mViewModel.getNameResId() <= 0) {
            return;
        }
        String message = activity.getString(R.string.sdk_share_not_install_message);
        message = message.replace("${1}", activity.getString(mViewModel.getNameResId()));
        ToastUtil.showToastShort(Global.getAppContext(), message);
        release();
    }

    @Override
    public void share(Activity activity, ShareInfo shareInfo) {
        // Availability is checked first, so it may receive a null activity; the default
        // implementation always reports true.
        if (!checkIsAvailable(activity)) {
            onUnInstalled(activity);
            return;
        }
        if (activity == null || shareInfo == null) {
            triggerOnShareFailure();
            return;
        }
        this.mShareInfo = shareInfo;
        // Exceptions thrown synchronously by onShare become a failure report.
        try {
            onShare(activity);
        } catch (Exception e) {
            e.printStackTrace();
            triggerOnShareFailure();
        }
    }

    @Override
    public ShareViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void release(){
        mCallback = null;
        mShareInfo = null;
    }

    @Override
    public boolean checkIsAvailable(Activity activity) {
        return true;
    }
}
