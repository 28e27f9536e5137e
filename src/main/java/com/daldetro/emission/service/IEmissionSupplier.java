/*
 * Contract of the component that takes its awaiting and sending group managers through setters and
 * works across both. It starts and stops the sending service and declares the steps for taking an
 * emission from the awaiting lists and adding it to the sending ones. It also hands out messages
 * for the transmitter, urgent ones included, and reports counts, data lengths and slow or fast
 * transmission times per label family. Most queries take one EnumFamilleFirmwareEtiquette or a
 * list of them to choose the lists concerned, and nearly every operation may throw
 * EmissionException.
 */
package com.daldetro.emission.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.EmissionStrategy;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.service.impl.AwaitingEmissionImageG4ListMgrImpl;
import com.daldetro.emission.service.impl.AwaitingEmissionListGroupMgr;
import com.daldetro.emissionmessage.g4.service.impl.ISendingEmissionListG4Mgr;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;

import java.util.List;
import java.util.Set;

public interface IEmissionSupplier {

	void startSendingEmissionService() throws EmissionException;

	void stopSendingEmissionService();

	/**
	 * This notification and notifySendingEmissionMessageSent both receive the MessagePourEmetteur
	 * they concern.
	 */
	void notifySendingEmissionIsSendingOut(MessagePourEmetteur message)
			throws EmissionException;

	void addUrgentSendingMessage(MessagePourEmetteur message)
			throws EmissionException;

	void notifySendingEmissionMessageSent(MessagePourEmetteur messagePourEmetteur)
			throws EmissionException;

	void addOrReplaceAwaitingEmission(AbstractEmission emission)
			throws EmissionException;

	/**
	 * Takes one emission message and returns the MessagePourEmetteur produced for it.
	 */
	MessagePourEmetteur addSendingEmission(AbstractEmissionMessage emission)
			throws EmissionException;

	boolean hasSendingEmissionUrgentMessage() throws EmissionException;

	/**
	 * The lookup takes a list of families, whereas deleteSendingEmissionFirstUrgentMessage names a
	 * single family.
	 */
	MessagePourEmetteur gimeSendingEmissionFirstUrgentMessage(
			List<EnumFamilleFirmwareEtiquette> enumFamilleFirmwareEtiquettes)
			throws EmissionException;

	void deleteSendingEmissionFirstUrgentMessage(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	/**
	 * The cumulative slow and fast times here concern sending emissions;
	 * gimeSlowDataTransmissionTimeCumul carries no sending prefix and no family.
	 */
	long gimeSendingEmissionSlowDataTransmissionTimeCumul()
			throws EmissionException;

	long gimeSendingEmissionFastDataTransmissionTimeCumul()
			throws EmissionException;

	long gimeSlowDataTransmissionTimeCumul() throws EmissionException;

	long gimeSlowDataTransmissionTime(
			EnumFamilleFirmwareEtiquette enumFamilleFirmwareEtiquette)
			throws EmissionException;

	void modifyExchangeRate(TemplateChamp exchangeRate) throws EmissionException;

	/**
	 * A page change takes the page number, its duration and the families it applies to.
	 */
	void changePageSendingEmission(int numeroPage, long dureeChangement,
			List<EnumFamilleFirmwareEtiquette> managedShelfLabelTypeList)
			throws EmissionException;

	int gimeNumberOfInjectedMessage(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	long gimeFastDataTransmissionTime(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	int gimeAwaitingEmissionDataLength(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	/**
	 * This overload and the varargs one accept the same family filter in two forms; the varargs
	 * form lets a caller pass one or several families directly.
	 */
	int gimeAwaitingEmissionNumberOfEmission(
			List<EnumFamilleFirmwareEtiquette> enumFamilleFirmwareEtiquettes)
			throws EmissionException;

	int gimeAwaitingEmissionNumberOfEmission(
			EnumFamilleFirmwareEtiquette... enumFamilleFirmwareEtiquettes)
			throws EmissionException;

	int gimeSendingEmissionNumberOfEmission() throws EmissionException;

	int gimeTotalSendingAndSentNumberOfEmission() throws EmissionException;

	int gimeSendingEmissionNumberOfEmission(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	/**
	 * Data length and message count are queried separately for sending, sent and awaiting
	 * emissions. gimeDataLength and gimeNumberOfMessage take only the family.
	 */
	int gimeSendingEmissionDataLength(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	int gimeSentEmissionDataLength(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	int gimeDataLength(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	int gimeNumberMinBatch(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	int gimeAwaitingEmissionNumberOfMessage(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	int gimeSendingEmissionNumberOfMessage(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	int gimeSentEmissionNumberOfMessage(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	int gimeNumberOfMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	void removeSendingEmission(AbstractEmission emission)
			throws EmissionException;

	void removeAllSendingEmission() throws EmissionException;

	void removeSentEmission(AbstractEmission emission)
			throws EmissionException;

	void removeAllSentEmissions() throws EmissionException;

	void putBackMessageInSendingEmission(MessagePourEmetteur message)
			throws EmissionException;

	List<AbstractEmission> gimeSendingEmissionList()
			throws EmissionException;

	List<AbstractEmission> gimeSentEmissionList() throws EmissionException;

	String gimeSendingEmissionLotStoreCode(
			EnumFamilleFirmwareEtiquette enumFamilleFirmwareEtiquette);

	/**
	 * Lot supply can start for one family or, with the overload that takes no family, without a
	 * filter. Both forms are paired with the single endMessageLotSupply.
	 */
	void startMessageLotSupply(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException;

	void startMessageLotSupply() throws EmissionException;

	void endMessageLotSupply() throws EmissionException;

	boolean isSendingEmissionLotBreak(
			EnumFamilleFirmwareEtiquette enumFamilleFirmwareEtiquette);

	boolean doesLastMessageCloseSendingEmissionLot(
			EnumFamilleFirmwareEtiquette enumFamilleFirmwareEtiquette);

	AbstractEmissionMessage removeMostPrioritaryAwaitingEmission(
			EnumFamilleFirmwareEtiquette enumFamilleFirmwareEtiquette)
			throws EmissionException;

	/**
	 * The onlyNext flag is passed through to choose how the message is taken from the sending
	 * emissions.
	 */
	MessagePourEmetteurWithIdentiteEtiquette gimeMessageFromSendingEmission(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
			boolean onlyNext) throws EmissionException;

	/**
	 * Both group managers are typed as concrete classes, so implementations are wired to those
	 * classes rather than to interfaces.
	 */
	void setAwaitingEmissionMgr(AwaitingEmissionListGroupMgr awaitingEmissionMgr);

	void setSendingEmissionMgr(SendingEmissionListGroupMgr sendingEmissionMgr);

	EnumFamilleFirmwareEtiquette gimeShelfLabelFamilyWithEmission(
			List<EnumFamilleFirmwareEtiquette> enumFamilleFirmwareEtiquettes)
			throws EmissionException;

	ISendingEmissionListG4Mgr gimeSendingEmissionG4Mgr();

	long gimeDataTransmissionTime(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, boolean fast)
			throws EmissionException;

	void setHighFieldInAwaitingListMgr(
			EnumFamilleFirmwareEtiquette enumFamilleFirmwareEtiquette,
			boolean hasHighField);

	/**
	 * The sending G4 manager is exposed through the ISendingEmissionListG4Mgr interface, but the
	 * awaiting G4 manager is returned as the concrete AwaitingEmissionImageG4ListMgrImpl.
	 */
	AwaitingEmissionImageG4ListMgrImpl gimeAwaitingEmissionG4ListMgr();

	EmissionStrategy gimeEmissionStrategy(
			List<EnumFamilleFirmwareEtiquette> enumFamilleFirmwareEtiquettes)
			throws EmissionException;

	/**
	 * Takes an EmissionStrategy, such as one returned by gimeEmissionStrategy, together with a
	 * label count to compare against the batch.
	 */
	boolean hasReachedEmissionMaxNbInTheBatch(EmissionStrategy emissionStrategy, int shelfLabelCount)
			throws EmissionException;

	/**
	 * identiteEtiquetteSet is the set of label identities the lookup is restricted to.
	 */
	MessagePourEmetteur gimeMessageOfExistingShelfLabelFromSendingEmission(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, Set<IdentiteEtiquette> identiteEtiquetteSet)
			throws EmissionException;

}
