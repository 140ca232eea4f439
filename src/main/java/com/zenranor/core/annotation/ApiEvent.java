/*
 * Declares a runtime-retained annotation for types or methods whose one string value, empty by
 * default, ApiEventAspect copies into the MDC key API_EVENT.
 */
package com.zenranor.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ElementType.METHOD可以给方法进行注解
 * ElementType.TYPE可以给类进行注解
 * 描述：给请求附加事件标识，存于MDC中
 *
 **/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface ApiEvent {
    String value() default "";
}
