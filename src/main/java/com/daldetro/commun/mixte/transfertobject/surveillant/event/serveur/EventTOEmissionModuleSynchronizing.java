/*
 * Builds an acknowledgeable event of normal gravity that carries one error message as its only
 * text. getArgs returns that text as the single message argument, and fixed short and long message
 * keys are given for display.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventTOEmissionModuleSynchronizing extends AbstractEventTOWithAcknowledge {

	private static final long serialVersionUID = 1L;
	
	public EventTOEmissionModuleSynchronizing() {
        super();
    }
	
	/**
	 * Stamps the event with the current time and the resynchronising type constant. It then stores
	 * the message as a one-element text array, so getArgs can read it back at index 0.
	 */
	public EventTOEmissionModuleSynchronizing(String errorMessage) {
        super(EventTOConstante.TYPE_EMISSION_MODULE_RESYNCHRONISING,new Date());
		setTexte(new String[]{errorMessage});
    }

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.NORMAL;
	}

	@Override
	public List<Object> getArgs() {
		List<Object> args = new ArrayList<Object>();
		args.add(this.getText(0));
		return args;
	}

	@Override
	public String gimeShortMessageKey() {
		return "Commun.EventShortMsg.EmissionModuleResynchronizing";
	}

	@Override
	public String gimeLongMessageKey() {
		return "Commun.EventLongMsg.EmissionModuleResynchronizing";
	}
}
