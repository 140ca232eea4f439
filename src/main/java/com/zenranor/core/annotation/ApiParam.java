package com.zenranor.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * description: 对请求到达控制器时到返回接口打印异常栈、是否保存数据库等进行关联，同样存于MDC中;
**/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface ApiParam {
    /**
     * 请求API名称。
     */
    String name() default "";
    /**
     * 请求行为。
     */
    String event() default "";
    /**
     * 是否第三方调用
     */
    boolean isThird() default false;
    /**
     * 是否长期保存日志
     */
    boolean isLongSave() default false;
}
