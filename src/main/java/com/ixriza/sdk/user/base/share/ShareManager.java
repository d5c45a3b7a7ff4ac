/*
 * Process-wide registry of platform share implementations, keyed by platform string in
 * registration order. Callers must register implementations first; sharing, the picker dialog and
 * activity-result forwarding all return quietly while nothing is registered. The picker lists view
 * models built lazily from the map, so a clicked position indexes straight back into the map's
 * values. A share sets the callback on the chosen implementation and then starts it.
 */
package com.ixriza.sdk.user.base.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixriza.sdk.base.component.widget.picker.PickerDialog;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.share.bean.ShareInfo;
import com.ixriza.sdk.user.base.share.bean.ShareViewModel;
import com.ixriza.sdk.user.base.share.widget.ShareItemAdapter;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分享管理器
 */
public class ShareManager {

    /**
     * Created on first call through the holder class, which the JVM initialises once and
     * thread-safely.
     */
    public static ShareManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ShareManager instance = new ShareManager();
    }

    /**
     * Insertion-ordered so dialog positions match view model order; a later interface with the
     * same platform replaces the earlier one but keeps its first position.
     */
    private LinkedHashMap<String, ShareInterface> mShareInterfaceMap;
    /**
     * Cache of view models; it is null until the first dialog after each registration.
     */
    private List<ShareViewModel> mShareViewModels;
    private ShareManager() {

    }

    public void setShareInterfaces(ShareInterface... shareInterfaces) {
        if (shareInterfaces == null || shareInterfaces.length == 0) {
            return;
        }
        // A fresh map drops earlier registrations, and clearing the cached models makes the next
        // dialog rebuild them.
        mShareInterfaceMap = new LinkedHashMap<>();
        mShareViewModels = null;
        for (ShareInterface shareInterface : shareInterfaces) {
            mShareInterfaceMap.put(shareInterface.getPlatform(), shareInterface);
        }
    }

    private boolean isInterfacesEmpty() {
        return mShareInterfaceMap == null || mShareInterfaceMap.isEmpty();
    }

    /**
     * View models are built from the map order at first use after each registration.
     */
    private void initViewModels() {
        // The list is rebuilt only while it is null, so the models stay as first fetched until the
        // next registration.
        if (mShareViewModels != null || isInterfacesEmpty()) {
            return;
        }
        mShareViewModels = new ArrayList<>();
        for (ShareInterface shareInterface : mShareInterfaceMap.values()) {
            mShareViewModels.add(shareInterface.getViewModel());
        }
    }

    public void showShareDialog(Activity activity, final OnPlatformChooseListener listener) {
        initViewModels();

        // Nothing is shown when nothing is registered.
        if (mShareViewModels == null || mShareViewModels.isEmpty()) {
            return;
        }

        ShareItemAdapter shareItemAdapter = new ShareItemAdapter(activity, mShareViewModels);
        PickerDialog<ShareViewModel> sharePickerDialog = new PickerDialog<>(activity);
        sharePickerDialog.setAdapter(shareItemAdapter);
        sharePickerDialog.setOnItemClickListener(new PickerDialog.onItemClickListener<ShareViewModel>() {
            @Override
            public void onItemClick(PickerDialog parent, View view, int position, ShareViewModel obj) {
                // Bounds check against the current map, which may have been replaced since the
                // dialog opened.
                if (isInterfacesEmpty() || position < 0 || position >= mShareInterfaceMap.size()) {
                    return;
                }
                if(listener == null){
                    return;
                }
                // Position n picks the n-th value in insertion order, the same order
                // initViewModels used; for example, with facebook then twitter registered,
                // position 1 gives "twitter".
                ShareInterface[] shareInterfaces = new ShareInterface[mShareInterfaceMap.size()];
                mShareInterfaceMap.values().toArray(shareInterfaces);
                listener.onChoose(shareInterfaces[position].getPlatform());
            }
        });
        sharePickerDialog.show();
    }

    public void share(Activity activity, String platform, ShareInfo shareInfo, ShareCallback callback) {
        if (isInterfacesEmpty()) {
            return;
        }

        // An unregistered platform gives null, which the next overload ignores.
        share(activity, mShareInterfaceMap.get(platform), shareInfo, callback);
    }

    public void share(Activity activity, ShareInterface shareInterface, ShareInfo shareInfo, ShareCallback callback){
        // Returns without calling any callback, so the caller hears nothing for these inputs.
        if (activity == null || shareInterface == null || shareInfo == null) {
            return;
        }
        // Set before starting, because the implementation reports results to whatever callback it
        // holds at that time.
        shareInterface.setShareCallback(callback);
        shareInterface.share(activity, shareInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (isInterfacesEmpty()) {
            return;
        }

        for (ShareInterface shareInterface : mShareInterfaceMap.values()) {
            shareInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void paste(Activity activity, String shareUrl) {
        // Copies the link and confirms with a toast; no platform implementation is involved.
        TelephoneUtil.copiedToClipBoard(activity, shareUrl);
        ToastUtil.showToastShort(activity, R.string.sdk_post_copy_successfully_message);
    }


}
