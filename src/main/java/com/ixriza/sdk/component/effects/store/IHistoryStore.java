/*
 * Contract for persisting a history and reading it back after restart.
 */
package com.ixriza.sdk.component.effects.store;

public interface IHistoryStore {
    /**
     * 恢复历史记录
     */
    IHistory restoreHistory();

    /**
     * 保存历史记录
     */
    void saveHistory(IHistory history);

}
