/*
 * Describes a failed print run as an acknowledgeable event of normal gravity. The failed and
 * expected print counts are stored as decimal strings in the text array, then read back as
 * integers to form the message arguments shown with fixed message keys.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventTOPrintFailed extends AbstractEventTOWithAcknowledge {

	private static final long serialVersionUID = 1L;

	public EventTOPrintFailed() {
		super();
	}

	/**
	 *
	 * @param printCount : nombre de print echoue
	 * @param printExpectedCount : nombre de print escompte
	 */
	public EventTOPrintFailed(Date eventDate, int printCount, int printExpectedCount) {
		// The counts go into the text array as strings, with the failed count at index 0 and the
		// expected count at index 1; for 3 failed out of 5 expected, the array is {"3", "5"}.
		super(EventTOConstante.TYPE_ACQUITTEMENT_SERVER_PRINT_FAILED, eventDate, new String[] {Integer.toString(printCount), Integer.toString(printExpectedCount) });
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.NORMAL;
	}

	@Override
	public List<Object> getArgs() {
		List<Object> args = new ArrayList<Object>();
		args.add(this.getPrintCount());
		args.add(this.getPrintExpectedCount());
		return args;
	}

	/**
	 * Reads text index 0 back as an int, so getArgs hands integers, not the stored strings, to the
	 * message.
	 */
	public int getPrintCount() {
		return parseInt(0, 0);
	}
	public int getPrintExpectedCount() {
		return parseInt(1, 0);
	}

	@Override
	public String gimeShortMessageKey() {
		return "Commun.EventShortMsg.PrintFailed";
	}

	@Override
	public String gimeLongMessageKey() {
		return "Commun.EventLongMsg.PrintFailed";
	}
}
