/*
 * One guide step, started by Guider through call, ended by finish, cleaned up by release.
 */
package com.ixriza.sdk.common.guide;

/**
 * 引导回调
 */
public interface IGuideCallable {

    void call(Guider guider);

    void finish();

    void release();
}
