/*
 * Contract for an ordered collection of running effect items that can be added, removed, listed
 * and cleared.
 */
package com.ixriza.sdk.component.effects.store;

import java.util.List;

public interface IHistory<T> {

    void addRunningHistory(List<T> workerList);

    void addRunningHistory(T worker);

    List<T> getRunningHistory();

    void removeRunningHistory(T worker);

    void removeRunningHistory(List<T> workerList);

    void clearHistory();


}
