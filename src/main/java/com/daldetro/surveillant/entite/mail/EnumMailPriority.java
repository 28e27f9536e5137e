/*
 * Mail priority levels, declared from lowest to highest.
 */
package com.daldetro.surveillant.entite.mail;

import java.util.ArrayList;
import java.util.List;

/**
 * Mail priorities<br>
 * <br>
 */
public enum EnumMailPriority {

	LOW, NORMAL, HIGH;

	/**
	 * Builds a new mutable list on each call, ordered LOW, NORMAL, HIGH.
	 */
	public static List<EnumMailPriority> gimeListByIncreasingPriority() {
		List<EnumMailPriority> lMailPriorityList = new ArrayList<>();
		lMailPriorityList.add(LOW);
		lMailPriorityList.add(NORMAL);
		lMailPriorityList.add(HIGH);
		return lMailPriorityList;
	}

	@Override
	public String toString() {
		return name();
	}

}
