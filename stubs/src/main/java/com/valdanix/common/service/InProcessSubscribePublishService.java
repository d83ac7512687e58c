/*
 * Stand-in for the maker's platform library (no registry serves it): an in-process pub/sub in place
 * of the platform's message broker.
 */
package com.valdanix.common.service;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Hands each published message, in the publishing thread, to every listener whose pattern matches
 * the topic.
 */
@Service
public class InProcessSubscribePublishService implements ISubscribePublishService {

    private static final Logger LOG = LoggerFactory.getLogger(InProcessSubscribePublishService.class);
    private static final Pattern GLOB_PART = Pattern.compile("\\*|\\{([^}]*)}");

    private final List<Map.Entry<Pattern, BiConsumer<String, Object>>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void publishMessage(String topic, Object message) {
        LOG.info("publish on {}", topic);
        for (Map.Entry<Pattern, BiConsumer<String, Object>> e : listeners) {
            if (e.getKey().matcher(topic).matches()) {
                e.getValue().accept(topic, message);
            }
        }
    }

    @Override
    public void subscribe(String topicPattern, BiConsumer<String, Object> listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(toRegex(topicPattern), listener));
    }

    /** '*' matches any text within one ':'-separated part; '{a,b}' matches a or b. */
    static Pattern toRegex(String glob) {
        StringBuilder regex = new StringBuilder();
        Matcher m = GLOB_PART.matcher(glob);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(glob.substring(last, m.start())));
            if (m.group(1) == null) {
                regex.append("[^:]*");
            } else {
                regex.append("(?:");
                String[] options = m.group(1).split(",", -1);
                for (int i = 0; i < options.length; i++) {
                    regex.append(i == 0 ? "" : "|").append(Pattern.quote(options[i]));
                }
                regex.append(")");
            }
            last = m.end();
        }
        regex.append(Pattern.quote(glob.substring(last)));
        return Pattern.compile(regex.toString());
    }
}
