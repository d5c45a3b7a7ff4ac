/*
 * Wraps a single request and its reply as an Observable. method must be called first, since it
 * alone creates the builder that setParam and setId fill. Subscribing to create stores the emitter
 * and sends the request on an io thread; the shared callback then emits the reply or a timeout
 * error and calls release, which clears the emitter and builder, so each instance serves one
 * request.
 */
package com.ixriza.sdk.gamecore.request;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class GameRequestObservable {
    private ObservableEmitter<String> mEmitter;

    private GameRequest.Builder mGameRequestBuilder;

    /**
     * One callback per instance; request attaches it to the builder before building, and release
     * detaches it again.
     */
    private GameRequestCallback mGameRequestCallback = new GameRequestCallback(){

        @Override
        public void onComplete(String result) {
            super.onComplete(result);
            complete(result);
        }

        @Override
        public void onTimeOut() {
            super.onTimeOut();
            error("Game Reques TimeOut");
        }
    };


    private void error(String message){
        if(mEmitter == null)
            return;
        mEmitter.onError(new Exception(message));
        release();
    }

    private void complete(String message){
        mEmitter.onNext(message);
        release();
    }

    private void initGameRequestBuilder() {
        if(mGameRequestBuilder != null)
            return;
        mGameRequestBuilder = new GameRequest.Builder();
    }

    public GameRequestObservable method(String method){
        initGameRequestBuilder();
        mGameRequestBuilder.method(method);
        return this;
    }

    public GameRequestObservable setParam(String parmeter) {
        mGameRequestBuilder.setParam(parmeter);
        return this;
    }

    public GameRequestObservable setId(String requestId){
        mGameRequestBuilder.setId(requestId);
        return this;
    }

    private void request(){
        // Reached when method was never called or a previous request already released the builder.
        if(mGameRequestBuilder == null ){
            error("Game Request Build is null");
            return;
        }
        mGameRequestBuilder.callBack(mGameRequestCallback);
        GameRequestProvider.getRequestClient().request(mGameRequestBuilder.build());
    }

    public Observable<String> create(){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                mEmitter = e;
                request();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Parses each emitted JSON string into tClass with Gson; a parse failure becomes an error on
     * the returned stream.
     */
    public <T> Observable<T> create(final Class<T> tClass){
        return create().flatMap(new Function<String, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(String s) throws Exception {
                return Observable.just(new Gson().fromJson(s,tClass));
            }
        });
    }

    private void release() {
        mEmitter = null;
        if(mGameRequestBuilder != null) {
            mGameRequestBuilder.callBack(null);
            mGameRequestBuilder = null;
        }
    }
}
