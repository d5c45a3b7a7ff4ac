/*
 * Base for push channels: subclasses supply getTokenByProxy, and this class runs it on a one-off
 * background thread and wraps the result in an Observable delivered on the main thread.
 * refreshToken subscribes to that observable; a non-empty token that differs from the stored one
 * is kept and announced with a TokenRefreshEvent, which EventReceiver turns into a server
 * registration after login.
 */
package com.ixriza.sdk.push.base;

import android.content.Context;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.push.PushInterface;
import com.ixriza.sdk.push.event.TokenRefreshEvent;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePush implements PushInterface {

    protected Context mContext;
    /**
     * Null until the first successful refresh; getToken returns it as is.
     */
    protected String mToken;

    protected BasePush(){
        mContext = Global.getAppContext();
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public void refreshToken(){
        getTokenObservable().subscribe(new TokenSubscriber());
    }

    @Override
    public Observable<String> getTokenObservable() {
        // Every call makes a fresh single-thread executor and starts getTokenByProxy at once,
        // before anyone subscribes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> future = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String token = getTokenByProxy();
                if(StringUtil.isEmpty(token)) {
                    // An empty token becomes an error, so subscribers get onError instead of an
                    // empty value.
                    throw new Exception("Push token cannot be empty!");
                }
                return token;
            }
        });
        // shutdown lets the submitted task finish and then releases the thread.
        executor.shutdown();
        // fromFuture waits on the future, so subscribeOn(io) moves that wait off the caller's
        // thread; results arrive on the main thread.
        return Observable.fromFuture(future)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected abstract String getTokenByProxy() throws Exception;

    private void onRefreshToken(String token){
        // Empty tokens and repeats of the current one are ignored, so TokenRefreshEvent fires only
        // on an actual change.
        if(StringUtil.isEmpty(token) || StringUtil.equals(token, mToken)) {
            return;
        }
        mToken = token;
        LogUtil.d("PushToken:" + token);
        EventBus.getDefault().post(new TokenRefreshEvent());
    }

    @Override
    public boolean checkUsable() {
        // The default reports usable; subclasses can override it.
        return true;
    }

    /**
     * Observer used by refreshToken: a value goes to onRefreshToken, and an error is only printed,
     * keeping the old token.
     */
    private class TokenSubscriber extends DisposableObserver<String> {

        @Override
        public void onNext(String s) {
            onRefreshToken(s);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {

        }
    }
}
