/*
 * Implements the ans Feign client as a fallback that makes no remote call: every method ignores
 * its arguments and returns the single static callbackResult inherited from
 * AbstractClientCallback. IAnsFeignClient names this class as its fallback, so when a call to the
 * ans service fails, the same-named method here answers in its place. The shared field is a raw
 * Result, so each typed return is an unchecked conversion and the declared generic type says
 * nothing about what the result holds. Callers get the same failure code and message whatever they
 * asked for, so the result alone cannot tell them which operation failed.
 */
package com.valdanix.ans.ui;

import com.valdanix.ans.Alarm;
import com.valdanix.ans.AlarmType;
import com.valdanix.ans.AlarmTypes;
import com.valdanix.ans.dto.AlarmDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean because Spring Cloud Feign looks the fallback class up in the
 * application context, and the client cannot be built with this fallback unless that bean exists.
 */
@Component
public class AnsFallCallback extends AbstractClientCallback implements IAnsFeignClient {

    /**
     * The returned object is the one static instance shared by every fallback call, so callers
     * should read it and not change it.
     */
    @Override
    public Result<Integer> countOfAlarmType(String tenantId) {
        return callbackResult;
    }

    @Override
    public Result<QueryResult<AlarmType>> findAllAlarmTypePage(String tenantId, Integer pageIndex, Integer pageSize) {
        return callbackResult;
    }

    @Override
    public Result<AlarmType> findAlarmTypeById(Long id) {
        return callbackResult;
    }

    @Override
    public Result<?> findAlarmTypeByCode(String tenantId, String code) {
        return callbackResult;
    }

    @Override
    public Result<List<AlarmType>> findAlarmTypeByCodes(String tenantId, String[] codes) {
        return callbackResult;
    }

    @Override
    public Result<List<AlarmType>> findAlarmTypeByTenantIds(String[] tenantIds, String alarmCode) {
        return callbackResult;
    }

    /**
     * Nothing is queued or retried here, so the write is simply left unconfirmed and the caller
     * decides what to do next.
     */
    @Override
    public Result<?> addAlarmType(AlarmType alarmType) {
        return callbackResult;
    }

    @Override
    public Result<?> addAlarmTypes(AlarmTypes alarmTypes) {
        return callbackResult;
    }

    @Override
    public Result<?> removeAlarmType(Map<String, Object> params) {
        return callbackResult;
    }

    @Override
    public Result<?> updateAlarmType(AlarmType alarmType) {
        return callbackResult;
    }

    @Override
    public Result<?> findAlarmById(Long id) {
        return callbackResult;
    }

    @Override
    public Result<List<AlarmDto>> getAlarmById(Long id) {
        return callbackResult;
    }

    @Override
    public Result<List<Alarm>> findAllAlarmsByTenantIds(String[] tenantIds, String alarmCode) {
        return callbackResult;
    }

    @Override
    public Result<List<Alarm>> findAllCurrentAlarmsByTenantIds(String[] tenantIds, String alarmCode) {
        return callbackResult;
    }

    @Override
    public Result<List<Alarm>> findAllHistoryAlarmsByTenantIds(String[] tenantIds, String alarmCode) {
        return callbackResult;
    }

    @Override
    public Result<QueryResult<Alarm>> findHistoryAlarmsByTenantIdsPage(String[] tenantIds, String alarmCode, Integer pageIndex, Integer pageSize) {
        return callbackResult;
    }

    /**
     * The time window, paging and source arguments are all ignored, so the same result comes back
     * whatever range was asked for.
     */
    @Override
    public Result<QueryResult<Alarm>> getCurrentAlarms(String tenantId, String[] alarmCodes, Integer pageIndex, Integer pageSize, String alarmSource, Long beginTime, Long endTime) {
        return callbackResult;
    }

    @Override
    public Result<QueryResult<AlarmDto>> findCurrentAlarm(String tenantId, String[] alarmCodes, Integer pageIndex, Integer pageSize) {
        return callbackResult;
    }

    @Override
    public Result<?> getHistoryAlarms(String tenantId, String[] alarmCodes, Long beginTime, Long endTime, Integer pageIndex, Integer pageSize, String alarmSource) {
        return callbackResult;
    }

    @Override
    public Result<QueryResult<AlarmDto>> findHistoryAlarm(String tenantId, String[] alarmCodes, Long beginTime, Long endTime, Integer pageIndex, Integer pageSize) {
        return callbackResult;
    }

    /**
     * postAlarm promises a Long, but the unchecked return hands back the failure result instead,
     * so the outcome must be checked before any id is read from it.
     */
    @Override
    public Result<Long> postAlarm(Map<String, Object> params) {
        return callbackResult;
    }

    @Override
    public Result disposeAlarm(Map<String, Object> params) {
        return callbackResult;
    }

    @Override
    public Result disposeAlarms(Long[] ids, String disposeDesc) {
        return callbackResult;
    }

    @Override
    public Result<QueryResult<Alarm>> findAlarmMessage(String[] alarmCodes, String[] alarmSource, Long beginTime, Long endTime, Integer pageIndex, Integer pageSize, String tenantId, String isDisposed, String sort) {
        return callbackResult;
    }

    @Override
    public Result deleteAlarmById(Long id, String tenantId) {
        return callbackResult;
    }

    @Override
    public Result deleteAlarmByTime(String tenantId, Long beginTime, Long endTime, String alarmSource, String alarmCode) {
        return callbackResult;
    }

    @Override
    public Result<Long> updateAlarm(Alarm alarm) {
        return callbackResult;
    }
}
