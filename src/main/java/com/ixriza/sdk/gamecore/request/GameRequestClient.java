/*
 * Sends game requests to the registered server and routes replies back to their callbacks by
 * request id. request registers the callback and a six-second timeout, then URL-encodes the
 * request's JSON on a worker pool and hands it to the server. A reply is decoded on the pool and
 * handled on the Android main thread, where the timeout also runs, so whichever comes first
 * removes the callback and the other finds nothing.
 */
package com.ixriza.sdk.gamecore.request;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GameRequestClient implements IGameRequestClient {

    /**
     * Pending callbacks keyed by request id; an entry is removed by a reply, by the timeout or by
     * cancelAll.
     */
    private Map<String ,GameRequestCallback>  mCallbackMap = Collections.synchronizedMap(new HashMap<String ,GameRequestCallback>());

    /**
     * Timeout subscriptions keyed by request id, so a reply can dispose its timer.
     */
    private Map<String,Disposable> mDisposableMap = Collections.synchronizedMap(new HashMap<String,Disposable>());

    private ThreadPoolExecutor mExecutorService;

    private static class SingletonHolder {
        private static GameRequestClient instance = new GameRequestClient();
    }

    public static GameRequestClient getInstance(){
        return SingletonHolder.instance;
    }


    private GameRequestClient(){
        // Three core threads, up to five, with idle threads ending after two seconds; because the
        // queue is unbounded, tasks wait in it rather than start threads beyond the three core
        // ones.
        mExecutorService = new ThreadPoolExecutor(3,5, 2, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        mExecutorService.allowCoreThreadTimeOut(true);
    }

    @Override
    public void onReceiveResponse(final String response) {
        if(TextUtils.isEmpty(response)){
            return;
        }
        // Decoding and JSON parsing run on the pool; if either throws, the error consumer below
        // only prints the stack trace and any pending callback is left to its timeout.
        Observable.fromFuture(mExecutorService.submit(new Callable<GameDataWrapper>() {
            @Override
            public GameDataWrapper call() throws Exception {
                String data = RequestUtil.decode(response);
                return new Gson().fromJson(data, GameDataWrapper.class);
            }
        })).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<GameDataWrapper>() {
            @Override
            public void accept(GameDataWrapper wrapper) throws Exception {
                onReceiveResponse(wrapper);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    private void onReceiveResponse(GameDataWrapper wrapper) {
        // A reply without a request id cannot be matched and is dropped.
        if(wrapper == null || TextUtils.isEmpty(wrapper.getRequestId())) return;
        String responseId = wrapper.getRequestId();
        stopTimer(responseId);
        final GameRequestCallback callback = removeCallback(responseId);
        if(callback != null) callback.onComplete(wrapper.getParameter());
    }

    @Override
    public void request(final GameRequest request) {
        final IGameRequestServer gameRequestServer = GameRequestProvider.getRequestServer();
        // Requests are dropped silently when no server is registered or the request has no id.
        if(gameRequestServer == null || !RequestUtil.checkRequestValid(request)) return;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Callback and timer are registered before the server is called, so a reply that
                // arrives immediately finds its entry.
                addCallback(request);
                startTimer(request);
                GameDataWrapper wrapper =  GameDataWrapper.fromRequest(request);
                String responseData = RequestUtil.encode(new Gson().toJson(wrapper));
                gameRequestServer.onReceiveGameRequest(request.getMethod(), responseData);
            }
        });

    }

    private void startTimer(final GameRequest gameRequest) {
        if(!RequestUtil.checkRequestCallbackValid(gameRequest)) {
            return;
        }
        final String requestId = gameRequest.getId();
        Disposable disposable = Observable.timer(6 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Clears both maps for this id before reporting; the callback is read from
                        // the request itself, so it is called even if the map entry was already
                        // gone.
                        mDisposableMap.remove(requestId);
                        removeCallback(requestId);
                        GameRequestCallback callback = gameRequest.getCallback();
                        if(callback != null) {
                            callback.onTimeOut();
                        }
                    }
                });
        mDisposableMap.put(requestId,disposable);
    }

    private void stopTimer(String responseId){
        if(TextUtils.isEmpty(responseId))
            return;
        Disposable disposable = mDisposableMap.remove(responseId);
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void addCallback(GameRequest gameRequest) {
        if(!RequestUtil.checkRequestCallbackValid(gameRequest)) return;
        mCallbackMap.put(gameRequest.getId(),gameRequest.getCallback());
    }


    private GameRequestCallback removeCallback(String responseId){
        if(TextUtils.isEmpty(responseId))
            return null;
        return mCallbackMap.remove(responseId);
    }

    @Override
    public void cancelAll() {
        // Drops only the callbacks; running timers stay in mDisposableMap and still call onTimeOut
        // when they fire.
        mCallbackMap.clear();
    }

}
