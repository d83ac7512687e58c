/*
 * Exercises the alarm service through its REST routes under /ans, its Dubbo interface and its
 * publish-subscribe topics, all in one Spring context on a random HTTP port. Helpers wrap each
 * JSON reply, where code 0 means success and any other code failure. Most tests add alarm types,
 * post alarms at chosen occurrence times, and then check several things: how repeats fold, which
 * alarms count as current or history, how durations read, and what disposal, logical deletion and
 * updates leave behind. Tenant names differ per test, so the shared in-memory database needs no
 * cleanup between tests.
 */
package com.valdanix.ans;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableMap;
import com.valdanix.ans.dao.AlarmModelUpdateLogRepository;
import com.valdanix.ans.entity.AlarmModel;
import com.valdanix.ans.entity.AlarmModelUpdateLog;
import com.valdanix.common.service.ISubscribePublishService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The service as AnsApplication wires it, with an in-memory database and its own Dubbo port; each
 * test keeps to tenants of its own.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = AnsApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.datasource.url=jdbc:h2:mem:ans", "dubbo.port=20890"})
public class AnsApplicationTest {

    // One day in milliseconds, used to backdate alarms so their durations gain a 1天 part.
    private static final long DAY = 86_400_000L;

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ISubscribePublishService sps;
    @Autowired
    private AlarmModelUpdateLogRepository logRepository;

    // The paths are relative: TestRestTemplate resolves them against the random port the context
    // started on.
    private JsonNode get(String path) {
        return rest.getForObject("/ans/" + path, JsonNode.class);
    }

    private JsonNode post(String path, Object body) {
        return rest.postForObject("/ans/" + path, body, JsonNode.class);
    }

    // The whole reply goes into the assertion message, so a failure shows the service's text.
    private static void assertOk(JsonNode r) {
        assertEquals(r.toString(), 0, r.get("code").asInt());
    }

    private static void assertFailed(JsonNode r) {
        assertNotEquals(r.toString(), 0, r.get("code").asInt());
    }

    // A type as a REST body, built as a map so the JSON keys are spelt out. The summaries read
    // disposeAdvice back as "advice name X" and targets "1,2" as [1,2].
    private static Map<String, Object> type(String tenant, String code, String name, long repeatCycle) {
        Map<String, Object> t = new HashMap<>();
        t.put("tenantId", tenant);
        t.put("code", code);
        t.put("name", name);
        t.put("disposeAdvice", "advice " + name);
        t.put("targets", "1,2");
        t.put("noticationType", "sms");
        t.put("repeatCycle", repeatCycle);
        return t;
    }

    private long addType(String tenant, String code, long repeatCycle) {
        JsonNode r = post("addAlarmType", type(tenant, code, "name " + code, repeatCycle));
        assertOk(r);
        // The data of a successful add is the new type's id.
        return r.get("data").asLong();
    }

    private JsonNode postAlarm(String tenant, String code, String source, long time) {
        Map<String, Object> a = new HashMap<>();
        a.put("tenantId", tenant);
        a.put("alarmCode", code);
        a.put("alarmSource", source);
        // alarmDesc is stored as the alarm's description and param as its params, which
        // findAlarmById returns under those names.
        a.put("alarmDesc", "desc " + source);
        // 0 stands for now; any other value becomes createTime as given.
        a.put("occurrenceTime", time);
        a.put("param", ImmutableMap.of("value", 42));
        return post("postAlarm", a);
    }

    private long postAlarmId(String tenant, String code, String source, long time) {
        JsonNode r = postAlarm(tenant, code, source, time);
        assertOk(r);
        return r.get("data").asLong();
    }

    // Collects ids in reply order, so comparing lists also checks sorting.
    private static List<Long> ids(JsonNode items) {
        List<Long> ids = new ArrayList<>();
        items.forEach(i -> ids.add(i.get("id").asLong()));
        return ids;
    }

    // Types are scoped per tenant: A in ty and A in ty2 coexist, while a second A in ty is
    // refused.
    @Test
    public void alarmTypesOfATenant() {
        long id = addType("ty", "A", 0);
        addType("ty", "B", 0);
        addType("ty2", "A", 0);
        assertFailed(post("addAlarmType", type("ty", "A", "again", 0)));
        // A request with no body is rejected with an HTTP 4xx status instead of a failed Result.
        ResponseEntity<String> empty = rest.postForEntity("/ans/addAlarmType", null, String.class);
        assertTrue(empty.getStatusCode().is4xxClientError());

        assertEquals(2, get("countOfAlarmType?tenantId=ty").get("data").asInt());
        // Page 2 of size 1 holds B, the second type added, so pages count from 1 and follow
        // insertion order.
        JsonNode page = get("findAllAlarmType?tenantId=ty&pageIndex=2&pageSize=1").get("data");
        assertEquals(2, page.get("total").asInt());
        assertEquals("B", page.get("items").get(0).get("code").asText());

        JsonNode byId = get("findAlarmTypeById?id=" + id).get("data");
        assertEquals("A", byId.get("code").asText());
        assertEquals("sms", byId.get("noticationType").asText());
        // An id that was never issued gives a failed Result, not empty data.
        assertFailed(get("findAlarmTypeById?id=999999"));
        assertEquals(id, get("findAlarmTypeByCode?tenantId=ty&code=A").get("data").get(0).get("id").asLong());
        assertFailed(get("findAlarmTypeByCode?tenantId=ty&code=NONE"));
        // Unknown codes are ignored: C matches nothing, so A and B make 2.
        assertEquals(2, get("findAlarmTypeByCodes?tenantId=ty&codes=A&codes=B&codes=C").get("data").size());
        // Tenant ids work both as repeated parameters and as one comma-separated value. Without a
        // code, every type of both tenants is returned: 2 in ty plus 1 in ty2 makes 3.
        assertEquals(2, get("findAlarmTypeByTenantIds?tenantIds=ty&tenantIds=ty2&code=A").get("data").size());
        assertEquals(3, get("findAlarmTypeByTenantIds?tenantIds=ty,ty2").get("data").size());

        Map<String, Object> update = type("ty", "B", "renamed", 0);
        update.put("id", id);
        // Renaming the type's code to B fails because B exists for the tenant; changing it to the
        // unused C succeeds.
        assertFailed(post("updateAlarmType", update));
        update.put("code", "C");
        assertOk(post("updateAlarmType", update));
        assertEquals("renamed", get("findAlarmTypeById?id=" + id).get("data").get("name").asText());
        // Updating again while keeping its own code, C, is allowed, because the clash check does
        // not count the type itself.
        update.put("name", "same code");
        assertOk(post("updateAlarmType", update));
        assertEquals("same code", get("findAlarmTypeById?id=" + id).get("data").get("name").asText());

        assertOk(post("removeAlarmType", ImmutableMap.of("id", id)));
        assertFailed(get("findAlarmTypeById?id=" + id));
        // Removing a type that is already removed fails instead of passing silently.
        assertFailed(post("removeAlarmType", ImmutableMap.of("id", id)));
    }

    // The existing A makes the batch skip its A, and the second B within the same batch is skipped
    // too, so only one id comes back.
    @Test
    public void addAlarmTypesSkipsKnownCodesUnlessLevels() {
        addType("batch", "A", 0);
        Map<String, Object> batch = new HashMap<>();
        batch.put("types", Arrays.asList(type("batch", "A", "dup", 0), type("batch", "B", "b", 0), type("batch", "B", "b again", 0)));
        assertEquals(1, post("addAlarmTypes", batch).get("data").size());
        // With isLevel the same code is stored once per entry, with ids rising in list order. The
        // tenant ends with A, B and two L rows, 4 in all.
        batch.put("isLevel", true);
        batch.put("types", Arrays.asList(type("batch", "L", "low", 0), type("batch", "L", "high", 0)));
        JsonNode ids = post("addAlarmTypes", batch).get("data");
        assertEquals(2, ids.size());
        assertTrue(ids.get(0).asLong() < ids.get(1).asLong());
        assertEquals(4, get("countOfAlarmType?tenantId=batch").get("data").asInt());
    }

    @Test
    public void isNextLevelAlarmAndPostAlarmOverDubbo() {
        Map<String, Object> batch = new HashMap<>();
        batch.put("isLevel", true);
        batch.put("types", Arrays.asList(type("lv", "X", "low", 0), type("lv", "X", "high", 0)));
        JsonNode ids = post("addAlarmTypes", batch).get("data");

        // The Dubbo reference is bound straight to the service's port with no registry, so the
        // calls reach the service this context started.
        ReferenceConfig<IAlarmNotificationService> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("ans-test"));
        reference.setInterface(IAlarmNotificationService.class);
        reference.setUrl("dubbo://localhost:20890");
        IAlarmNotificationService ans = reference.get();
        try {
            // Of two level types sharing one code, only the later one, with the larger id, is the
            // next level.
            assertFalse(ans.isNextLevelAlarm(ans.findAlarmTypeById(ids.get(0).asLong())));
            assertTrue(ans.isNextLevelAlarm(ans.findAlarmTypeById(ids.get(1).asLong())));
            // Over Dubbo, a code with no type still yields an id, and a second identical post
            // yields a different one, so nothing is folded.
            long first = ans.postAlarm("lv", "NOTYPE", "s", 0L, "d", null);
            assertNotEquals(first, (long) ans.postAlarm("lv", "NOTYPE", "s", 0L, "d", null));
        } finally {
            reference.destroy();
        }
    }

    // Covers the rules of posting: refused and unknown codes, the meaning of time 0, and which
    // repeats fold within a 60000 ms cycle.
    @Test
    public void postAlarmRules() {
        addType("post", "FOLD", 60_000);
        addType("post", "NOCYCLE", 0);
        // An empty alarm code is refused.
        assertFailed(postAlarm("post", "", "s", 0));
        JsonNode unknown = postAlarm("post", "UNKNOWN", "s", 0);
        // A code without a type gets the specific result code 1 instead of success.
        assertEquals(1, unknown.get("code").asInt());

        long before = System.currentTimeMillis();
        // Time 0 means now, so createTime falls between the clock readings taken before and after
        // the post.
        long id = postAlarmId("post", "FOLD", "s", 0);
        JsonNode alarm = get("findAlarmById?id=" + id).get("data");
        long created = alarm.get("createTime").asLong();
        assertTrue(created >= before && created <= System.currentTimeMillis());
        assertEquals(42, alarm.get("params").get("value").asInt());

        // Same tenant, code and source 1 s later folds into the same alarm within the 60000 ms
        // cycle, raising repeatNum to 1.
        assertEquals(id, postAlarmId("post", "FOLD", "s", created + 1000));
        assertEquals(1, get("findAlarmById?id=" + id).get("data").get("repeatNum").asInt());
        // A repeat 60000 ms after the first post still folds, and lastTime moves to its time.
        assertEquals(id, postAlarmId("post", "FOLD", "s", created + 60_000));
        assertEquals(created + 60_000, get("findAlarmById?id=" + id).get("data").get("lastTime").asLong());
        // A different source never folds, even inside the cycle.
        assertNotEquals(id, postAlarmId("post", "FOLD", "other", created + 1000));
        // 130000 ms is past the cycle whether counted from createTime or from the repeat at 60000,
        // so a new alarm starts.
        assertNotEquals(id, postAlarmId("post", "FOLD", "s", created + 130_000));

        long first = postAlarmId("post", "NOCYCLE", "s", 0);
        // With repeatCycle 0, two identical posts make two alarms.
        assertNotEquals(first, postAlarmId("post", "NOCYCLE", "s", 0));
    }

    @Test
    public void postedAlarmsArePublishedOnTheirTopic() {
        addType("pub1", "C1", 0);
        addType("pub1", "C2", 0);
        addType("pub2", "C1", 0);
        Map<String, List<String>> received = new HashMap<>();
        Map<String, String> patterns = new HashMap<>();
        // Each pattern is one way to subscribe. emptyList checks that an empty tenant list gives a
        // pattern matching every tenant.
        patterns.put("all", AnsTopics.getTopicByAll());
        patterns.put("tenant", AnsTopics.getTopicByTenant("pub1"));
        patterns.put("tenants", AnsTopics.getTopicByTenants(Arrays.asList("pub1", "pub2")));
        patterns.put("source", AnsTopics.getTopicByAlarmSource("s2"));
        patterns.put("sources", AnsTopics.getTopicByAlarmSources(Arrays.asList("s1", "s2")));
        patterns.put("code", AnsTopics.getTopicByAlarmCode("C2"));
        patterns.put("codes", AnsTopics.getTopicByAlarmCodes(Arrays.asList("C1", "C2")));
        patterns.put("emptyList", AnsTopics.getTopicByTenants(Collections.emptyList()));
        patterns.forEach((name, pattern) -> {
            received.put(name, new ArrayList<>());
            sps.subscribe(pattern, (topic, message) -> {
                // Filtered to the pub tenants because other tests in the same context post on the
                // same bus.
                if (((AlarmModel) message).getTenantId().startsWith("pub")) {
                    received.get(name).add(topic);
                }
            });
        });

        postAlarmId("pub1", "C1", "s1", 0);
        postAlarmId("pub1", "C2", "s2", 0);
        postAlarmId("pub2", "C1", "s3", 0);

        // Topics read ans:tenant:source:code. The checks run right after the posts with no wait,
        // so delivery must be complete, and in posting order, by the time each post returns.
        String a = "ans:pub1:s1:C1", b = "ans:pub1:s2:C2", c = "ans:pub2:s3:C1";
        assertEquals(Arrays.asList(a, b, c), received.get("all"));
        assertEquals(Arrays.asList(a, b), received.get("tenant"));
        assertEquals(Arrays.asList(a, b, c), received.get("tenants"));
        assertEquals(Collections.singletonList(b), received.get("source"));
        assertEquals(Arrays.asList(a, b), received.get("sources"));
        assertEquals(Collections.singletonList(b), received.get("code"));
        assertEquals(Arrays.asList(a, b, c), received.get("codes"));
        assertEquals(Arrays.asList(a, b, c), received.get("emptyList"));
    }

    // Covers current alarms: undisposed ones only, filtered by code, source and time window, plus
    // a summary joined with the type.
    @Test
    public void currentAlarms() {
        addType("cur", "A", 0);
        addType("cur", "B", 0);
        long now = System.currentTimeMillis();
        // Backdated a day plus 3,723,000 ms (1小时2分钟3秒), which gives the duration 1天1小时2分钟 checked
        // below.
        long old = postAlarmId("cur", "A", "s1", now - DAY - 3_723_000);
        long b = postAlarmId("cur", "B", "s2", now - 1000);
        long disposed = postAlarmId("cur", "A", "s1", now - 500);
        // The disposed alarm drops out of the current list, leaving a total of 2.
        assertOk(post("disposeAlarm", ImmutableMap.of("id", disposed, "disposeDesc", "done")));

        JsonNode page = get("getCurrentAlarms?tenantId=cur&pageIndex=1&pageSize=1").get("data");
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("items").size());
        assertEquals(Collections.singletonList(old),
                ids(get("getCurrentAlarms?tenantId=cur&alarmCodes=A&pageIndex=1&pageSize=10").get("data").get("items")));
        assertEquals(Collections.singletonList(b),
                ids(get("getCurrentAlarms?tenantId=cur&alarmSource=s2&pageIndex=1&pageSize=10").get("data").get("items")));
        // The window from now - 2000 to now keeps b, posted at now - 1000, and drops old.
        assertEquals(Collections.singletonList(b), ids(get("getCurrentAlarms?tenantId=cur&pageIndex=1&pageSize=10&beginTime="
                + (now - 2000) + "&endTime=" + now).get("data").get("items")));

        JsonNode summary = get("findCurrentAlarm?tenantId=cur&alarmCodes=A&pageIndex=1&pageSize=10").get("data");
        assertEquals(1, summary.get("total").asInt());
        JsonNode row = summary.get("items").get(0);
        assertEquals(old, row.get("id").asLong());
        assertEquals("name A", row.get("name").asText());
        assertEquals("advice name A", row.get("disposeAdvice").asText());
        // The targets text "1,2" comes back as a JSON array of numbers.
        assertEquals("[1,2]", row.get("targets").toString());
        assertTrue(row.get("duration").asText(), row.get("duration").asText().startsWith("1天1小时2分钟"));

        // The unknown tenant adds nothing and the disposed alarm is left out, so 2.
        assertEquals(2, get("findAllCurrentAlarmsByTenantIds?tenantIds=cur&tenantIds=none").get("data").size());
        assertEquals(1, get("findAllCurrentAlarmsByTenantIds?tenantIds=cur&alarmCode=B").get("data").size());
    }

    // Covers history alarms: only disposed ones, within a required time range, with their disposal
    // text and duration.
    @Test
    public void historyAlarms() {
        addType("his", "A", 0);
        addType("his", "B", 0);
        long now = System.currentTimeMillis();
        // 3,723,000 ms before disposal, so its history duration starts with 1小时2分钟.
        long a = postAlarmId("his", "A", "s1", now - 3_723_000);
        long b = postAlarmId("his", "B", "s1", now - 1000);
        // This alarm is never disposed and so never shows in history.
        postAlarmId("his", "B", "s2", now - 1000);
        // Ids repeat as query parameters, and the null body still makes a POST.
        assertOk(post("disposeAlarms?ids=" + a + "&ids=" + b + "&disposeDesc=fixed", null));

        String range = "&beginTime=" + (now - DAY) + "&endTime=" + (now + 1);
        // A range starting at 0 and a range whose begin equals its end both fail; the valid range
        // below spans one day up to now + 1.
        assertFailed(get("getHistoryAlarms?tenantId=his&pageIndex=1&pageSize=10&beginTime=0&endTime=" + now));
        assertFailed(get("getHistoryAlarms?tenantId=his&pageIndex=1&pageSize=10&beginTime=" + now + "&endTime=" + now));
        JsonNode page = get("getHistoryAlarms?tenantId=his&pageIndex=1&pageSize=10" + range).get("data");
        // History lists in time order, the older a first.
        assertEquals(Arrays.asList(a, b), ids(page.get("items")));
        assertEquals("fixed", page.get("items").get(0).get("disposeDesc").asText());
        assertEquals(Collections.singletonList(b),
                ids(get("getHistoryAlarms?tenantId=his&alarmCodes=B&pageIndex=1&pageSize=10" + range).get("data").get("items")));

        JsonNode summary = get("findHistoryAlarm?tenantId=his&alarmCodes=A&pageIndex=1&pageSize=10" + range).get("data");
        assertEquals(1, summary.get("total").asInt());
        String duration = summary.get("items").get(0).get("duration").asText();
        assertTrue(duration, duration.startsWith("1小时2分钟"));

        assertEquals(2, get("findAllHistoryAlarmsByTenantIds?tenantIds=his").get("data").size());
        assertEquals(1, get("findAllHistoryAlarmsByTenantIds?tenantIds=his&alarmCode=A").get("data").size());
        // Pages the same two history alarms one at a time.
        JsonNode paged = get("findHistoryAlarmsByTenantIdsPage?tenantIds=his&pageIndex=1&pageSize=1").get("data");
        assertEquals(2, paged.get("total").asInt());
        assertEquals(1, paged.get("items").size());
    }

    // Covers one alarm: its lookup by id, its joined row with duration, and the fields its
    // disposal sets.
    @Test
    public void oneAlarmAndItsDisposal() {
        addType("one", "SAME", 0);
        // The same code under another tenant must not join in, so getAlarmById still gives one
        // row.
        addType("one-other", "SAME", 0);
        long id = postAlarmId("one", "SAME", "s", System.currentTimeMillis() - 65_000);
        assertEquals("desc s", get("findAlarmById?id=" + id).get("data").get("description").asText());
        assertFailed(get("findAlarmById?id=999999"));

        JsonNode rows = get("getAlarmById?id=" + id).get("data");
        assertEquals(1, rows.size());
        assertEquals("name SAME", rows.get(0).get("name").asText());
        // 65000 ms reads 1分钟5秒.
        assertTrue(rows.get(0).get("duration").asText().startsWith("1分钟5秒"));

        // Disposing an unknown id fails.
        assertFailed(post("disposeAlarm", ImmutableMap.of("id", 999999, "disposeDesc", "x")));
        assertOk(post("disposeAlarm", ImmutableMap.of("id", id, "disposeDesc", "handled")));
        JsonNode alarm = get("findAlarmById?id=" + id).get("data");
        assertTrue(alarm.get("disposed").asBoolean());
        assertEquals("handled", alarm.get("disposeDesc").asText());
        assertTrue(alarm.get("disposeTime").asLong() > 0);
    }

    // Covers findAlarmMessage: time window bounds, code, source and disposal filters, sort order
    // and paging.
    @Test
    public void findAlarmMessageFiltersAndSorts() {
        addType("msg", "A", 0);
        addType("msg", "B", 0);
        long t = System.currentTimeMillis() - 10_000;
        long a1 = postAlarmId("msg", "A", "s1", t);
        long b2 = postAlarmId("msg", "B", "s2", t + 2000);
        long a3 = postAlarmId("msg", "A", "s3", t + 1000);
        assertOk(post("disposeAlarm", ImmutableMap.of("id", a3, "disposeDesc", "done")));
        // The window runs from t to t + 3000 and holds all three alarms, posted at t, t + 1000 and
        // t + 2000.
        String q = "findAlarmMessage?tenantId=msg&pageIndex=1&pageSize=10&beginTime=" + t + "&endTime=" + (t + 3000);

        // asc orders by time: a1 at t, a3 at t + 1000, b2 at t + 2000.
        assertEquals(Arrays.asList(a1, a3, b2), ids(get(q + "&sort=asc").get("data").get("items")));
        assertEquals(Arrays.asList(b2, a3, a1), ids(get(q + "&sort=desc").get("data").get("items")));
        assertEquals(Arrays.asList(a1, a3), ids(get(q + "&alarmCodes=A").get("data").get("items")));
        // Repeated alarmSource values match any of the listed sources.
        assertEquals(Arrays.asList(a1, b2), ids(get(q + "&alarmSource=s1&alarmSource=s2").get("data").get("items")));
        assertEquals(Collections.singletonList(a3), ids(get(q + "&isDisposed=true").get("data").get("items")));
        assertEquals(Arrays.asList(a1, b2), ids(get(q + "&isDisposed=false").get("data").get("items")));
        // With end t + 1000 only a1 comes back: the begin bound includes an alarm at t, while the
        // end bound excludes a3 at exactly t + 1000.
        assertEquals(Collections.singletonList(a1),
                ids(get("findAlarmMessage?tenantId=msg&pageIndex=1&pageSize=10&beginTime=" + t + "&endTime=" + (t + 1000)).get("data").get("items")));
        JsonNode second = get(q.replace("pageIndex=1&pageSize=10", "pageIndex=2&pageSize=2")).get("data");
        // Page 2 of size 2 holds the third alarm, b2, in the default ascending order, and the
        // total still counts 3.
        assertEquals(3, second.get("total").asInt());
        assertEquals(Collections.singletonList(b2), ids(second.get("items")));

        // These counts include the disposed a3, unlike the current routes.
        assertEquals(2, get("findAllAlarmsByTenantIds?tenantIds=msg&alarmCode=A").get("data").size());
        assertEquals(3, get("findAllAlarmsByTenantIds?tenantIds=msg").get("data").size());
    }

    // Covers logical deletion by id and by time range, and what each returns for an empty tenant,
    // a wrong tenant or a repeat.
    @Test
    public void deleteAlarmsLogically() {
        addType("del", "A", 0);
        long t = System.currentTimeMillis() - 10_000;
        long id = postAlarmId("del", "A", "s1", t);
        // An empty tenant id returns -1 instead of a count. A wrong tenant returns 0 and leaves
        // the alarm in place.
        assertEquals(-1, post("deleteAlarmById?id=" + id + "&tenantId=", null).get("data").asInt());
        assertEquals(0, post("deleteAlarmById?id=" + id + "&tenantId=other", null).get("data").asInt());
        assertOk(get("findAlarmById?id=" + id));
        // The first matching delete counts 1 and the repeat 0, since the row is already marked
        // deleted.
        assertEquals(1, post("deleteAlarmById?id=" + id + "&tenantId=del", null).get("data").asInt());
        assertEquals(0, post("deleteAlarmById?id=" + id + "&tenantId=del", null).get("data").asInt());
        assertFailed(get("findAlarmById?id=" + id));
        // A deleted alarm vanishes from both the full list and the current page.
        assertEquals(0, get("findAllAlarmsByTenantIds?tenantIds=del").get("data").size());
        assertEquals(0, get("getCurrentAlarms?tenantId=del&pageIndex=1&pageSize=10").get("data").get("total").asInt());

        postAlarmId("del", "A", "s1", t + 1000);
        postAlarmId("del", "A", "s2", t + 2000);
        long kept = postAlarmId("del", "A", "s2", t + 5000);
        String byTime = "deleteAlarmByTime?tenantId=del&beginTime=" + t + "&endTime=" + (t + 4000);
        // From t to t + 4000 with source s2, the s2 alarm at t + 2000 is removed. The next call
        // without a source removes only s1 at t + 1000: the alarm at t is already deleted and t +
        // 5000 lies outside.
        assertEquals(1, post(byTime + "&alarmSource=s2", null).get("data").asInt());
        assertEquals(1, post(byTime, null).get("data").asInt());
        // An empty tenant gives -1, as for deletion by id.
        assertEquals(-1, post("deleteAlarmByTime?tenantId=&beginTime=0&endTime=1", null).get("data").asInt());
        assertEquals(Collections.singletonList(kept), ids(get("findAllAlarmsByTenantIds?tenantIds=del").get("data")));
    }

    // Covers updateAlarm's results for an empty tenant, a wrong tenant and an unknown id, and the
    // snapshot a successful update leaves in the log.
    @Test
    public void updateAlarmKeepsTheOldStateInTheLog() {
        addType("upd", "A", 0);
        long id = postAlarmId("upd", "A", "s1", 0);
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("id", id);
        alarm.put("alarmCode", "A");
        alarm.put("alarmSource", "s1");
        alarm.put("description", "changed");
        alarm.put("tenantId", "");
        // updateAlarm returns -1 for an empty tenant, 0 for a wrong tenant or an unknown id, and
        // the alarm's id on success. The failed calls change nothing.
        assertEquals(-1, post("updateAlarm", alarm).get("data").asLong());
        alarm.put("tenantId", "other");
        assertEquals(0, post("updateAlarm", alarm).get("data").asLong());
        alarm.put("id", 999999);
        assertEquals(0, post("updateAlarm", alarm).get("data").asLong());
        assertEquals("desc s1", get("findAlarmById?id=" + id).get("data").get("description").asText());

        alarm.put("id", id);
        alarm.put("tenantId", "upd");
        assertEquals(id, post("updateAlarm", alarm).get("data").asLong());
        assertEquals("changed", get("findAlarmById?id=" + id).get("data").get("description").asText());
        // The log repository holds rows from every test, so only this alarm's snapshots are kept.
        List<AlarmModelUpdateLog> logs = new ArrayList<>();
        logRepository.findAll().forEach(l -> {
            if (l.getHistoryId() == id) {
                logs.add(l);
            }
        });
        assertEquals(1, logs.size());
        // The snapshot holds the state before the update: the old description and the posted
        // params as JSON text.
        assertEquals("desc s1", logs.get(0).getDescription());
        assertEquals("{\"value\":42}", logs.get(0).getParams());
    }
}
