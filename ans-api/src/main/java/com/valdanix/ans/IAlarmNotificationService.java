package com.valdanix.ans;

import com.valdanix.ans.dto.AlarmDto;
import com.valdanix.dto.QueryResult;

import java.util.List;
import java.util.Map;

/**
 * 报警通知服务接口
 */
public interface IAlarmNotificationService {
	/* 类型相关接口 */

	/**
	 * 返回某个租户下的报警类型的总数目
	 * @param tenantId - 租户编号
	 * @return int
	 */
	int countOfAlarmType(String tenantId);

	/**
	 * 分页返回
	 * @param tenantId 租户编号
	 * @param pageNo 页码
	 * @param pageSize 页面大小
	 * @return QueryResult<AlarmType> 查询结果
	 */
	QueryResult<AlarmType> findAllAlarmTypeByPage(String tenantId, Integer pageNo, Integer pageSize);

	/**
	 * 返回报警类型的实体对象
	 * @param id - 实体Id
	 * @return AlarmType
	 */
	AlarmType findAlarmTypeById(Long id);

	/**
	 * 通过报警码查询某个租户下的报警类型
	 * @param tenantId - 租户Id
	 * @param alarmCode - 警告编号
	 * @return List<AlarmType>
	 */
	List<AlarmType> findAlarmTypeByCode(String tenantId, String alarmCode);

	/**
	 * 通过报警码集合查询某个租户下的警告类型
	 * @param tenantId - 租户ID
	 * @param alarmCodes - 报警码ID集合
	 * @return List<AlarmType>
	 */
	List<AlarmType> findAlarmTypeByCodes(String tenantId, List<String> alarmCodes);

	/**
	 * 通过租户集合和报警码查询警告类型
	 * @param tenantIds - 租户ID集合
	 * @param alarmCode - 警报码
	 * @return List<AlarmType>
	 */
	List<AlarmType> findAlarmTypeByTenantIds(List<String> tenantIds, String alarmCode);

	/**
	 * 保存报警类型实体
	 * @param alarmType - 警报类型 实体
	 * @return Long - ID
	 */
	Long addAlarmType(AlarmType alarmType);

	/**
	 * 批量保存
	 * @param alarmTypes
	 * @return
	 */
	List<Long> addAlarmTypes(List<AlarmType> alarmTypes, Boolean isLevel);

    /**
     * 删除报警类型
     * @param alarmType - 警报类型 实体
     */
    void removeAlarmType(AlarmType alarmType);

    /**
     * 更新报警类型
     * @param alarmType - 警报类型 实体
     */
    void updateAlarmType(AlarmType alarmType);

	/* 报警/告警相关接口 */

	/**
	 * 通过告警ID查询告警
	 * @param id - 告警ID
	 * @return Alarm
	 */
	Alarm findAlarmById(Long id);

	/**
	 * 通过Id查询警告消息，由于升级策略的存在，
	 * 这个返回的结果一定会是一个list，但这个list有且只有一个AlarmDto
	 * 即使是升级告警，那么返回的alarmDto，会在disposeDesc字段中记录升级时报警的描述
	 * 每当AlarmDto中的disposeDesc有变动的时候，都记录在此即可，前端UI需要展示警告的升级历史记录时
	 * 即可从该字段中获得
	 * @param id - 警告ID
	 * @return List<AlarmDto>
	 */
	List<AlarmDto> getAlarmById(Long id);

	/**
	 * 查询某个租户下某个级别以下的报警信息(包括本级别)
	 * @param tenantIds - 租户ID集合
	 * @param alarmLevel - 警告级别
	 * @return List<Alarm>
	 */
	List<Alarm> findAllAlarmsByTenantIds(List<String> tenantIds, String alarmLevel);

	/**
	 * 查询某个租户下某个级别以下的未处理的报警信息
	 * @param tenantIds - 租户ID集合
	 * @param alarmLevel - 警告级别
	 * @return List<Alarm>
	 */
	List<Alarm> findAllCurrentAlarmByTenantIds(List<String> tenantIds, String alarmLevel);

	/**
	 * 查询历史报警信息
	 * @param tenantIds - 租户ID集合
	 * @param alarmLevel - 警告级别
	 * @return List<Alarm>
	 */
	List<Alarm> findHistoryAlarm(List<String> tenantIds, String alarmLevel);

	/**
	 * 查询某个租户下某个级别的告警信息(排除本级别)
	 * @param tenantIds - 租户ID集合
	 * @param alarmLevel - 警告级别
	 * @param pageNo
	 * @param pageSize
	 * @return QueryResult<Alarm>
	 */
	QueryResult<Alarm> findAlarmByTenantIdsPage(List<String> tenantIds, String alarmLevel, Integer pageNo, Integer pageSize);

	/**
	 * oma接口：根据告警类型来查询当前活动中的报警 列表
	 * @param tenantId - 租户ID
	 * @param sources - 告警源集合
	 * @param pageNo
	 * @param pageSize
	 * @param code - 告警CODE，可传*模糊匹配
	 * @param startTime - 开始时间
     * @param endTime - 结束时间
     * @return QueryResult<Alarm>
	 */
	public QueryResult<Alarm> getCurrentAlarms(String tenantId, List<String> sources, Integer pageNo, Integer pageSize, String code, Long startTime, Long endTime);

    /**
     * app接口：根据告警级别来查询当前活动的报警 列表
     * @param tenantId - 租户ID
     * @param alarmLevels - 警告级别集合
     * @param pageNo
     * @param pageSize
     * @return QueryResult<AlarmDto>
     */
	QueryResult<AlarmDto> findCurrentAlarm(String tenantId, List<String> alarmLevels, Integer pageNo, Integer pageSize);

	/**
	 * oma接口：根据告警类型来查询所处理的报警 列表
	 * @param tenantId - 租户ID
	 * @param sources - 告警源集合
	 * @param startTime - 开始时间(可为null)
	 * @param endTime - 结束时间(可为null)
	 * @param pageNo
	 * @param pageSize
     * @param code - 告警CODE(必填，可传*模糊匹配)
     * @return QueryResult<Alarm>
	 */
	public QueryResult<Alarm> getHistoryAlarms(String tenantId, List<String> sources, Long startTime, Long endTime, Integer pageNo, Integer pageSize, String code);

    /**
     * app接口：根据告警级别来查询所处理的报警 列表
     * @param tenantId - 租户ID
     * @param alarmLevels - 警告级别集合
	 * @param startTime - 开始时间
	 * @param endTime - 结束时间
     * @param pageNo
     * @param pageSize
     * @return QueryResult<AlarmDto>
     */
    QueryResult<AlarmDto> findHistoryAlarm(String tenantId, List<String> alarmLevels, Long startTime, Long endTime, Integer pageNo, Integer pageSize);

    /**
	 * 处置警告
	 * @param id - 警告ID
	 * @param disposeDesc - 处理意见
	 */
	void disposeAlarm(Long id, String disposeDesc);


	/**
	 * 多条件分页查询
	 * @param tenantIds - 租户ID集合
	 * @param sources - 告警源集合
	 * @param begin - 开始时间
	 * @param end - 结束时间
	 * @param pageNo  页码
	 * @param pageSize  页面大小
	 * @param alarmName - 警告名
	 * @param code - 警告CODE，可传*模糊匹配
	 * @param level - 警告级别
	 * @return QueryResult<Alarm>
	 */
	QueryResult<Alarm> findAlarmMessage(List<String> tenantIds, List<String> sources, Long begin, Long end, Integer pageNo, Integer pageSize, String alarmName, String code, String level);

	/**
	 * 发布告警
	 * @param tenantId - 租户ID
	 * @param sourceId - 告警源ID
	 * @param code - 告警编码
	 * @param targetId - 告警目标，多个逗号分隔
	 * @param extra - 告警内容
	 * @param time 警告时间
     * @return
     */
	Long postAlarm(String code, String sourceId, String tenantId, Long time, String targetId, Map<String, Object> extra);

    /**
     * 根据Id 和租户ID删除报警记录
     * @param id - 警告ID
     * @param tenantId  -  租户ID
     * @return int 删除数量。0：没有删除成功，1：删除成功，-1：av告警没有删除
     */
    int deleteAlarm(Long id, String tenantId);

    /**
     * 根据租户ID，告警源，开始时间和结束时间，删除警告
     * @param tenantId 租户ID
     * @param startTime 报警开始时间
     * @param endTime   报警结束时间
     * @param source    告警源
     * @param alarmCode    告警CODE
     * @return  int 删除数量。0：没有删除成功，1：删除成功，-1：av告警没有删除
     */
    int deleteAlarm(String tenantId, Long startTime, Long endTime, String source, String alarmCode);

	/**
	 * 修改警报信息
	 * @param alarm
	 * @return
     */
	Long updateAlarm(Alarm alarm);

    /**
     * 判断，该告警类型是否为最高级告警
     * @param alarmType
     * @return true：该告警类型为最高级告警，false：不是
     */
    public boolean isNextLevelAlarm(AlarmType alarmType);
}
