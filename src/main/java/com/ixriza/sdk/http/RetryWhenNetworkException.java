package com.ixriza.sdk.http;

import com.ixriza.sdk.http.config.RequestConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

/**
 * Re-subscribes a request after a network failure, config.getTimes() times at most,
 * config.getInterval() milliseconds apart. Any other error, or the last network error, passes on.
 */
public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int mTimes;
    private final int mInterval;

    public RetryWhenNetworkException(RequestConfig config) {
        mTimes = config.getTimes();
        mInterval = config.getInterval();
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        final int[] retried = {0};
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                boolean network = throwable instanceof ConnectException
                        || throwable instanceof SocketTimeoutException
                        || throwable instanceof UnknownHostException;
                if (network && retried[0] < mTimes) {
                    retried[0]++;
                    return Observable.timer(mInterval, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
