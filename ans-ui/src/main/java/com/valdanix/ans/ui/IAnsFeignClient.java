/*
 * Declares the HTTP calls to the ans service for alarm types and alarms, and Spring Cloud Feign
 * builds a proxy that turns each method into a request under /ans/. GET methods send every
 * argument as a query parameter. POST methods send either one @RequestBody object or map as the
 * body, or, for disposeAlarms, deleteAlarmById and deleteAlarmByTime, their arguments as query
 * parameters. Parameters marked required = false are optional filters, and the others are declared
 * required. Some Java names differ from the wire names, such as alarmCode, which
 * findAlarmTypeByTenantIds sends as code.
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

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The name ans is the service id that Feign resolves through the load balancer, and the fallback
 * names the bean whose method with the same signature runs when this call fails or its circuit is
 * open.
 */
@FeignClient(name = "ans", fallback = AnsFallCallback.class)
public interface IAnsFeignClient {

    /**
     * A plain GET whose only input is the tenantId query parameter; the count is carried inside
     * Result rather than returned bare, so a failure also arrives as a Result.
     */
    @RequestMapping(value = "/ans/countOfAlarmType", method = RequestMethod.GET)
    public Result<Integer> countOfAlarmType(@RequestParam("tenantId") String tenantId);

    /**
     * The path is findAllAlarmType even though the method name ends in Page; pageIndex and
     * pageSize are both required query parameters.
     */
    @RequestMapping(value = "/ans/findAllAlarmType", method = RequestMethod.GET)
    public Result<QueryResult<AlarmType>> findAllAlarmTypePage(@RequestParam("tenantId") String tenantId,
                                                               @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize);

    /**
     * Looks up a single AlarmType by its numeric id alone, with no tenant given.
     */
    @RequestMapping(value = "/ans/findAlarmTypeById", method = RequestMethod.GET)
    public Result<AlarmType> findAlarmTypeById(@RequestParam("id") Long id);

    /**
     * Declared as Result<?>, so the payload type is not fixed here and callers must cast whatever
     * they read from it.
     */
    @RequestMapping(value = "/ans/findAlarmTypeByCode", method = RequestMethod.GET)
    public Result<?> findAlarmTypeByCode(@RequestParam("tenantId") String tenantId,
                                         @RequestParam("code") String code);

    /**
     * codes is an optional filter, and what the server returns without it is decided on the server
     * side.
     */
    @RequestMapping(value = "/ans/findAlarmTypeByCodes", method = RequestMethod.GET)
    public Result<List<AlarmType>> findAlarmTypeByCodes(@RequestParam("tenantId") String tenantId,
                                                        @RequestParam(value = "codes", required = false) String[] codes);
    /**
     * 通过多个租户id获取告警类型
     * @param tenantIds
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/findAlarmTypeByTenantIds", method = RequestMethod.GET)
    public Result<List<AlarmType>> findAlarmTypeByTenantIds(@RequestParam("tenantIds") String[] tenantIds,
                                                            @RequestParam(value = "code", required = false) String alarmCode);

    /**
     * Sends the AlarmType as the request body through the configured Feign encoder, and nothing
     * else goes in the URL.
     */
    @RequestMapping(value = "/ans/addAlarmType", method = RequestMethod.POST)
    public Result<?> addAlarmType(@RequestBody AlarmType alarmType);

    /**
     * The AlarmTypes object forms the whole body of a single POST.
     */
    @RequestMapping(value = "/ans/addAlarmTypes", method = RequestMethod.POST)
    public Result<?> addAlarmTypes(@RequestBody AlarmTypes alarmTypes);

    /**
     * Removal takes an untyped map as the body, so its keys must match what the ans service reads,
     * and nothing here checks them.
     */
    @RequestMapping(value = "/ans/removeAlarmType", method = RequestMethod.POST)
    public Result<?> removeAlarmType(@RequestBody Map<String, Object> params);

    /**
     * Sends the full AlarmType as the body, like addAlarmType, but under its own path.
     */
    @RequestMapping(value = "/ans/updateAlarmType", method = RequestMethod.POST)
    public Result<?> updateAlarmType(@RequestBody AlarmType alarmType);

    /**
     * Takes the same id parameter as getAlarmById but is typed Result<?>, whereas getAlarmById
     * promises a list of AlarmDto.
     */
    @RequestMapping(value = "/ans/findAlarmById", method = RequestMethod.GET)
    public Result<?> findAlarmById(@RequestParam("id") Long id);

    /**
     * 获取告警
     *
     * @param id
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/getAlarmById", method = RequestMethod.GET)
    public Result<List<AlarmDto>> getAlarmById(@RequestParam("id") Long id);

    /**
     * 通过租户取得所有的告警
     *
     * @param tenantIds
     * @param alarmCode
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/findAllAlarmsByTenantIds", method = RequestMethod.GET)
    public Result<List<Alarm>> findAllAlarmsByTenantIds(@RequestParam("tenantIds") String[] tenantIds,
                                                        @RequestParam(value = "alarmCode", required = false) String alarmCode);

    /**
     * 通过租户取得所有的当前告警
     *
     * @param tenantIds
     * @param alarmCode
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/findAllCurrentAlarmsByTenantIds", method = RequestMethod.GET)
    public Result<List<Alarm>> findAllCurrentAlarmsByTenantIds(@RequestParam("tenantIds") String[] tenantIds,
                                                               @RequestParam(value = "alarmCode", required = false) String alarmCode);

    /**
     * 通过租户取得所有的历史告警
     *
     * @param tenantIds
     * @param alarmCode
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/findAllHistoryAlarmsByTenantIds", method = RequestMethod.GET)
    public Result<List<Alarm>> findAllHistoryAlarmsByTenantIds(@RequestParam("tenantIds") String[] tenantIds,
                                                               @RequestParam(value = "alarmCode", required = false) String alarmCode);

    /**
     * 通过多个租户id，分页获取历史告警
     *
     * @param tenantIds
     * @param alarmCode
     * @param pageIndex
     * @param pageSize
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/findHistoryAlarmsByTenantIdsPage", method = RequestMethod.GET)
    public Result<QueryResult<Alarm>> findHistoryAlarmsByTenantIdsPage(@RequestParam("tenantIds") String[] tenantIds,
                                                                        @RequestParam(value = "alarmCode", required = false) String alarmCode,
                                                                        @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize);

    /**
     * Unlike getHistoryAlarms, paging comes before alarmSource and the times here, so take care to
     * match arguments by position; beginTime and endTime are required even for current alarms.
     */
    @RequestMapping(value = "/ans/getCurrentAlarms", method = RequestMethod.GET)
    public Result<QueryResult<Alarm>> getCurrentAlarms(@RequestParam("tenantId") String tenantId, @RequestParam(value = "alarmCodes", required = false) String[] alarmCodes,
                                                       @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize, @RequestParam(value = "alarmSource", required = false) String alarmSource,
                                                       @RequestParam("beginTime") Long beginTime, @RequestParam("endTime") Long endTime);

    /**
     * Returns paged current alarms as AlarmDto with no time window or source, and only alarmCodes
     * is optional.
     */
    @RequestMapping(value = "/ans/findCurrentAlarm", method = RequestMethod.GET)
    public Result<QueryResult<AlarmDto>> findCurrentAlarm(@RequestParam("tenantId") String tenantId, @RequestParam(value = "alarmCodes", required = false) String[] alarmCodes,
                                                          @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize);

    /**
     * Arguments run tenantId, codes, beginTime, endTime, pageIndex, pageSize, alarmSource, and the
     * payload type is left open as Result<?>.
     */
    @RequestMapping(value = "/ans/getHistoryAlarms", method = RequestMethod.GET)
    public Result<?> getHistoryAlarms(@RequestParam("tenantId") String tenantId, @RequestParam(value = "alarmCodes", required = false) String[] alarmCodes, @RequestParam("beginTime") Long beginTime,
                                      @RequestParam("endTime") Long endTime, @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize,
                                      @RequestParam(value = "alarmSource", required = false) String alarmSource);

    /**
     * Uses the same filters as getHistoryAlarms minus alarmSource, and returns a typed page of
     * AlarmDto instead of an open payload.
     */
    @RequestMapping(value = "/ans/findHistoryAlarm", method = RequestMethod.GET)
    public Result<QueryResult<AlarmDto>> findHistoryAlarm(@RequestParam("tenantId") String tenantId, @RequestParam(value = "alarmCodes", required = false) String[] alarmCodes, @RequestParam("beginTime") Long beginTime,
                                                          @RequestParam("endTime") Long endTime, @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize);

    /**
     * Posts the alarm as an untyped map body; the Long inside the Result is whatever the server
     * returns, and callers should not assume it is present when the fallback answers.
     */
    @RequestMapping(value = "/ans/postAlarm", method = RequestMethod.POST)
    public Result<Long> postAlarm(@RequestBody Map<String, Object> params);

    /**
     * Disposes of one alarm using a map body, unlike disposeAlarms, which sends its ids and
     * description as query parameters on a POST.
     */
    @RequestMapping(value = "/ans/disposeAlarm", method = RequestMethod.POST)
    public Result disposeAlarm(@RequestBody Map<String, Object> params);

    /**
     * 批量处理告警信息
     *
     * @param ids
     * @param disposeDesc
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/disposeAlarms", method = RequestMethod.POST)
    public Result disposeAlarms(@RequestParam("ids") Long[] ids, @RequestParam(value = "disposeDesc", required = false) String disposeDesc);

    /**
     * 根据告警码，告警源，时间范围，处理状态查询告警信息
     *
     * @param alarmCodes
     * @param alarmSource
     * @param beginTime
     * @param endTime
     * @param pageIndex
     * @param pageSize
     * @param tenantId
     * @param isDisposed
     * @param sort
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/findAlarmMessage", method = RequestMethod.GET)
    public Result<QueryResult<Alarm>> findAlarmMessage(@RequestParam(value = "alarmCodes", required = false) String[] alarmCodes, @RequestParam(value = "alarmSource", required = false) String[] alarmSource, @RequestParam("beginTime") Long beginTime,
                                                       @RequestParam("endTime") Long endTime, @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize,
                                                       @RequestParam("tenantId") String tenantId, @RequestParam(value = "isDisposed", required = false) String isDisposed, @RequestParam(value = "sort", required = false) String sort);

    /**
     * 删除单条告警信息
     *
     * @param id
     * @param tenantId
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/deleteAlarmById", method = RequestMethod.POST)
    public Result deleteAlarmById(@RequestParam("id") Long id, @RequestParam("tenantId") String tenantId);

    /**
     * 根据时间删除告警信息
     *
     * @param tenantId
     * @param beginTime
     * @param endTime
     * @param alarmSource
     * @param alarmCode
     * @return {@link Result}
     */
    @RequestMapping(value = "/ans/deleteAlarmByTime", method = RequestMethod.POST)
    public Result deleteAlarmByTime(@RequestParam("tenantId") String tenantId, @RequestParam("beginTime") Long beginTime,
                                    @RequestParam("endTime") Long endTime, @RequestParam(value = "alarmSource", required = false) String alarmSource, @RequestParam(value = "alarmCode", required = false) String alarmCode);

    /**
     * Takes the whole Alarm as the body and returns a Long inside the Result.
     */
    @RequestMapping(value = "/ans/updateAlarm", method = RequestMethod.POST)
    public Result<Long> updateAlarm(@RequestBody Alarm alarm);

}
