/*
 * Callback that receives the emulator check outcome as one digest string.
 */
package com.ixriza.sdk.data.analysis.emulator;

public interface EmulatorCheckCallback {

    void checkResult(String isEmulator);
}
