/*
 * Drives each IAnsFeignClient route end to end. A UI context builds the Feign client aimed at a
 * free port, and the real service is then started on that port with its own in-memory database and
 * Dubbo port. The tests go only through the client and unwrap every Result with data, which fails
 * on any non-success code. Both tests use tenant "ui" and share rows, so alarmTypeRoutes keeps to
 * codes T, T2 and T3 and alarmRoutes to code A.
 */
package ansclient;

import com.valdanix.ans.Alarm;
import com.valdanix.ans.AlarmType;
import com.valdanix.ans.AlarmTypes;
import com.valdanix.ans.AnsApplication;
import com.valdanix.ans.dto.AlarmDto;
import com.valdanix.ans.ui.IAnsFeignClient;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * IAnsFeignClient as a UI app wires it, against the service started here. Outside com.valdanix,
 * so that the service's scan does not take the UI app's configuration.
 */
public class IAnsFeignClientTest {

    /**
     * An array because the tenant-list routes take String[]; TENANT[0] is the only tenant used.
     */
    private static final String[] TENANT = {"ui"};

    private static ConfigurableApplicationContext service;
    private static ConfigurableApplicationContext up;
    private static IAnsFeignClient client;

    @BeforeClass
    public static void start() throws IOException {
        // Binding port 0 lets the system pick a free port. The socket is closed again before the
        // service binds the same port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // the UI app first: the first context in a JVM gives Ribbon its settings
        up = UiApp.start("localhost:" + port);
        client = up.getBean(IAnsFeignClient.class);
        // Started after the client, whose server list is already fixed to this port. It uses Dubbo
        // port 20891, apart from the 20890 of the service test, and JMX is off so the two contexts
        // in one JVM do not register clashing MBeans.
        service = new SpringApplicationBuilder(AnsApplication.class).run("--server.port=" + port,
                "--spring.datasource.url=jdbc:h2:mem:ui", "--dubbo.port=20891", "--spring.jmx.enabled=false");
    }

    @AfterClass
    public static void stop() {
        // Either context may be null if start failed partway, hence the check.
        for (ConfigurableApplicationContext c : Arrays.asList(up, service)) {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Puts the service's message into the assertion text, so a failing route shows the reason it
     * gave.
     */
    private static <T> T data(Result<T> r) {
        assertEquals(r.getMsg(), Result.SUCCESS, r.getCode());
        return r.getData();
    }

    private static AlarmType type(String code, String name) {
        AlarmType t = new AlarmType();
        t.setTenantId(TENANT[0]);
        t.setCode(code);
        t.setName(name);
        // alarmRoutes reads this target string back as the list [7L].
        t.setTargets("7");
        return t;
    }

    private static long post(String code, String source, long time) {
        Map<String, Object> a = new HashMap<>();
        a.put("tenantId", TENANT[0]);
        a.put("alarmCode", code);
        a.put("alarmSource", source);
        // occurrenceTime becomes the alarm's createTime, which the duration checks depend on.
        a.put("occurrenceTime", time);
        return data(client.postAlarm(a));
    }

    @Test
    public void alarmTypeRoutes() {
        // The id comes back untyped, as whatever Number the JSON decoder chose, so it is widened
        // through Number.
        long id = ((Number) data(client.addAlarmType(type("T", "type")))).longValue();
        AlarmTypes batch = new AlarmTypes();
        batch.setTypes(Arrays.asList(type("T", "dup"), type("T2", "second")));
        // Only T2 is added: T already exists for the tenant, so its duplicate in the batch is
        // skipped.
        assertEquals(1, ((List<?>) data(client.addAlarmTypes(batch))).size());

        assertEquals("type", data(client.findAlarmTypeById(id)).getName());
        assertEquals(1, ((List<?>) data(client.findAlarmTypeByCode("ui", "T"))).size());
        assertEquals(2, data(client.findAlarmTypeByCodes("ui", new String[]{"T", "T2"})).size());
        // Tenant "x" has no types, so only T2 of "ui" matches.
        assertEquals(1, data(client.findAlarmTypeByTenantIds(new String[]{"ui", "x"}, "T2")).size());
        QueryResult<AlarmType> page = data(client.findAllAlarmTypePage("ui", 1, 10));
        assertTrue(page.getTotal() >= 2);
        // The count route and the page total must agree for the same tenant.
        assertEquals(page.getTotal().intValue(), (int) data(client.countOfAlarmType("ui")));

        AlarmType changed = type("T3", "changed");
        changed.setId(id);
        data(client.updateAlarmType(changed));
        assertEquals("T3", data(client.findAlarmTypeById(id)).getCode());
        data(client.removeAlarmType(Collections.singletonMap("id", id)));
        // After removal the lookup fails, so the result code is compared instead of unwrapping.
        assertTrue(client.findAlarmTypeById(id).getCode() != Result.SUCCESS);
    }

    @Test
    public void alarmRoutes() {
        data(client.addAlarmType(type("A", "alarm type")));
        long now = System.currentTimeMillis();
        // a is backdated 61 s, so getAlarmById later reports a duration starting with 1分钟.
        long a = post("A", "s1", now - 61_000);
        long b = post("A", "s2", now - 1000);

        // The end time now + 1 keeps b, posted 1 s ago, inside the range.
        assertEquals(2, data(client.getCurrentAlarms("ui", new String[]{"A"}, 1, 10, null, 0L, now + 1)).getItems().size());
        AlarmDto current = data(client.findCurrentAlarm("ui", new String[]{"A"}, 1, 10)).getItems().get(0);
        assertEquals("alarm type", current.getName());
        // The type's "7" target string comes back as a list of Long.
        assertEquals(Collections.singletonList(7L), current.getTargets());
        assertEquals(2, data(client.findAllCurrentAlarmsByTenantIds(TENANT, "A")).size());

        assertEquals("s1", ((Map<?, ?>) data(client.findAlarmById(a))).get("alarmSource"));
        assertTrue(data(client.getAlarmById(a)).get(0).getDuration().startsWith("1分钟"));

        Map<String, Object> dispose = new HashMap<>();
        dispose.put("id", a);
        dispose.put("disposeDesc", "one");
        data(client.disposeAlarm(dispose));
        // Disposes b through the batch form, with an id array and one shared description.
        data(client.disposeAlarms(new Long[]{b}, "two"));
        List<Alarm> history = data(client.findAllHistoryAlarmsByTenantIds(TENANT, "A"));
        assertEquals(2, history.size());
        assertTrue(history.get(0).isDisposed());
        // This history route returns an untyped map, so the items are read by key.
        assertEquals(2, ((List<?>) ((Map<?, ?>) data(client.getHistoryAlarms("ui", null, now - 100_000, now + 1, 1, 10, null))).get("items")).size());
        assertEquals("one", data(client.findHistoryAlarm("ui", new String[]{"A"}, now - 100_000, now + 1, 1, 10)).getItems().get(0).getDisposeDesc());
        // A page size of 1 still reports the total of 2.
        assertEquals(2, data(client.findHistoryAlarmsByTenantIdsPage(TENANT, "A", 1, 1)).getTotal().intValue());

        List<Alarm> found = data(client.findAlarmMessage(new String[]{"A"}, null, now - 100_000, now + 1, 1, 10, "ui", "true", "desc")).getItems();
        // "desc" puts the newer b before a; "true" matches both, as both were disposed above.
        assertEquals(Arrays.asList(b, a), Arrays.asList(found.get(0).getId(), found.get(1).getId()));
        assertEquals(2, data(client.findAllAlarmsByTenantIds(TENANT, "A")).size());

        Alarm update = found.get(0);
        update.setDescription("updated");
        // updateAlarm returns the updated alarm's id.
        assertEquals(b, (long) data(client.updateAlarm(update)));
        // Each delete returns how many alarms it removed: 1 for a by id, then 1 for b by time,
        // since a is already gone.
        assertEquals(1, data(client.deleteAlarmById(a, "ui")));
        assertEquals(1, data(client.deleteAlarmByTime("ui", now - 100_000, now + 1, null, "A")));
    }
}
