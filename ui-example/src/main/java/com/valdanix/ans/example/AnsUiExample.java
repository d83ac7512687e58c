/*
 * Runs once at startup as a command-line runner, calling the alarm service through IAnsFeignClient
 * in a fixed order and printing each answer as JSON, then exits the process. The calls share state
 * only through the id returned by postAlarm, which the dispose request reuses, so postAlarm must
 * run before disposeAlarm.
 */
package com.valdanix.ans.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.ans.AlarmType;
import com.valdanix.ans.ui.AnsFallCallback;
import com.valdanix.ans.ui.AnsFeignConfig;
import com.valdanix.ans.ui.IAnsFeignClient;
import com.valdanix.dto.Result;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * A UI app's use of IAnsFeignClient: adds an alarm type, posts an alarm, lists the current alarms,
 * disposes the alarm and lists the history, printing each Result.
 */
@SpringBootApplication
@Import({AnsFeignConfig.class, AnsFallCallback.class})
public class AnsUiExample implements CommandLineRunner {

    private static final String TENANT = "example";

    @Autowired
    private IAnsFeignClient client;
    @Autowired
    private ObjectMapper json;

    public static void main(String[] args) {
        // SpringApplication.exit closes the context once run has returned and yields its exit
        // code, which System.exit then hands to the process.
        System.exit(SpringApplication.exit(SpringApplication.run(AnsUiExample.class, args)));
    }

    private void print(String call, Result<?> result) throws Exception {
        // The injected ObjectMapper writes the whole Result, so failures show their code and msg
        // as well as the data.
        System.out.println(call + ": " + json.writeValueAsString(result));
    }

    @Override
    public void run(String... args) throws Exception {
        AlarmType type = new AlarmType();
        type.setTenantId(TENANT);
        type.setCode("TEMP");
        type.setName("High temperature");
        type.setDisposeAdvice("Cool down");
        print("addAlarmType", client.addAlarmType(type));

        Map<String, Object> alarm = new HashMap<>();
        alarm.put("tenantId", TENANT);
        alarm.put("alarmCode", "TEMP");
        alarm.put("alarmSource", "room1");
        alarm.put("alarmDesc", "41 degrees");
        Result<Long> posted = client.postAlarm(alarm);
        print("postAlarm", posted);

        // end is read after postAlarm returns and set 1000 ms later, so both query windows reach
        // past the time the alarm was posted.
        long end = System.currentTimeMillis() + 1000;
        print("getCurrentAlarms", client.getCurrentAlarms(TENANT, null, 1, 10, null, 0L, end));

        Map<String, Object> dispose = new HashMap<>();
        // A failed post leaves getData() null, since failure results carry no data, so the dispose
        // request would then carry a null id.
        dispose.put("id", posted.getData());
        dispose.put("disposeDesc", "fan on");
        print("disposeAlarm", client.disposeAlarm(dispose));
        print("getHistoryAlarms", client.getHistoryAlarms(TENANT, null, 1L, end, 1, 10, null));
    }
}
