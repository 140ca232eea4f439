/*
 * Checked exception that carries a message and the underlying cause of a failed connection.
 */
package com.zenranor.core.exception;

/**
 * 日志队列连接异常
 */
public class LogQueueConnectException extends Exception {

    public LogQueueConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
