/*
 * Thin wrapper that turns any object into JSON text using fastjson's default settings.
 */
package com.zenranor.core.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具类
 */
public class GfJsonUtil {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
