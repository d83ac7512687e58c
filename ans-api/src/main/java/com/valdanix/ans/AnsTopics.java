package com.valdanix.ans;

import com.google.common.base.Joiner;

import java.util.List;

/**
 * 告警通知服务的主题
 */
public class AnsTopics {
	//根据具体业务定义的主题格式,格式为:  ans:[租户ID]:[告警来源]:[告警编号],其中租户ID、告警来源和告警编号允许使用*进行匹配
	public static final String TOPIC_FORMAT = "ans:%s:%s:%s";

	/**
	 * 根据租户编号+告警源+告警Code,构建主题字符串
	 * @param tenantId
	 * @param alarmSource
	 * @return
	 */
	public static String getTopicWhenPublish(String tenantId, String alarmSource, String alarmCode){
		// Arguments are inserted as given, so a null argument becomes the text "null" in the
		// topic.
		return String.format(TOPIC_FORMAT, tenantId, alarmSource, alarmCode);
	}

	/**
	 * 如果想接收系统所有的报警信息，请订阅该topic
	 * (topic命名规则"ans:[租户ID]:[警告源编号]:[警告编号]")
	 * @return
	 */
	public static String getTopicByAll(){//告警
		return String.format(TOPIC_FORMAT, "*", "*", "*");
	}

	/**
	 * 根据租户订阅告警
	 * @param tenantId 租户Id
	 * @return
	 */
	public static String getTopicByTenant(String tenantId){
		return String.format(TOPIC_FORMAT, tenantId, "*", "*");
	}

	/**
	 * 根据租户集合订阅告警
	 * @param tenantIds 租户Id的 List
	 * @return
	 */
	public static String getTopicByTenants(List<String> tenantIds){
		return String.format(TOPIC_FORMAT, genGlobStr(tenantIds), "*", "*");
	}

	/**
	 * 根据告警源订阅告警
	 * @param alarmSource 告警源ID
	 * @return
	 */
	public static String getTopicByAlarmSource(String alarmSource){
		return String.format(TOPIC_FORMAT, "*", alarmSource, "*");
	}

	/**
	 * 根据告警源的列表订阅告警
	 * @param alarmSources 告警源ID的 List
	 * @return
	 */
	public static String getTopicByAlarmSources(List<String> alarmSources){
		return String.format(TOPIC_FORMAT, "*", genGlobStr(alarmSources), "*");
	}

	/**
	 * 根据告警编码订阅告警
	 * @param alarmCode 告警编码
	 * @return
	 */
	public static String getTopicByAlarmCode(String alarmCode){
		return String.format(TOPIC_FORMAT, "*", "*", alarmCode);
	}

	/**
	 * 根据告警编码的集合订阅告警
	 * @param alarmCodes 告警编码的Lists
	 * @return
	 */
	public static String getTopicByAlarmCodes(List<String> alarmCodes){
		return String.format(TOPIC_FORMAT, "*", "*", genGlobStr(alarmCodes));
	}

	/**
	 * 产生glob字符串  格式:   {item1,item2}
	 * @param items
	 * @return
	 */
	private static String genGlobStr(List<String> items){
		// A null or empty list yields "*", so the topic part matches everything rather than
		// nothing.
		if(items == null || items.size() == 0){
			return "*";
		}

		// Null entries are dropped: ["t1", null, "t2"] gives "{t1,t2}", so the tenant topic is
		// "ans:{t1,t2}:*:*". A list holding only nulls gives "{}".
		return "{" + Joiner.on(",").skipNulls().join(items) + "}";
	}
}
