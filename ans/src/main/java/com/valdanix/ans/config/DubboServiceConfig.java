/*
 * Imports the Dubbo provider definitions from classpath dubbo-provider.xml into the Spring
 * context, as configuration bean AnsDubboServiceConfig.
 */
package com.valdanix.ans.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

@Configuration(value = "AnsDubboServiceConfig")
@ImportResource(value = {"classpath:dubbo-provider.xml"})
public class DubboServiceConfig {
}
