package com.zalvedex.oneheartb.api;

import com.alibaba.fastjson.JSON;

//JSON解析基类
public class BaseApi {
    /**
     * 解析返回数据，解析失败时抛出异常.
     *
     * @param json 返回的json字符串
     * @param clazz 目标实体类
     * @return clazz实体类
     * @throws Exception 解析失败
     */
    public static <E> E parser(final String json, final Class<E> clazz)
            throws Exception {
        E t = null;
        // Any failure becomes a plain Exception whose message holds the raw JSON and the cause's
        // message.
        try {
            t = JSON.parseObject(json, clazz);
            return t;
        } catch (Exception e) {
            throw new Exception("json解析有误：" + json + "," + e.getMessage());
        }
    }
}
