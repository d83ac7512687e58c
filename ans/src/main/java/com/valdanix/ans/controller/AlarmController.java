package com.valdanix.ans.controller;

import com.google.common.base.Strings;
import com.valdanix.ans.Alarm;
import com.valdanix.ans.AlarmType;
import com.valdanix.ans.AlarmTypes;
import com.valdanix.ans.IAlarmNotificationService;
import com.valdanix.ans.dto.AlarmDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ans")
public class AlarmController {

	
	@Autowired
	private IAlarmNotificationService service;
	
	/**
	 * <p>Description: 根据租户id查询该租户下报警类型数量</p>
	 * @param tenantId   租户id 
	 * @return	该租户下报警类型数量
	 */
	@RequestMapping(value = "/countOfAlarmType", method = RequestMethod.GET)
	public Result<Integer> countOfAlarmType(String tenantId) {
		return Result.newSuccess(service.countOfAlarmType(tenantId));
	}
	
	/**
	 * <p>Description: 根据租户id查询该租户下所有报警类型（分页查询）</p>
	 * @param tenantId   租户id
	 * @param pageIndex   页面索引
	 * @param pageSize	每页数目
	 * @return	所有报警类型列表
	 */
	@RequestMapping(value = "/findAllAlarmType", method = RequestMethod.GET)
	public Result<QueryResult<AlarmType>> findAllAlarmTypeByPage(String tenantId,Integer pageIndex,Integer pageSize) {
		return Result.newSuccess(service.findAllAlarmTypeByPage(tenantId, pageIndex, pageSize));
	}
	
	/**
	 * <p>Description: 根据报警类型id查询该报警类型信息</p>
	 * @param id   查询的报警类型的id
	 * @return	该报警类型信息
	 */
	@RequestMapping(value = "/findAlarmTypeById", method = RequestMethod.GET)
	public Result<AlarmType> findAlarmTypeById(Long id) {
		if(service.findAlarmTypeById(id) == null){
			return Result.newFaild("没有id为" + id + "的数据");
		}
		return Result.newSuccess(service.findAlarmTypeById(id));
	}
	
	/**
	 * <p>Description: 根据租户id，和报警类型对应的code查找报警类型</p>
	 * @param tenantId   租户id
	 * @param code   报警类型code
	 * @return	该报警类型信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@RequestMapping(value = "/findAlarmTypeByCode", method = RequestMethod.GET)
	public Result<?> findAlarmTypeByCode(String tenantId, String code) {
		if(service.findAlarmTypeByCode(tenantId, code) != null && service.findAlarmTypeByCode(tenantId, code).size() > 0) {
			return Result.newSuccess(service.findAlarmTypeByCode(tenantId, code)); 
		} else {
			return Result.newFaild();
		}
	}
	
	/**
	 * <p>Description: 根据租户id，以及报警类型对应的code批量查找报警类型</p>
	 * @param tenantId   租户id
	 * @param codes   报警类型code数组
	 * @return	报警类型列表
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/findAlarmTypeByCodes", method = RequestMethod.GET)
	public Result<List<AlarmType>> findAlarmTypeByCodes(String tenantId, String[] codes) {
		return Result.newSuccess(service.findAlarmTypeByCodes(tenantId, codes == null? null: Arrays.asList(codes)));
	}
	
	/**
	 * <p>Description: 根据多个租户id，以及报警类型code查找报警类型</p>
	 * @param tenantIds   租户id数组
	 * @param code   报警类型code  选填
	 * @return	报警类型列表
	 */
	@RequestMapping(value = "/findAlarmTypeByTenantIds", method = RequestMethod.GET)
	public Result<List<AlarmType>> findAlarmTypeByTenantIds(String[] tenantIds, String code) {
		return Result.newSuccess(service.findAlarmTypeByTenantIds(tenantIds == null ? null : Arrays.asList(tenantIds), code));
	}
	
	/**
	 * <p>Description: 添加报警类型，同一租户下code已存在时失败</p>
	 * @param alarmType    tenantId   租户id(string)
	 * 						   name         报警类型名称(string)
	 * 						   description      报警类型描述(string)
	 * 						   level     报警等级(string)
	 * 						   disposeAdvice    处置建议(string)
	 * 						   code   报警类型码 (string)
	 * 						   targets 报警需要通知的角色id(String)
	 * @return	添加的报警类型信息
	 */
	@RequestMapping(value = "/addAlarmType", method = RequestMethod.POST)
	public Result<?> addAlarmType(@RequestBody AlarmType alarmType) {
		if(alarmType == null) return Result.newFaild();
		if(service.findAlarmTypeByCode(alarmType.getTenantId(), alarmType.getCode()).size() > 0){
			return Result.newFaild();
		}else{
			return Result.newSuccess(service.addAlarmType(alarmType));
		}
	}
	
	/**
	 * <p>Description: 批量添加报警类型</p>
	 * @param alarmTypes    isLevel  为true时types为同一报警由低到高的各级别
	 * 						   types    报警类型列表
	 * @return	添加的报警类型id列表
	 */
	@RequestMapping(value = "/addAlarmTypes", method = RequestMethod.POST)
	public Result<?> addAlarmTypes(@RequestBody AlarmTypes alarmTypes) {
		if(alarmTypes == null || alarmTypes.getTypes() == null) return Result.newFaild();
		return Result.newSuccess(service.addAlarmTypes(alarmTypes.getTypes(), alarmTypes.getIsLevel()));
	}
	
	/**
	 * <p>Description: 根据报警类型id删除该报警类型</p>
	 * @param params    id   删除的报警类型Id
	 * @return	 Result 
	 */
	@RequestMapping(value = "/removeAlarmType", method = RequestMethod.POST)
	public Result<?> removeAlarmType(@RequestBody Map<String, Object> params) {
		Long id = params.get("id") == null ? 0 : Long.parseLong(params.get("id").toString());
		
		AlarmType alarmType = service.findAlarmTypeById(id);
		
		if(alarmType != null){
			service.removeAlarmType(alarmType);
			return Result.newSuccess();
		}else{
			return Result.newFaild();
		}
	}
	
	/**
	 * <p>Description: 更改报警类型信息，同一租户下code已被其他报警类型使用时失败</p>
	 * @param  alarmType  修改后的报警类型
	 * @return	Result
	 */
	@RequestMapping(value = "/updateAlarmType", method = RequestMethod.POST)
	public Result<?> updateAlarmType(@RequestBody AlarmType alarmType) {
		if(alarmType == null) return Result.newFaild();
		if(service.findAlarmTypeByCode(alarmType.getTenantId(), alarmType.getCode()).stream().anyMatch(t -> !t.getId().equals(alarmType.getId()))){
			return Result.newFaild();
		}else{
			service.updateAlarmType(alarmType);
			return Result.newSuccess();
		}
	}
	
	/**
	 * <p>Description: 根据id查找报警信息</p>
	 * @param id    报警信息Id
	 * @return	该报警信息
	 */
	@RequestMapping(value = "/findAlarmById", method = RequestMethod.GET)
	public Result<?> findAlarmById(Long id) {
		Alarm alarm = service.findAlarmById(id);
		
		if(alarm != null){
			return Result.newSuccess(alarm);
		}else{
			return Result.newFaild();
		}
	}
	
	/**
	 * <p>Description: 根据id获取报警概况（含持续时间）</p>
	 * @param id    报警信息Id
	 * @return	只含该报警的列表
	 */
	@RequestMapping(value = "/getAlarmById", method = RequestMethod.GET)
	public Result<List<AlarmDto>> getAlarmById(Long id) {
		return Result.newSuccess(service.getAlarmById(id));
	}
	
	/**
	 * <p>Description: 根据多个租户id查询所有报警</p>
	 * @param tenantIds 租户id数组
	 * @param alarmCode 报警类型code  选填
	 * @return 报警列表
	 */
	@RequestMapping(value = "/findAllAlarmsByTenantIds", method = RequestMethod.GET)
	public Result<List<Alarm>> findAllAlarmsByTenantIds(String[] tenantIds, String alarmCode) {
		return Result.newSuccess(service.findAllAlarmsByTenantIds(tenantIds == null ? null : Arrays.asList(tenantIds), alarmCode));
	}
	
	/**
	 * <p>Description: 根据多个租户id查询所有未处理报警</p>
	 * @param tenantIds 租户id数组
	 * @param alarmCode 报警类型code  选填
	 * @return 报警列表
	 */
	@RequestMapping(value = "/findAllCurrentAlarmsByTenantIds", method = RequestMethod.GET)
	public Result<List<Alarm>> findAllCurrentAlarmsByTenantIds(String[] tenantIds, String alarmCode) {
		return Result.newSuccess(service.findAllCurrentAlarmByTenantIds(tenantIds == null ? null : Arrays.asList(tenantIds), alarmCode));
	}
	
	/**
	 * <p>Description: 根据多个租户id查询所有已处理报警</p>
	 * @param tenantIds 租户id数组
	 * @param alarmCode 报警类型code  选填
	 * @return 报警列表
	 */
	@RequestMapping(value = "/findAllHistoryAlarmsByTenantIds", method = RequestMethod.GET)
	public Result<List<Alarm>> findAllHistoryAlarmsByTenantIds(String[] tenantIds, String alarmCode) {
		return Result.newSuccess(service.findHistoryAlarm(tenantIds == null ? null : Arrays.asList(tenantIds), alarmCode));
	}
	
	/**
	 * <p>Description: 根据多个租户id分页查询已处理报警</p>
	 * @param tenantIds 租户id数组
	 * @param alarmCode 报警类型code  选填
	 * @param pageIndex 当前页码
	 * @param pageSize 每页记录数
	 * @return 报警列表
	 */
	@RequestMapping(value = "/findHistoryAlarmsByTenantIdsPage", method = RequestMethod.GET)
	public Result<QueryResult<Alarm>> findHistoryAlarmsByTenantIdsPage(String[] tenantIds, String alarmCode, Integer pageIndex, Integer pageSize) {
		return Result.newSuccess(service.findAlarmByTenantIdsPage(tenantIds == null ? null : Arrays.asList(tenantIds), alarmCode, pageIndex, pageSize));
	}
	
	/**
	 * <p>Description: 未处理报警概况（报警名称，处置建议，通知对象，持续时间等）</p>
	 * @param tenantId 租户id
	 * @param alarmCodes alarmCode报警类型集合
	 * @param pageIndex 页面索引
	 * @param pageSize 每页数目
	 * @return 报警概况列表
	 */
	@RequestMapping(value = "/findCurrentAlarm", method = RequestMethod.GET)
	public Result<QueryResult<AlarmDto>> findCurrentAlarm(String tenantId, String[] alarmCodes, Integer pageIndex, Integer pageSize) {
		return Result.newSuccess(service.findCurrentAlarm(tenantId, alarmCodes == null ? null : Arrays.asList(alarmCodes), pageIndex, pageSize));
	}
	
	/**
	 * <p>Description: 已处理报警概况（报警名称，处置建议，通知对象，报警到处置的持续时间等）</p>
	 * @param tenantId  租户id
	 * @param alarmCodes  报警类型code
	 * @param beginTime 报警开始时间
	 * @param endTime 报警结束时间
	 * @param pageIndex  当前页码
	 * @param pageSize 每页记录数
	 * @return	报警概况列表
	 */
	@RequestMapping(value = "/findHistoryAlarm", method = RequestMethod.GET)
	public Result<QueryResult<AlarmDto>> findHistoryAlarm(String tenantId, String[] alarmCodes, Long beginTime, Long endTime, Integer pageIndex, Integer pageSize) {
		return Result.newSuccess(service.findHistoryAlarm(tenantId, alarmCodes == null ? null : Arrays.asList(alarmCodes), beginTime, endTime, pageIndex, pageSize));
	}
	
	/**
	 * <p>Description: 通过报警类型来区分，查出未处理报警（报警描述，类型，报警源，报警时间，处置时间，处置建议等）</p>
	 * @param tenantId 租户id
	 * @param alarmCodes alarmCode报警类型集合
	 * @param pageIndex 页面索引
	 * @param pageSize 每页数目
	 * @param alarmSource 报警源
	 * @param beginTime 开始报警时间
	 * @param endTime 结束报警时间
	 * @return 警报列表
	 */
	@RequestMapping(value = "/getCurrentAlarms", method = RequestMethod.GET)
	public Result<QueryResult<Alarm>> getCurrentAlarms(String tenantId, String[] alarmCodes,
			Integer pageIndex,Integer pageSize,String alarmSource ,Long beginTime,Long endTime) {
		return Result.newSuccess(service.getCurrentAlarms(tenantId, alarmCodes == null ? null : Arrays.asList(alarmCodes), pageIndex, pageSize,alarmSource,beginTime,endTime));
	}
	
	/**
	 * <p>Description: 通过报警类型，时间来区分，查出已处理报警（报警描述，类型，报警源，报警时间，处置时间，处置建议等）</p>
	 * @param tenantId  租户id
	 * @param alarmCodes  报警类型code
	 * @param beginTime 报警开始时间
	 * @param endTime 报警结束时间
	 * @param pageIndex  当前页码
	 * @param pageSize 每页记录数
	 * @param alarmSource  报警源
	 * @return	报警列表
	 */
	@RequestMapping(value = "/getHistoryAlarms", method = RequestMethod.GET)
	public Result<?> getHistoryAlarms(String tenantId, String []alarmCodes, Long beginTime, Long endTime, Integer pageIndex, Integer pageSize, String alarmSource) {
		if(beginTime == null || endTime == null || beginTime >=endTime || beginTime==0 || endTime==0){
			return Result.newFaild();
		}else{
			return Result.newSuccess(service.getHistoryAlarms(tenantId, alarmCodes == null? null : Arrays.asList(alarmCodes), beginTime, endTime, pageIndex, pageSize,alarmSource));
		}
		
	}
	
	
	/**
	 * <p>Description: 提交报警，如果alarmCode在报警类型中无法找到，则返回发送失败</p>
	 * @param params   tenantId   租户id 
	 * 					alarmCode   报警类型的code
	 * 					param  用于对alarm代表的文字进行数值替换的数据
	 * 					alarmSource   报警来源
	 * 					alarmDesc     报警描述
	 * 					occurrenceTime  报警发生时间
	 * @return	 Result   和提交alarm时的返回一样
	 */
	@SuppressWarnings({ "unchecked" })
	@RequestMapping(value = "/postAlarm", method = RequestMethod.POST)
	public Result postAlarm(@RequestBody Map<String, Object> params) {
		String alarmCode = params.get("alarmCode") == null ? null : params.get("alarmCode").toString();
		String alarmSource = params.get("alarmSource") == null ? null : params.get("alarmSource").toString();
		String alarmDesc = params.get("alarmDesc") == null ? null : params.get("alarmDesc").toString();
		String tenantId = params.get("tenantId") == null ? null : params.get("tenantId").toString();
		Map<String, Object> param = params.get("param") == null ? null : (Map<String,Object>)params.get("param");
		Long occurrenceTime =  params.get("occurrenceTime") == null ? 0 : Long.parseLong(params.get("occurrenceTime").toString());
		
		if(Strings.isNullOrEmpty(alarmCode) == false){
			List<AlarmType>  alarmTypeList = service.findAlarmTypeByCode(tenantId, alarmCode);
			if(alarmTypeList != null && alarmTypeList.size() > 0 ){
				return Result.newSuccess(service.postAlarm(tenantId, alarmCode, alarmSource,  occurrenceTime, alarmDesc, param));
			}else{
				return Result.newFaild(1 , "没有这种报警码类型");
			}
		}else{
			return Result.newFaild("报警码为空！");
		}
		
	}
	
	/**
	 * <p>Description: 处理告警（处置描述）</p>
	 * @param params(id:报警id
	 * 			disposeDesc:报警处置描述 )
	 * @return  Result
	 */
	@RequestMapping(value = "/disposeAlarm", method = RequestMethod.POST)
	public Result disposeAlarm(@RequestBody Map<String, Object> params) {
		Long id =  params.get("id") == null ? 0 : Long.parseLong(params.get("id").toString());
		String disposeDesc = params.get("disposeDesc") == null ? null : params.get("disposeDesc").toString();
		
		Alarm alarm = service.findAlarmById(id);
		if(alarm != null){
			service.disposeAlarm(id, disposeDesc);
			return Result.newSuccess();
		}else{
			return Result.newFaild();
		}
	}

	
	/**
	 * <p>Description: 批量处理告警，找不到的id跳过</p>
	 * @param ids 报警id数组
	 * @param disposeDesc 报警处置描述
	 * @return  Result
	 */
	@RequestMapping(value = "/disposeAlarms", method = RequestMethod.POST)
	public Result disposeAlarms(Long[] ids, String disposeDesc) {
		if(ids == null) return Result.newFaild();
		for (Long id : ids) {
			if(service.findAlarmById(id) != null){
				service.disposeAlarm(id, disposeDesc);
			}
		}
		return Result.newSuccess();
	}
	
	/**
	 * <p>Description: 查询警报信息</p>
	 * @param alarmCodes  报警类型code  选填
	 * @param alarmSource  报警源        选填
	 * @param beginTime  报警开始时间    选填
	 * @param endTime  报警结束时间      选填
	 * @param pageIndex  当前页码        选填
	 * @param pageSize  每页记录数      选填
	 * @param tenantId  租户id    选填
	 * @param isDisposed 是否处置 选填
	 * @param sort 排序方向(asc/desc) 选填
	 * @return 警报列表
	 */
	@RequestMapping(value = "/findAlarmMessage", method = RequestMethod.GET)
	public Result<QueryResult<Alarm>> findAlarmMessage(String[] alarmCodes, String[] alarmSource, Long beginTime, Long endTime, Integer pageIndex, Integer pageSize, String tenantId, String isDisposed, String sort) {
		return Result.newSuccess(service.findAlarmMessage(alarmCodes == null ? null : Arrays.asList(alarmCodes), alarmSource == null ? null : Arrays.asList(alarmSource),  beginTime, endTime, pageIndex, pageSize, tenantId, isDisposed, sort));
	}
	
	/**
	 * <p>Description: 逻辑删除一条报警</p>
	 * @param id  报警id
	 * @param tenantId  租户id
	 * @return 1：删除成功，0：没有删除(已删除或不属于该租户)，-1：租户id为空
	 */
	@RequestMapping(value = "/deleteAlarmById", method = RequestMethod.POST)
	public Result<Integer> deleteAlarmById(Long id, String tenantId) {
		return Result.newSuccess(service.deleteAlarm(id, tenantId));
	}
	
	/**
	 * <p>Description: 按时间段逻辑删除报警</p>
	 * @param tenantId  租户id
	 * @param beginTime  报警开始时间
	 * @param endTime  报警结束时间
	 * @param alarmSource  报警源  选填
	 * @param alarmCode  报警类型code  选填
	 * @return 删除的条数，租户id为空时为-1
	 */
	@RequestMapping(value = "/deleteAlarmByTime", method = RequestMethod.POST)
	public Result<Integer> deleteAlarmByTime(String tenantId, Long beginTime, Long endTime, String alarmSource, String alarmCode) {
		return Result.newSuccess(service.deleteAlarm(tenantId, beginTime, endTime, alarmSource, alarmCode));
	}
	
	/**
	 * <p>Description: 修改报警，修改前的状态记入修改记录</p>
	 * @param alarm  修改后的报警
	 * @return 报警id；0：不存在或不属于该租户，-1：租户id为空
	 */
	@RequestMapping(value = "/updateAlarm", method = RequestMethod.POST)
	public Result<Long> updateAlarm(@RequestBody Alarm alarm) {
		return Result.newSuccess(service.updateAlarm(alarm));
	}
	
	
}
