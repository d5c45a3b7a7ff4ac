/*
 * Runs Retrofit and RxJava observables for callers. request can add retries and lifecycle binding,
 * then subscribes on the IO scheduler and delivers results on the Android main thread to an
 * HttpResultSubscriber. download keeps every stage on IO threads and hands the body to a
 * DownLoadSubscriber. init stores the app context, cache directory and HTTPS flag in HttpGlobal.
 * DownLoadSubscriber reads that context for its default save path, so init must run before a
 * download that has no explicit save path.
 */
package com.ixriza.sdk.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.subscriber.DownLoadSubscriber;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class RequestManager {

    private RequestManager() {
    }

    public static RequestManager getInstance(){
        return Singleholder.INSTANCE;
    }

    public void init(Context appContext, String cacheDir, boolean useHttps) {
        HttpGlobal.APP_CONTEXT = appContext;
        HttpGlobal.CACHE_DIR = cacheDir;
        HttpGlobal.USE_HTTPS = useHttps;
    }

    public Disposable request(Observable<HttpResult> observable, HttpResultSubscriber subscriber) {
        return request(null, observable, null, subscriber);
    }

    public Disposable request(@NonNull LifecycleProvider lifecycleProvider, Observable<HttpResult> observable, HttpResultSubscriber subscriber) {
        return request(lifecycleProvider, observable, null, subscriber);
    }

    public Disposable request(Observable<HttpResult> observable, RequestConfig config, HttpResultSubscriber subscriber) {
        return request(null, observable, config, subscriber);
    }

    /**
     * The three shorter overloads all end here, passing null for a missing lifecycle provider or
     * config. A null config, or isRetry false, means the observable is used without retries.
     */
    public Disposable request(LifecycleProvider lifecycleProvider, Observable<HttpResult> observable, RequestConfig config, HttpResultSubscriber
            subscriber) {
        Observable<HttpResult> requestObservable = null;

        // RetryWhenNetworkException is built from the same config, so its interval and times
        // settings drive the retries.
        if (config != null && config.isRetry()) {
            //请求重试机制
            requestObservable = observable
                    .retryWhen(new RetryWhenNetworkException(config));
        } else {
            requestObservable = observable;
        }

        // The binding is composed after the retry wrapper, so it covers the whole retrying chain.
        if (lifecycleProvider != null) {
            requestObservable = requestObservable.compose(lifecycleProvider.<HttpResult>bindToLifecycle());
        }

        // subscribeWith returns the subscriber itself, a DisposableObserver, so the caller can
        // dispose it to cancel the request.
        return requestObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * observeOn(io) keeps onNext off the main thread because DownLoadSubscriber writes the file
     * inside onNext and posts its own callbacks to the main thread. Neither retries nor lifecycle
     * binding are applied here.
     */
    public Disposable download(Observable<ResponseBody> observable, DownLoadSubscriber subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(subscriber);
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class Singleholder {
        private static RequestManager INSTANCE = new RequestManager();
    }
}
