package com.valdanix.ans;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;

/**
 * The service as AnsApplication wires it, with an in-memory database and its own Dubbo port.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = AnsApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.datasource.url=jdbc:h2:mem:ans", "dubbo.port=20890"})
public class AnsApplicationTest {

    @Autowired
    protected TestRestTemplate rest;

    @Test
    public void startsAndServesRest() {
        JsonNode r = rest.getForObject("/ans/countOfAlarmType?tenantId=nobody", JsonNode.class);
        assertEquals(0, r.get("code").asInt());
        assertEquals(0, r.get("data").asInt());
    }
}
