package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import java.util.Date;

/**
 * The plumbing interface for Acknowledge.
 *
 */
public interface IEventTOWithAcknowledge extends IEventTO {

	/**
	 * Stored as the event action; isAcknowledged compares against it, and NOT_ACKNOWLEDGE_ACTION
	 * is the initial value.
	 */
	public static final int ACKNOWLEDGE_ACTION = 11;

	public static final int NOT_ACKNOWLEDGE_ACTION = 3;

	/**
	 * 
	 *  Niveaux de criticite des evenements, du plus faible au plus grave.
	 */
	public enum Gravity {LOWEST, LOW, NORMAL, HIGH, FATAL}
	
	/**
	 * 
	 * @return formatted message for end user.
	 */
	String gimeLongMessage();

	/**
	 * 
	 * @return formatted message for end user.
	 */
	String gimeShortMessage();

	/**
	 * @return user name of user which acknowledge event
	 */
	String getUserWhichAcknowledge();

	/**
	 * Acknowledge the event.
	 * 
	 * @param userWhichAcknowledge
	 *            the user which acknowledge the event.
	 * @param commitDate
	 *            the date of acknowledge
	 */
	void acknowledge(String userWhichAcknowledge, Date commitDate);
	
	boolean isAcknowledged();

	/**
	 * Gravity constants run from least to most severe, so ordinal comparisons follow that order;
	 * inserting a constant shifts the ordinals.
	 */
	Gravity getGravity();
}
