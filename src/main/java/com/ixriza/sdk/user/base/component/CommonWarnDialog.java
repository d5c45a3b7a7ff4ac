/*
 * Shows a warning dialog whose type, set at construction, decides which buttons are visible and
 * which message appears. onCreate applies the type to the layout, and onClick acts on it.
 * Confirming in the switch-account or new-game type opens the account-type selection screen with
 * that same type. Every click ends by dismissing the dialog.
 */
package com.ixriza.sdk.user.base.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.main.UserActivityManager;

/**
 * 1，切换账号游客账号数据未同步，请确认操作
 * 2，开始新游戏游客账号数据未同步，请确认操作
 */


public class CommonWarnDialog extends BaseDialog implements View.OnClickListener {

    public static final int TYPE_SWITCH_ACCOUNT = 1;
    public static final int TYPE_START_NEWGAME = 2;
    public static final int TYPE_ONLY_CONFIRM = 3;
    public static final int TYPE_ONLY_CANCEL = 4;

    private int type;

    /**
     * Tapping outside or pressing back closes the dialog without calling onClick.
     */
    public CommonWarnDialog(Activity activity, int type) {
        super(activity);
        setCanceledOnTouchOutside(true);
        this.type = type;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_common_warn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Button confirm_bt = findViewById(R.id.confirm_bt);
        Button cancel_bt = findViewById(R.id.cancel_bt);
        TextView warn_text_tv = findViewById(R.id.warn_text_tv);

        confirm_bt.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);
        // The branches are exclusive. The single-button types hide one button and keep the
        // layout's own text, while the two warning types keep both buttons and replace the text.
        if (type == TYPE_ONLY_CONFIRM) {
            cancel_bt.setVisibility(View.GONE);
        } else if (type == TYPE_ONLY_CANCEL) {
            confirm_bt.setVisibility(View.GONE);
        } else if (type == TYPE_SWITCH_ACCOUNT) {
            warn_text_tv.setText(R.string.sdk_switch_account_for_no_data_tooltip);
        } else if (type == TYPE_START_NEWGAME) {
            warn_text_tv.setText(R.string.sdk_start_a_new_game_for_no_data_tooltip);
        }
    }

    /**
     * Cancel, or confirm in a single-button type, only dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_bt) {
            if (type == TYPE_SWITCH_ACCOUNT) {
                //切换账号
                UserActivityManager.skipToSelectAccountTypeActivity(activity, TYPE_SWITCH_ACCOUNT);
            } else if (type == TYPE_START_NEWGAME) {
                //新账号重新登陆
                UserActivityManager.skipToSelectAccountTypeActivity(activity, TYPE_START_NEWGAME);

            }
        }
        dismiss();
    }


}
