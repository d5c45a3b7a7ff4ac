/*
 * Store implementation marked Serializable; restoreHistory returns null and saveHistory keeps
 * nothing, so KEY_HISTORY is not read here.
 */
package com.ixriza.sdk.component.effects.store;

import java.io.Serializable;

public class SerializationHistoryStore implements IHistoryStore,Serializable {

    private static final String KEY_HISTORY = "History";

    @Override
    public IHistory restoreHistory() {
        return null;
    }

    @Override
    public void saveHistory(IHistory history) {

    }
}
