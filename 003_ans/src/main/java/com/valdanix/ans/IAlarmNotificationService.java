package com.valdanix.ans;

import com.valdanix.Callback;
import com.valdanix.ans.dto.AlarmDto;
import com.valdanix.dto.QueryResult;

import java.util.List;
import java.util.Map;

public interface IAlarmNotificationService
{
	int countOfAlarmType (String keyword);
	
	/**
	 * 分页查询告警类型
	 */
	QueryResult<AlarmType> findAllAlarmTypeByPage (String keyword, int pageIndex, int pageSize);
	
	/**
	 * 根据id查告警类型
	 * 
	 * @param id
	 */
	AlarmType findAlarmTypeById (long id);
	
	/**
	 * 根据code查告警类型
	 * 
	 * @param category
	 * @param code
	 */
	List<AlarmType> findAlarmTypeByCode (String category,String code);
	
	/**
	 * 根据code列表查告警类型
	 * 
	 * @param category
	 * @param code list
	 */
	List<AlarmType> findAlarmTypeByCodes (String category, List<String> code);
	
	/**
	 * 增加AlarmType
	 * 
	 * @param alarm
	 */
	long addAlarmType (AlarmType alarm);
	
	/**
	 * 
	 * 删除一条AlarmType
	 * 
	 * @param alarmType
	 */
	void removeAlarmType (AlarmType alarmType);
	
	/**
	 * 更新AlarmType
	 * 
	 * @param alarmType
	 */
	void updateAlarmType (AlarmType alarmType);
	
	/**
	 * 根据ID查告警
	 * 
	 * @param id
	 */
	Alarm findAlarmById (long id);
	
	//CHECKSTYLE:OFF
	List<AlarmDto> getAlarmById (long id);
	
	/**
	 * Alarm queries take startRow, while findAllAlarmTypeByPage takes pageIndex, so check which
	 * one an implementation expects before passing a page number.
	 */
	QueryResult<Alarm> getCurrentAlarms (String keywords, List<String> alarmTypes, int startRow, int pageSize,
			String orderBy);
	/**
	 * Each page entry is itself a list of AlarmDto, the same shape getAlarmById returns for a
	 * single id.
	 */
	QueryResult<List<AlarmDto>> findCurrentAlarm (String keywords, List<String> alarmTypes, int startRow, int pageSize);
	
	/**
	 * 
	 * getHistoryAlarms
	 * 
	 * @param keywords
	 * @param alarmTypes
	 * @param startTime
	 * @param endTime
	 * @param startRow
	 * @param pageSize
	 * @param orderBy
	 * @return QueryResult<Alarm>
	 */
	QueryResult<Alarm> getHistoryAlarms (String keywords, List<String> alarmTypes, long startTime, long endTime,
			int startRow, int pageSize,String orderBy);
	// CHECKSTYLE:ON
	QueryResult<List<AlarmDto>> findHistoryAlarm (String keywords, List<String> alarmTypes, long startTime, long endTime,
			int startRow, int pageSize);
	
	void postAlarm (String source, String code, String level, long time, String desc,
			Map<String, String> extras);
	
	void disposeAlarm (long alarmId, String disposeInfo);
	
	void subscribeAlarm (List<String> alarmTypes, Callback<Alarm> callback);
	
	/**
	 * Only alarm types are passed, with no callback, so a removal cannot tell apart several
	 * callbacks subscribed to the same types.
	 */
	void unsubscribeAlarm (List<String> alarmTypes);
	
}
