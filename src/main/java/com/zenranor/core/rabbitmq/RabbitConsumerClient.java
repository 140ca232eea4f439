package com.zenranor.core.rabbitmq;

import com.rabbitmq.client.Connection;

public class RabbitConsumerClient {


    private static volatile RabbitConsumerClient instance = null;


    public Connection connection;

    public Connection getConnection() {
        return connection;
    }

    /**
     * rabbitHosts must be "host:port". Splitting on the last colon keeps any earlier colons in the
     * host. A connect failure is thrown, so getInstance caches nothing and the next call tries again.
     */
    private RabbitConsumerClient(String rabbitHosts, String userName, String password, int maxPullSize) {
        String host = rabbitHosts.substring(0, rabbitHosts.lastIndexOf(":"));
        String port = rabbitHosts.substring(rabbitHosts.lastIndexOf(":") + 1);
        try {
            connection = RabbitConnection.getConnection(host, Integer.parseInt(port), userName, password);
        } catch (Exception e) {
            throw new IllegalStateException("rabbit 连接失败！", e);
        }
    }

    /**
     * Only the first call's arguments are used. Later calls get the same instance, whatever they
     * pass.
     */
    public static RabbitConsumerClient getInstance(String hosts, String userName, String password, int maxPullSize) {
        if (instance == null) {
            synchronized (RabbitConsumerClient.class) {
                if (instance == null) {
                    instance = new RabbitConsumerClient(hosts, userName, password, maxPullSize);
                }
            }
        }
        return instance;
    }


}
