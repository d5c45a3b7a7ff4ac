/*
 * Carries the trimmed post text and an optional image URI to the strategy.
 */
package com.ixriza.sdk.gamco.common.post;

import android.net.Uri;

public class WritePostParamter {

    public String content;

    public Uri imageUri;

}
