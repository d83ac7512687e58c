package com.valdanix.ans.dto;

import java.io.Serializable;

/**
 * Summary row of an alarm, as returned in lists by the notification service's getAlarmById,
 * findCurrentAlarm and findHistoryAlarm. It is Serializable and no field is transient, so all ten
 * fields travel with the object.
 */
public class AlarmDto implements Serializable {

       
		private long id;			//id
	    private long createTime;	//报警时间
	    private String name;		//报警名称
	    private String description;	//报警详情
	    /**
	     * As a primitive long this cannot be null; an alarm with no disposal set reads 0 here.
	     */
	    private long disposeTime;	//处理时间
	    private String alarmCode;	//报警代码
	    private String disposeAdvice;	//处理建议
	    private String duration;	//时间区间
	    private String alarmSource;	//报警来源
	    private String disposeDesc; 	//处理描述
    
    /**
     * Leaves every field at its default (0 for the longs, null for the strings), so callers fill
     * it through the setters.
     */
    public AlarmDto(){
          
    	}
	    
    /**
     * Sets every field except duration, which stays null until setDuration is called.
     */
    public AlarmDto(long id, long createTime, String name, String description, long disposeTime, String alarmCode,
			String disposeAdvice, String alarmSource, String disposeDesc) {
		super();
		this.id = id;
		this.createTime = createTime;
		this.name = name;
		this.description = description;
		this.disposeTime = disposeTime;
		this.alarmCode = alarmCode;
		this.disposeAdvice = disposeAdvice;
		this.alarmSource = alarmSource;
		this.disposeDesc = disposeDesc;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the createTime
	 */
	public long getCreateTime() {
		return createTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the disposeTime
	 */
	public long getDisposeTime() {
		return disposeTime;
	}
	/**
	 * @param disposeTime the disposeTime to set
	 */
	public void setDisposeTime(long disposeTime) {
		this.disposeTime = disposeTime;
	}

	/**
	 * @return the alarmCode
	 */
	public String getAlarmCode() {
		return alarmCode;
	}

	/**
	 * @param alarmCode the alarmCode to set
	 */
	public void setAlarmCode(String alarmCode) {
		this.alarmCode = alarmCode;
	}

	/**
	 * @return the disposeAdvice
	 */
	public String getDisposeAdvice() {
		return disposeAdvice;
	}

	/**
	 * @param disposeAdvice the disposeAdvice to set
	 */
	public void setDisposeAdvice(String disposeAdvice) {
		this.disposeAdvice = disposeAdvice;
	}

	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * @return the alarmSource
	 */
	public String getAlarmSource() {
		return alarmSource;
	}

	/**
	 * @param alarmSource the alarmSource to set
	 */
	public void setAlarmSource(String alarmSource) {
		this.alarmSource = alarmSource;
	}

	/**
	 * @return the disposeDesc
	 */
	public String getDisposeDesc() {
		return disposeDesc;
	}

	/**
	 * @param disposeDesc the disposeDesc to set
	 */
	public void setDisposeDesc(String disposeDesc) {
		this.disposeDesc = disposeDesc;
	}

}
