/*
 * Switches on Zuul proxying and Hystrix, and scans com.valdanix.ans.ui for Feign client interfaces
 * such as IAnsFeignClient to build as beans.
 */
package com.valdanix.ans.ui;

import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.context.annotation.Configuration;

@EnableZuulProxy
@EnableHystrix
@EnableFeignClients(basePackages = "com.valdanix.ans.ui")
@Configuration
public class AnsFeignConfig {

}
