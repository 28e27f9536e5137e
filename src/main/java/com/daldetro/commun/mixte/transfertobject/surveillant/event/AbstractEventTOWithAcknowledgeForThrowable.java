/*
 * Acknowledgeable event built around a throwable, with its messages drawn from the exception DTO
 * of the throwable base class. The long form is a functional trace and the short form a localized
 * message line. Acknowledging sets the shared acknowledged action code, the end date and the
 * acknowledging user. Acknowledgement is detected by comparing the action with that same code. No
 * client information is attached.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.throwable.AbstractEventTOThrowable;
import com.daldetro.commun.technical.exception.core.ExceptionDtoHelper;
import com.daldetro.commun.technical.exception.export.TextExceptionBuilder;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;

import java.util.Date;

public abstract class AbstractEventTOWithAcknowledgeForThrowable extends
		AbstractEventTOThrowable implements IEventTOWithAcknowledge,
		IEventThrowableTOWithAcknowledge {

	private static final long serialVersionUID = 1L;

	public AbstractEventTOWithAcknowledgeForThrowable() {
		super();
	}

	public AbstractEventTOWithAcknowledgeForThrowable(int eventType, Date debut,
			Throwable throwable) {
		super(eventType, debut, throwable);
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge#gimeLongMessage()
	 */
	@Override
	public String gimeLongMessage() {
		String date = getDateFormate(getDebut()) + "\n";
		String message = TextExceptionBuilder
				.buildFunctionalTrace(gimeExceptionDTO());
		// Runs of tabs in the trace collapse to a single space and surrounding whitespace is
		// trimmed, so the trace follows the date line as one flat text.
		return date + message.replaceAll("\t+", " ").trim();
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge#gimeShortMessage()
	 */
	@Override
	public String gimeShortMessage() {
		return ExceptionDtoHelper.getInstance().gimeFunctionalMessageLine(
				gimeExceptionDTO(), LocaleMgr.getCurrentLocale() );
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge#acknowledge(java.lang.String,
	 *      java.util.Date)
	 */
	@Override
	public void acknowledge(String userWhichAcknowledge, Date commitDate) {
		// Uses the same action code as the text-array variant, so both kinds of event are read as
		// acknowledged the same way.
		setAction(AbstractEventTOWithAcknowledge.ACKNOWLEDGE_ACTION);
		setFin(commitDate);
		setAcknowledgeUser(userWhichAcknowledge);
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge#isAcknowledged()
	 */
	@Override
	public boolean isAcknowledged() {
		return AbstractEventTOWithAcknowledge.ACKNOWLEDGE_ACTION == getAction();
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventThrowableTOWithAcknowledge#getClientInfoDto()
	 */
	@Override
	public ClientInfoDto getClientInfoDto() {
		return null;
	}

}
