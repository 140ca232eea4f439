/*
 * Opens a RabbitMQ connection from a host, port and credentials.
 */
package com.zenranor.core.rabbitmq;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * rabbitmq 连接
 */
public class RabbitConnection {

    public static Connection getConnection(String host, int port, String userName, String password) throws IOException, TimeoutException {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(host);
        factory.setPort(port);
        factory.setUsername(userName);
        factory.setPassword(password);
        // Every call builds a new factory and a new connection, which the caller must close;
        // failures surface as IOException or TimeoutException.
        return factory.newConnection();
    }
}
