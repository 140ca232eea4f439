/*
 * Checks that EncryptUtil masks sensitive values, cuts long Base64 text and fails to decode
 * altered ciphertext, and checks the order in which check reports matches.
 */
package com.zenranor.core.util.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class EncryptUtilTest {

    @Test
    void encryptStrMasksEveryKindAndDecodes() {
        String text = "{\"qlr\":\"张三\",\"tel\":\"010-12345678\",\"id\":\"110101200001011234\",\"phone\":\"13812345678\",\"email\":\"zhang@example.com\"}";

        String masked = EncryptUtil.encryptStr(text);

        for (String plain : new String[]{"张三", "010-12345678", "110101200001011234", "13812345678", "zhang@example.com"}) {
            assertFalse(masked.contains(plain), masked);
        }
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // the markers: five values give five begin markers and five end markers.
        assertEquals(5, masked.split("encrypt_begin", -1).length - 1);
        assertEquals(5, masked.split("encrypt_end", -1).length - 1);
        // decodeStr must restore the exact original text.
        assertEquals(text, EncryptUtil.decodeStr(masked));
    }

    @Test
    void longBase64IsCutNotMasked() {
        String base64 = Base64.getEncoder().encodeToString(new byte[900]);

        // 900 zero bytes encode to 1200 Base64 characters; the result is expected as 1027
        // characters ending in three dots, with no masking markers.
        assertEquals(1027, EncryptUtil.encryptStr(base64).length());
        assertTrue(EncryptUtil.encryptStr(base64).endsWith("..."));
    }

    @Test
    void decodeFailsForAlteredCiphertext() {
        String hex = Sm2lib.encode("x");
        // Changing the last hex digit alters the ciphertext's tail, so SM2 decryption fails and
        // Sm2lib reports the failure as IllegalArgumentException.
        String altered = hex.substring(0, hex.length() - 1) + (hex.endsWith("0") ? "1" : "0");

        assertThrows(IllegalArgumentException.class, () -> EncryptUtil.decodeStr("encrypt_begin" + altered + "encrypt_end"));
    }

    @Test
    void checkListsEveryKindInOrder() {
        String text = "13812345678 18212345678 010-12345678 110101200001011234 zhang@example.com";

        // Matches come grouped by kind, not in text order: mobiles first, then the landline, the
        // email and the ID number. The ID precedes the email in the text but follows it here.
        assertEquals(Arrays.asList("13812345678", "18212345678", "010-12345678", "zhang@example.com", "110101200001011234"), EncryptUtil.check(text));
    }
}
