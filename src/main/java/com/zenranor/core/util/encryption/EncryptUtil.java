/*
 * Masks and unmasks personal data inside free text. encryptStr runs the phone, telephone, email,
 * ID-number and name steps in SensitiveEnum order; each step wraps a matched value as
 * encrypt_begin + Sm2lib.encode(value) + encrypt_end. decodeStr finds those markers and puts back
 * Sm2lib.decode of the inner text. check uses the same patterns only to collect matches and leaves
 * the text unchanged.
 */
package com.zenranor.core.util.encryption;

import com.zenranor.core.enums.SensitiveEnum;
import com.zenranor.core.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加密工具类
 */
public class EncryptUtil {
    /**
     * The pattern has no anchors or word boundaries, so any 11-digit run with a listed prefix
     * matches, including one inside a longer string of digits.
     */
    public final static Pattern PHONE_COMPILE = Pattern.compile("((13[0-9])|(14[01456789])|(15([0-3]|[5-9]))|(16[2567])|(17[0-8])|(18[0-9])|(19[0-35-9]))\\d{8}");
    /**
     * Matches landline numbers with a 3- or 4-digit area code and an optional extension of 1 to 4
     * digits, e.g. 010-12345678-123.
     */
    public final static Pattern TELE_PHONE_COMPILE = Pattern.compile("(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)");
    public final static Pattern ID_NUMBER_COMPILE = Pattern
            .compile("[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]");
    public final static Pattern E_MAIL_COMPILE = Pattern.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
    public final static Pattern DECODE_COMPILE = Pattern.compile("(encrypt_begin)(.*?)(encrypt_end)");
    /**
     * Group 2 is the JSON value of a "qlr" or "qlrmc" key, taken lazily up to the first quote that
     * is followed by a comma or a closing brace.
     */
    public final static Pattern QLR_COMPILE = Pattern.compile("(\"qlr\":\"|\"qlrmc\":\")(.*?)(\",|\"})");
    /**
     * Length limit for Base64 input in encryptStr, which keeps only the first 1024 characters of
     * such input.
     */
    public final static int MAX_CAPACITY = 1024;

    /**
     * Prints the result of decodeStr on a fixed sample string.
     */
    public static void main(String[] args) {
        String s = EncryptUtil.decodeStr("encrypt_begin04826d44a7a57e8295a9a6d6452dbb927669d1c2629ee23562f742be2f4bc54f87bff86cde570dc18c6acb522fe8d3e379d69695cd45107a24413e43ec88f0816cec80dab864a03e297b2c2f057530558d20e741e4effa97c3feeb7d81e61392db14916f17c43f43e59df4032ce338778649b4d4a9267ad9c5f47c248fdf0c1873encrypt_end");
        System.out.println("s = " + s);
    }

    /**
     * 解密
     */
    public static String decodeStr(String str) {
        Matcher decodeMatcher = DECODE_COMPILE.matcher(str);
        // The matcher scans the original text, so replacing in str does not disturb it. replace
        // swaps every copy of a marked block at once.
        while (decodeMatcher.find()) {
            String encodedStr = decodeMatcher.group(2);
            str = str.replace("encrypt_begin" + encodedStr + "encrypt_end", Sm2lib.decode(encodedStr));
        }
        return str;
    }

    /**
     * 加密
     */
    public static String encryptStr(String str) {
        // Any input made only of Base64 characters with a valid length, e.g. "abcd1234", skips
        // masking. A 2000-character input of this kind comes back as 1024 characters plus "...",
        // 1027 characters in all.
        if (isBase64(str)) {
            if (str.length() > MAX_CAPACITY) {
                str = str.substring(0, MAX_CAPACITY) + "...";
            }
            return str;
        }
        // Each code changes the text in turn, applied in declaration order.
        for (String sensitive : SensitiveEnum.getCodes()) {
            //手机号
            if (sensitive.equals(SensitiveEnum.PHONE_NUMBER.getCode())) {
                // The phone step runs before the ID step, so an 11-digit run inside an 18-digit ID
                // that fits the phone pattern is wrapped first, and the ID pattern then no longer
                // matches that number.
                str = encryptCellphone(str);
            }
            //电话号码
            if (sensitive.equals(SensitiveEnum.TELE_PHONE_NUMBER.getCode())) {
                str = encryptTelephone(str);
            }
            //邮箱
            if (sensitive.equals(SensitiveEnum.E_MAIL.getCode())) {
                str = encryptEmail(str);
            }
            //身份证号
            if (sensitive.equals(SensitiveEnum.ID_NUMBER.getCode())) {
                str = encryptIdNumber(str);
            }
            //名字
            if (sensitive.equals(SensitiveEnum.NAME.getCode())) {
                str = encryptQlr(str);
            }
        }
        return str;
    }

    /**
     * 加密权利人名称
     *
     * @param str
     * @return
     */
    public static String encryptQlr(String str) {
        // Backslashes are removed only for matching, so escaped JSON such as {\"qlr\":\"ABC\"}
        // still matches. The replacement runs on the original text and replaces every copy of the
        // captured name anywhere in it.
        String newStr = str.replaceAll("\\\\", "");
        Matcher m = QLR_COMPILE.matcher(newStr);
        while (m.find()) {
            String qlr = m.group(2);
            if (StringUtils.isNotEmpty(qlr)) {
                str = str.replace(qlr, "encrypt_begin" + Sm2lib.encode(qlr) + "encrypt_end");
            }
        }
        return str;
    }


    /**
     * 加密手机号
     *
     * @param str
     * @return
     */
    public static String encryptCellphone(String str) {
        Matcher m = PHONE_COMPILE.matcher(str);
        while (m.find()) {
            String phone = m.group();
            // replace changes all copies of the number at once, so each distinct number is wrapped
            // at its first match, and all of its copies are changed together.
            str = str.replace(phone, "encrypt_begin" + Sm2lib.encode(phone) + "encrypt_end");
        }
        return str;
    }

    /**
     * 加密联系电话
     *
     * @param str
     * @return
     */
    public static String encryptTelephone(String str) {
        Matcher m = TELE_PHONE_COMPILE.matcher(str);
        while (m.find()) {
            String phone = m.group();
            str = str.replace(phone, "encrypt_begin" + Sm2lib.encode(phone) + "encrypt_end");
        }
        return str;
    }

    /**
     * 加密身份证号
     *
     * @param str
     * @return
     */
    public static String encryptIdNumber(String str) {
        Matcher m = ID_NUMBER_COMPILE.matcher(str);
        while (m.find()) {
            String idnumber = m.group();
            str = str.replace(idnumber, "encrypt_begin" + Sm2lib.encode(idnumber) + "encrypt_end");
        }
        return str;
    }

    /**
     * 加密邮箱
     *
     * @param str
     * @return
     */
    public static String encryptEmail(String str) {
        Matcher m = E_MAIL_COMPILE.matcher(str);
        while (m.find()) {
            String email = m.group();
            str = str.replace(email, "encrypt_begin" + Sm2lib.encode(email) + "encrypt_end");
        }
        return str;
    }


    /**
     * Gathers phone, telephone, email and ID matches, in SensitiveEnum's order. Duplicates are
     * kept, and the same substring can appear under more than one kind. Names are not checked.
     */
    public static List<String> check(String str) {
        List<String> list = new ArrayList<>();
        SensitiveEnum.getCodes().forEach(sensitive -> {
            if (sensitive.equals(SensitiveEnum.PHONE_NUMBER.getCode())) {
                checkCellphone(str, list);
            }
            if (sensitive.equals(SensitiveEnum.TELE_PHONE_NUMBER.getCode())) {
                checkTelephone(str, list);
            }
            if (sensitive.equals(SensitiveEnum.ID_NUMBER.getCode())) {
                checkIdNumber(str, list);
            }
            if (sensitive.equals(SensitiveEnum.E_MAIL.getCode())) {
                checkEmail(str, list);
            }
        });

        return list;
    }

    /**
     * 过滤手机号
     *
     * @param str
     * @param list
     * @return
     */
    public static List<String> checkCellphone(String str, List<String> list) {
        Matcher m = PHONE_COMPILE.matcher(str);
        while (m.find()) {
            // Appends to the caller's list and returns that same list, so repeated calls collect
            // their matches in one list.
            list.add(m.group());
        }
        return list;
    }

    /**
     * 过滤电话号码
     *
     * @param str
     * @param list
     * @return
     */
    public static List<String> checkTelephone(String str, List<String> list) {
        Matcher m = TELE_PHONE_COMPILE.matcher(str);
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    /**
     * 过滤身份证
     *
     * @param str
     * @param list
     * @return
     */
    public static List<String> checkIdNumber(String str, List<String> list) {
        Matcher m = ID_NUMBER_COMPILE.matcher(str);
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    /**
     * 过滤邮箱
     *
     * @param str
     * @param list
     * @return
     */
    public static List<String> checkEmail(String str, List<String> list) {
        Matcher m = E_MAIL_COMPILE.matcher(str);
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    /**
     * 校验字符串是否为Base64
     *
     * @param str
     * @return
     */
    public static boolean isBase64(String str) {
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        // Pattern.matches tests the whole string, so its length must be a multiple of four, with
        // at most two '=' at the end; e.g. "abcd" passes and "abc" fails.
        return Pattern.matches(base64Pattern, str);
    }

}
