/*
 * Contract for a thread that animates one effect item: pause, resume with history, stop, and query
 * state.
 */
package com.ixriza.sdk.component.effects.view;

import java.util.List;

/**
 * Description: 特效运行线程接口
 */
public interface IEffectsWorker<T> {

    //暂停
    void pauseWorking();

    //开始或继续
    void resumeWorking(List<T> history);

    //立即中断
    void stopWorking();


    T getEffect();

    boolean isWorking();
}
