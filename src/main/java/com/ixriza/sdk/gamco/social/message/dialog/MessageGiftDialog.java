/*
 * Shows a gift message. A transparent list of rewards takes the title's place, with claim and
 * give-up buttons below it. The reward list comes from the message's first action, in its Arabic
 * or English form depending on the global language setting. The message may arrive before or after
 * the views exist, so setListView is called from both setMessage and initView, and it does nothing
 * until both the gift info and the list are present. Claiming opens the companion app or a store
 * link and logs that click with mSource. Giving up asks for confirmation, and only after it is
 * confirmed is a MessageReadEvent posted.
 */
package com.ixriza.sdk.gamco.social.message.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.gamco.common.util.ListViewUtil;
import com.ixriza.sdk.gamco.common.util.SkipParameter;
import com.ixriza.sdk.gamco.common.util.SkipUtils;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.event.MessageReadEvent;
import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;
import com.ixriza.sdk.utils.PackageUtil;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import org.greenrobot.eventbus.EventBus;

public class MessageGiftDialog extends MessageInfoDialog implements MessageInfoDialog.OnMessageListener {
    private ListView mListView;
    private MessageGiftAdapter mAdapter;
    /**
     * Localized reward data taken from the message. It stays null until setMessage extracts it
     * successfully.
     */
    private MessageInfo.MessageActionParamsGiftInfo mGiftInfo;
    /**
     * Label passed to the click logging. It is null if setSource was never called.
     */
    private String mSource;

    public MessageGiftDialog(Activity activity) {
        super(activity);
        Context context = getContext();
        setTagImageResource(R.drawable.ixriza_message_gift_tag);
        // The app's display name is passed with the gift info string to
        // StringUtil.documentReplace, and the result becomes the info text.
        setInfoText(StringUtil.documentReplace(context.getString(R.string.sdk_message_gift_info), TelephoneUtil.getApplicationName(context)));
        setSureButtonText(context.getString(R.string.sdk_message_claim_now_button));
        // Because cancel text is set, the base class builds two buttons. They sit side by side, or
        // stacked if either text is longer than 15 characters.
        setCancelButtonText(context.getString(R.string.sdk_message_giveup_reward_button));
    }

    @Override
    protected void initView() {
        super.initView();

        Context context = getContext();
        // The title is hidden because the reward list occupies the header area.
        setTitleVisible(false);
        mListView = new ListView(context);
        // A transparent selector and cache color hint keep rows from showing a highlight or a
        // tinted background while scrolling.
        int color = context.getResources().getColor(R.color.ixriza_transparent);
        mListView.setSelector(R.color.ixriza_transparent);
        mListView.setCacheColorHint(color);
        mListView.setDividerHeight(0);

        setContentSubView(mListView);

        // Fills the list when setMessage ran before the dialog was created. At that earlier point
        // mListView was still null.
        setListView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        setOnMessageListener(this);
    }

    public void setSource(String source) {
        mSource = source;
    }

    @Override
    public void setMessage(MessageInfo giftMessage) {
        if(giftMessage != null) {
            super.setMessage(giftMessage);

            // An empty actions list, or missing params or language data, throws here. The
            // exception is printed and mGiftInfo keeps its previous value, which is null on first
            // use.
            try {
                if(GlobalManager.getInstance().isArabic()) {
                    mGiftInfo = giftMessage.getActions().get(0).getParams().getAr();
                } else {
                    mGiftInfo = giftMessage.getActions().get(0).getParams().getEn();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            setListView();
        }
    }

    private void setListView() {
        if(mGiftInfo != null && mListView != null) {
            // The adapter is created once with no data. Each later call hands the current rewards
            // list to the adapter's notifyDataSetChanged overload.
            if(mAdapter == null) {
                mAdapter = new MessageGiftAdapter(getContext(), null);
                mListView.setAdapter(mAdapter);
            }

            mAdapter.notifyDataSetChanged(mGiftInfo.getRewards());
            // The list's height is recomputed from its rows every time the data changes.
            ListViewUtil.setListViewHeightBasedOnChildren(mListView, 3);
        }
    }

    @Override
    public void onSure() {
        // If the companion app is installed, it is launched with the current user id. Otherwise
        // the download link opens. Each branch logs its own click type with mSource.
        if(PackageUtil.isPackageInstalled(getContext(), ServerUrlManager.HAYYA_PACKAGE_NAME)) {
            SkipParameter skipParameter = new SkipParameter();
            skipParameter.setUserId(UserProvider.getUserId());
            skipParameter.setAction(1);// 打开App
            SkipUtils.startAPK(getContext(), ServerUrlManager.HAYYA_PACKAGE_NAME, skipParameter);
            EventManager.getInstance().logAppOpenClick(mSource);
        } else {
            PackageUtil.goToGooglePlayByLink(getContext(), GlobalManager.getInstance().getGamcoDownloadUrl());
            EventManager.getInstance().logAppDownloadClick(mSource);
        }
    }

    @Override
    public void onCancel() {
        // The base class has already dismissed this dialog when onCancel runs. The confirmation
        // dialog is built on the activity, and only its discard button posts the read event. The
        // cancel button just closes the confirmation.
        new TipDialog.Builder(activity)
                .setTitle(R.string.sdk_warning_title, R.color.ixriza_common_dialog_title)
                .setMessage(R.string.sdk_discard_gift_confirmation_tooltip, R.color.ixriza_common_dialog_content)
                .setPositiveButton(R.string.sdk_discard_button, new TipDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MessageReadEvent(MessageGiftDialog.this.getMessage()));
                    }
                })
                .setNegativeButton(R.string.sdk_cancel_button, null)
                .show();
    }
}
