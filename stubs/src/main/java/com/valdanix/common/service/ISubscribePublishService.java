/*
 * Stand-in for the maker's platform library (no registry serves it): the members this project calls.
 */
package com.valdanix.common.service;

import java.util.function.BiConsumer;

/**
 * Publishes messages on topics; a subscriber names a topic pattern in which '*' matches any part
 * and '{a,b}' either of a and b.
 */
public interface ISubscribePublishService {

    void publishMessage(String topic, Object message);

    /**
     * @param listener receives the topic and the message of each publish that matches the pattern
     */
    void subscribe(String topicPattern, BiConsumer<String, Object> listener);
}
