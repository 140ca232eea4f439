/*
 * Test endpoints for the aspects to wrap: echo returns its request body, and event returns the
 * API_EVENT value that the aspect has put in the MDC.
 */
package com.zenranor.core.example;

import com.zenranor.core.annotation.ApiEvent;
import com.zenranor.core.annotation.ApiParam;

import java.util.Map;

import org.slf4j.MDC;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class EchoController {

    @ApiParam(name = "echo", event = "回显", isThird = true, isLongSave = true)
    @PostMapping("/echo")
    public Map<String, Object> echo(@RequestBody Map<String, Object> body) {
        // A missing or blank name throws IllegalArgumentException, which the error test uses to
        // make the aspect log an exception; a name that is not a String throws ClassCastException
        // instead.
        if (!StringUtils.hasText((String) body.get("name"))) {
            throw new IllegalArgumentException("name is empty");
        }
        return body;
    }

    @ApiEvent("查询事件")
    @GetMapping("/event")
    public String event() {
        return MDC.get("API_EVENT");
    }
}
