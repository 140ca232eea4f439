/*
 * Drives the echo and event endpoints through MockMvc and captures what ApiParamAspect logs with
 * an in-memory appender. It checks the input and output lines, header masking, MDC values, output
 * filtering, error logging and the per-trace log level. Each test starts with the appender
 * attached and Redis holding WARN under the trace id, and ends by detaching the appender and
 * deleting that key.
 */
package com.zenranor.core.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.zenranor.core.aspect.ApiParamAspect;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {

    private static final String TRACE_ID = "example-test-trace";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Cast to the Logback logger so that an appender can be added; this needs Logback as the SLF4J
     * binding.
     */
    private final Logger aspectLogger = (Logger) LoggerFactory.getLogger(ApiParamAspect.class);

    /**
     * Collects events in memory; each test gets a fresh list, since JUnit creates a new test
     * object per method.
     */
    private final ListAppender<ILoggingEvent> appender = new ListAppender<>();

    @BeforeEach
    void attach() {
        appender.start();
        aspectLogger.addAppender(appender);
        // The test expects the aspect to read the level from Redis under the request's traceId, so
        // this WARN shows up as the level MDC value.
        redisTemplate.opsForValue().set(TRACE_ID, "WARN");
    }

    @AfterEach
    void detach() {
        aspectLogger.detachAppender(appender);
        redisTemplate.delete(TRACE_ID);
    }

    private MockHttpServletRequestBuilder echo(String body) {
        // servletPath is set so that getServletPath returns /echo; MockMvc leaves it empty
        // otherwise.
        return post("/echo").servletPath("/echo").contentType(MediaType.APPLICATION_JSON).content(body);
    }

    @Test
    void logsInputOutputAndTraceLevel() throws Exception {
        String body = "{\"name\":\"张三\"}";
        mockMvc.perform(echo(body).header("traceId", TRACE_ID).header("Authorization", "Bearer secret"))
                .andExpect(content().json(body));

        List<ILoggingEvent> events = appender.list;
        // One event is logged before the call and one after it.
        assertEquals(2, events.size());
        String in = events.get(0).getFormattedMessage();
        assertTrue(in.contains("POST") && in.contains("/echo") && in.contains("入参") && in.contains("张三"), in);
        String out = events.get(1).getFormattedMessage();
        // The Authorization header is expected masked as six asterisks, and its token must not
        // appear anywhere in the output line.
        assertTrue(out.contains("出参") && out.contains("executeTime") && out.contains("Authorization : ******"), out);
        assertFalse(out.contains("secret"), out);
        Map<String, String> mdc = events.get(1).getMDCPropertyMap();
        assertEquals("echo", mdc.get("API_NAME"));
        assertEquals("回显", mdc.get("API_EVENT"));
        assertEquals("true", mdc.get("isThird"));
        assertEquals("true", mdc.get("isLongSave"));
        assertTrue(mdc.get("param").contains("张三"));
        assertEquals("WARN", mdc.get("level"));
        // Every MDC key, traceId included, must be gone from the test thread once the request
        // ends, so no value leaks into later work on that thread.
        for (String key : new String[]{"API_NAME", "API_EVENT", "isThird", "isLongSave", "param", "level", "traceId"}) {
            assertNull(MDC.get(key), key);
        }

        // Without a traceId header no Redis value applies and the level falls back to INFO; events
        // 2 and 3 are this second call's input and output.
        mockMvc.perform(echo(body));
        assertEquals("INFO", events.get(3).getMDCPropertyMap().get("level"));
    }

    @Test
    void filteredOutputIsNotLogged() throws Exception {
        // The body holds HTML markup, which the test expects to match the filter list, so the
        // after event must carry neither the output nor a param key.
        mockMvc.perform(echo("{\"name\":\"a\",\"html\":\"<p>x</p>\"}"));

        ILoggingEvent after = appender.list.get(1);
        assertFalse(after.getFormattedMessage().contains("出参"), after.getFormattedMessage());
        assertFalse(after.getMDCPropertyMap().containsKey("param"));
    }

    @Test
    void errorIsLoggedWithException() {
        // The blank name makes the controller throw, and perform throws rather than returning an
        // error status, so only the broad Exception type is checked.
        assertThrows(Exception.class, () -> mockMvc.perform(echo("{\"name\":\"\"}")));

        List<ILoggingEvent> errors = appender.list.stream().filter(e -> e.getLevel() == Level.ERROR).toList();
        assertEquals(1, errors.size());
        ILoggingEvent error = errors.get(0);
        // The log event must carry the original IllegalArgumentException, not a wrapper, and must
        // set the level MDC value to ERROR.
        assertTrue(error.getFormattedMessage().contains("异常信息：name is empty"), error.getFormattedMessage());
        assertEquals(IllegalArgumentException.class.getName(), error.getThrowableProxy().getClassName());
        assertEquals("ERROR", error.getMDCPropertyMap().get("level"));
    }

    @Test
    void eventValueIsInMdcDuringTheCall() throws Exception {
        // The body is the API_EVENT value read inside the controller, which shows the aspect set
        // it before the method ran.
        mockMvc.perform(get("/event")).andExpect(content().string("查询事件"));
    }
}
