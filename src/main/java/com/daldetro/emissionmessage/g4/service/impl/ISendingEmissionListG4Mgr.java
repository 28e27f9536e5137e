/*
 * Extends the general sending-list manager contract with the two G4 entry points: registering a
 * whole G4 emission message and pulling the next emitter message from it.
 */
package com.daldetro.emissionmessage.g4.service.impl;

import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.ISendingEmissionListMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;

public interface ISendingEmissionListG4Mgr extends ISendingEmissionListMgr {
	
	public void addEmissionMessage(EmissionMessageG4 emissionMessage) throws EmissionException;
	
	public MessagePourEmetteur gimeNextMessage();
	

}
