/*
 * Builds Retrofit service proxies and caches them in a static map keyed by the service interface's
 * class name. A missing client, converter or call adapter is replaced by a shared default
 * OkHttpClient, a Gson converter with a fixed date pattern, or the RxJava2 adapter. Because the
 * key ignores the other arguments, the first call for an interface fixes its base URL and
 * factories. Later calls get that cached instance whatever they pass.
 */
package com.ixriza.sdk.http.factory;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.http.OkHttpClientProvider;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static class SingleHolder {
        private static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    /**
     * Static and concurrent so lookups need no lock. Entries are never removed.
     */
    private static final ConcurrentHashMap<String, Object> createdServices = new ConcurrentHashMap<>();

    /**
     * Default client, created once along with the singleton. It is used whenever a caller passes
     * no client.
     */
    private OkHttpClient mDefaultOkHttpClient = new OkHttpClientProvider().getOKHttpClient();
    /**
     * Used only when no converter factory is passed. Date fields are read and written with this
     * fixed pattern.
     */
    private final Gson mDefaultGsonDateFormat = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();

    private ServiceFactory() {

    }

    public static ServiceFactory getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 创建目标service instance
     */
    public <S> S getService(@NonNull String baseUrl, @NonNull Class<S> serviceClass) {
        // Delegates with all three nulls, so the defaults apply on first creation.
        return getService(baseUrl, serviceClass, null, null, null);
    }

    public <S> S getService(@NonNull String baseUrl, @NonNull Class<S> serviceClass, OkHttpClient client) {
        return getService(baseUrl, serviceClass, client, null, null);
    }

    /**
     * 创建目标service instance，按service类名缓存
     */
    public <S> S getService(@NonNull String baseUrl, @NonNull Class<S> serviceClass, OkHttpClient okHttpClient, Converter.Factory
            converterFactory, CallAdapter
                                    .Factory callAdapterFactory
    ) {
        // Class name as key: the same interface asked for with a different baseUrl returns the
        // first proxy built.
        String key = serviceClass.getName();
        Object service = createdServices.get(key);
        if (service == null) {
            // Double-checked creation: the lock on the class object lets only one thread build a
            // given interface. The second get inside the lock sees a proxy stored by a thread that
            // held the lock earlier.
            synchronized (serviceClass) {
                service = createdServices.get(key);
                if (service == null) {
                    service = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(okHttpClient == null ? mDefaultOkHttpClient : okHttpClient)
                            .addConverterFactory(converterFactory == null ? GsonConverterFactory.create(mDefaultGsonDateFormat) :
                                    converterFactory)
                            .addCallAdapterFactory(callAdapterFactory == null ? RxJava2CallAdapterFactory.create() : callAdapterFactory)
                            .build()
                            .create(serviceClass);
                    // Inside the lock the key is still absent, so putIfAbsent stores this new
                    // proxy.
                    createdServices.putIfAbsent(key, service);
                }
            }
        }
        // The unchecked cast holds because each key is the name of the class its proxy was created
        // from.
        return (S) service;
    }
}
