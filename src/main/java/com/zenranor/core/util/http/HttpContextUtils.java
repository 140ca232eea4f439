/*
 * Turns a method call's arguments into one JSON object keyed by parameter name, with keys in
 * parameter order.
 */
package com.zenranor.core.util.http;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 请求上下文工具类
 */
public class HttpContextUtils {

    /**
     * The method's input as a JSON object of parameter name to argument. Servlet requests and
     * responses are left out, as they can't be written as JSON.
     */
    public static String getMethodParams(Object[] args, Method method) {
        Parameter[] parameters = method.getParameters();
        // The true flag makes the object keep insertion order, so the keys come out in declaration
        // order.
        JSONObject params = new JSONObject(true);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof ServletRequest || args[i] instanceof ServletResponse) {
                continue;
            }
            // Names come from reflection, so without the -parameters compiler flag they read arg0,
            // arg1 and so on. args must not be longer than the parameter list.
            params.put(parameters[i].getName(), args[i]);
        }
        return params.toJSONString();
    }
}
