/*
 * Hook typed by resource R; both methods return a flag for the engine.
 */
package com.ixriza.sdk.imageloader;

/**
 * 资源加载回调接口，添加返回值，作用是标记是否交由系统调用
 */
public interface OnResourceInterceptListener<R> {

    boolean onLoadFailed();

    boolean onResourceReady(R resource);

}
