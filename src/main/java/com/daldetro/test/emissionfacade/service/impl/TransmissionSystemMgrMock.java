/*
 * Stands in for the transmission system manager in tests: it holds two flags that track whether
 * the system is used for control or for emission, and it lets only one of them be set at a time.
 * The begin and end methods check both flags, flip one of them and then notify the use listener.
 * Most operations first check the mode through the assert helpers, often report activity to the
 * running listener, and then return a fixed value without transmitting anything. The configuration
 * is kept only as a stored reference, and the speed mode comes from a flag that tests set with
 * setSlowMode.
 */
package com.daldetro.test.emissionfacade.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.impl.TransmissionSystemStateTo;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgr;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.transmissionsystem.entite.BatchLimitByTransmissiontype;
import com.daldetro.transmissionsystem.service.ICommunicationLinkTestListener;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgr;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgrUseListener;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Set;

public class TransmissionSystemMgrMock implements ITransmissionSystemMgr {

	/**
	 * Told of activity by most control and emission operations and by the configuration accessors,
	 * so a test can observe that an operation ran; the mode checks run first, so a call that
	 * throws is not reported.
	 */
	private final IOperationRunningListener operationRunningListener;
	/**
	 * The begin and end methods call this listener without a null check, so setUseListener must
	 * run before any of them. Each flag is set before the listener call, so a listener that throws
	 * leaves the new state in place.
	 */
	private ITransmissionSystemMgrUseListener useListener;
	private ITransmissionSystemConfigurationTO configuration;
	/**
	 * This flag and useForEmission are never both true when set only through the begin methods,
	 * because each begin method refuses while the other flag is set.
	 */
	private boolean useForControl;
	private boolean useForEmission;
	/**
	 * Starts as true, so slowMode() reports true and fastMode() reports false until
	 * setSlowMode(false) is called.
	 */
	private boolean slowModeFlag = true;

	public TransmissionSystemMgrMock(final IOperationRunningListener operationRunningListener) {
		this.operationRunningListener = operationRunningListener;
	}

	public void setUseListener(final ITransmissionSystemMgrUseListener useListener) {
		this.useListener = useListener;
	}

	@Override
	public void arreterService() throws TransmissionSystemException, ConnexionException {
		// NOP
	}

	@Override
	public void demarrerService() throws TransmissionSystemException, ConnexionException {
		// NOP
	}

	@Override
	public void debuterUtilisationPourControle() throws TransmissionSystemException, ConnexionException {
		// The repeat-use check runs before the emission check. A second call in control mode
		// therefore fails with "already used for control".
		if (this.useForControl)
			throw new TransmissionSystemException("already used for control");
		if (this.useForEmission)
			throw new TransmissionSystemException("used for emission");
		this.useForControl = true;
		this.useListener.useForControlStarted();
	}

	@Override
	public void terminerUtilisationPourControle() throws TransmissionSystemException, ConnexionException {
		// The emission check comes first. Ending control while emission is active fails with "used
		// for emission", even though control is not in use.
		if (this.useForEmission)
			throw new TransmissionSystemException("used for emission");
		if (!this.useForControl)
			throw new TransmissionSystemException("not used for control");
		this.useForControl = false;
		this.useListener.useForControlStopped();

	}

	/**
	 * waitBigTelegramTransmissionTime is ignored; only the flags and the listener are involved.
	 */
	@Override
	public void debuterUtilisationPourEmission(final boolean waitBigTelegramTransmissionTime)
			throws TransmissionSystemException, ConnexionException {
		if (this.useForEmission)
			throw new TransmissionSystemException("already used for emission");
		if (this.useForControl)
			throw new TransmissionSystemException("used for control");
		this.useForEmission = true;
		this.useListener.useForEmissionStarted();
	}

	@Override
	public void terminerUtilisationPourEmission() throws TransmissionSystemException, ConnexionException {
		if (this.useForControl)
			throw new TransmissionSystemException("used for control");
		if (!this.useForEmission)
			throw new TransmissionSystemException("not used for emission");
		this.useForEmission = false;
		this.useListener.useForEmissionStopped();
	}

	@Override
	public boolean estUtilisePourControle() {
		return this.useForControl;
	}

	@Override
	public boolean estUtilisePourEmission() {
		return this.useForEmission;
	}

	/**
	 * Once control mode passes, this overload returns true and the overload with emitter and group
	 * numbers returns false, so tests can drive both outcomes.
	 */
	@Override
	public boolean demarrerEmissionContinue(final int identifier, final int numeroBoucle,
			final EnumTransmissionType transmissionType) throws TransmissionSystemException, ConnexionException {
		assertControlMode();
		this.operationRunningListener.running();
		return true;
	}

	@Override
	public boolean demarrerEmissionContinue(final int identifier, final int numeroEmetteur, final int numeroGroupe,
			final EnumTransmissionType transmissionType) throws TransmissionSystemException, ConnexionException {
		assertControlMode();
		this.operationRunningListener.running();
		return false;
	}

	@Override
	public boolean arreterEmissionContinue(final int identifier, final int numeroEmetteur)
			throws TransmissionSystemException, ConnexionException {
		assertControlMode();
		this.operationRunningListener.running();
		return true;
	}

	/**
	 * No link test runs and the given listener is never called; only the control-mode check can
	 * fail, and otherwise the result is false.
	 */
	@Override
	public boolean communicationLinkTestStart(final int identifier, final int transmitterNumber, final boolean rs232Only,
			final boolean fiberRadioTest, final ICommunicationLinkTestListener listener)
			throws TransmissionSystemException, ConnexionException {
		assertControlMode();
		return false;
	}

	@Override
	public void communicationLinkTestStop(final int identifier) throws TransmissionSystemException {
		assertControlMode();
	}

	/**
	 * Maps the flags to a state with control taking priority: control gives CONTROLE, emission
	 * alone gives EMISSION, and neither gives ATTENTE.
	 */
	@Override
	public EnumTypeEtatFonctionnementEmetteur donnerEtatTypefonctionnementEmetteur()
			throws TransmissionSystemException {
		final EnumTypeEtatFonctionnementEmetteur etat;
		if (this.useForControl) {
			etat = EnumTypeEtatFonctionnementEmetteur.CONTROLE;
		}
		else if (this.useForEmission) {
			etat = EnumTypeEtatFonctionnementEmetteur.EMISSION;
		}
		else {
			etat = EnumTypeEtatFonctionnementEmetteur.ATTENTE;
		}
		return etat;
	}

	@Override
	public boolean emettreMessageSurBoucle(final EnumTransmissionType transmissionType, final String codeMagasin,
			final int numeroDeBoucle, final String message) throws TransmissionSystemException, ConnexionException {
		assertControlMode();
		this.operationRunningListener.running();
		return true;
	}

	/**
	 * The firmware bytes and listener are not used; after the control-mode check the call returns
	 * false.
	 */
	@Override
	public boolean firmwareDownload(final int identifier, final byte[] firmware,
			final IFirmwareDownloadListener listener) throws TransmissionSystemException, ConnexionException {
		assertControlMode();
		return false;
	}

	/**
	 * Works in either mode, unlike most operations, but fails when neither flag is set; each call
	 * returns a new empty state object.
	 */
	@Override
	public ITransmissionSystemStateTo gimeTransmissionSystemState() throws TransmissionSystemException {
		assertUsed();
		this.operationRunningListener.running();
		return new TransmissionSystemStateTo();
	}

	/**
	 * Has no mode check and returns whatever setTransmissionSystemConfiguration last stored, or
	 * null before any call.
	 */
	@Override
	public ITransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration()
			throws TransmissionSystemException {
		this.operationRunningListener.running();
		return this.configuration;
	}

	@Override
	public boolean lireEtat() throws TransmissionSystemException, ConnexionException {
		assertControlMode();
		this.operationRunningListener.running();
		return true;
	}

	@Override
	public boolean reset() throws TransmissionSystemException, ConnexionException {
		assertControlMode();
		this.operationRunningListener.running();
		return true;
	}

	/**
	 * Accepted in any mode; the reference is stored as given, including null.
	 */
	@Override
	public void setTransmissionSystemConfiguration(final ITransmissionSystemConfigurationTO pConfiguration)
			throws TransmissionSystemException {
		this.operationRunningListener.running();
		this.configuration = pConfiguration;
	}

	@Override
	public void validerConfigBuffer() throws TransmissionSystemException {
		assertControlMode();
		this.operationRunningListener.running();
	}

	/**
	 * All parameters are ignored; the call only fails outside emission mode, and finDeLot makes
	 * the same check.
	 */
	@Override
	public void debutDeLot(final EnumTransmissionType transmissionType, final String codeMagasin,
			final int numeroDeBoucle, final boolean transmitterSendWakeup, final boolean immediateRadioTransmissionStart)
					throws TransmissionSystemException, ConnexionException {
		assertEmissionMode();
	}

	@Override
	public boolean fastMode() {
		return !this.slowModeFlag;
	}

	@Override
	public void finDeLot() throws TransmissionSystemException, ConnexionException {
		assertEmissionMode();
	}

	/**
	 * Returns null for every transmission type, as does the slow-mode variant, so callers in tests
	 * get no timing service.
	 */
	@Override
	public IEmetteurTransmissionTimeSrv getModeFastTransmissionTimeSrv(
			final EnumTransmissionType transmissionType) throws TransmissionSystemException {
		return null;
	}

	@Override
	public IEmetteurTransmissionTimeSrv getModeSlowTransmissionTimeSrv(
			final EnumTransmissionType transmissionType) throws TransmissionSystemException {
		return null;
	}

	/**
	 * Returns null rather than an empty set.
	 */
	@Override
	public Set<EnumTransmissionType> gimeTransmissionTypeSet() throws TransmissionSystemException {
		return null;
	}

	@Override
	public void setTransmissionSystemListener(final ITransmissionSystemListener transmissionSystemListener) {
		// NOP
	}

	@Override
	public boolean slowMode() {
		return this.slowModeFlag;
	}

	/**
	 * Always 0, whatever the inputs.
	 */
	@Override
	public long transmissionTime(final EnumTransmissionType transmissionType,
			final long totalDataTransmissionTime, final int totalDataLength, final int totalNumberOfMessage,
			final int numberOfInjectedMessage, final int numberMinBatch) throws TransmissionSystemException {
		return 0;
	}

	/**
	 * The control check runs first, so in control mode the message is "used for control" rather
	 * than "not used for emission".
	 */
	private void assertEmissionMode() throws TransmissionSystemException {
		if (this.useForControl)
			throw new TransmissionSystemException("used for control");
		if (!this.useForEmission)
			throw new TransmissionSystemException("not used for emission");
	}

	/**
	 * Mirror of assertEmissionMode: in emission mode it reports "used for emission" before the
	 * control flag is looked at.
	 */
	private void assertControlMode() throws TransmissionSystemException {
		if (this.useForEmission)
			throw new TransmissionSystemException("used for emission");
		if (!this.useForControl)
			throw new TransmissionSystemException("not used for control");
	}

	/**
	 * Passes when either flag is set; only the idle state fails.
	 */
	private void assertUsed() throws TransmissionSystemException {
		if (!this.useForEmission && !this.useForControl)
			throw new TransmissionSystemException("not used for emission nor control");

	}

	/**
	 * The data is not kept or inspected; once emission mode passes, the result is true.
	 */
	@Override
	public boolean sendData(final byte[] data) throws TransmissionSystemException {
		assertEmissionMode();
		return true;
	}

	@Override
	public void annuleLot() throws TransmissionSystemException, ConnexionException {

	}

	@Override
	public int getNumeroBoucleModeMonoBoucle(final EnumTransmissionType transmissionType)
			throws TransmissionSystemException {
		return 0;
	}

	@Override
	public int gimeSentToTransmitterDataSize() {
		return 0;
	}

	@Override
	public int gimeStoredDataSize() {
		return 0;
	}

	@Override
	public int gimeTransmittedDataSize() {
		return 0;
	}

	@Override
	public boolean isMonoBoucle(final EnumTransmissionType transmissionType) throws TransmissionSystemException {
		return false;
	}

	@Override
	public boolean isMonoBoucleAleatoire(final EnumTransmissionType transmissionType)
			throws TransmissionSystemException {
		return false;
	}

	@Override
	public boolean isMonoBoucleDefinie(final EnumTransmissionType transmissionType) throws TransmissionSystemException {
		return false;
	}

	@Override
	public void startTransmission() throws TransmissionSystemException, ConnexionException {

	}

	@Override
	public boolean gimeTransmissionStarted() throws TransmissionSystemException {
		return false;
	}

	/**
	 * The only way to change the speed mode; it also flips fastMode(), which is derived from the
	 * same flag.
	 */
	public void setSlowMode(final boolean slowMode) {
		this.slowModeFlag = slowMode;
	}

	@Override
	public boolean isModeDemo(final EnumTransmissionType transmissionType) throws TransmissionSystemException {
		return false;
	}

	/**
	 * Throws in every state, before any flag is checked.
	 */
	@Override
	public void positionnerBouclePourEmission(final int identifier, final int numeroBoucle) {
		throw new UnsupportedOperationException("deprecated");
	}

	@Override
	public IEmetteurMgr transmitterMgrByConfigurationIdentifier(final int identifier) {
		return null;
	}

	@Override
	public void notifyForcedStop(final boolean forced) {
		// NOP
	}

	@Override
	public BatchLimitByTransmissiontype getBatchLimitByTransmissiontype() {
		return null;
	}
}
