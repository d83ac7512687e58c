package ansclient;

import com.valdanix.ans.ui.AnsFallCallback;
import com.valdanix.ans.ui.AnsFeignConfig;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The host UI app's part: it enables AnsFeignConfig, registers the fallback bean and points the
 * "ans" client at the given servers. Ribbon takes its settings from the first context of a JVM, so one per test JVM, started first.
 */
@Configuration
@EnableAutoConfiguration(exclude = {DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class})
@Import({AnsFeignConfig.class, AnsFallCallback.class})
public class UiApp {

    static ConfigurableApplicationContext start(String servers) {
        return new SpringApplicationBuilder(UiApp.class).run("--spring.application.name=ui", "--server.port=0",
                "--ans.ribbon.listOfServers=" + servers, "--ribbon.eureka.enabled=false", "--feign.hystrix.enabled=true",
                "--hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000",
                "--ribbon.ReadTimeout=20000", "--spring.jmx.enabled=false");
    }
}
