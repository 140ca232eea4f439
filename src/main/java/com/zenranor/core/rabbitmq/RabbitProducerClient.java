/*
 * Publishes string messages to RabbitMQ queues over one process-wide connection, opened when the
 * first getInstance call builds the singleton. Each publish opens its own channel, switches it to
 * publisher-confirm mode, declares the target queue, sends through the default exchange with the
 * queue name as routing key, waits for the broker's acknowledgement and then closes the channel.
 * Failures while publishing surface as LogQueueConnectException.
 */
package com.zenranor.core.rabbitmq;

import com.zenranor.core.client.AbstractClient;
import com.zenranor.core.exception.LogQueueConnectException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class RabbitProducerClient extends AbstractClient {

    private static volatile RabbitProducerClient instance;

    private Connection connection;

    /**
     * Expects "host:port", split at the last colon. If connecting fails, the failure is thrown, so
     * getInstance caches nothing and the next call tries again.
     */
    private RabbitProducerClient(String rabbitHosts, String userName, String password) {
        String host = rabbitHosts.substring(0, rabbitHosts.lastIndexOf(":"));
        String port = rabbitHosts.substring(rabbitHosts.lastIndexOf(":") + 1);
        try {
            connection = RabbitConnection.getConnection(host, Integer.parseInt(port), userName, password);
        } catch (Exception e) {
            throw new IllegalStateException("rabbit 连接失败！", e);
        }
    }

    /**
     * Double-checked locking on the volatile field builds the client once, so the arguments of any
     * call after the first successful one are ignored.
     */
    public static RabbitProducerClient getInstance(String hosts, String userName, String password) {
        if (instance == null) {
            synchronized (RabbitProducerClient.class) {
                if (instance == null) {
                    instance = new RabbitProducerClient(hosts, userName, password);
                }
            }
        }
        return instance;
    }

    @Override
    public void pushMessage(String queue, String message) throws LogQueueConnectException, IOException {
        Channel channel = null;
        try {
            channel = connection.createChannel();
            //使用confirmSelect()将当前信道channel设置为confirm模式
            channel.confirmSelect();
            // Declares a non-durable, non-exclusive, non-auto-delete queue; if a queue of that
            // name already exists with other settings, the broker rejects the declare and the call
            // fails.
            channel.queueDeclare(queue, false, false, false, null);
            // getBytes() uses the platform default charset, so the bytes sent for non-ASCII text
            // depend on the JVM's settings.
            channel.basicPublish("", queue, null, message.getBytes());
            //等待消息在broker端确认
            channel.waitForConfirms();
        } catch (Exception e) {
            throw new LogQueueConnectException("rabbit 写入失败！", e);
        } finally {
            // Only a TimeoutException from close is swallowed; an IOException from close leaves
            // through the method's throws clause.
            if (channel != null) {
                try {
                    channel.close();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void putMessageList(String queue, List<String> list) throws LogQueueConnectException {
        Channel channel = null;
        try {
            channel = connection.createChannel();
            //使用confirmSelect()将当前信道channel设置为confirm模式
            channel.confirmSelect();
            channel.queueDeclare(queue, false, false, false, null);
            // A confirm is awaited after each message, so a failure partway through leaves the
            // earlier messages already published. An empty list still opens a channel and declares
            // the queue.
            for (int i = 0; i < list.size(); i++) {
                String message = list.get(i);
                channel.basicPublish("", queue, null, message.getBytes());
                //等待消息在broker端确认
                channel.waitForConfirms();
            }

        } catch (Exception e) {
            throw new LogQueueConnectException("rabbit 写入失败！", e);
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (TimeoutException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
