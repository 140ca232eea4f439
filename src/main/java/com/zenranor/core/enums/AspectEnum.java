/*
 * Maps the string codes "1" to "7" to the fully qualified names of the annotation and aspect types
 * listed below, with lookups in both directions. Both static lookups scan values() in declaration
 * order and return the first match. They return null when nothing matches, including for a null
 * argument.
 */
package com.zenranor.core.enums;

import java.util.ArrayList;
import java.util.List;

public enum AspectEnum {
    API_PARAM("1", "com.zenranor.core.annotation.ApiParam"),
    POST_MAPPING("2", "org.springframework.web.bind.annotation.PostMapping"),
    REQUEST_MAPPING("3", "org.springframework.web.bind.annotation.RequestMapping"),
    GET_MAPPING("4", "org.springframework.web.bind.annotation.GetMapping"),
    PUT_MAPPING("5", "org.springframework.web.bind.annotation.PutMapping"),
    DELETE_MAPPING("6", "org.springframework.web.bind.annotation.DeleteMapping"),
    API_PARAM_Aspect("7", "com.zenranor.core.aspect.ApiParamAspect");


    private String code;

    private String name;

    AspectEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * The fields are not final, so this setter changes the shared enum constant for every user in
     * the JVM, and later getName and getCode lookups see the new value.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static String getName(String code) {
        for (AspectEnum item : AspectEnum.values()) {
            if (item.code.equals(code)) {
                return item.getName();
            }
        }
        return null;
    }

    public static String getCode(String name) {
        for (AspectEnum item : AspectEnum.values()) {
            if (item.name.equals(name)) {
                return item.getCode();
            }
        }
        return null;
    }

    public static List<String> getCodes() {
        List<String> list = new ArrayList<>();
        for (AspectEnum item : AspectEnum.values()) {
            list.add(item.code);
        }
        return list;
    }
}
