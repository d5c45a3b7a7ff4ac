/*
 * Emits one value, 1, subscribed on the io scheduler and observed on the Android main thread, so
 * subscriber callbacks run on the main thread.
 */
package com.ixriza.sdk.base.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SimpleObservable {

    public static Observable<Integer> runOnMainThread() {
        return Observable.just(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



}
