/*
 * Reads a text file from the app's assets and replaces placeholder keys with values. get() does
 * this synchronously; load() does it on a background thread and reports to an
 * IAssetHtmlSubscriber. A Builder sets the context, path and substitutions. Both read paths use
 * the same fields, so set them before reading.
 */
package com.ixriza.sdk.common.asset;

import android.content.Context;

import com.ixriza.sdk.utils.StreamUtil;
import com.ixriza.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public class AssetHtmlProvider {
    private Map<String, String> mAssembleMap;
    private String mPath;
    private Context mContext;
    private IAssetHtmlSubscriber mSubscriber;
    
    private AssetHtmlProvider() {
    
    }
    
    public String getBaseUrl(){
        return AssetConstants.ASSET_FILE_PREFIX + mPath;
    }
    
    public void setContext(Context context) {
        this.mContext = context;
    }
    
    public void setPath(String path) {
        this.mPath = path;
    }
    
    public void setAssemble(Map<String, String> map) {
        // Stores the caller's map itself, so later edits to it are shared, and removeAllAssembles
        // clears it too.
        this.mAssembleMap = map;
    }
    
    public void appendAssemble(String key, String value) {
        // Empty keys or values are ignored, and the map is created only on first use.
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
            return;
        }
        if (mAssembleMap == null) {
            mAssembleMap = new HashMap<>();
        }
        mAssembleMap.put(key, value);
    }
    
    public void removeAssemble(String key) {
        if (mAssembleMap != null) {
            mAssembleMap.remove(key);
        }
    }
    
    public void removeAllAssembles() {
        if (mAssembleMap != null) {
            mAssembleMap.clear();
        }
        mAssembleMap = null;
    }
    
    private String getAssembleContent() {
        // String.replace swaps every literal occurrence of each key, in the map's iteration order.
        // A null read skips substitution and returns null.
        String content = StreamUtil.getContentByAsset(mContext, mPath);
        if (content != null) {
            if (mAssembleMap != null && !mAssembleMap.isEmpty()) {
                for (String key : mAssembleMap.keySet()) {
                    String value = mAssembleMap.get(key);
                    content = content.replace(key, value);
                }
            }
        }
        return content;
    }
    
    /**
     * 同步从asset中获取文本内容，同时合并其中的参数
     * 需要在子线程里执行，主线程中禁止执行
     *
     * @return String 返回的文本信息
     */
    public String get() {
        if (mContext == null || StringUtil.isEmpty(mPath)) {
            return null;
        }
        return getAssembleContent();
    }
    
    /**
     * 异步从asset中获取文本内容，同时合并其中的参数
     */
    private void loadAsync() {
        if (mSubscriber == null) {
            return;
        }
        if (mContext == null || StringUtil.isEmpty(mPath)) {
            // This error is reported on the caller's thread, before any background work starts.
            onError(new Exception("Context or Path cannot be null"));
            return;
        }
        onStart();
        // Each load gets a fresh single-thread executor. Calling shutdown after execute lets the
        // queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String content = getAssembleContent();
                // onCall and onFinish run on the background thread. On a read failure onError
                // fires and onFinish does not.
                if (content == null) {
                    onError(new Exception("Content Read Error"));
                    return;
                }
                onCall(content);
                onFinish();
            }
        });
        executor.shutdown();
    }
    
    public void load(IAssetHtmlSubscriber subscriber) {
        // Each load replaces the subscriber. Callbacks still pending from an earlier load read
        // this field, so they reach the new subscriber.
        this.mSubscriber = subscriber;
        loadAsync();
    }
    
    private void onStart() {
        if (this.mSubscriber != null) {
            this.mSubscriber.onStart();
        }
    }
    
    private void onCall(String content) {
        if (this.mSubscriber != null) {
            this.mSubscriber.onCall(content);
        }
    }
    
    private void onError(Throwable throwable) {
        if (this.mSubscriber != null) {
            this.mSubscriber.onError(throwable);
        }
    }
    
    private void onFinish() {
        if (this.mSubscriber != null) {
            this.mSubscriber.onFinish();
        }
    }
    
    public static class Builder {
        private AssetHtmlProvider mProvider;
        
        public Builder(Context context) {
            this.mProvider = new AssetHtmlProvider();
            this.mProvider.setContext(context);
        }
        
        public Builder setPath(String path) {
            this.mProvider.setPath(path);
            return this;
        }
        
        public Builder appendAssemble(String key, String value) {
            this.mProvider.appendAssemble(key, value);
            return this;
        }
        
        public AssetHtmlProvider build() {
            // Returns the same instance every time, so later Builder calls change an already built
            // provider.
            return this.mProvider;
        }
    }
}
