/*
 * Hosts one WeChat login or share round trip for WechatApi. newInstance builds the launch intent
 * with a type extra, and onCreate asks WechatApi to start the matching flow. The result comes back
 * through onActivityResult or onNewIntent, goes to WechatApi's login or share handler, and the
 * activity then finishes. mIsNew lets the first onResume pass and finishes on any later one.
 * onDestroy detaches WechatApi on every exit path.
 */
package com.ixriza.sdk.user.wechat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class WechatCallbackActivity extends Activity {

  public static final String WECHAT_CALLBACK_TYPE = "wechat_callback_type";
  public static final int WECHAT_CALLBACK_TYPE_UNKNOWN = 0;
  public static final int WECHAT_CALLBACK_TYPE_LOGIN = 1;
  public static final int WECHAT_CALLBACK_TYPE_SHARE = 2;

  private boolean mIsNew;
  private int mType;

  public static Intent newInstance(Context context, int type) {
    Intent intent = new Intent(context, WechatCallbackActivity.class);
    // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK. From an
    // Activity, the new screen joins the caller's task instead.
    if (context instanceof Application) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(WECHAT_CALLBACK_TYPE, type);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set before the first onResume, which clears it, so only a later resume closes the activity.
    mIsNew = true;
    // A missing extra reads as 0, WECHAT_CALLBACK_TYPE_UNKNOWN, and takes the else branch below.
    mType = getIntent().getIntExtra(WECHAT_CALLBACK_TYPE, 0);
    if (mType == WECHAT_CALLBACK_TYPE_LOGIN) {
      WechatApi.getInstance().doLogin(this);
    } else if (mType == WECHAT_CALLBACK_TYPE_SHARE) {
      WechatApi.getInstance().doShare(this);
    } else {
      // With no known type, the intent is offered to both handlers, using -1 for both codes, and
      // the activity closes at once.
      WechatApi.getInstance().handleLoginResult(-1, -1, getIntent());
      WechatApi.getInstance().handleShareResult(getIntent());
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (mIsNew) {
      mIsNew = false;
    } else {
      // resumed again without a result delivered: close
      finish();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    if (mType == WECHAT_CALLBACK_TYPE_LOGIN) {
      // A new intent has no request or result code, so 0 is passed for both.
      WechatApi.getInstance().handleLoginResult(0, 0, intent);
    } else if (mType == WECHAT_CALLBACK_TYPE_SHARE) {
      WechatApi.getInstance().handleShareResult(intent);
    }

    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (mType == WECHAT_CALLBACK_TYPE_LOGIN) {
      WechatApi.getInstance().handleLoginResult(requestCode, resultCode, data);
    } else if (mType == WECHAT_CALLBACK_TYPE_SHARE) {
      WechatApi.getInstance().handleShareResult(data);
    }

    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs on every destroy, whether after a delivered result, the resume check or an unknown
    // type.
    WechatApi.getInstance().detachWechatApi();
  }
}
