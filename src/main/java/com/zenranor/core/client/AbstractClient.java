/*
 * Contract for clients that send text messages to a named queue, either one message at a time or a
 * whole list in one call.
 */
package com.zenranor.core.client;

import com.zenranor.core.exception.LogQueueConnectException;

import java.io.IOException;
import java.util.List;

/**
 * 日志队列客户端
 */
public abstract class AbstractClient {

    public abstract void pushMessage(String queue, String message) throws LogQueueConnectException, IOException;

    public abstract void putMessageList(String queue, List<String> list) throws LogQueueConnectException;
}
