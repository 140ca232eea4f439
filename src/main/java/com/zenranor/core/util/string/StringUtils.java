/*
 * Null-and-empty checks, plus a test for the fragments listed in FilterCode.
 */
package com.zenranor.core.util.string;

import com.zenranor.core.constant.FilterCode;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null and "" are empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True when the text holds any of the FilterCode fragments, the output that is not logged.
     */
    public static boolean isContains(String str) {
        // str must not be null, because the bound method reference throws NullPointerException at
        // once; an empty FILTER_INFO list always gives false.
        return FilterCode.FILTER_INFO.stream().anyMatch(str::contains);
    }
}
