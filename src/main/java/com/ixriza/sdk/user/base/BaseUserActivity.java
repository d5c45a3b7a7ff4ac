/*
 * Empty abstract base activity for user screens, adding nothing to BaseSdkActivity.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.base.view.BaseSdkActivity;

public abstract class BaseUserActivity extends BaseSdkActivity {
}
