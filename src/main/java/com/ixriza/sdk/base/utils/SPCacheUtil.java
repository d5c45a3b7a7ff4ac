/*
 * Wraps one SharedPreferences file, opened in the constructor by name and mode (private by
 * default), with typed getters and putters. Each put, remove and clear makes a single change
 * through apply(), which updates memory at once and writes to disk in the background. The
 * one-argument getters fall back to "", -1, -1L, -1F or false, so a stored value equal to that
 * default can't be told from a missing key without contains().
 */
package com.ixriza.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的二次封装
 *
 */
public class SPCacheUtil {
    private SharedPreferences mSharePreferences;

    public SPCacheUtil(Context context, String name){
        this(context, name, Context.MODE_PRIVATE);
    }

    public SPCacheUtil(Context context, String name, int mode){
        mSharePreferences = context.getSharedPreferences(name, mode);
    }

    public void putString(String key, String value){
        mSharePreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue){
        return mSharePreferences.getString(key, defValue);
    }

    public String getString(String key){
        return getString(key, "");
    }

    public void putInt(String key, int value){
        mSharePreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue){
        return mSharePreferences.getInt(key, defValue);
    }

    public int getInt(String key){
        return getInt(key, -1);
    }

    public void putLong(String key, long value){
        mSharePreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue){
        return mSharePreferences.getLong(key, defValue);
    }

    public long getLong(String key){
        return  getLong(key, -1L);
    }

    public void putFloat(String key, float value){
        mSharePreferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defValue){
        return mSharePreferences.getFloat(key, defValue);
    }

    public float getFloat(String key){
        return getFloat(key, -1F);
    }

    public void putBoolean(String key, boolean value){
        mSharePreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue){
        return mSharePreferences.getBoolean(key, defValue);
    }

    public boolean getBoolean(String key){
        return getBoolean(key, false);
    }

    public void remove(String key){
        mSharePreferences.edit().remove(key).apply();
    }

    /**
     * Removes every key in this preferences file, not only keys written through this wrapper.
     */
    public void clear(){
        mSharePreferences.edit().clear().apply();
    }

    public boolean contains(String key){
        return mSharePreferences.contains(key);
    }

    public SharedPreferences getSharePreferences(){
        return mSharePreferences;
    }
}
