/*
 * Logs a JSON summary of each call to a method annotated with ApiParam at three points: before it
 * runs, after it returns and after it throws. before stores the start time in a per-thread slot
 * and puts the event and name into the MDC. The two after advices read that time to compute
 * execution time, add the annotation flags to the MDC, write the log line, and then remove the MDC
 * keys and the start time. Each advice expects a servlet request bound to the current thread.
 */
package com.zenranor.core.aspect;

import cn.hutool.core.text.StrFormatter;

import com.alibaba.fastjson.JSONObject;
import com.zenranor.core.annotation.ApiParam;
import com.zenranor.core.dto.RequestMessage;
import com.zenranor.core.util.GfJsonUtil;
import com.zenranor.core.util.RedisClientUtil;
import com.zenranor.core.util.http.HttpContextUtils;
import com.zenranor.core.util.string.StringUtils;

import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * description: 1. 定义一个切面
 */
@Aspect
@Component
public class ApiParamAspect {


    private static final Logger logger = LoggerFactory.getLogger(ApiParamAspect.class);

    /**
     * Output JSON of 5120 characters or more is left out of the log record, while 5119 characters
     * is still included.
     */
    private static final Integer MAX_OUT_LENGTH = 5120;

    /**
     * 描述：对请求到达控制器时到返回接口打印异常栈、是否保存数据库等进行关联，同样存于MDC中
     */
    private final static String POINT_CUT = "@annotation(com.zenranor.core.annotation.ApiParam))";

    private final static String POST_POINT_CUT = "@annotation(org.springframework.web.bind.annotation.PostMapping))";

    private final static String REQUEST_POINT_CUT = "@annotation(org.springframework.web.bind.annotation.RequestMapping))";

    private final static String GET_POINT_CUT = "@annotation(org.springframework.web.bind.annotation.GetMapping))";

    private final static String PUT_POINT_CUT = "@annotation(org.springframework.web.bind.annotation.PutMapping))";

    private final static String DELETE_POINT_CUT = "@annotation(org.springframework.web.bind.annotation.DeleteMapping))";

    /**
     * Class names containing this package, as JDK dynamic proxy classes have, make the before and
     * returning advices skip logging.
     */
    private final static String PROXY_PACKAGE = "com.sun.proxy";

    /**
     * 请求开始时间
     */
    private ThreadLocal<Long> startTime = new ThreadLocal<>();

    /**
     * description: 2.定义切入点
     */
    @Pointcut(POINT_CUT)
    public void webLog() {

    }


    /**
     * Matches methods annotated with Spring's PostMapping; the RequestMapping, GET, PUT and DELETE
     * pointcuts below follow the same pattern.
     */
    @Pointcut(POST_POINT_CUT)
    public void webPostLog() {

    }


    @Pointcut(REQUEST_POINT_CUT)
    public void webRequestLog() {

    }


    @Pointcut(GET_POINT_CUT)
    public void webGetLog() {

    }


    @Pointcut(PUT_POINT_CUT)
    public void webPutLog() {

    }


    @Pointcut(DELETE_POINT_CUT)
    public void webDeleteLog() {

    }

    /**
     * Method before.
     * description: 3.前置通知：在连接点之前执行的通知
     */
    @Before("webLog()")
    public void before(JoinPoint joinPoint) {

        // The time is recorded before the proxy check, so the after advices find a value to
        // subtract even for proxy targets.
        startTime.set(System.currentTimeMillis());
        String className = joinPoint.getTarget().getClass().getName();
        String methodName = joinPoint.getSignature().getName();

        // Proxy targets return here without logging or touching the MDC.
        if (StringUtils.isNotEmpty(className) && className.contains(PROXY_PACKAGE)) {
            return;
        }

        RequestMessage requestMessage = new RequestMessage();
        requestMessage.setClassName(className);
        requestMessage.setMethodName(methodName);

        // 接收请求，记录请求内容
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // getRequestAttributes returns null when no request is bound to the thread, so this advice
        // has to run inside a web request.
        HttpServletRequest request = attributes.getRequest();

        requestMessage.setRestFul(request.getMethod());
        requestMessage.setServletPath(request.getServletPath());

        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

        Method method = methodSignature.getMethod();
        // Guards the annotation lookup; when the check fails, no input parameters are logged.
        if (method.isAnnotationPresent(ApiParam.class)) {
            //获取注解中的值
            ApiParam apiParam = method.getAnnotation(ApiParam.class);

            // 请求行为。
            String descriptionInfo = apiParam.event();
            // Empty values are not written, so an API_EVENT already in the MDC, for example from
            // ApiEventAspect, is kept.
            if (StringUtils.isNotEmpty(descriptionInfo)) {
                MDC.put("API_EVENT", descriptionInfo);
            }

            //Api调用名称。
            String descriptionName = apiParam.name();
            if (StringUtils.isNotEmpty(descriptionName)) {
                MDC.put("API_NAME", descriptionName);
            }

            Object[] args = joinPoint.getArgs();
            // The arguments and the method go to HttpContextUtils.getMethodParams, and the text it
            // returns becomes the logged input.
            String strRequest = HttpContextUtils.getMethodParams(args,method) ;
            requestMessage.setStrRequest("入参：" + strRequest);
         }

        // One info line per call carries the class, method, HTTP method, servlet path and input
        // text, with API_EVENT and API_NAME already in the MDC.
        logger.info(GfJsonUtil.toJSONString(requestMessage));

    }

    /**
     * Compares header names case-insensitively, so cookie, COOKIE and Cookie are all masked and
     * their values are replaced by six asterisks before reaching the log.
     */
    private static boolean isCredentialHeader(String headerName) {
        return "Authorization".equalsIgnoreCase(headerName)
                || "Proxy-Authorization".equalsIgnoreCase(headerName)
                || "Cookie".equalsIgnoreCase(headerName);
    }

    /**
     * Method do after returning.
     * description: 6.返回通知：在连接点正常执行完成后执行的通知，返回通知使用 @AfterReturning 注解，在方法执行完后，返回通知方法可以获得返回值。
     */
    @AfterReturning(returning = "ret", pointcut = "webLog()")
    public void doAfterReturning(JoinPoint joinPoint, Object ret) {

        String className = joinPoint.getTarget().getClass().getName();
        String methodName = joinPoint.getSignature().getName();
        // Proxy targets clear the start time and return without logging, mirroring the early
        // return in before.
        if (StringUtils.isNotEmpty(className) && className.contains(PROXY_PACKAGE)) {
            startTime.remove();
            return;
        }

        RequestMessage requestMessage = new RequestMessage();
        requestMessage.setClassName(className);
        requestMessage.setMethodName(methodName);

        // 接收请求，记录请求内容
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Needs the request bound to the thread, as in before.
        HttpServletRequest request = attributes.getRequest();
        requestMessage.setRestFul(request.getMethod());
        requestMessage.setServletPath(request.getServletPath());
        requestMessage.setIsFrist("true");
        // Elapsed milliseconds since before ran; a start of 1000 and a current time of 1250 give
        // 250.
        requestMessage.setExecuteTime(System.currentTimeMillis() - startTime.get());
        // 获取请求头信息
        StringBuilder sb = new StringBuilder();
        Enumeration<String> headers = request.getHeaderNames();
        while (headers.hasMoreElements()) {
            String headerName = headers.nextElement();
            String headerValue = isCredentialHeader(headerName) ? "******" : request.getHeader(headerName);
            sb.append(StrFormatter.format("{} : {}\n", headerName, headerValue));
        }
        requestMessage.setHead(sb.toString());

        // The returned object is serialized with fastjson for the content and length checks below
        // and for the output field.
        String outStr = JSONObject.toJSONString(ret);

        // Annotation fields and the output text are added only when StringUtils.isContains returns
        // false for the output and it is shorter than MAX_OUT_LENGTH.
        if (!StringUtils.isContains(outStr) && !(outStr.length() >= MAX_OUT_LENGTH)) {

            MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

            Method method = methodSignature.getMethod();
            // When this block is skipped, the log line still carries API_EVENT and API_NAME set by
            // before, but not isThird, isLongSave, param or the output text.
            if (method.isAnnotationPresent(ApiParam.class)) {
                //获取注解中的值
                ApiParam apiParam = method.getAnnotation(ApiParam.class);

                // 请求行为。
                String descriptionInfo = apiParam.event();
                if (StringUtils.isNotEmpty(descriptionInfo)) {
                    MDC.put("API_EVENT", descriptionInfo);
                }

                //Api调用名称。
                String descriptionName = apiParam.name();
                if (StringUtils.isNotEmpty(descriptionName)) {
                    MDC.put("API_NAME", descriptionName);
                }

                //是否第三方调用
                boolean thirdPartyCalls = apiParam.isThird();
                // The boolean flags go into the MDC as the strings true or false.
                MDC.put("isThird", Boolean.toString(thirdPartyCalls));

                //是否长期保存日志
                boolean longSave = apiParam.isLongSave();
                MDC.put("isLongSave", Boolean.toString(longSave));

                //获取方法入参
                Object[] args = joinPoint.getArgs();
                String strRequest = HttpContextUtils.getMethodParams(args,method) ;
                // On this path the input text is placed in the MDC rather than in the message,
                // unlike in before.
                MDC.put("param", "入参：" + strRequest);

                //获取方法出参
                requestMessage.setStrRequest("出参：" + outStr);
            }
        }

        // The level is looked up with RedisClientUtil.get under the current MDC traceId, and the
        // lookup runs a second time when the first result is not null; a null or empty result
        // falls back to INFO.
        String level = RedisClientUtil.get(MDC.get("traceId")) != null ? RedisClientUtil.get(MDC.get("traceId")) : "";
        if (StringUtils.isEmpty(level)) {
            level = "INFO";
        }

        // Set before logging so the log event carries it; the message itself is still written
        // through logger.info.
        MDC.put("level", level);

        logger.info(GfJsonUtil.toJSONString(requestMessage));

        //删除MDC中存储的数据，避免内存泄漏
        MDC.remove("API_EVENT");
        // Removal follows the log call so every key is present when the line is written, and
        // clearing them keeps them from carrying over to a later request on a reused thread.
        MDC.remove("API_NAME");
        MDC.remove("level");
        MDC.remove("isThird");
        MDC.remove("isLongSave");
        MDC.remove("param");
        startTime.remove();

    }

    /**
     * description:
     * 7.异常通知：在连接点抛出异常后执行的通知
     */
    @AfterThrowing(pointcut = "webLog()", throwing = "ex")
    public void doAfterThrowing(JoinPoint joinPoint, Throwable ex) {

        // Unlike the other two advices, this one has no proxy check, so proxy targets are also
        // logged when they throw.
        String className = joinPoint.getTarget().getClass().getName();
        String methodName = joinPoint.getSignature().getName();
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.setClassName(className);
        requestMessage.setMethodName(methodName);

        //返回异常信息
        requestMessage.setStrRequest("异常信息：" + ex.getMessage());

        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = attributes.getRequest();
        requestMessage.setRestFul(request.getMethod());
        requestMessage.setServletPath(request.getServletPath());
        requestMessage.setIsFrist("true");
        // Uses the start time stored by before, with the same subtraction as on the returning
        // path.
        requestMessage.setExecuteTime(System.currentTimeMillis() - startTime.get());
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

        Method method = methodSignature.getMethod();
        // The annotation fields are set as on the returning path, but no input parameters are
        // captured here.
        if (method.isAnnotationPresent(ApiParam.class)) {
            //获取注解中的值
            ApiParam apiParam = method.getAnnotation(ApiParam.class);

            // 请求行为。
            String descriptionInfo = apiParam.event();
            if (StringUtils.isNotEmpty(descriptionInfo)) {
                MDC.put("API_EVENT", descriptionInfo);
            }

            //Api调用名称。
           String descriptionName = apiParam.name();

            if(StringUtils.isNotEmpty(descriptionName)){
                MDC.put("API_NAME", descriptionName);
            }

            //是否第三方调用
            boolean thirdPartyCalls = apiParam.isThird();
            MDC.put("isThird", Boolean.toString(thirdPartyCalls));

            //是否长期保存日志
            boolean longSave = apiParam.isLongSave();
            MDC.put("isLongSave", Boolean.toString(longSave));
        }

        // ERROR is fixed here instead of coming from the Redis lookup, and the exception is passed
        // to the logger so its stack trace is written.
        MDC.put("level", "ERROR");
        logger.error(GfJsonUtil.toJSONString(requestMessage), ex);

        //删除MDC中存储的数据，避免内存泄漏
        MDC.remove("API_EVENT");
        // param is not removed here because this path never sets it.
        MDC.remove("API_NAME");
        MDC.remove("level");
        MDC.remove("isThird");
        MDC.remove("isLongSave");
        startTime.remove();
    }
}
