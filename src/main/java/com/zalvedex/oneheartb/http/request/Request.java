package com.zalvedex.oneheartb.http.request;

import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.SyncUserApp;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.http.response.Response;

import e.c.d_2;
import e.c.e_2;
import e.c.o;
import e.c.u;

import java.util.Map;

public interface Request {

    /**
     * postQueryMap2 and syncUserApp both post to "logError"; only their declared response types
     * differ. This method alone posts to "try".
     */
    @o(a = "try")
    b.a.e_2<AckBase> postQueryMap(@u Map<String, Object> map);

    /**
     * 日志上传
     */

    @o(a = "logError")
    b.a.e_2<AckBase> postQueryMap2(@u Map<String, Object> map);


    /**
     * 管理员登录
     */
    @o(a = "ws/admin/login")
    @e_2
    b.a.e_2<Response<Admin>> login(@d_2(a = true) Map<String, Object> fields);

    /**
     * 管理员注册
     */
    @o(a = "ws/admin/register")
    @e_2
    b.a.e_2<Response<Admin>> register(@d_2(a = true) Map<String, Object> fields);

    /**
     * 同步用户应用信息
     */
    @o(a = "logError")
    b.a.e_2<Response<SyncUserApp>> syncUserApp(@u Map<String, Object> map);

}
