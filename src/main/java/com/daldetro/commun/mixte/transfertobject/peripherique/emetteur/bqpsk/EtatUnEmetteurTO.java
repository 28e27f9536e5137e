/*
 * Holds the state of one transmitter, identified by a fixed address: radio transmission and memory
 * flags, loop configuration, per-loop current errors, counters, and a connection status that fades
 * out gradually. Most members are plain accessors. A few carry logic: a countdown that decides
 * when the transmission state is stable, a connection countdown that records a stack trace at
 * disconnection, and a mapping between virtual loops 1 and 2 and the physical loop numbers. The
 * loop mapping only gives loop numbers 1 or 2 once setBoucleConfigureSwitch has stored 1 or 2.
 * toString prints the details only while connected, and clone returns a field-by-field copy.
 */
package com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk;

import com.daldetro.commun.mixte.transfertobject.TORuntimeException;

import java.io.Serializable;

public class EtatUnEmetteurTO implements Serializable, Cloneable {

	/**
	 * Fixed serial identifier, so serialized instances stay compatible while the field layout is
	 * kept.
	 */
	private static final long serialVersionUID = 42864087154516095L;

	/**
	 * Message of the Exception objects kept in disconnectTrace; they are only used for their
	 * captured stack.
	 */
	private static final String SET_DISCONNECT_TRACE = "set disconnect trace";

	private static final String EMPTY_STR = "";

	/**
	 * Set once by the constructor and never changed, so a clone keeps the same address.
	 */
	private final int adresse;
	private EnumTypeAppareilQPSK typeAppareilQPSK;
	private String versionLogiciel = EMPTY_STR;

	/**
	 * Number of updates from the transmitter's own automatic sends needed before the transmission
	 * state counts as stable.
	 */
	private static final int IN_TRANSMISSION_STATE_UNSTABLE_START_COUNT = 2;
	/**
	 * Counts down to 0, where gimeInTransmissionStateIsStable returns true; it starts unstable.
	 */
	private int inTransmissionStateStableCount = IN_TRANSMISSION_STATE_UNSTABLE_START_COUNT;
	private boolean inRadioTransmission = false;
	private boolean inXSK36KRadioTransmission = false;
	private boolean inFSK38K4RadioTransmission = false;
	private boolean dataReadyToTransmitInXSK36K = false;
	private boolean dataReadyToTransmitInFSK38K4 = false;
	/**
	 * Starts true, unlike the other transmission flags, so a new instance reports a successful end
	 * until told otherwise.
	 */
	private boolean radioTransmissionEndSucceed = true;
	private boolean radioTransmissionFailed = false;
	private boolean memoryEmpty = false;
	private boolean memoryFull = false;

	private boolean modeMonoBoucle = false;
	/**
	 * 0 means no loop chosen yet; setBoucleConfigureSwitch accepts only 1 or 2, so 0 can only be
	 * the initial value.
	 */
	private int boucleConfigureSwitch = 0; // non valide
	private boolean modeCommute = false;
	private boolean modeInterne = false;
	private boolean induc = false;
	private boolean cap = false;
	private boolean lmin = false;
	private boolean entreeDEFCC = false;
	private boolean entreeDEF = false;
	private boolean boutonClearDefaut = false;

	/**
	 * Unlike boucleConfigureSwitch, this field's setter checks nothing, so any int can be stored
	 * here.
	 */
	private int boucleEnCours = 0; // loop 0, loop 1 or loop 2
	private boolean emetteurOk = true;
	private boolean bouclesOk = true;

	private boolean boucle1Erreur1LowCurrent = false;
	private boolean boucle1Erreur2HighCurrent = false;
	private boolean boucle1Erreur3CurrentLeak = false;
	private boolean boucle2Erreur1LowCurrent = false;
	private boolean boucle2Erreur2HighCurrent = false;
	private boolean boucle2Erreur3CurrentLeak = false;

	private int compteurEmission = 0;

	private boolean voiePresenteEmetteurNonConnecte;

	/**
	 * Number of consecutive setConnecte(false) calls needed, after a setConnecte(true), before
	 * isConnecte returns false.
	 */
	public static final int CONNECTED_COUNT = 4;
	/**
	 * Starts at 0, so a new instance is disconnected until setConnecte(true) is called.
	 */
	private int connectCount = 0;
	/**
	 * Created at construction, so getDisconnectTrace never returns null even before any
	 * disconnection.
	 */
	private Exception disconnectTrace = new Exception(SET_DISCONNECT_TRACE);
	private EnumCommunicationState lastCommunicationState = EnumCommunicationState.OK;

	private boolean autorise = false;

	private boolean enEmissionContinue;

	private boolean bourrage;

	public EtatUnEmetteurTO(int adresse) {
		this.adresse = adresse;
	}

	public void setMemoryEmpty(boolean memoryEmpty) {
		this.memoryEmpty = memoryEmpty;
	}

	public void setMemoryFull(boolean memoryFull) {
		this.memoryFull = memoryFull;
	}

	public boolean isMemoryEmpty() {
		return memoryEmpty;
	}

	public boolean isMemoryFull() {
		return memoryFull;
	}

	/**
	 * Restarts the stability countdown, so two more automatic-send updates (or one other update)
	 * are needed before the state is stable again.
	 */
	public void setInTransmissionStateNotStable() {
		inTransmissionStateStableCount = IN_TRANSMISSION_STATE_UNSTABLE_START_COUNT;
	}

	/**
	 * An update from the transmitter's automatic send moves one step toward stability, stopping at
	 * 0. Any other update makes the state stable at once. For example, after
	 * setInTransmissionStateNotStable the counter is 2: the first automatic-send update takes it
	 * to 1, the second to 0, and a third leaves it at 0.
	 */
	public void transmissionStateUpdated(boolean fromAutoSendFromTransmitter) {
		if (fromAutoSendFromTransmitter) {
			if (inTransmissionStateStableCount != 0) {
				inTransmissionStateStableCount--;
			}
		} else {
			inTransmissionStateStableCount = 0;
		}
	}

	/**
	 * True once the countdown has reached 0; see transmissionStateUpdated.
	 */
	public boolean gimeInTransmissionStateIsStable() {
		return inTransmissionStateStableCount == 0;
	}

	public boolean isInXSK36KRadioTransmission() {
		return inXSK36KRadioTransmission;
	}

	public boolean isInRadioTransmission() {
		return inRadioTransmission;
	}

	public void setInRadioTransmission(boolean inRadioTransmission) {
		this.inRadioTransmission = inRadioTransmission;
	}

	public void setInXSK36KRadioTransmission(boolean inRadioTransmission) {
		this.inXSK36KRadioTransmission = inRadioTransmission;
	}

	public boolean isInFSK38K4RadioTransmission() {
		return inFSK38K4RadioTransmission;
	}

	public void setInFSK38K4RadioTransmission(boolean inRadioTransmission) {
		this.inFSK38K4RadioTransmission = inRadioTransmission;
	}

	public boolean isDataReadyToTransmitInXSK36K() {
		return dataReadyToTransmitInXSK36K;
	}

	public void setDataReadyToTransmitInXSK36K(boolean dataReadyToTransmit) {
		this.dataReadyToTransmitInXSK36K = dataReadyToTransmit;
	}

	public boolean isDataReadyToTransmitInFSK38K4() {
		return dataReadyToTransmitInFSK38K4;
	}

	public void setDataReadyToTransmitInFSK38K4(boolean dataReadyToTransmit) {
		this.dataReadyToTransmitInFSK38K4 = dataReadyToTransmit;
	}

	public void setRadioTransmissionEndSucceed(boolean radioTransmissionEndSucceed) {
		this.radioTransmissionEndSucceed = radioTransmissionEndSucceed;
	}

	public void setRadioTransmissionFailed(boolean radioTransmissionFailed) {
		this.radioTransmissionFailed = radioTransmissionFailed;
	}

	public boolean isRadioTransmissionEndSucceed() {
		return radioTransmissionEndSucceed;
	}

	public boolean isRadioTransmissionFailed() {
		return radioTransmissionFailed;
	}

	public int getAdresse() {
		return adresse;
	}

	public EnumTypeAppareilQPSK getTypeAppareilQPSK() {
		return typeAppareilQPSK;
	}

	public String getVersionLogiciel() {
		return versionLogiciel;
	}

	public void setVersionLogiciel(String versionLogiciel) {
		this.versionLogiciel = versionLogiciel;
	}

	public void setTypeAppareilQPSK(EnumTypeAppareilQPSK typeAppareilEmetteurMetro) {
		this.typeAppareilQPSK = typeAppareilEmetteurMetro;
	}

	public void setModeMonoBoucle(boolean modeMonoBoucle) {
		this.modeMonoBoucle = modeMonoBoucle;
	}

	public boolean isModeMonoBoucle() {
		return modeMonoBoucle;
	}

	public int getBoucleConfigureSwitch() {
		return boucleConfigureSwitch;
	}

	/**
	 * Validates first, so an invalid number throws TORuntimeException and leaves the previous
	 * setting unchanged.
	 */
	public void setBoucleConfigureSwitch(int boucleActive) {
		assertNumeroBoucle(boucleActive);
		boucleConfigureSwitch = boucleActive;
	}

	public void setModeCommute(boolean commuted) {
		this.modeCommute = commuted;
	}

	public boolean isModeCommute() {
		return modeCommute;
	}

	public void setEntreeDEFCC(boolean entreeDEFCC) {
		this.entreeDEFCC = entreeDEFCC;
	}

	public boolean isEntreeDEFCC() {
		return entreeDEFCC;
	}

	public void setEntreeDEF(boolean entreeDEF) {
		this.entreeDEF = entreeDEF;
	}

	public boolean isEntreeDEF() {
		return entreeDEF;
	}

	public void setBoutonClearDefaut(boolean boutonClearDefaut) {
		this.boutonClearDefaut = boutonClearDefaut;
	}

	public boolean isBoutonClearDefaut() {
		return boutonClearDefaut;
	}

	public void setModeInterne(boolean modeInterne) {
		this.modeInterne = modeInterne;
	}

	public boolean isModeInterne() {
		return modeInterne;
	}

	public void setInduc(boolean inductor) {
		this.induc = inductor;
	}

	public boolean isInduc() {
		return induc;
	}

	public void setCap(boolean cap) {
		this.cap = cap;
	}

	public boolean isCap() {
		return cap;
	}

	public void setLmin(boolean lsug) {
		this.lmin = lsug;
	}

	public boolean isLmin() {
		return lmin;
	}

	public boolean isBoucle1Erreur1LowCurrent() {
		return boucle1Erreur1LowCurrent;
	}

	public void setBoucle1Erreur1LowCurrent(boolean boucle1Erreur1LowCurrent) {
		this.boucle1Erreur1LowCurrent = boucle1Erreur1LowCurrent;
	}

	public boolean isBoucle1Erreur2HighCurrent() {
		return boucle1Erreur2HighCurrent;
	}

	public void setBoucle1Erreur2HighCurrent(boolean boucle1Erreur2HighCurrent) {
		this.boucle1Erreur2HighCurrent = boucle1Erreur2HighCurrent;
	}

	public boolean isBoucle1Erreur3CurrentLeak() {
		return boucle1Erreur3CurrentLeak;
	}

	public void setBoucle1Erreur3CurrentLeak(boolean boucle1Erreur3CurrentLeak) {
		this.boucle1Erreur3CurrentLeak = boucle1Erreur3CurrentLeak;
	}

	public boolean isBoucle2Erreur1LowCurrent() {
		return boucle2Erreur1LowCurrent;
	}

	public void setBoucle2Erreur1LowCurrent(boolean boucle2Erreur1LowCurrent) {
		this.boucle2Erreur1LowCurrent = boucle2Erreur1LowCurrent;
	}

	public boolean isBoucle2Erreur2HighCurrent() {
		return boucle2Erreur2HighCurrent;
	}

	public void setBoucle2Erreur2HighCurrent(boolean boucle2Erreur2HighCurrent) {
		this.boucle2Erreur2HighCurrent = boucle2Erreur2HighCurrent;
	}

	public boolean isBoucle2Erreur3CurrentLeak() {
		return boucle2Erreur3CurrentLeak;
	}

	public void setBoucle2Erreur3CurrentLeak(boolean boucle2Erreur3CurrentLeak) {
		this.boucle2Erreur3CurrentLeak = boucle2Erreur3CurrentLeak;
	}

	public int getBoucleEnCours() {
		return boucleEnCours;
	}

	/**
	 * Converts a virtual loop number (1 or 2, else TORuntimeException) to a physical one. Virtual
	 * 1 is the configured loop; virtual 2 is 3 minus it, the other loop. With
	 * boucleConfigureSwitch=2: virtual 1 gives 2, and virtual 2 gives 2-(2-1)=1.
	 */
	public int getBouclePourBoucleVirtuelle(int numeroDeBoucle) {
		assertNumeroBoucle(numeroDeBoucle);
		return (numeroDeBoucle == 1) ? boucleConfigureSwitch : 2 - (boucleConfigureSwitch - 1);
	}

	/**
	 * Inverse view of the mapping above: returns 1 when the current physical loop is the
	 * configured one, otherwise 2. For example, configured 1 and current 2 gives 2. Any current
	 * value other than the configured one, 0 included, also gives 2.
	 */
	public int getBoucleVirtuelleEnCours() {
		return (boucleEnCours == boucleConfigureSwitch ? 1 : 2);
	}

	public void setBoucleEnCours(int boucleEnCours) {
		this.boucleEnCours = boucleEnCours;
	}

	/**
	 * Computes 3 minus the current loop, so 1 becomes 2 and 2 becomes 1; calling it twice restores
	 * the original loop.
	 */
	public void swapBoucleEnCours() {
		boucleEnCours = 2 - (boucleEnCours - 1);
	}

	public boolean isBouclesOk() {
		return bouclesOk;
	}

	public void setBouclesOk(boolean bouclesOk) {
		this.bouclesOk = bouclesOk;
	}

	public int getCompteurEmission() {
		return compteurEmission;
	}

	public void setCompteurEmission(int compteurEmission) {
		this.compteurEmission = compteurEmission;
	}

	public boolean isEmetteurOk() {
		return emetteurOk;
	}

	public void setEmetteurOk(boolean emetteurOk) {
		this.emetteurOk = emetteurOk;
	}

	public void setVoiePresenteEmetteurNonConnecte(boolean voiePresenteEmetteurNonConnecte) {
		this.voiePresenteEmetteurNonConnecte = voiePresenteEmetteurNonConnecte;
	}

	public boolean isVoiePresenteEmetteurNonConnecte() {
		return voiePresenteEmetteurNonConnecte;
	}

	public boolean isAutorise() {
		return autorise;
	}

	public void setAutorise(boolean autorise) {
		this.autorise = autorise;
	}

	/**
	 * True while the connection countdown is above 0, so a single missed connection does not count
	 * as a disconnection.
	 */
	public boolean isConnecte() {
		return connectCount > 0;
	}

	/**
	 * A true value resets the countdown to CONNECTED_COUNT. A false value decrements it and never
	 * goes below 0. Starting from 4, the fourth consecutive false reaches 0; only that call
	 * replaces disconnectTrace with a new Exception, capturing the stack of the call that
	 * disconnected. Further false calls change nothing.
	 */
	public void setConnecte(boolean connecte) {
		if (connecte) {
			connectCount = CONNECTED_COUNT;
		} else if (connectCount > 0) {
			connectCount--;
			if (connectCount == 0) {
				disconnectTrace = new Exception(SET_DISCONNECT_TRACE);
			}
		}
	}

	/**
	 * Stack trace of the setConnecte call that last brought the countdown to 0, or of construction
	 * if none has yet.
	 */
	public Exception getDisconnectTrace() {
		return disconnectTrace;
	}

	public EnumCommunicationState getLastCommunicationState() {
		return lastCommunicationState;
	}

	public void setLastCommunicationState(EnumCommunicationState lastCommunicationState) {
		this.lastCommunicationState = lastCommunicationState;
	}

	public void setEnEmissionContinue(boolean enEmissionContinue) {
		this.enEmissionContinue = enEmissionContinue;
	}

	public boolean isEnEmissionContinue() {
		return enEmissionContinue;
	}

	public boolean isBourrage() {
		return bourrage;
	}

	public void setBourrage(boolean bourrage) {
		this.bourrage = bourrage;
	}

	/**
	 * Shared check for loop numbers: only 1 and 2 pass, and anything else throws
	 * TORuntimeException with the bad value in the message.
	 */
	private void assertNumeroBoucle(int numeroBoucle) {
		if ((numeroBoucle != 1) && (numeroBoucle != 2)) {
			throw new TORuntimeException("bad loop number=" + numeroBoucle);
		}
	}

	@Override
	public String toString() {
		// Address and countdown are always printed; every other field is printed only while
		// isConnecte is true, so a disconnected transmitter gives a one-line summary.
		final StringBuilder str = new StringBuilder();
		str.append("adress=");
		str.append(adresse);
		str.append(", connectedCount=");
		str.append(connectCount);
		if (isConnecte()) {
			str.append("\ntype=");
			// Printed as "null" if setTypeAppareilQPSK was never called, since
			// StringBuilder.append accepts null.
			str.append(typeAppareilQPSK);
			str.append("   firmware release=");
			str.append(versionLogiciel);
			str.append("\nin radio transmission=");
			str.append(inRadioTransmission);
			str.append("\nin FSK/QPSK 36K transmission=");
			str.append(inXSK36KRadioTransmission);
			str.append("\ndata ready to be transmitted in FSK/QPSK 36K mode=");
			str.append(dataReadyToTransmitInXSK36K);
			str.append("\nin FSK 38K4 transmission=");
			str.append(inFSK38K4RadioTransmission);
			str.append("\ndata ready to be transmitted in FSK 38K4 mode=");
			str.append(dataReadyToTransmitInFSK38K4);
			str.append("\nin continuous signal transmission=");
			str.append(enEmissionContinue);
			str.append("\ntransmission end succeed=");
			str.append(radioTransmissionEndSucceed);
			str.append("   transmission end failed=");
			str.append(radioTransmissionFailed);
			str.append("\ntransmission padded=");
			str.append(bourrage);
			str.append("\nmemory empty=");
			str.append(memoryEmpty);
			str.append("   memory full=");
			str.append(memoryFull);

			str.append("\nmono loop mode=");
			str.append(modeMonoBoucle);
			str.append("   loop setting=");
			str.append(boucleConfigureSwitch);
			str.append("   commutation=");
			str.append(modeCommute);
			str.append("   internal mode=");
			str.append(modeInterne);
			str.append("   induc=");
			str.append(induc);
			str.append("\nCap=");
			str.append(cap);
			str.append("   Lmin=");
			str.append(lmin);
			str.append("\ninput DEFCC=");
			str.append(entreeDEFCC);
			str.append("   input DEF=");
			str.append(entreeDEF);
			str.append("   clear default button=");
			str.append(boutonClearDefaut);
			str.append("\ncurrent loop=");
			str.append(boucleEnCours);
			str.append("   transmitter ok=");
			str.append(emetteurOk);
			str.append("   loop ok=");
			str.append(bouclesOk);
			str.append("\nloop 1 error 1, low current=");
			str.append(boucle1Erreur1LowCurrent);
			str.append("   error 2, high current=");
			str.append(boucle1Erreur2HighCurrent);
			str.append("   error 3, current leak=");
			str.append(boucle1Erreur3CurrentLeak);
			str.append("\nloop 2 error 1, low current=");
			str.append(boucle2Erreur1LowCurrent);
			str.append("   error 2,high current=");
			str.append(boucle2Erreur2HighCurrent);
			str.append("   error 3, current leak=");
			str.append(boucle2Erreur3CurrentLeak);
			str.append("\ntransmission counter=");
			str.append(compteurEmission);
			str.append("\nchanel present but not connected=");
			str.append(voiePresenteEmetteurNonConnecte);
			str.append(", last communication state=");
			str.append(lastCommunicationState);
			str.append("   autorized=");
			str.append(autorise);
		}
		return str.toString();
	}

	/**
	 * Object.clone copies every field directly, so the copy shares references such as
	 * disconnectTrace and typeAppareilQPSK with the original.
	 */
	@Override
	protected Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException exception) {
			// Because the class implements Cloneable, Object.clone does not throw here; the
			// wrapper only turns the checked exception into TORuntimeException.
			throw new TORuntimeException(exception);
		}
	}
}
