/*
 * Wraps each method carrying ApiEvent in around advice that writes the annotation's value into the
 * MDC under API_EVENT, runs the method, and then removes the key. Log lines written on the same
 * thread while the method runs therefore carry the event tag.
 */
package com.zenranor.core.aspect;

import com.zenranor.core.annotation.ApiEvent;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;

/**
 * 给每个请求日志，附加上事件
 **/
@Aspect
@Component
public class ApiEventAspect {

    /**
     * 注解验证，只对带有apiEvent注解的方法生效
     * @Around定义拦截规则：拦截com.zenranor.core.annotation.ApiEvent注解的方法。
     */
    @Around("@annotation(com.zenranor.core.annotation.ApiEvent))")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        //获取当前方法签名
        MethodSignature msig = (MethodSignature) joinPoint.getSignature();

        //获取目标方法
        // The pointcut matches only methods carrying ApiEvent.
        Method targetMethod = msig.getMethod();

        //获取方法上的注解
        ApiEvent apiEvent = targetMethod.getAnnotation(ApiEvent.class);

        //存放到MDC
        MDC.put("API_EVENT", apiEvent.value());

        //执行方法
        try {
            // The MDC key is already set here, so logging done inside the target method and its
            // callees sees it.
            return joinPoint.proceed();
        } finally {
            // Runs in finally so the key is cleared whether the method returns or throws; it also
            // drops any API_EVENT that other code, such as ApiParamAspect, put earlier on this
            // thread.
            MDC.remove("API_EVENT");
        }
    }
}
