/*
 * Decides what tapping "write post" does, based on the board's permission string: "open" starts
 * the post editor with a BoardPostStrategy for the board, "onlyApp" shows a dialog that opens or
 * installs a separate app package, and "readOnly" shows a toast. Any other value has no action
 * beyond logging, and the post-new click is logged for every non-null activity and board. A null
 * activity or board does nothing at all.
 */
package com.ixriza.sdk.gamco.social.board;

import android.app.Activity;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.util.SkipParameter;
import com.ixriza.sdk.gamco.common.util.SkipUtils;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;
import com.ixriza.sdk.gamco.social.board.strategy.BoardPostStrategy;
import com.ixriza.sdk.utils.PackageUtil;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

class BoardPostHelper {
    static void checkPermission(final Activity activity, final BoardInfo boardInfo){
        if (activity != null && boardInfo != null){

            String permission = boardInfo.getPermission();
            if (StringUtil.equals(permission,"open")){
                SdkActivityManager.openWritePostActivity(activity, new BoardPostStrategy(boardInfo));
            }else if (StringUtil.equals(permission,"onlyApp")){
                // Installation is checked once, when the dialog is built, and the final flag picks
                // both the button label and what the click does, so the two always match.
                final boolean isInstall = PackageUtil.isPackageInstalled(activity, ServerUrlManager.HAYYA_PACKAGE_NAME);
                int positiveBtnTextId = R.string.sdk_open_hayya_button;
                if (!isInstall){
                    positiveBtnTextId = R.string.sdk_install_hayya_button;
                }
                new TipDialog.Builder(activity)
                        .setMessage(R.string.sdk_hayya_guide_for_post_tooltip,R.color.ixriza_common_dialog_content)
                        .setPositiveButton(positiveBtnTextId, new TipDialog.OnPositiveButtonClickListener() {
                            @Override
                            public void onClick(View positiveBtn) {
                                if (isInstall){
                                    // The launch parameters carry the current user id, action 2,
                                    // and the board id and name into the other app.
                                    SkipParameter skipParameter = new SkipParameter();
                                    skipParameter.setUserId(UserProvider.getUserId());
                                    skipParameter.setAction(2);
                                    skipParameter.setBoardId(boardInfo.getId());
                                    skipParameter.setBoardName(boardInfo.getName());
                                    SkipUtils.startAPK(activity,ServerUrlManager.HAYYA_PACKAGE_NAME,skipParameter);
                                    EventManager.getInstance().logAppOpenClick("boardDetail");
                                }else{
                                    // When the package is not installed, the store link comes from
                                    // the global download URL, and a download click is logged
                                    // instead of an open click.
                                    PackageUtil.goToGooglePlayByLink(activity, GlobalManager.getInstance().getGamcoDownloadUrl());
                                    EventManager.getInstance().logAppDownloadClick("boardDetail");
                                }
                            }
                        })
                        .setNegativeButton(R.string.sdk_cancel_button, null)
                        .show();
            }else if (StringUtil.equals(permission,"readOnly")){
                ToastUtil.showToastShort(activity,R.string.sdk_board_cannot_post_message);
            }
            // Logged after every permission branch, including unknown permission values, with the
            // board type and id.
            EventManager.getInstance().logPostNewClick(boardInfo.getType(),boardInfo.getId());
        }
    }
}
