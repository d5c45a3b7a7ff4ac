package com.ixriza.sdk.game.base.voice;

/**
 * 录音／播放接口
 */
public interface IVoiceHelper {

    /**
     * 开始录音
     */
    boolean startRecord(String path);

    /**
     * 停止录音
     */
    void stopRecord();

    /**
     * 是否正在录音
     */
    boolean isRecording();

    /**
     * 开始播放
     */
    boolean startPlay(String path);

    /**
     * 停止播放
     */
    void stopPlay();

    /**
     * 是否正在播放
     */
    boolean isPlaying();
}
