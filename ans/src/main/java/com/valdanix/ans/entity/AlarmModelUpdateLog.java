/*
 * JPA entity holding the state an alarm had before an update. The alarm's fields are copied flat,
 * historyId points at the alarm, and the row has its own generated id. The params column holds the
 * same JSON text as the alarm, so a test can compare it with a string such as {"value":42}. In the
 * service test, one update leaves exactly one such row, carrying the previous description.
 */
package com.valdanix.ans.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * 告警修改记录：修改前告警的状态，historyId为该告警的id
 */
@Entity
public class AlarmModelUpdateLog {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * Holds the alarm's id, while id is this row's own key. The service test selects snapshots by
	 * this field.
	 */
	private Long historyId;
	private String tenantId;
	private String alarmCode;
	private String alarmSource;
	private String description;
	private long createTime;
	/**
	 * Named disposed here, unlike the alarm entity's isDisposed field, so the two entities derive
	 * different column names for the same state.
	 */
	private boolean disposed;
	private long disposeTime;
	private String disposeDesc;
	private int repeatNum;
	private long lastTime;
	@Lob
	private String params;
	/**
	 * Copies the alarm's deleted flag as it stood before the update.
	 */
	private boolean deleted;

	/**
	 * No setter: the id is assigned by the database on insert.
	 */
	public Long getId() {
		return id;
	}

	public Long getHistoryId() {
		return historyId;
	}

	public void setHistoryId(Long historyId) {
		this.historyId = historyId;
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

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
