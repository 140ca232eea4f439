/*
 * Lists the kinds of personal data that EncryptUtil masks and checks, each with a code from "1" to
 * "5" and a Chinese label. Declaration order matters: getCodes returns the codes in this order,
 * and EncryptUtil applies its steps in it.
 */
package com.zenranor.core.enums;

import java.util.ArrayList;
import java.util.List;

public enum SensitiveEnum {
    PHONE_NUMBER("1", "手机号"),
    TELE_PHONE_NUMBER("2", "电话号码"),
    E_MAIL("3", "邮件"),
    ID_NUMBER("4", "身份证号"),
    NAME("5","权利人名称");

    private String code;

    private String name;

    SensitiveEnum( String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null for an unknown or null code instead of throwing.
     */
    public static String getName(String code){
        for(SensitiveEnum item : SensitiveEnum.values()){
            if(item.code.equals(code)){
                return item.getName();
            }
        }
        return null;
    }

    public static List<String> getCodes() {
        List<String> list = new ArrayList<>();
        for (SensitiveEnum item : SensitiveEnum.values()) {
            list.add(item.code);
        }
        return list;
    }
}
