package com.ixriza.sdk.gamecore.request;

import android.text.TextUtils;

/**
 * One request to the game: a method, its parameter text, an id that the reply carries back, and the
 * callback of the reply.
 */
public class GameRequest {
    private String id;
    private String method;
    private String param;
    private GameRequestCallback callback;

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getParam() {
        return param;
    }

    public GameRequestCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private String id;
        private String method;
        private String param;
        private GameRequestCallback callback;

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder setParam(String param) {
            this.param = param;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder callBack(GameRequestCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A request built without an id gets a new one.
         */
        public GameRequest build() {
            GameRequest request = new GameRequest();
            request.id = TextUtils.isEmpty(id) ? RequestUtil.createId() : id;
            request.method = method;
            request.param = param;
            request.callback = callback;
            return request;
        }
    }
}
