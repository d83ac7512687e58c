/*
 * JPA entity for one stored alarm. Its extra parameters live in one JSON text column. getParamsMap
 * and setParamsMap convert between that text and a map through a shared Jackson ObjectMapper,
 * while getParams exposes only the raw text. Deletion is logical: the deleted flag keeps the row
 * but, as the service tests show, hides it from lookups and listings.
 */
package com.valdanix.ans.entity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * 告警实体，附加参数以JSON文本保存
 */
@Entity
public class AlarmModel {

	/**
	 * Shared by all instances; an ObjectMapper that is not reconfigured may be used from several
	 * threads at once.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String tenantId;
	private String alarmCode;
	private String alarmSource;
	private String description;
	private long createTime;
	/**
	 * Annotations sit on fields, so JPA maps this by its field name, isDisposed, while the bean
	 * property from the accessors is disposed.
	 */
	private boolean isDisposed;
	private long disposeTime;
	private String disposeDesc;
	private int repeatNum;
	private long lastTime;
	@Lob
	private String params;
	/**
	 * Set instead of removing the row. A deleted alarm is no longer found by id or listed, and a
	 * second delete of it counts 0.
	 */
	private boolean deleted;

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
		return isDisposed;
	}

	public void setDisposed(boolean disposed) {
		isDisposed = disposed;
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

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public Map<String, Object> getParamsMap() {
		try {
			// null stays null, so an alarm posted without parameters keeps a null column. Text
			// that is not a JSON object fails with UncheckedIOException.
			return params == null ? null : JSON.readValue(params, new TypeReference<Map<String, Object>>() {});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void setParamsMap(Map<String, Object> paramsMap) {
		try {
			// Values keep their JSON types: {value=42} is stored as {"value":42}, the text the
			// update log test compares against.
			params = paramsMap == null ? null : JSON.writeValueAsString(paramsMap);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
