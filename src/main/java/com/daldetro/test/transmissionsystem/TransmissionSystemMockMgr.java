/*
 * Stands in for the transmission-system manager in tests by wrapping one EmetteurMockMgr built for
 * the chosen transmitter model, and also listens to that mock's events. Calls that map onto the
 * transmitter (service start and stop, control and emission usage, batch start, end and cancel,
 * sending data, starting transmission, state and size queries) are forwarded to it, with any
 * EmetteurException wrapped in a TransmissionSystemException. Other operations return fixed values
 * (false, null or 0) or do nothing. Transmission-time services are plain fields injected through
 * setters and picked per transmission type. The mock is told to call back into this object only
 * inside setTransmissionSystemListener, which also stores the outer listener that receptionTimeout
 * forwards to.
 */
package com.daldetro.test.transmissionsystem;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurMockMgr;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgr;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.transmissionsystem.entite.BatchLimit;
import com.daldetro.transmissionsystem.entite.BatchLimitByTransmissiontype;
import com.daldetro.transmissionsystem.service.ICommunicationLinkTestListener;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgr;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Set;
import java.util.TreeSet;

public class TransmissionSystemMockMgr implements ITransmissionSystemMgr, IEmetteurMgrListener {


	/**
	 * The single transmitter mock behind every forwarded call;
	 * transmitterMgrByConfigurationIdentifier hands out this same instance whatever identifier is
	 * asked for.
	 */
	private final EmetteurMockMgr emetteurMockMgr;
	/**
	 * These four time services stay null until their setters run, and the two getters return
	 * whatever is stored, so an unset slot comes back as null rather than as an error.
	 */
	private IEmetteurTransmissionTimeSrv modeFastTransmissionTimeForFSK38K4Srv;
	private IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeForFSK38K4Srv;
	private IEmetteurTransmissionTimeSrv modeFastTransmissionTimeForFSK36KSrv;
	private IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeForQPSK36KSrv;
	/**
	 * Outer listener that receives reception timeouts raised by the mock; null until
	 * setTransmissionSystemListener is called.
	 */
	private ITransmissionSystemListener listener;
	/**
	 * Fixed at construction; it selects the transmitter mock's model and the set returned by
	 * gimeTransmissionTypeSet.
	 */
	private final EnumTransmitterModel transmitterModel;
	/**
	 * Built once per manager and filled in the constructor; getBatchLimitByTransmissiontype
	 * returns this same instance on every call.
	 */
	private final BatchLimitByTransmissiontype batchLimitByTransmissiontype = new BatchLimitByTransmissiontype();

	public TransmissionSystemMockMgr(EnumTransmitterModel transmitterModel) throws TransmissionSystemException {
		super();
		this.transmitterModel = transmitterModel;
		// The mock gets the same model as this manager, so both agree on which transmitter is
		// being simulated.
		this.emetteurMockMgr = new EmetteurMockMgr(transmitterModel);

		// One limit is registered per transmission type: FSK_38K4 sets its second value and leaves
		// the third at Integer.MAX_VALUE, while QPSK_FSK_36K does the reverse, so each type is
		// bounded by a different one of the two values.
		batchLimitByTransmissiontype.addOrUpdate(new BatchLimit(EnumTransmissionType.FSK_38K4, 16000, Integer.MAX_VALUE));
		batchLimitByTransmissiontype.addOrUpdate(new BatchLimit(EnumTransmissionType.QPSK_FSK_36K, Integer.MAX_VALUE, 900000));

	}

	public EmetteurMockMgr getEmetteurMockMgr(){
		return emetteurMockMgr;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<EnumTransmissionType> gimeTransmissionTypeSet() throws TransmissionSystemException {
		// A new TreeSet is built on each call, ordered by enum declaration order and without
		// duplicates, so a caller can change it without affecting the model; a model with no
		// supported types gives an empty set.
		Set<EnumTransmissionType> set = new TreeSet<>();
		for(EnumTransmissionType transmissionType : transmitterModel.getSupportedTransmissionType()){
			set.add(transmissionType);
		}
		return set;
	}

	/**
	 * Plain assignment with no check; set the service before
	 * getModeFastTransmissionTimeSrv(FSK_38K4) is called, or that call returns null.
	 */
	public void setModeFastTransmissionTimeForFSK38K4Srv(IEmetteurTransmissionTimeSrv pModeFastTransmissionTimeForFSK38K4Srv) {
		this.modeFastTransmissionTimeForFSK38K4Srv = pModeFastTransmissionTimeForFSK38K4Srv;


	}

	public void setModeSlowTransmissionTimeForFSK38K4Srv(IEmetteurTransmissionTimeSrv pModeSlowTransmissionTimeForFSK38K4Srv) {
		this.modeSlowTransmissionTimeForFSK38K4Srv = pModeSlowTransmissionTimeForFSK38K4Srv;

	}

	/**
	 * This slot is the one returned for QPSK_FSK_36K in fast mode, despite its name.
	 */
	public void setModeFastTransmissionTimeForFSK36KSrv(IEmetteurTransmissionTimeSrv pModeFastTransmissionTimeForFSK36KSrv) {
		this.modeFastTransmissionTimeForFSK36KSrv = pModeFastTransmissionTimeForFSK36KSrv;

	}

	/**
	 * This slot is the one returned for QPSK_FSK_36K in slow mode.
	 */
	public void setModeSlowTransmissionTimeForQPSK36KSrv(IEmetteurTransmissionTimeSrv pModeSlowTransmissionTimeForQPSK36KSrv) {
		this.modeSlowTransmissionTimeForQPSK36KSrv = pModeSlowTransmissionTimeForQPSK36KSrv;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IEmetteurTransmissionTimeSrv getModeFastTransmissionTimeSrv(EnumTransmissionType pEnumTransmissionType) throws TransmissionSystemException {

		IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv;
		// FSK_38K4 picks the FSK38K4 fast slot and QPSK_FSK_36K the FSK36K fast slot; any other
		// constant throws, and a null argument makes the switch itself throw NullPointerException.
		// Example: after setModeFastTransmissionTimeForFSK36KSrv(s), asking for QPSK_FSK_36K
		// returns s.
		switch (pEnumTransmissionType) {
			case FSK_38K4 :
				emetteurTransmissionTimeSrv = modeFastTransmissionTimeForFSK38K4Srv;
				break;
			case QPSK_FSK_36K :
				emetteurTransmissionTimeSrv = modeFastTransmissionTimeForFSK36KSrv;
				break;
			default :
				throw new TransmissionSystemException("unknow mode " + pEnumTransmissionType);
		}
		return emetteurTransmissionTimeSrv;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IEmetteurTransmissionTimeSrv getModeSlowTransmissionTimeSrv(EnumTransmissionType pEnumTransmissionType) throws TransmissionSystemException {
		IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv;

		// Same dispatch as the fast getter, but QPSK_FSK_36K maps to the QPSK36K slow slot;
		// unknown types throw TransmissionSystemException.
		switch (pEnumTransmissionType) {
			case FSK_38K4 :
				emetteurTransmissionTimeSrv = modeSlowTransmissionTimeForFSK38K4Srv;
				break;
			case QPSK_FSK_36K :
				emetteurTransmissionTimeSrv = modeSlowTransmissionTimeForQPSK36KSrv;
				break;
			default :
				throw new TransmissionSystemException("unknow mode " + pEnumTransmissionType);
		}
		return emetteurTransmissionTimeSrv;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void arreterService() throws TransmissionSystemException, ConnexionException {
		// Unlike the other forwarding methods, no try/catch is used here, so whatever the mock
		// throws passes through unchanged.
		emetteurMockMgr.arreterService();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void demarrerService() throws TransmissionSystemException, ConnexionException {

		try {
			// The mock is started with a null argument; its EmetteurException is wrapped in a
			// TransmissionSystemException built from it.
			emetteurMockMgr.demarrerService(null);
		} catch (EmetteurException e) {
			throw new TransmissionSystemException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean arreterEmissionContinue(int identifier, int numeroEmetteur) throws TransmissionSystemException, ConnexionException {
		// Continuous emission is not simulated, so this reports false without touching the mock.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean communicationLinkTestStart(int identifier, int transmitterNumber, boolean rs232Only, boolean fiberRadioTest,
											  ICommunicationLinkTestListener pListener) throws TransmissionSystemException, ConnexionException {
		// The link test never starts and pListener is not stored, so it never receives a callback.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void communicationLinkTestStop(int identifier) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void debuterUtilisationPourControle() throws TransmissionSystemException, ConnexionException {
		try {
			// Marks the mock as used for control; the matching release is
			// terminerUtilisationPourControle.
			emetteurMockMgr.debuterUtilisationPourControle();
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean demarrerEmissionContinue(int identifier, int numeroBoucle, EnumTransmissionType transmissionType) throws TransmissionSystemException, ConnexionException {
		// Both overloads of demarrerEmissionContinue report false and send nothing.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean demarrerEmissionContinue(int identifier, int numeroEmetteur, int numeroGroupe, EnumTransmissionType transmissionType)
			throws TransmissionSystemException, ConnexionException {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EnumTypeEtatFonctionnementEmetteur donnerEtatTypefonctionnementEmetteur() throws TransmissionSystemException {
		// No operating state is simulated, so callers receive null.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean emettreMessageSurBoucle(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, String message) throws TransmissionSystemException, ConnexionException {
		// Nothing is sent on the loop; the result is always false.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ITransmissionSystemStateTo gimeTransmissionSystemState() throws TransmissionSystemException {
		// No system state object is built; callers receive null.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean lireEtat() throws TransmissionSystemException, ConnexionException {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean reset() throws TransmissionSystemException, ConnexionException {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void terminerUtilisationPourControle() throws TransmissionSystemException, ConnexionException {
		try {
			// Releases control usage on the mock, passing null as its argument.
			emetteurMockMgr.terminerUtilisationPourControle(null);
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validerConfigBuffer() throws TransmissionSystemException  {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void debutDeLot(EnumTransmissionType pTransmissionType, String pMagasinId, int numeroDeBoucle, boolean transmitterSendWakeup, boolean immediateRadioTransmissionStart) throws TransmissionSystemException, ConnexionException {
		try {
			// All five batch parameters reach the mock unchanged; a batch opened here is closed by
			// finDeLot or dropped by annuleLot.
			emetteurMockMgr.debutDeLot(pTransmissionType, pMagasinId, numeroDeBoucle, transmitterSendWakeup, immediateRadioTransmissionStart);
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void debuterUtilisationPourEmission(boolean  waitBigTelegramTransmissionTime) throws TransmissionSystemException, ConnexionException {
		try {
			// The waitBigTelegramTransmissionTime flag is passed straight through to the mock.
			emetteurMockMgr.debuterUtilisationPourEmission(waitBigTelegramTransmissionTime);
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean estUtilisePourEmission() {
		// Usage flags are answered by the mock, so they reflect the debuter and terminer calls
		// made through this manager.
		return emetteurMockMgr.estUtilisePourEmission();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean estUtilisePourControle() {
		return emetteurMockMgr.estUtilisePourControle();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean fastMode() {
		// Answered by the mock, independently of the injected time services.
		return emetteurMockMgr.fastMode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void finDeLot() throws TransmissionSystemException, ConnexionException {
		try {
			emetteurMockMgr.finDeLot();
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BatchLimitByTransmissiontype getBatchLimitByTransmissiontype() {
		// The same mutable instance every time, so changes made by a caller persist in this
		// manager.
		return batchLimitByTransmissiontype;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTransmissionSystemListener(ITransmissionSystemListener transmissionSystemListener) {
		// The listener is stored first; the mock is then told to report to this object, which
		// relays receptionTimeout to that listener.
		this.listener = transmissionSystemListener;
		emetteurMockMgr.setListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void receptionTimeout() {
		// Relies on setTransmissionSystemListener having stored a listener, since the call goes to
		// the field directly.
		listener.receptionTimeout();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean slowMode() {
		return emetteurMockMgr.slowMode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void terminerUtilisationPourEmission() throws TransmissionSystemException, ConnexionException {
		try {
			// Ends emission usage on the mock, passing null as its argument.
			emetteurMockMgr.terminerUtilisationPourEmission(null);
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long transmissionTime(EnumTransmissionType transmissionType, long totalDataTransmissionTime, int totalDataLength, int totalNumberOfMessage, int numberOfInjectedMessage, int minBatch)
			throws TransmissionSystemException {

		//no simulation in mock
		return 0l;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean firmwareDownload(int identifier, byte[] firmware, IFirmwareDownloadListener pListener) {
		// Firmware download is not simulated; pListener receives no callback and the result is
		// false.
		return false;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ITransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws TransmissionSystemException {
		// No configuration object is kept, so this returns null.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTransmissionSystemConfiguration(ITransmissionSystemConfigurationTO configurationTO) throws TransmissionSystemException {


	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void radioSignalPadding(int pSentDataBeforePadding) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sentInRadioDataSizeChanged(int pSentInRadioDataSize) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sentToTransmitterDataSizeChanged(int pSentToTransmitterDataSize) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void storedDataChanged(int pStoredDataSize) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void transmissionStarted(EnumTransmissionStartCause pCause) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void transmissionStopped(EnumTransmissionStopCause pCause) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void annuleLot() throws TransmissionSystemException, ConnexionException {
		try {
			// Cancels the batch opened by debutDeLot on the mock.
			emetteurMockMgr.annuleLot();
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumeroBoucleModeMonoBoucle(EnumTransmissionType transmissionType) throws TransmissionSystemException {
		try {
			// The transmissionType argument is ignored; the one mock answers for every type.
			return emetteurMockMgr.getNumeroBoucleModeMonoBoucle();
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int gimeSentToTransmitterDataSize() {
		// The three data sizes below are read live from the mock on each call.
		return emetteurMockMgr.gimeSentToTransmitterDataSize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int gimeStoredDataSize() {
		return emetteurMockMgr.gimeStoredDataSize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int gimeTransmittedDataSize() {
		return emetteurMockMgr.gimeTransmittedDataSize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMonoBoucle(EnumTransmissionType transmissionType) throws TransmissionSystemException {
		// No try/catch is needed because the mock's isMonoBoucle throws no checked
		// EmetteurException; transmissionType is ignored.
		return emetteurMockMgr.isMonoBoucle();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMonoBoucleAleatoire(EnumTransmissionType transmissionType) throws TransmissionSystemException {
		try {
			// transmissionType is ignored here and in isMonoBoucleDefinie; both come from the
			// single mock.
			return emetteurMockMgr.isMonoBoucleAleatoire();
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMonoBoucleDefinie(EnumTransmissionType transmissionType) throws TransmissionSystemException {
		try {
			return emetteurMockMgr.isMonoBoucleDefinie();
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean sendData(byte[] data) throws TransmissionSystemException, ConnexionException {
		try {
			// The mock's boolean result is returned as is, and its EmetteurException is wrapped.
			return emetteurMockMgr.sendData(data);
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startTransmission() throws TransmissionSystemException, ConnexionException {
		try {
			// Starts transmission on the mock; gimeTransmissionStarted reads the resulting state
			// back.
			emetteurMockMgr.startTransmission();
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean gimeTransmissionStarted() throws TransmissionSystemException {

		return emetteurMockMgr.gimeTransmissionStarted();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isModeDemo(EnumTransmissionType transmissionType) throws TransmissionSystemException {
		try {
			// transmissionType is ignored; the demo flag comes from the single mock.
			return emetteurMockMgr.isModeDemo();
		} catch (EmetteurException exception) {
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void positionnerBouclePourEmission(int identifier, int numeroBoucle) {
		// Every call throws, so callers must not use this method with the mock.
		throw new UnsupportedOperationException("deprecated");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IEmetteurMgr transmitterMgrByConfigurationIdentifier(int identifier) {
		// The identifier is ignored; every configuration maps to the one transmitter mock.
		return emetteurMockMgr;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyForcedStop(boolean stop) {

	}

}
