/*
 * Serializable carrier for one alarm's display fields, filled either by the all-fields constructor
 * or by setters. The target ids are kept as a single comma-separated string. setTargets joins ids
 * into that string, and getTargets parses it back into a new list of longs on each call, so both
 * depend on the same separator. The primitive long fields read as 0 until set, and duration is
 * filled only by its setter.
 */
package com.valdanix.ans.dto;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class AlarmDto implements Serializable {
    private long id;//告警Id

    private long createTime;//创建时间

    private String name;//报警名

    private String description;//告警描述

    private long disposeTime;//告警处理时间

    private String alarmCode;//告警Code

    private String disposeAdvice;//告警处理意见

    private String duration;//报警持续时间

    private String alarmSource;//告警源

    private String disposeDesc;//处理描述

    /**
     * Raw joined form such as "3,7"; the constructor stores it without checking, and only
     * getTargets turns it into numbers.
     */
    private String targets;//target类型是string，分隔符","

    public AlarmDto() {
    }

    /**
     * Leaves duration null and takes targets as the already joined string rather than as a list of
     * ids.
     */
    public AlarmDto(long id, long createTime, String name, String description, long disposeTime, String alarmCode, String disposeAdvice, String alarmSource, String disposeDesc, String targets) {
        this.id = id;
        this.createTime = createTime;
        this.name = name;
        this.description = description;
        this.disposeTime = disposeTime;
        this.alarmCode = alarmCode;
        this.disposeAdvice = disposeAdvice;
        this.alarmSource = alarmSource;
        this.disposeDesc = disposeDesc;
        this.targets = targets;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public long getDisposeTime() {
        return disposeTime;
    }

    public void setDisposeTime(long disposeTime) {
        this.disposeTime = disposeTime;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public String getDisposeAdvice() {
        return disposeAdvice;
    }

    public void setDisposeAdvice(String disposeAdvice) {
        this.disposeAdvice = disposeAdvice;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(String alarmSource) {
        this.alarmSource = alarmSource;
    }

    public String getDisposeDesc() {
        return disposeDesc;
    }

    public void setDisposeDesc(String disposeDesc) {
        this.disposeDesc = disposeDesc;
    }

    /**
     * Null or empty text yields an empty list; otherwise each comma-separated piece is trimmed and
     * parsed, so " 3, 7" gives [3, 7], while an empty or non-numeric piece makes Long.parseLong
     * throw NumberFormatException.
     */
    public List<Long> getTargets() {
        List<Long> list= Lists.newArrayList();
        if (!Strings.isNullOrEmpty(targets)){
            List<String> strings=Splitter.on(",").trimResults().splitToList(targets);
            for (int i = 0; i < strings.size(); i++) {
                list.add(Long.parseLong(strings.get(i)));
            }
        }
        return list;
    }

    /**
     * Null entries are skipped, so [3, null, 7] is stored as "3,7"; an empty list stores "", which
     * getTargets reads back as an empty list.
     */
    public void setTargets(List<Long> targets) {
        this.targets = Joiner.on(",").skipNulls().join(targets);
    }
}
