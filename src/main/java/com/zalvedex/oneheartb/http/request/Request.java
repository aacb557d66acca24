/*
 * Declares the Retrofit endpoints, each returning an RxJava Observable, that
 * RetrofitServiceManager.create turns into calls relative to BASE_URL. Query-map methods put their
 * arguments in the URL. login and register send form fields marked encoded = true, so Retrofit
 * sends keys and values as given and callers must URL-encode them first.
 */
package com.zalvedex.oneheartb.http.request;

import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.SyncUserApp;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.http.response.Response;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface Request {

    /**
     * postLogError and syncUserApp both post to "logError"; only their declared response types
     * differ. This method alone posts to "try".
     */
    @POST("try")
    Observable<AckBase> postQueryMap(@QueryMap Map<String, Object> map);

    /**
     * 日志上传
     */

    @POST("logError")
    Observable<AckBase> postLogError(@QueryMap Map<String, Object> map);


    /**
     * 管理员登录
     */
    @POST("ws/admin/login")
    @FormUrlEncoded
    Observable<Response<Admin>> login(@FieldMap(encoded = true) Map<String, Object> fields);

    /**
     * 管理员注册
     */
    @POST("ws/admin/register")
    @FormUrlEncoded
    Observable<Response<Admin>> register(@FieldMap(encoded = true) Map<String, Object> fields);

    /**
     * 同步用户应用信息
     */
    @POST("logError")
    Observable<Response<SyncUserApp>> syncUserApp(@QueryMap Map<String, Object> map);

}
