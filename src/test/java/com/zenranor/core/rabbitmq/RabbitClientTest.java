/*
 * Checks that both RabbitMQ clients throw IllegalStateException when no broker answers, and still
 * connect on a later call with working hosts. It also checks that messages pushed singly and as a
 * list come back in order. It needs a broker on local port 5672 that accepts the guest
 * credentials.
 */
package com.zenranor.core.rabbitmq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.rabbitmq.client.Channel;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class RabbitClientTest {

    private static final String HOSTS = "127.0.0.1:5672";

    @Test
    void clientsConnectAfterAFailedTryAndMessagesArriveInOrder() throws Exception {
        // A random name keeps runs from reading each other's messages; the queue is deleted at the
        // end.
        String queue = "zenranor-test-" + UUID.randomUUID();
        assertThrows(IllegalStateException.class, () -> RabbitProducerClient.getInstance("127.0.0.1:1", "guest", "guest"));
        assertThrows(IllegalStateException.class, () -> RabbitConsumerClient.getInstance("127.0.0.1:1", "guest", "guest", 10));
        RabbitProducerClient producer = RabbitProducerClient.getInstance(HOSTS, "guest", "guest");
        producer.pushMessage(queue, "one");
        producer.putMessageList(queue, Arrays.asList("two", "three"));

        try (Channel channel = RabbitConsumerClient.getInstance(HOSTS, "guest", "guest", 10).getConnection().createChannel()) {
            for (String expected : new String[]{"one", "two", "three"}) {
                // basicGet with auto-ack takes one message at a time, and a message that never
                // arrived gives null, which fails on getBody.
                assertEquals(expected, new String(channel.basicGet(queue, true).getBody(), StandardCharsets.UTF_8));
            }
            channel.queueDelete(queue);
        }
    }
}
