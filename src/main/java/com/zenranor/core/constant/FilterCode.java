/*
 * Holds HTML and markup fragments, such as closing html or div tags, listed as text not to log;
 * the list is built once in a static block.
 */
package com.zenranor.core.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 不需要记录的日志
**/
public class FilterCode {
    public static final List<String> FILTER_INFO;

    static {
        FILTER_INFO = new ArrayList<>();
        FILTER_INFO.add("</html>");
        FILTER_INFO.add("<head>");
        FILTER_INFO.add("<title>");
        FILTER_INFO.add("<span>");
        FILTER_INFO.add("</div>");
        FILTER_INFO.add("<script>");
        FILTER_INFO.add("</p>");
        FILTER_INFO.add("</font>");
        FILTER_INFO.add("<w:");
    }
}
