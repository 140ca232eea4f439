/*
 * Checks the code-to-name and name-to-code lookups of AspectEnum and SensitiveEnum, the full list
 * of codes in order, and null for unknown input.
 */
package com.zenranor.core.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EnumLookupTest {

    @Test
    void lookupsByCodeAndName() {
        assertEquals("com.zenranor.core.aspect.ApiParamAspect", AspectEnum.getName("7"));
        assertEquals("4", AspectEnum.getCode("org.springframework.web.bind.annotation.GetMapping"));
        // getCodes is expected as the codes one through seven, in that order; the SensitiveEnum
        // list below stops at five.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), AspectEnum.getCodes());
        assertNull(AspectEnum.getName("9"));
        assertNull(AspectEnum.getCode("unknown"));

        assertEquals("身份证号", SensitiveEnum.getName("4"));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), SensitiveEnum.getCodes());
        assertNull(SensitiveEnum.getName("9"));
    }
}
