/*
 * Stores G4 emission messages in a map keyed by their id and answers the G4 sending-list interface
 * mostly with fixed results: null lists and messages, zero counts and times, false flags, and
 * methods that do nothing. addEmissionMessage fills the map and gimeNextMessage reads it, so a
 * message appears only after an emission has been added. Totals, data lengths, message counts and
 * slow or fast transmission times come from the superclass, and each sending and sent pair reads
 * the same superclass value.
 */
package com.daldetro.test.emission.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.g4.service.impl.ISendingEmissionListG4Mgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListeEmissionEnAttenteMockMgrG4
		extends
			AbstractListeEmissionEnAttenteMockMgr implements ISendingEmissionListG4Mgr {

	/**
	 * Holds one emission per id. Only addEmissionMessage writes it and only gimeNextMessage reads
	 * it; transient keeps it out of Java serialization of this object.
	 */
	private final transient Map<String, EmissionMessageG4> emissionMessageMap = new HashMap();

	public ListeEmissionEnAttenteMockMgrG4() {
		// Tells the superclass which firmware family this list serves.
		super(EnumFamilleFirmwareEtiquette.G4);

	}

	@Override
	public void removeAllSendingEmission() throws EmissionException {
	}

	@Override
	public void removeSendingEmission(AbstractEmission emission)
			throws EmissionException {
	}

	@Override
	public List<AbstractEmission> gimeSendingEmissionList()
			throws EmissionException {
		// Returns null rather than an empty list, so a caller that iterates the result must check
		// for null first.
		return null;
	}

	@Override
	public void removeAllSentEmission() throws EmissionException {
	}

	@Override
	public void removeSentEmission(AbstractEmission emission)
			throws EmissionException {
	}

	@Override
	public List<AbstractEmission> gimeSentEmissionList() throws EmissionException {
		return null;
	}

	@Override
	public long gimeFastDataTransmissionTimeCumul() throws EmissionException {
		return 0;
	}

	@Override
	public long gimeSlowDataTransmissionTimeCumul() throws EmissionException {
		return 0;
	}

	@Override
	public MessagePourEmetteur addSendingEmission(AbstractEmissionMessage emission)
			throws EmissionException {
		return null;
	}

	@Override
	public void notifyIsSendingOut(MessagePourEmetteur message)
			throws EmissionException {
	}

	@Override
	public boolean doesLastMessageCloseLot() {
		return false;
	}

	@Override
	public String getLotStoreCode() {
		return null;
	}

	@Override
	public boolean isLotBreak() {
		return false;
	}

	@Override
	public void changePage(int numeroPage, long dureeChangement) throws EmissionException {
	}

	@Override
	public MessagePourEmetteurWithIdentiteEtiquette gimeMessage(boolean onlyNext)
			throws EmissionException {
		return null;
	}

	/**
	 * Returns the first pending message of the first stored emission, or null
	 * when no emission is stored.
	 */
	@Override
	public MessagePourEmetteur gimeNextMessage() {
		MessagePourEmetteur ret = null;
		// The key set, iterator and lookup run under one lock on this, so they stay together
		// against other code synchronized on the same object.
		synchronized (this) {
			Set<String> keys = emissionMessageMap.keySet();
			if (!keys.isEmpty()) {
				// HashMap iterates in hash order, not insertion order, so with ids "a" and "b"
				// stored the emission used is whichever the table yields first. Nothing is removed
				// here, so repeated calls keep returning that same emission.
				Iterator<String> iter = keys.iterator();
				EmissionMessageG4 emissionMessage = emissionMessageMap.get(iter
						.next());
				if (emissionMessage != null) {
					// Builds a new MessagePourEmetteur on every call around that emission's first
					// pending message.
					ret = new MessagePourEmetteur(
							emissionMessage.premierMessageEnAttente());
				}
			}
		}
		return ret;
	}

	@Override
	public void notifyMessageSent(MessagePourEmetteur messageEmetteur)
			throws EmissionException {
	}

	@Override
	public void finFournitureLotDeMessage() throws EmissionException {
	}

	@Override
	public void startMessageLotSupply() throws EmissionException {
	}

	@Override
	public MessagePourEmetteur gimeFirstUrgentMessage() {
		return null;
	}

	@Override
	public boolean hasUrgentMessage() {
		return false;
	}

	@Override
	public void addUrgentMessage(MessagePourEmetteur messagePourEmetteur) {
	}

	@Override
	public void deleteFirstUrgentMessage() {
	}

	@Override
	public void putBackMessage(MessagePourEmetteur message)
			throws EmissionException {
	}

	@Override
	public void modifyExchangeRate(TemplateChamp exchangeRate)
			throws EmissionException {
	}

	@Override
	public int numberOfInjectedMessage() {
		return 0;
	}

	@Override
	public void addEmissionMessage(EmissionMessageG4 emissionMessageG4) {
		// An emission whose id is already present replaces the earlier one. A null argument fails
		// with a NullPointerException when gimeId is called.
		emissionMessageMap.put(emissionMessageG4.gimeId(), emissionMessageG4);
	}

	@Override
	public int gimeTotalNumberOfEmissions() throws EmissionException {
		// Reads the same superclass count as gimeNumberOfEmissionToSend, so the total and the
		// to-send figure are always equal.
		return super.gimeNumberOfEmission();
	}

	@Override
	public MessagePourEmetteur gimeMessageOfExistingShelfLabel(
			Set<IdentiteEtiquette> setIdentiteEtiquettesRegistered)
			throws EmissionException {
		return null;
	}

	@Override
	public int gimeNumberOfEmissionToSend() throws EmissionException {
		return super.gimeNumberOfEmission();
	}

	@Override
	public int getSendingDataLength() throws EmissionException {
		// Sending and sent lengths both come from getDataLength, so they always match. The same
		// holds below for slow times, message counts and fast times.
		return super.getDataLength();
	}

	@Override
	public int getSentDataLength() throws EmissionException {
		return super.getDataLength();
	}

	@Override
	public long gimeSendingSlowDataTransmissionTime() throws EmissionException {
		return super.gimeSlowDataTransmissionTime();
	}

	@Override
	public long gimeSentSlowDataTransmissionTime() throws EmissionException {
		return super.gimeSlowDataTransmissionTime();
	}

	@Override
	public int gimeSendingNumberOfMessage() throws EmissionException {
		return super.gimeNumberOfMessage();
	}

	@Override
	public int gimeSentNumberOfMessage() throws EmissionException {
		return super.gimeNumberOfMessage();
	}

	@Override
	public long gimeSendingFastDataTransmissionTime()
			throws EmissionException {
		return super.gimeFastDataTransmissionTime();
	}

	@Override
	public long gimeSentFastDataTransmissionTime() throws EmissionException {
		return super.gimeFastDataTransmissionTime();
	}

}
