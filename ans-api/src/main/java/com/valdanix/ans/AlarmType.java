/*
 * Serializable definition of an alarm type within a tenant. It holds the code that alarms refer
 * to, a display name, disposal advice and notification settings. Alarms are matched to it by
 * tenant and code, which is how name, disposeAdvice and targets appear in the current and history
 * summaries the service returns.
 */
package com.valdanix.ans;

import java.io.Serializable;

/**
 * 告警类型
 */
public class AlarmType implements Serializable {

	private Long id;
	private String tenantId;//租户ID
	private String code;//告警编码
	private String name;//告警名称
	private String description;//告警描述
	private String disposeType;//处理方式
	private String disposeAdvice;//处理建议
	private boolean autoNotication;//是否自动通知
	private String noticationType;//通知方式
	/**
	 * Parsed into a list of numbers in the alarm summaries: "1,2" comes back as [1,2] and "7" as
	 * [7].
	 */
	private String targets;//通知的角色id，多个逗号分隔
	/**
	 * 0 turns folding off, so each post makes a new alarm. With 60000, the service tests fold a
	 * repeat posted 60000 ms after the first and start a new alarm for one posted 130000 ms after.
	 */
	private long repeatCycle;//重复告警的合并周期(毫秒)

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisposeType() {
		return disposeType;
	}

	public void setDisposeType(String disposeType) {
		this.disposeType = disposeType;
	}

	public String getDisposeAdvice() {
		return disposeAdvice;
	}

	public void setDisposeAdvice(String disposeAdvice) {
		this.disposeAdvice = disposeAdvice;
	}

	public boolean isAutoNotication() {
		return autoNotication;
	}

	public void setAutoNotication(boolean autoNotication) {
		this.autoNotication = autoNotication;
	}

	public String getNoticationType() {
		return noticationType;
	}

	public void setNoticationType(String noticationType) {
		this.noticationType = noticationType;
	}

	public String getTargets() {
		return targets;
	}

	public void setTargets(String targets) {
		this.targets = targets;
	}

	public long getRepeatCycle() {
		return repeatCycle;
	}

	public void setRepeatCycle(long repeatCycle) {
		this.repeatCycle = repeatCycle;
	}
}
