package com.ixriza.sdk.message;

/**
 * Holds the message listeners the game set.
 */
public class MessageCallBackManager {
    private MessageCallback mMessageCallback;
    private BuoyMessageCallback mBuoyMessageCallback;
    private MsgCountCallback mMsgCountCallback;

    private static class SingletonHolder {
        private static MessageCallBackManager instance = new MessageCallBackManager();
    }

    private MessageCallBackManager() {
    }

    public static MessageCallBackManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.mMessageCallback = messageCallback;
    }

    public void setBuoyMessageCallback(BuoyMessageCallback buoyMessageCallback) {
        this.mBuoyMessageCallback = buoyMessageCallback;
    }

    public MsgCountCallback getMsgCountCallback() {
        return mMsgCountCallback;
    }

    public void setMsgCountCallback(MsgCountCallback msgCountCallback) {
        this.mMsgCountCallback = msgCountCallback;
    }
}
