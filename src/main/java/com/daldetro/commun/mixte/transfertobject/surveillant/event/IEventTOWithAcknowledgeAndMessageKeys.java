package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import java.util.List;

/**
 * getArgs fills the long message's parameters in list order.
 */
public interface IEventTOWithAcknowledgeAndMessageKeys extends IEventTOWithAcknowledge {

	/**
	 * 
	 * @return formatted msg key for end user.
	 */
	String gimeShortMessageKey();
	
	/**
	 * @return formatted msg key for end user.
	 */
	String gimeLongMessageKey();
	/**
	 * 
	 * @return formatted msg arg for end user.
	 */
	List<Object> getArgs();
}
