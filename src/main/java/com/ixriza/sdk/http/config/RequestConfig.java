/*
 * Retry settings read by RequestManager.request. Retrying happens only when isRetry is true;
 * interval, default 3000, and times, default 2, reach RetryWhenNetworkException through this
 * object.
 */
package com.ixriza.sdk.http.config;

public class RequestConfig {
    private boolean isRetry = false;
    private int interval = 3000;//时间间隔

    private int times = 2;//重试次数

    public RequestConfig(boolean isRetry) {
        this.isRetry = isRetry;
    }

    public void setRetry(boolean retry) {
        isRetry = retry;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
