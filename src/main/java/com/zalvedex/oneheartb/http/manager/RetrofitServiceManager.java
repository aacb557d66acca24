/*
 * Holds one Retrofit instance and its OkHttpClient, reached through getInstance; create builds
 * service proxies from it. The holder class builds the instance on the first getInstance call, and
 * JVM class initialization runs that build only once. NullOnEmptyConverterFactory is registered
 * ahead of the Gson factory, so responses with an empty body become null without reaching Gson.
 */
package com.zalvedex.oneheartb.http.manager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.zalvedex.oneheartb.http.factory.NullOnEmptyConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitServiceManager {
    /**
     * Reassignable; the first getInstance call builds the client on the value it has then.
     */
    public static String BASE_URL = "https://www.service.example/mcs_teacher/";

    private final Retrofit retrofit;
    private final OkHttpClient okHttpClient;

    private RetrofitServiceManager() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of each request and response.
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);

        // A connect may take up to 10 seconds, but reads and writes time out after 3 seconds each.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3,TimeUnit.SECONDS)
                .addInterceptor(logger)
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //生成Retrofit实例
                .build();

    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static RetrofitServiceManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static RetrofitServiceManager instance = new RetrofitServiceManager();
    }
}
