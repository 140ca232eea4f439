/*
 * Copies the traceId request header into the MDC for the length of one request and removes it
 * afterwards.
 */
package com.zenranor.core.example;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * The host's tracing: the request header traceId goes to the MDC key traceId for the request.
 */
@Component
public class TraceIdFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        String traceId = request.getHeader("traceId");
        // With no header the MDC is left untouched, so the aspect sees no trace id and the test
        // expects level INFO.
        if (traceId != null) {
            MDC.put("traceId", traceId);
        }
        try {
            chain.doFilter(request, response);
        } finally {
            // In finally so the key is cleared even when the chain throws; servlet threads are
            // reused, and a stale id would tag the next request.
            MDC.remove("traceId");
        }
    }
}
