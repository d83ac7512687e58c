/*
 * Boots the service with Spring Boot, registers it as a Eureka client, and carries the
 * VortexApplication annotation.
 */
package com.valdanix.ans;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;

@EnableEurekaClient
@VortexApplication
public class AnsApplication {
	public static void main(String[] args) {
		SpringApplication.run(AnsApplication.class, args);
	}
}
