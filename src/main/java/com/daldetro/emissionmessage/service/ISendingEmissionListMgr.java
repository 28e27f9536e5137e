/*
 * Declares the manager of emissions waiting to be sent and already sent, through which messages
 * for the transmitter are supplied, reported as going out, put back or reported sent. startService
 * and stopService bracket the service, and a supply of a lot of messages is bracketed by
 * startMessageLotSupply and finFournitureLotDeMessage. Urgent messages are queued by
 * addUrgentMessage, read by gimeFirstUrgentMessage and removed by a separate call to
 * deleteFirstUrgentMessage.
 */
package com.daldetro.emissionmessage.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;

import java.util.List;
import java.util.Set;

public interface ISendingEmissionListMgr {

	void startService() throws EmissionException;

	void stopService();

	void startMessageLotSupply() throws EmissionException;

	MessagePourEmetteurWithIdentiteEtiquette gimeMessage(boolean onlyNext) throws EmissionException;

	/**
	 * The store code is a String, the same type as the codeMagasin argument of
	 * ITransmissionAdapter.debutDeLot.
	 */
	String getLotStoreCode();

	boolean isLotBreak();

	/**
	 * Returns the MessagePourEmetteur that the caller then works with for the added emission.
	 */
	MessagePourEmetteur addSendingEmission(AbstractEmissionMessage emission) throws EmissionException;

	boolean doesLastMessageCloseLot();

	void notifyIsSendingOut(MessagePourEmetteur message) throws EmissionException;

	void putBackMessage(MessagePourEmetteur message) throws EmissionException;

	void finFournitureLotDeMessage() throws EmissionException;

	void notifyMessageSent(MessagePourEmetteur message) throws EmissionException;

	int gimeNumberOfEmissionToSend() throws EmissionException;

	int gimeTotalNumberOfEmissions() throws EmissionException;

	void removeAllSendingEmission() throws EmissionException;

	void removeSendingEmission(AbstractEmission emission) throws EmissionException;

	List<AbstractEmission> gimeSendingEmissionList() throws EmissionException;

	void removeAllSentEmission() throws EmissionException;

	void removeSentEmission(AbstractEmission emission) throws EmissionException;

	List<AbstractEmission> gimeSentEmissionList() throws EmissionException;

	/**
	 * Takes the same page number and delay arguments as
	 * IDemandeEmettreMessage.demandeChangementPage.
	 */
	void changePage(int numeroPage, long delai) throws EmissionException;

	void addUrgentMessage(MessagePourEmetteur message) throws EmissionException;

	boolean hasUrgentMessage() throws EmissionException;

	boolean hasEmissionToEmit() throws EmissionException;

	MessagePourEmetteur gimeFirstUrgentMessage() throws EmissionException;

	void deleteFirstUrgentMessage() throws EmissionException;

	/**
	 * Sending and sent figures come in pairs: data length, message count, and fast and slow
	 * transmission time, whose int and long types match the totalDataLength, totalNumberOfMessage
	 * and totalDataTransmissionTime inputs of ITransmissionAdapter.transmissionTime.
	 */
	int getSendingDataLength() throws EmissionException;

	int getSentDataLength() throws EmissionException;

	/**
	 * An int, like the numberMinBatch input of ITransmissionAdapter.transmissionTime.
	 */
	int getNumberMinBatch() throws EmissionException;

	int gimeSendingNumberOfMessage() throws EmissionException;

	int gimeSentNumberOfMessage() throws EmissionException;

	long gimeSendingFastDataTransmissionTime() throws EmissionException;

	long gimeSentFastDataTransmissionTime() throws EmissionException;

	long gimeSendingSlowDataTransmissionTime() throws EmissionException;

	long gimeSentSlowDataTransmissionTime() throws EmissionException;

	long gimeFastDataTransmissionTimeCumul() throws EmissionException;

	long gimeSlowDataTransmissionTimeCumul() throws EmissionException;

	/**
	 * An int, like the numberOfInjectedMessage input of ITransmissionAdapter.transmissionTime.
	 */
	int numberOfInjectedMessage() throws EmissionException;

	/**
	 * Takes the TemplateChamp that IDemandeEmettreMessage.askModifyExchangeRate receives.
	 */
	void modifyExchangeRate(TemplateChamp exchangeRate) throws EmissionException;

	EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette();

	/**
	 * The parameter carries the name of the family argument of
	 * IDemandeEmettreMessage.demandeEnvoieMessage.
	 */
	void setFamilleFirmwareEtiquette(EnumFamilleFirmwareEtiquette familleCompatible);

	/**
	 * Returns a single message for a set of label identities, the same identity type that
	 * ITransmissionAdapter.debutDeLot takes for a lot.
	 */
	MessagePourEmetteur gimeMessageOfExistingShelfLabel(Set<IdentiteEtiquette> identiteEtiquetteSetExisting)
			throws EmissionException;



}
