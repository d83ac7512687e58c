package com.valdanix.ans;

import com.valdanix.Callback;
import com.valdanix.ans.dto.AlarmDto;
import com.valdanix.dto.QueryResult;

import java.util.List;

/**
 * 告警通知服务
 */
public interface IAlarmNotificationService {
	
	/**
	 * 指定系统告警代码前缀，获取报警引擎中定义的告警总数
	 * 
	 * @param systemCode
	 * @return 告警类型总数
	 */
	public int countOfAlarmType(String systemCode);
	/**
	 * 指定系统告警代码前缀，分页获取报警引擎中定义的告警类型
	 * 
	 * @param systemCode
	 * @param pageNo
	 * @param pageSize
	 * @return 查询集
	 */
	public QueryResult<AlarmType> findAllAlarmTypeByPage(String systemCode, int pageNo, int pageSize);
	/**
	 * 根据id获取告警类型数据
	 * @param id
	 */
	public AlarmType findAlarmTypeById(long id);
	/**
	 * 指定告警代码和系统编号，获取报警引擎中定义的告警类型
	 * 
	 * @param alarmCode
	 * @param systemCode
	 */
	public List<AlarmType> findAlarmTypeByCode(String alarmCode, String systemCode);
	
	/**
	 * 指定系统编号，并打包告警代码集合，获取报警引擎中定义的告警类型
	 * 
	 * @param systemCode
	 * @param alarmCodes
	 */
	public List<AlarmType> findAlarmTypeByCodes(String systemCode, List<String> alarmCodes);
	
	/**
	 * 添加新的告警类型，推送新的告警类型至告警引擎
	 * 
	 * @param alarmType 告警类型数据
	 * @return 告警类型id
	 */
	public long addAlarmType(AlarmType alarmType);
	/**
	 * 删除告警类型
	 * @param alarmType
	 */
	public void removeAlarmType(AlarmType alarmType);
	
	/**
	 * 修改已有的告警类型数据
	 * @param alarmType
	 */
	public void updateAlarmType(AlarmType alarmType);
	
	
	/**
	 * 根据id获取告警数据
	 * @param id
	 */
	public Alarm findAlarmById(long id);
	/**
	 * 根据id获取告警列表
	 * @param id
	 */
	public List<AlarmDto> getAlarmById(long id);
	
	/**
	 * 根据告警代码和告警类型，获取某分页下的当前告警详细列表
	 * 
	 * @param alarmCode
	 * @param alarmTypes
	 * @param pageNo 当前第一页pageNo为1，依次叠加
	 * @param limit 该页数据量限制个数
	 * @return 查询集
	 */
	public QueryResult<Alarm> getCurrentAlarms(String alarmCode,List<String> alarmTypes, int pageNo,int limit);
	
	/**
	 * 根据告警代码和告警类型，获取某分页下的当前告警概况列表
	 * 
	 * @param alarmCode
	 * @param alarmTypes
	 * @param pageNo 当前第一页pageNo为1，依次叠加
	 * @param limit 该页数据量限制个数
	 * @return 查询集
	 */
	public QueryResult<List<AlarmDto>> findCurrentAlarm(String alarmCode,List<String> alarmTypes, int pageNo,int limit);
	
	
	
	/**
	 * 根据告警代码，告警类型，告警发生时间区间，获取某分页下的所有历史告警详细列表
	 * 
	 * @param alarmCode
	 * @param alarmTypes
	 * @param startTime
	 * @param endTime
	 * @param pageNo 当前第一页pageNo为1，依次叠加
	 * @param limit 该页数据量限制个数
	 * @return 查询集
	 */
	public QueryResult<Alarm> getHistoryAlarms(String alarmCode,List<String> alarmTypes,
			long startTime,long endTime, int pageNo,int limit);
	
	/**
	 * 根据告警代码，告警类型，告警发生时间区间，获取某分页下的所有历史告警概况列表
	 * 
	 * @param alarmCode
	 * @param alarmTypes
	 * @param startTime
	 * @param endTime
	 * @param pageNo 当前第一页pageNo为1，依次叠加
	 * @param limit 该页数据量限制个数
	 * @return 查询集
	 */
	public QueryResult<List<AlarmDto>> findHistoryAlarm(String alarmCode,List<String> alarmTypes,
			long startTime,long endTime, int pageNo,int limit);
	
	
	/**
	 * 根据告警代码，告警类型，报警描述与处理描述，发送一条即时新告警
	 * 
	 * @param alarmCode
	 * @param alarmType
	 * @param description
	 * @param disposeDesc
	 */
	public void postAlarm(String alarmCode,String alarmType,String description,String disposeDesc);
	
	/**
	 * 根据告警id，处理信息描述，发送告警处理信息
	 * 
	 * @param alarmId
	 * @param disposeDesc
	 */
	public void disposeAlarm(long alarmId,String disposeDesc);
	
	/**
	 * 根据告警代码集合，订阅告警
	 * 
	 * @param alarmCodes
	 * @param callback
	 */
	public void subscribeAlarm(List<String> alarmCodes,Callback<Alarm> callback);
	
	
	/**
	 * 根据告警代码集合，退订告警
	 * 
	 * @param alarmCodes
	 */
	public void unsubscribeAlarm(List<String> alarmCodes);
	
	
}
