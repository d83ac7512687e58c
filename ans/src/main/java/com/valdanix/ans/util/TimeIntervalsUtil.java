/*
 * Formats a millisecond span as day, hour, minute and second text for alarm durations.
 */
package com.valdanix.ans.util;

/**
 * 时间间隔工具
 */
public class TimeIntervalsUtil {

	/**
	 * 两个时间(毫秒)之间的间隔，如"1天2小时3分钟4秒"；为零的单位省略，不足一秒为"0秒"
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return 间隔的文字描述
	 */
	public String timeDifference(Long start, Long end) {
		// Integer division drops the remainder: 3,723,999 ms gives 3723 s, which becomes 1小时2分钟3秒.
		long seconds = (end - start) / 1000;
		StringBuilder text = new StringBuilder();
		append(text, seconds / 86400, "天");
		append(text, seconds % 86400 / 3600, "小时");
		append(text, seconds % 3600 / 60, "分钟");
		append(text, seconds % 60, "秒");
		// Every unit was 0, as for spans under one second.
		return text.length() == 0 ? "0秒" : text.toString();
	}

	private static void append(StringBuilder text, long value, String unit) {
		if (value != 0) {
			text.append(value).append(unit);
		}
	}
}
