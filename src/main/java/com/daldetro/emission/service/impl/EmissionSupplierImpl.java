/*
 * Acts as a single entry point over two collaborators: an awaiting-emission manager, which holds
 * queued emissions per firmware family, and a sending-emission manager, which holds both
 * in-progress and already-sent emissions along with urgent messages and lot state. Most methods
 * forward to one of the two. The aggregate metrics (transmission time, data length, message count)
 * add up the awaiting, sending and sent parts for one family. Both managers are set only through
 * the setters, so they must be injected before any other call, or the first dereference throws a
 * NullPointerException. On top of these lookups, the class picks an emission strategy and caps
 * selective wake-up batches.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.EmissionStrategy;
import com.daldetro.emission.entite.EnumEmissionStrategyType;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IAwaitingEmissionListMgr;
import com.daldetro.emission.service.IEmissionSupplier;
import com.daldetro.emissionmessage.g4.service.impl.ISendingEmissionListG4Mgr;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class EmissionSupplierImpl implements IEmissionSupplier {

	/**
	 * Built from getClass(), so a subclass logs under its own runtime class name rather than this
	 * one.
	 */
	protected final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * Batch cap, read only by hasReachedEmissionMaxNbInTheBatch and only for SELECTIVE_WAKE_UP
	 * strategies; a count equal to the cap already counts as reached.
	 */
	private static final int SMALL_BATCH_MAX_SIZE = 4200;

	/**
	 * Queued emissions per firmware family; it supplies the "awaiting" share of every aggregate
	 * below and is the first source checked in gimeShelfLabelFamilyWithEmission.
	 */
	private AwaitingEmissionListGroupMgr awaitingEmissionMgr;

	/**
	 * Covers both the sending and the sent stages, plus urgent messages, lots, page changes and
	 * exchange rate; most methods of this class forward here.
	 */
	private SendingEmissionListGroupMgr sendingEmissionMgr;

	@Override
	public void startSendingEmissionService() throws EmissionException {
		this.sendingEmissionMgr.startService();

	}

	@Override
	public void stopSendingEmissionService() {
		this.sendingEmissionMgr.stopService();
	}

	@Override
	public void notifySendingEmissionIsSendingOut(
			final MessagePourEmetteur emissionToSend) throws EmissionException {
		this.sendingEmissionMgr.notifyIsSendingOut(emissionToSend);
	}

	@Override
	public void addUrgentSendingMessage(
			final MessagePourEmetteur messagePourEmetteur)
			throws EmissionException {

		this.sendingEmissionMgr.addUrgentMessage(messagePourEmetteur);
	}

	@Override
	public void notifySendingEmissionMessageSent(
			final MessagePourEmetteur messagePourEmetteur)
			throws EmissionException {
		this.sendingEmissionMgr.notifyMessageSent(messagePourEmetteur);

	}

	@Override
	public void addOrReplaceAwaitingEmission(AbstractEmission emission)
			throws EmissionException {
		this.awaitingEmissionMgr.addOrReplaceEmission(emission);
	}

	@Override
	public MessagePourEmetteur addSendingEmission(AbstractEmissionMessage emission)
			throws EmissionException {
		return this.sendingEmissionMgr.addSendingEmission(emission);
	}

	@Override
	public boolean hasSendingEmissionUrgentMessage() throws EmissionException {
		return this.sendingEmissionMgr.hasUrgentMessage();
	}

	/**
	 * Families are tried in list order, so the caller's list order is the priority order. The
	 * first non-null urgent message wins and the remaining families are not queried. An empty
	 * list, or one where no family has an urgent message, yields null.
	 */
	@Override
	public MessagePourEmetteur gimeSendingEmissionFirstUrgentMessage(List<EnumFamilleFirmwareEtiquette> availableShelfLabelFirmwareFamily) throws EmissionException {
		MessagePourEmetteur messagePourEmetteur = null;

		for (EnumFamilleFirmwareEtiquette familleFirmwareEtiquette : availableShelfLabelFirmwareFamily) {
			
			messagePourEmetteur = 	this
																		.sendingEmissionMgr
																		.gimeFirstUrgentMessage(familleFirmwareEtiquette);

			if (messagePourEmetteur != null) {
				break;
			}
			
		}
		
		return messagePourEmetteur;
	}

	@Override
	public void deleteSendingEmissionFirstUrgentMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		this.sendingEmissionMgr.deleteFirstUrgentMessage(familleFirmwareEtiquette);
	}

	@Override
	public long gimeSendingEmissionSlowDataTransmissionTimeCumul() throws EmissionException {
		return this.sendingEmissionMgr.gimeSlowDataTransmissionTimeCumul();
	}

	@Override
	public long gimeSendingEmissionFastDataTransmissionTimeCumul() throws EmissionException {
		return this.sendingEmissionMgr.gimeFastDataTransmissionTimeCumul();
	}

	/**
	 * Global slow-rate total with no family filter: the awaiting manager's cumulative time plus
	 * the sending manager's cumulative time. The fast-rate cumul above reads the sending manager
	 * alone.
	 */
	@Override
	public long gimeSlowDataTransmissionTimeCumul() throws EmissionException {
		return this.gimeAwaitingSlowDataTransmissionTime()
						+ this.gimeSendingEmissionSlowDataTransmissionTimeCumul();
	}

	private long gimeAwaitingSlowDataTransmissionTime() throws EmissionException {
		return this.awaitingEmissionMgr.gimeSlowDataTransmissionTimeCumul();
	}

	private long gimeSendingEmissionSlowDataTransmissionTime(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException {
		return this.sendingEmissionMgr.gimeSlowSendingDataTransmissionTime(familleFirmwareEtiquette);
	}

	private long gimeSentEmissionSlowDataTransmissionTime(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.sendingEmissionMgr.gimeSlowSentDataTransmissionTime(familleFirmwareEtiquette);
	}

	private long gimeAwaitingEmissionSlowDataTransmissionTime(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.awaitingEmissionMgr.gimeSlowDataTransmissionTime(familleFirmwareEtiquette);
	}

	/**
	 * Per-family slow time is awaiting + sending + sent. For example, 100 + 50 + 20 gives 170. The
	 * gimeDataTransmissionTime method reaches this when isHighField is false.
	 */
	@Override
	public long gimeSlowDataTransmissionTime(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException {
		return this.gimeAwaitingEmissionSlowDataTransmissionTime(familleFirmwareEtiquette)
						+ this.gimeSendingEmissionSlowDataTransmissionTime(familleFirmwareEtiquette)
						+ this.gimeSentEmissionSlowDataTransmissionTime(familleFirmwareEtiquette);
	}

	@Override
	public void modifyExchangeRate(TemplateChamp exchangeRate)
			throws EmissionException {

		this.sendingEmissionMgr.modifyExchangeRate(exchangeRate);
	}

	@Override
	public void changePageSendingEmission(int numeroPage, long dureeChangement,
			List<EnumFamilleFirmwareEtiquette> managedShelfLabelTypeList)
			throws EmissionException {

		this.sendingEmissionMgr.changePage(numeroPage, dureeChangement,
				managedShelfLabelTypeList);

	}

	@Override
	public int gimeNumberOfInjectedMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.sendingEmissionMgr.gimeNumberOfInjectedMessage(familleFirmwareEtiquette);
	}

	private long gimeSendingEmissionFastDataTransmissionTime(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.sendingEmissionMgr.gimeSendingFastDataTransmissionTime(familleFirmwareEtiquette);
	}

	private long gimeSentEmissionFastDataTransmissionTime(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.sendingEmissionMgr.gimeSentFastDataTransmissionTime(familleFirmwareEtiquette);
	}

	private long gimeAwaitingEmissionFastDataTransmissionTime(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException {
		return this.awaitingEmissionMgr.gimeFastDataTransmissionTime(familleFirmwareEtiquette);
	}

	/**
	 * Same three-part sum as the slow variant but with the fast-rate figures. The addition order
	 * differs, which does not change the result.
	 */
	@Override
	public long gimeFastDataTransmissionTime(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException {
		return this.gimeSendingEmissionFastDataTransmissionTime(familleFirmwareEtiquette)
						+ this.gimeSentEmissionFastDataTransmissionTime(familleFirmwareEtiquette)
						+ this.gimeAwaitingEmissionFastDataTransmissionTime(familleFirmwareEtiquette);
	}

	@Override
	public int gimeAwaitingEmissionDataLength(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return awaitingEmissionMgr.getDataLength(familleFirmwareEtiquette);
	}

	@Override
	public int gimeAwaitingEmissionNumberOfEmission(List<EnumFamilleFirmwareEtiquette> shelLabelTypeCollection) throws EmissionException {
		return this.awaitingEmissionMgr.gimeNumberOfEmission(shelLabelTypeCollection);
	}

	@Override
	public int gimeSendingEmissionNumberOfEmission() throws EmissionException {
		return this.sendingEmissionMgr.gimeNumberOfEmissionToSend();

	}

	@Override
	public int gimeSendingEmissionNumberOfEmission(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException {
		return this.sendingEmissionMgr.gimeNumberOfEmissionForShelfLabelType(familleFirmwareEtiquette);

	}

	@Override
	public int gimeTotalSendingAndSentNumberOfEmission()
			throws EmissionException {
		return this.sendingEmissionMgr.gimeTotalNumberOfEmissions();
	}

	@Override
	public int gimeSendingEmissionDataLength(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.sendingEmissionMgr.getSendingDataLength(familleFirmwareEtiquette);
	}

	@Override
	public int gimeSentEmissionDataLength(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException {

		return this.sendingEmissionMgr.getSentDataLength(familleFirmwareEtiquette);
	}

	/**
	 * Total payload for one family across all three stages. Each part is an int, so the sum is an
	 * int as well.
	 */
	@Override
	public int gimeDataLength(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.gimeAwaitingEmissionDataLength(familleFirmwareEtiquette)
						+ this.gimeSendingEmissionDataLength(familleFirmwareEtiquette)
						+ this.gimeSentEmissionDataLength(familleFirmwareEtiquette);
	}

	/**
	 * Unlike the other aggregates, this sum covers only the sending and awaiting managers; sent
	 * emissions are not counted.
	 */
	@Override
	public int gimeNumberMinBatch(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.sendingEmissionMgr.getNumberMinBatch(familleFirmwareEtiquette)
						+ this.awaitingEmissionMgr.getNumberMinBatch(familleFirmwareEtiquette);
	}

	@Override
	public int gimeAwaitingEmissionNumberOfMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return awaitingEmissionMgr.gimeNumberOfMessage(familleFirmwareEtiquette);
	}

	@Override
	public int gimeSendingEmissionNumberOfMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException {

		return this.sendingEmissionMgr.gimeSendingNumberOfMessage(familleFirmwareEtiquette);
	}

	@Override
	public int gimeSentEmissionNumberOfMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
			throws EmissionException {
		return this.sendingEmissionMgr.gimeSentNumberOfMessage(familleFirmwareEtiquette);
	}

	/**
	 * Message count for one family across awaiting, sending and sent, built like gimeDataLength.
	 */
	@Override
	public int gimeNumberOfMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		return this.gimeAwaitingEmissionNumberOfMessage(familleFirmwareEtiquette)
						+ this.gimeSendingEmissionNumberOfMessage(familleFirmwareEtiquette)
						+ this.gimeSentEmissionNumberOfMessage(familleFirmwareEtiquette);
	}

	@Override
	public void removeSendingEmission(AbstractEmission emission)
			throws EmissionException {
		this.sendingEmissionMgr.removeSendingEmission(emission);
	}

	@Override
	public void removeAllSendingEmission() throws EmissionException {
		this.sendingEmissionMgr.removeAllSendingEmissions();
	}

	@Override
	public void removeSentEmission(AbstractEmission emission)
			throws EmissionException {
		this.sendingEmissionMgr.removeSentEmission(emission);
	}

	@Override
	public void removeAllSentEmissions() throws EmissionException {
		this.sendingEmissionMgr.removeAllSentEmissions();
	}

	/**
	 * Declared final, so subclasses cannot change how a message goes back to the sending manager.
	 */
	@Override
	public final void putBackMessageInSendingEmission(
			final MessagePourEmetteur message) throws EmissionException {
		this.sendingEmissionMgr.putBackMessage(message);

	}

	@Override
	public List<AbstractEmission> gimeSendingEmissionList()
			throws EmissionException {
		return this.sendingEmissionMgr.gimeSendingEmissionList();

	}

	@Override
	public List<AbstractEmission> gimeSentEmissionList()
			throws EmissionException {
		return this.sendingEmissionMgr.gimeSentEmissionList();

	}

	@Override
	public String gimeSendingEmissionLotStoreCode(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		return this.sendingEmissionMgr
		.gimeLotStoreCode(familleFirmwareEtiquette);
	}

	@Override
	public void startMessageLotSupply(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) throws EmissionException {
		this.sendingEmissionMgr.startMessageLotSupply(familleFirmwareEtiquette);
	}

	@Override
	public void startMessageLotSupply() throws EmissionException {
		this.sendingEmissionMgr.startMessageLotSupply();
	}

	@Override
	public void endMessageLotSupply() throws EmissionException {
		this.sendingEmissionMgr.endMessageLotSupply();
	}

	/**
	 * The unknown family never reports a lot break, and the sending manager is not asked about it.
	 * The comparison is called on the constant, so a null family does not throw here; it falls
	 * through to the manager.
	 */
	@Override
	public boolean isSendingEmissionLotBreak(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {

		boolean batchBreak;

		if (EnumFamilleFirmwareEtiquette.INCONNU
				.equals(familleFirmwareEtiquette)) {
			batchBreak = false;
		}
		else {
			batchBreak = this.sendingEmissionMgr
					.isLotBreak(familleFirmwareEtiquette);
		}

		return batchBreak;
	}

	@Override
	public boolean doesLastMessageCloseSendingEmissionLot(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		return this.sendingEmissionMgr
		.doesLastMessageCloseLot(familleFirmwareEtiquette);
	}

	@Override
	public AbstractEmissionMessage removeMostPrioritaryAwaitingEmission(EnumFamilleFirmwareEtiquette shelfLabelType)
			throws EmissionException {
		return awaitingEmissionMgr.removeMostPrioritaryEmission(shelfLabelType);
	}

	@Override
	public MessagePourEmetteurWithIdentiteEtiquette gimeMessageFromSendingEmission(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, boolean onlyNext)
			throws EmissionException {

		return this.sendingEmissionMgr.gimeMessage(familleFirmwareEtiquette,
				onlyNext);
	}

	/**
	 * Together with setSendingEmissionMgr, this is the only place the manager fields are assigned.
	 */
	@Override
	public void setAwaitingEmissionMgr(
			AwaitingEmissionListGroupMgr awaitingEmissionMgr) {
		this.awaitingEmissionMgr = awaitingEmissionMgr;
	}

	@Override
	public void setSendingEmissionMgr(
			SendingEmissionListGroupMgr sendingEmissionMgr) {
		this.sendingEmissionMgr = sendingEmissionMgr;
	}

	/**
	 * Used internally by setHighFieldInAwaitingListMgr and gimeAwaitingEmissionListMgr, so
	 * overriding it changes which manager those calls reach.
	 */
	public AwaitingEmissionListGroupMgr getAwaitingEmissionMgr() {
		return awaitingEmissionMgr;
	}

	public SendingEmissionListGroupMgr getSendingEmissionMgr() {
		return sendingEmissionMgr;
	}

	/**
	 * Returns the first family in list order that has something to emit in either manager, or null
	 * when the list is empty or no family has any emission.
	 */
	@Override
	public EnumFamilleFirmwareEtiquette gimeShelfLabelFamilyWithEmission(List<EnumFamilleFirmwareEtiquette> availableShelfLabelFirmwareFamily) throws EmissionException {

		EnumFamilleFirmwareEtiquette familleFirmwareEtiquette = null;

		// The loop stops as soon as a family is found, because the null check is part of the loop
		// condition. That keeps the earliest match rather than the last one.
		for (int index = 0; index <= availableShelfLabelFirmwareFamily.size() - 1 && familleFirmwareEtiquette == null; index++) {
			EnumFamilleFirmwareEtiquette currentFamilleFirmwareEtiquette = availableShelfLabelFirmwareFamily.get(
					index);

			// The awaiting manager is checked first; when it answers true, the sending manager is
			// not queried, because of the || short-circuit.
			if (this.awaitingEmissionMgr.hasEmissionToEmit(currentFamilleFirmwareEtiquette) ||
					this.sendingEmissionMgr.hasEmissionToEmit(currentFamilleFirmwareEtiquette)) {
				familleFirmwareEtiquette = currentFamilleFirmwareEtiquette;
			}
		}

		return familleFirmwareEtiquette;
	}

	/**
	 * The G4 entry of the sending manager is cast to the G4 interface. A manager of any other type
	 * for G4 makes this throw ClassCastException.
	 */
	@Override
	public ISendingEmissionListG4Mgr gimeSendingEmissionG4Mgr() {
		return (ISendingEmissionListG4Mgr) this.sendingEmissionMgr
				.gimeSendingEmissionListMgr(
						EnumFamilleFirmwareEtiquette.G4);
	}

	/**
	 * High field selects the fast-rate per-family total; otherwise the slow-rate total is used.
	 */
	@Override
	public long gimeDataTransmissionTime(
			EnumFamilleFirmwareEtiquette shelfLabelType, boolean isHighField)
			throws EmissionException {

		if (isHighField) {
			return gimeFastDataTransmissionTime(shelfLabelType);
		} else {
			return gimeSlowDataTransmissionTime(shelfLabelType);
		}

	}

	/**
	 * Sets the flag on the per-family awaiting list manager, reached through
	 * getAwaitingEmissionMgr().
	 */
	@Override
	public void setHighFieldInAwaitingListMgr(
			EnumFamilleFirmwareEtiquette shelfLabelType, boolean highField) {
		getAwaitingEmissionMgr().gimeAwaitingEmissionListMgr(shelfLabelType)
				.setHighField(highField);

	}

	/**
	 * Varargs overload that wraps its arguments in a list and delegates.
	 * gimeTotalNumberOfEmissionForShelfLabelType calls it with a single family.
	 */
	@Override
	public int gimeAwaitingEmissionNumberOfEmission(
			EnumFamilleFirmwareEtiquette... shelLabelTypeCollection) throws EmissionException {
		return this.gimeAwaitingEmissionNumberOfEmission(Arrays.asList(
				shelLabelTypeCollection));

	}
	
	private IAwaitingEmissionListMgr gimeAwaitingEmissionListMgr(
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		return this.getAwaitingEmissionMgr().gimeAwaitingEmissionListMgr(
				familleFirmwareEtiquette);
	}
	
	/**
	 * Casts the G4 awaiting list manager to the concrete image implementation. This throws
	 * ClassCastException if the registered G4 manager has another type.
	 */
	@Override
	public AwaitingEmissionImageG4ListMgrImpl gimeAwaitingEmissionG4ListMgr() {

		return (AwaitingEmissionImageG4ListMgrImpl) this
				.gimeAwaitingEmissionListMgr(EnumFamilleFirmwareEtiquette.G4);

	}

	/**
	 * One EmissionStrategy instance is reused for the whole loop. Its family is overwritten on
	 * each iteration, and the instance is returned at the first family with a non-zero count. For
	 * example, with [V2, G4] where V2 has 0 emissions and G4 has 5, the result is G4 with
	 * SELECTIVE_WAKE_UP.
	 */
	@Override
	public EmissionStrategy gimeEmissionStrategy(List<EnumFamilleFirmwareEtiquette> shelfLabelTypeList) throws EmissionException {
		EmissionStrategy emissionStrategy = new EmissionStrategy();

		for (EnumFamilleFirmwareEtiquette shelfLabelType : shelfLabelTypeList) {
			emissionStrategy.setShelfLabelType(shelfLabelType);
			// Reads the family back from the strategy just set, so the count uses the same family
			// as shelfLabelType. The count is awaiting plus sending, with no sent emissions.
			int totalNumberOfEmission = this.gimeTotalNumberOfEmissionForShelfLabelType(emissionStrategy.getShelfLabelType());
			// V2 is the only family given STANDARD_STRATEGY; every other family gets
			// SELECTIVE_WAKE_UP. The type is set before the count check, so the returned strategy
			// always carries the type of its family.
			if (EnumFamilleFirmwareEtiquette.V2.equals(shelfLabelType)) {
				emissionStrategy.setTypeStrategy(EnumEmissionStrategyType.STANDARD_STRATEGY);
			} else {
				emissionStrategy.setTypeStrategy(EnumEmissionStrategyType.SELECTIVE_WAKE_UP);
			}
			logger.info("totalNumberOfEmission=" + totalNumberOfEmission + " for shelf label =" + shelfLabelType);
			if (totalNumberOfEmission != 0) {
				logger.debug("return emissionStrategy=" + emissionStrategy);
				return emissionStrategy;
			}
		}


		// This is reached only when every family had zero emissions. The strategy then keeps the
		// last family scanned, or no family if the list was empty, and is marked NOTHING_TO_DO.
		emissionStrategy.setTypeStrategy(EnumEmissionStrategyType.NOTHING_TO_DO);
		return emissionStrategy;
	}

	/**
	 * Only a SELECTIVE_WAKE_UP strategy has a cap: a count of 4199 returns false and 4200 returns
	 * true. STANDARD_STRATEGY and NOTHING_TO_DO never report the batch as full.
	 */
	@Override
	public boolean hasReachedEmissionMaxNbInTheBatch(EmissionStrategy emissionStrategy, int shelfLabelCount) throws EmissionException {

		if (EnumEmissionStrategyType.SELECTIVE_WAKE_UP.equals(emissionStrategy.getTypeStrategy())) {
			return shelfLabelCount >= SMALL_BATCH_MAX_SIZE;
		}

		return false;
	}


	/**
	 * The count of emissions still to go out for one family, awaiting plus sending. Sent emissions
	 * are left out, so a family whose emissions have all been sent counts as zero in
	 * gimeEmissionStrategy.
	 */
	public int gimeTotalNumberOfEmissionForShelfLabelType(EnumFamilleFirmwareEtiquette shelfLabelType) throws EmissionException {

		// A single argument binds to the varargs overload, since the List overload does not accept
		// one enum value.
		int awaitingShelfLabelCount = this.gimeAwaitingEmissionNumberOfEmission(shelfLabelType);
		int sendingShelfLabelCount = this.gimeSendingEmissionNumberOfEmission(shelfLabelType);

		int totalShelfLabelCount = sendingShelfLabelCount + awaitingShelfLabelCount;

		// Logged at info on every call, so each strategy selection produces one of these lines per
		// family it scans.
		logger.info("awaitingShelfLabelCount=" + awaitingShelfLabelCount + ";" + "sendingShelfLabelCount=" + sendingShelfLabelCount);

		return totalShelfLabelCount;
	}

	/**
	 * The sending manager matches its messages for this family against the given set of label
	 * identities.
	 */
	@Override
	public MessagePourEmetteur gimeMessageOfExistingShelfLabelFromSendingEmission(EnumFamilleFirmwareEtiquette shelfLabelType, Set<IdentiteEtiquette> identiteEtiquetteSet) throws EmissionException {
		return sendingEmissionMgr.gimeMessageOfExistingShelfLabel(shelfLabelType, identiteEtiquetteSet);
	}

}
