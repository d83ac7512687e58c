/*
 * Serializable holder that pairs a list of alarm types with a Boolean level flag, the same pair
 * that addAlarmTypes takes as arguments.
 */
package com.valdanix.ans;

import java.io.Serializable;
import java.util.List;

public class AlarmTypes  implements Serializable{

	private Boolean isLevel;
	private List<AlarmType> types;

	public Boolean getIsLevel() {
		return isLevel;
	}

	public void setIsLevel(Boolean islevel) {
		isLevel = islevel;
	}

	public List<AlarmType> getTypes() {
		return types;
	}

	public void setTypes(List<AlarmType> types) {
		this.types = types;
	}
	
	
	
	
}
