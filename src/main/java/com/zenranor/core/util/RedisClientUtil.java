/*
 * Gives static code read access to Redis string values through a template held in a static field.
 */
package com.zenranor.core.util;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 工具类. Spring creates it from the StringRedisTemplate that Spring Boot configures and
 * keeps the template for the static calls.
 */
@Component
public class RedisClientUtil {

    /**
     * Static so that get works without a bean reference. It stays null until Spring runs the
     * constructor, and until then get with a non-null key throws NullPointerException.
     */
    private static StringRedisTemplate redisTemplate;

    public RedisClientUtil(StringRedisTemplate redisTemplate) {
        RedisClientUtil.redisTemplate = redisTemplate;
    }

    /**
     * What Redis holds under the key, or null where it holds nothing or the key is null.
     */
    public static String get(String key) {
        return key == null ? null : redisTemplate.opsForValue().get(key);
    }
}
