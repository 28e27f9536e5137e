/*
 * Event with no payload signalling that command generation has finished, under the input manager
 * domain and finished action; its serialVersionUID has the same value as the audit success event.
 */
package com.daldetro.commun.serveur.transfertobject.event.inputmanager;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventCommandBOGenerateSuccess extends SesEventObject {
	private static final long serialVersionUID = 3425605452141240038L;

	public EventCommandBOGenerateSuccess(Object source) {
		super(source, EventConstante.TYPE_COMMAND_GENERATE_SUCCESS, EventConstante.DOMAIN_INPUT_MANAGER, EventConstante.ACTION_TERMINE);
	}

}
