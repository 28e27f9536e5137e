/*
 * Combines acknowledgement and exception-DTO access into one type for throwable events.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

public interface IEventThrowableTOWithAcknowledge
		extends
			IEventTOWithAcknowledge,
			IEventTOWithExceptionDTO {

}
