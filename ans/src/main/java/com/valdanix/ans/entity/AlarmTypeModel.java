/*
 * JPA entity backing AlarmType, with the same fields and a database-generated id. Within a tenant
 * the service refuses or skips a second type with an existing code. The exception is a batch
 * flagged isLevel: it stores the same code once per entry, and the later row, with the larger id,
 * is reported as the next level.
 */
package com.valdanix.ans.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 告警类型实体
 */
@Entity
public class AlarmTypeModel {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String tenantId;
	private String code;
	private String name;
	private String description;
	private String disposeType;
	private String disposeAdvice;
	private boolean autoNotication;
	private String noticationType;
	/**
	 * Comma-separated ids as text, e.g. "1,2"; the alarm summaries return them as a list of
	 * numbers.
	 */
	private String targets;
	/**
	 * Milliseconds. 0 means repeated alarms are never folded into one.
	 */
	private long repeatCycle;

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
