package com.valdanix.ans.dao;

import com.valdanix.ans.dto.AlarmDto;

import java.util.List;

public interface IAlarmDtoRepository {
	/**
	 * <p>Description: 通过报警类型来区分，查出未处理报警（报警描述，类型，报警源，报警时间，处置时间，处置建议等）</p>
	 * @param tenantId 租户id
	 * @param alarmCodes alarmCode报警类型集合
	 * @param pageIndex 页面索引
	 * @param pageSize 每页数目
	 * @return 未处理警告的集合
	 */
	public List<AlarmDto> findCurrentAlarm(String tenantId, List<String> alarmCodes, int pageIndex,
			int pageSize);
	
	/**
	 * <p>Description: 通过报警类型来区分，查出未处理报警总报警数目</p>
	 * @param tenantId 租户id
	 * @param alarmCodes alarmCode报警类型集合
	 * @return 未处理报警总报警数目
	 */
	public long findCurrentCount(String tenantId, List<String> alarmCodes);
	
	/**
	 * <p>Description: 通过报警类型，时间来区分，查出已处理报警（报警描述，类型，报警源，报警时间，处置时间，处置建议等）</p>
	 * @param tenantId  租户id
	 * @param alarmCodes  报警类型code
	 * @param beginTime  报警开始时间
	 * @param endTime  报警结束时间
	 * @param pageIndex  当前页码
	 * @param pageSize  每页记录数
	 * @return	处理过的警告列表
	 */
	public List<AlarmDto> findHistoryAlarm(String tenantId, List<String> alarmCodes, long beginTime, long endTime,
			int pageIndex, int pageSize);

	/**
	 * <p>Description: 通过报警类型，时间来区分，查出已处理报警数目</p>
	 * @param tenantId 租户id
	 * @param alarmCodes alarmCode报警类型集合
	 * @param beginTime 报警开始时间
	 * @param endTime 报警结束时间
	 * @return 已处理报警数目
	 */
	public long findHistoryCount(String tenantId, List<String> alarmCodes, long beginTime, long endTime);

	/**
	 * <p>Description: 根据Id获取警报信息</p>
	 * @param id Id
	 * @return	该报警信息
	 */
	public List getAlarmById(long id);
}
