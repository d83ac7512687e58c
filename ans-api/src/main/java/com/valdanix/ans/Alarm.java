/*
 * Serializable record of one alarm as the service hands it to clients: a tenant's alarm of a given
 * code from a given source, with its disposal state and how often it repeated. In the service
 * tests, a repeat from the same tenant, code and source within the type's repeatCycle is folded
 * into the existing alarm. Folding raises repeatNum and moves lastTime instead of adding another
 * record.
 */
package com.valdanix.ans;

import java.io.Serializable;
import java.util.Map;

/**
 * 告警
 */
public class Alarm implements Serializable {

	private Long id;
	private String tenantId;//租户ID
	private String alarmCode;//告警编码
	private String alarmSource;//告警源
	private String description;//告警描述
	/**
	 * Milliseconds. A posted occurrence time of 0 is replaced by the server's current time, as the
	 * service tests check; any other value is kept as given.
	 */
	private long createTime;//告警时间
	private boolean disposed;//是否已处理
	/**
	 * Stays 0 until the alarm is disposed; a disposed alarm carries a positive time in the service
	 * tests.
	 */
	private long disposeTime;//处理时间
	private String disposeDesc;//处理描述
	/**
	 * Counts folded repeats, not posts: a first post followed by one folded repeat gives 1.
	 */
	private int repeatNum;//重复次数
	/**
	 * Moves to the occurrence time of the latest folded repeat, e.g. createTime + 60000 after a
	 * repeat posted 60000 ms later.
	 */
	private long lastTime;//最近一次告警时间
	private Map<String, Object> params;//附加参数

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

	public String getAlarmCode() {
		return alarmCode;
	}

	public void setAlarmCode(String alarmCode) {
		this.alarmCode = alarmCode;
	}

	public String getAlarmSource() {
		return alarmSource;
	}

	public void setAlarmSource(String alarmSource) {
		this.alarmSource = alarmSource;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void setDisposed(boolean disposed) {
		this.disposed = disposed;
	}

	public long getDisposeTime() {
		return disposeTime;
	}

	public void setDisposeTime(long disposeTime) {
		this.disposeTime = disposeTime;
	}

	public String getDisposeDesc() {
		return disposeDesc;
	}

	public void setDisposeDesc(String disposeDesc) {
		this.disposeDesc = disposeDesc;
	}

	public int getRepeatNum() {
		return repeatNum;
	}

	public void setRepeatNum(int repeatNum) {
		this.repeatNum = repeatNum;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}
