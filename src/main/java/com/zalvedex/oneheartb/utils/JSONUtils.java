/*
 * Two parsers, fastjson and Gson, which log the error message and return null on failure.
 */
package com.zalvedex.oneheartb.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/**
 * JSON parsing that never throws: unparseable text gives null (or the default).
 */
public class JSONUtils {

    public static <T> T parser(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            L.e("JSONUtils.parser: " + e.getMessage());
            return null;
        }
    }

    public static <T> T gsonParser(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            L.e("JSONUtils.gsonParser: " + e.getMessage());
            return null;
        }
    }

    /**
     * Blank text, a missing key or unparseable text give defaultValue. A key that is present with
     * a JSON null value gives null, not the default.
     */
    public static String getString(String json, String key, String defaultValue) {
        if (StringUtils.isBlank(json)) {
            return defaultValue;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            return object != null && object.containsKey(key) ? object.getString(key) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
