package com.zalvedex.oneheartb.http.manager;

import c.x;

import com.zalvedex.oneheartb.http.factory.NullOnEmptyConverterFactory;

import e.a.a.h;
import e.n;

import java.util.concurrent.TimeUnit;

public class RetrofitServiceManager {
    private static final String BASE_URL = "https://www.service.example/mcs_teacher/";

    private final n retrofit;
    private final x okHttpClient;

    /**
     * The constructor is private, so the holder's single instance is the only one.
     */
    private RetrofitServiceManager() {
        c.b.a_2 logger = new c.b.a_2();
        logger.a(c.b.a_2.a_3.BODY);

        okHttpClient = new x.a_2()
                .a(10, TimeUnit.SECONDS)
                .c(3, TimeUnit.SECONDS)
                .b(3,TimeUnit.SECONDS)
                .a(logger)
                .a();

        retrofit = new n.a_2()
                .a(okHttpClient)
                .a(BASE_URL)
                .a(new NullOnEmptyConverterFactory())
                .a(e.b.a.a_2.a())
                .a(h.a())
                //生成Retrofit实例
                .a();

    }

    /**
     * Every service is built on the one shared client and base URL.
     */
    public <T> T create(Class<T> service) {
        return retrofit.a(service);
    }

    public static RetrofitServiceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The instance is built on the first getInstance call. The JVM runs class initialisation once,
     * so no locking is needed.
     */
    private static class InstanceHolder {
        private final static RetrofitServiceManager instance = new RetrofitServiceManager();
    }
}
