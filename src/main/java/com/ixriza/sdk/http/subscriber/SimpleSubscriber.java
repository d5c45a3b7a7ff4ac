/*
 * Concrete HttpResultSubscriber with an empty onSuccess, for requests where only the failure path
 * of toasts and onFailed matters.
 */
package com.ixriza.sdk.http.subscriber;

import com.ixriza.sdk.http.config.ResponseConfig;

/**
 * 简单Subscriber，忽略返回数据，只保留HttpResultSubscriber默认的错误处理
 */
public class SimpleSubscriber extends HttpResultSubscriber {

    public SimpleSubscriber() {
    }

    public SimpleSubscriber(ResponseConfig config) {
        super(config);
    }

    @Override
    public void onSuccess(String data) {

    }
}
