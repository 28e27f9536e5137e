/*
 * Holds the state of one QPSK transmitter session in the key-value parameter store inherited from
 * AbstractSession, and exposes each entry through a typed getter and setter pair keyed by a string
 * constant. The constructor seeds the deferred-response queue and the transmitter state object, so
 * those two exist from creation; every other entry holds nothing until some caller sets it.
 * Getters cast the stored Object back to its declared type, and primitive getters also unbox it,
 * so the order in which callers set and read entries matters. Closing only switches the open flag
 * off and records a stack trace of where the close happened.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.CommunicationLinkState;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.technical.framework.pattern.session.AbstractSession;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command.ITraitementEnvoiMessageListener;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.StatusCount;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EnumModeFonctionnementBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;

import java.util.List;

/**
 * <p>
 * Classe representant la session de l'emetteur, en plus de la classe de base
 * elle excpose des getter et setters specifique a l'emetteur.
 * </p>
 */
public class SessionEmetteurQPSK extends AbstractSession implements ISessionEmetteurQPSK {

	/**
	 * Each constant is the key of one slot in the inherited parameter store. A getter and its
	 * setter must use the same constant, and giving two constants the same string would make their
	 * properties overwrite each other.
	 */
	private static final String TRAITEMENT_ENVOI_MESSAGE_LISTENER = "traitementEnvoiMessageListener";
	private static final String LAST_BLOCK = "lastBlock";
	private static final String TRANSMISSION_TYPE = "transmissionType";
	private static final String FIBER_RADIO_TEST = "fiberRadioTest";
	private static final String CONFIGURE_DO_RESET = "configureDoReset";
	private static final String RS232_ONLY = "rs232Only";
	private static final String COMMUNICATION_LINK_STATE = "communicationLinkState";
	/**
	 * The constant name and its string value differ in spelling; only the string value acts as the
	 * key.
	 */
	private static final String MESSAGE_SENT_LIST_FORlogger = "messageSentListForLog";
	private static final String OPENNED = "openned";
	private static final String BUS_EVENT = "busEvent";
	/**
	 * This count and the NO_COMMAND_IN_EXECUTION flag below are separate slots. Setting one does
	 * not update the other, so callers that use both must keep them in step.
	 */
	private static final String NB_OF_COMMAND_IN_EXEC = "nbOfCommandInExec";
	private static final String CHAMP_FORT = "champFort";
	private static final String STATUS_COUNT = "statusCount";
	private static final String MODE_DE_FONCTIONNEMENT = "modeDeFonctionnement";
	private static final String NUMERO_EMETTEUR = "numeroEmetteur";
	private static final String BOUCLE_COURANTE = "boucleCourante";
	private static final String NUMERO_GROUPE = "numeroGroupe";
	private static final String AUTORISATION_EMETTEUR = "autorisationEmetteur";
	private static final String STATUS_AUTO_PARAM = "statusAutoParam";
	private static final String TRANSMITTER_DO_WAKEUP = "transmitterDoWakeup";
	private static final String NO_COMMAND_IN_EXECUTION = "noCommandInExecution";
	private static final String CODE_MAGASIN = "codeMagasin";
	private static final String PAQUET_DE_MESSAGE = "paquetDeMessage";
	private static final String PARAMETRE_ENVOYER_MESSAGE = "parametreEnvoyerMessage";
	private static final String RESULTAT_COMMANDE = "resultatCommande";
	private static final String MUTEX = "mutex";
	private static final String API_COMMAND_INVOKER = "apiCommandInvoker";
	private static final String ETAT_EMETTEUR = "etatEmetteur";
	private static final String MESSAGE_ADD_DO_NOT_EXCEED_DURATION = "messageAddDoNotExceedDuration";
	private static final String COMMAND_LISTENER = "commandListener";
	private static final String CONFIGURATION_EMETTEUR = "configurationEmetteur";
	/**
	 * The connected device address and the destination address (next constant) are distinct slots,
	 * read through getAdresseDispositifConnecte and getAddresseDestinataire respectively.
	 */
	private static final String ADDRESSE_DISPOSITIF_CONNECTE = "addresseDispositifConnecte";
	private static final String ADRESSE_DESTINATAIRE = "adresseDestinataire";
	private static final String PROTOCOL_API = "protocolApi";
	private static final String QUEUE_REPONSE_DIFFERE = "queueReponseDiffere";
	private static final String MODE_BUFFER = "modeBuffer";

	/**
	 * Kept as a plain field outside the parameter store. It is null until close is first called,
	 * and each later call replaces it.
	 */
	private Exception closerTrace;

	/**
	 * Only these two entries are assigned here, and this class has no setter for either, so the
	 * queue and state object created for the given model last for the whole session.
	 */
	public SessionEmetteurQPSK(EnumTransmitterModel transmitterModel) {
		setParameter(QUEUE_REPONSE_DIFFERE, new ResponseQue());
		setParameter(ETAT_EMETTEUR, new EtatEmetteurQPSKTO(transmitterModel));
	}

	@Override
	public void close(Throwable throwableCause) {
		// The flag is switched off first, then the trace is built. The Exception is never thrown:
		// creating it captures the current stack, so getCloserTrace can show which call path
		// closed the session, with the given cause chained to it.
		setParameter(OPENNED, Boolean.FALSE);
		this.closerTrace = new Exception("transmitter session closer trace", throwableCause);
	}

	@Override
	public Exception getCloserTrace() {
		// Returns null for a session on which close has not been called yet.
		return closerTrace;
	}

	@Override
	public boolean isOpenned() {
		// sart as openned
		return getParameter(OPENNED, Boolean.TRUE);
	}

	@Override
	public IProtocolBQPSK1API getProtocolAPI() {
		return (IProtocolBQPSK1API) getParameter(PROTOCOL_API);
	}

	@Override
	public void setProtocolAPI(IProtocolBQPSK1API protocolAPI) {
		setParameter(PROTOCOL_API, protocolAPI);
	}

	@Override
	public int getAdresseDispositifConnecte() {
		// The Integer cast followed by unboxing to int throws NullPointerException if the store
		// yields null for this key, so the matching setter must have run first. The same holds for
		// every int and boolean getter below that uses the one-argument getParameter.
		return (Integer) getParameter(ADDRESSE_DISPOSITIF_CONNECTE);

	}

	@Override
	public void setAdresseDispositifConnecte(int adresseDispositifConnecte) {
		// The int is autoboxed to Integer before storage, which is why the getter must cast back
		// to Integer.
		setParameter(ADDRESSE_DISPOSITIF_CONNECTE, adresseDispositifConnecte);

	}

	@Override
	public int getAddresseDestinataire() {
		return (Integer) getParameter(ADRESSE_DESTINATAIRE);

	}

	@Override
	public void setAdresseDestinataire(int adresseDestinataire) {
		setParameter(ADRESSE_DESTINATAIRE, adresseDestinataire);
	}

	@Override
	public AbstractBufferEmetteurConfigurationTO getConfigurationEmetteur() {
		return (AbstractBufferEmetteurConfigurationTO) getParameter(
				CONFIGURATION_EMETTEUR);
	}

	@Override
	public void setConfigurationEmetteur(
			AbstractBufferEmetteurConfigurationTO configurationTO) {
		setParameter(CONFIGURATION_EMETTEUR, configurationTO);
	}

	@Override
	public ICommandListenerBQPSK1 getCommandListener() {
		return (ICommandListenerBQPSK1) getParameter(COMMAND_LISTENER);
	}

	@Override
	public void setCommandListener(ICommandListenerBQPSK1 commandListener) {
		setParameter(COMMAND_LISTENER, commandListener);
	}

	@Override
	public boolean getMessageAddNotExceedBatchDuration() {
		// Reads the flag written by setMessageAddNotExceedBatchDuration. The key string differs in
		// wording from the method names, but it is the only link between the getter and the
		// setter.
		return (Boolean) getParameter(MESSAGE_ADD_DO_NOT_EXCEED_DURATION);
	}

	@Override
	public void setMessageAddNotExceedBatchDuration(
			boolean messageAddNotExceedBatchDuration) {
		setParameter(MESSAGE_ADD_DO_NOT_EXCEED_DURATION,
				messageAddNotExceedBatchDuration);
	}

	@Override
	public EtatEmetteurQPSKTO getEtatEmetteur() {
		// No setter exists for this slot, so each call returns the instance created in the
		// constructor, and any change to the transmitter state has to go through that returned
		// object.
		return (EtatEmetteurQPSKTO) getParameter(ETAT_EMETTEUR);
	}

	@Override
	public IEmetteurQPSKApiCommandInvoker getApiCommandInvoker() {
		return (IEmetteurQPSKApiCommandInvoker) getParameter(API_COMMAND_INVOKER);
	}

	@Override
	public void setApiCommandInvoker(IEmetteurQPSKApiCommandInvoker apiCommandInvoker) {
		setParameter(API_COMMAND_INVOKER, apiCommandInvoker);
	}

	@Override
	public void setMutex(Object mutex) {
		// Stored as a plain Object. Nothing in this class locks on it, so any synchronisation
		// relies on callers locking the same instance that getMutex returns.
		setParameter(MUTEX, mutex);
	}

	@Override
	public Object getMutex() {
		return getParameter(MUTEX);
	}

	@Override
	public ResultatEmetteurQPSKApiCommand getResultatCommande() {
		return (ResultatEmetteurQPSKApiCommand) getParameter(RESULTAT_COMMANDE);
	}

	@Override
	public void setResultatCommande(ResultatEmetteurQPSKApiCommand resultatCommande) {
		setParameter(RESULTAT_COMMANDE, resultatCommande);
	}

	@Override
	public ParametresTraitementEnvoiMessage getParametresTraitementEnvoiMessage() {
		return (ParametresTraitementEnvoiMessage) getParameter(PARAMETRE_ENVOYER_MESSAGE);
	}

	@Override
	public void setParametresTraitementEnvoiMessage(
			ParametresTraitementEnvoiMessage parametresEnvoyerMessage) {
		setParameter(PARAMETRE_ENVOYER_MESSAGE, parametresEnvoyerMessage);
	}

	@Override
	public byte[] getPaquetDeMessage() {
		return (byte[]) getParameter(PAQUET_DE_MESSAGE);
	}

	@Override
	public void setPaquetDeMessage(byte[] paquetDeMesage) {
		setParameter(PAQUET_DE_MESSAGE, paquetDeMesage);
	}

	@Override
	public boolean isLastBlock() {
		// Same unboxing rule as the other boolean getters: setLastBlock must have stored a value
		// first.
		return (Boolean) getParameter(LAST_BLOCK);
	}

	@Override
	public void setLastBlock(boolean lastBlock) {
		setParameter(LAST_BLOCK, lastBlock);
	}

	@Override
	public byte[] getCodeMagasin() {
		return (byte[]) getParameter(CODE_MAGASIN);
	}

	@Override
	public void setCodeMagasin(byte[] codeMagasin) {
		setParameter(CODE_MAGASIN, codeMagasin);
	}

	@Override
	public ResponseQue getQueueReponseDiffere() {
		// Like the state object, this queue is only assigned in the constructor, so every caller
		// shares the same instance for the session.
		return (ResponseQue) getParameter(QUEUE_REPONSE_DIFFERE);
	}

	@Override
	public boolean getNoCommandInExecution() {
		// Reads only the flag slot; it is not derived from getNumberOfCommandInExecution.
		return (Boolean) getParameter(NO_COMMAND_IN_EXECUTION);
	}

	@Override
	public void setNoCommandInExecution(boolean noCommandInExecution) {
		setParameter(NO_COMMAND_IN_EXECUTION, noCommandInExecution);
	}

	@Override
	public boolean getTransmitterDoWakeup() {
		return (Boolean) getParameter(TRANSMITTER_DO_WAKEUP);
	}

	@Override
	public void setTransmitterDoWakeup(boolean transmitterDiWakeup) {
		setParameter(TRANSMITTER_DO_WAKEUP, transmitterDiWakeup);
	}

	@Override
	public StatusAutoRequeteDataBQPSK1 getStatusAutoParam() {
		return (StatusAutoRequeteDataBQPSK1) getParameter(STATUS_AUTO_PARAM);
	}

	@Override
	public void setStatusAutoParam(StatusAutoRequeteDataBQPSK1 statusAutoParam) {
		setParameter(STATUS_AUTO_PARAM, statusAutoParam);
	}

	@Override
	public AutorisationEmetteurRequeteDataBQPSK1 getAutorisationEmetteurRequeteData() {
		return (AutorisationEmetteurRequeteDataBQPSK1) getParameter(AUTORISATION_EMETTEUR);
	}

	@Override
	public void setAutorisationEmetteurRequeteData(
			AutorisationEmetteurRequeteDataBQPSK1 autorisationEmetteurRequeteData) {
		setParameter(AUTORISATION_EMETTEUR, autorisationEmetteurRequeteData);
	}

	@Override
	public int getNumeroDeGroupe() {
		return (Integer) getParameter(NUMERO_GROUPE);
	}

	@Override
	public void setNumeroDeGroupe(int numeroDeGroupe) {
		setParameter(NUMERO_GROUPE, numeroDeGroupe);
	}

	@Override
	public int getBoucleCourantePourEmission() {
		return (Integer) getParameter(BOUCLE_COURANTE);
	}

	@Override
	public void setBoucleCourantePourEmission(int boucleCourante) {
		setParameter(BOUCLE_COURANTE, boucleCourante);
	}

	@Override
	public int getNumeroEmetteur() {
		return (Integer) getParameter(NUMERO_EMETTEUR);
	}

	@Override
	public void setNumeroEmetteur(int numeroEmetteur) {
		setParameter(NUMERO_EMETTEUR, numeroEmetteur);
	}

	@Override
	public EnumModeFonctionnementBQPSK1 getModeDeFonctionnement() {
		return (EnumModeFonctionnementBQPSK1) getParameter(MODE_DE_FONCTIONNEMENT);
	}

	@Override
	public void setModeDeFonctionnement(EnumModeFonctionnementBQPSK1 modeDeFonctionnement) {
		setParameter(MODE_DE_FONCTIONNEMENT, modeDeFonctionnement);
	}

	@Override
	public StatusCount getStatusCount() {
		// Unlike the other getters, this uses the two-argument getParameter with null as the
		// default and performs no unboxing, so it returns a reference that callers must check for
		// null instead of throwing.
		return (StatusCount) getParameter(STATUS_COUNT, null);
	}

	@Override
	public void setStatusCount(StatusCount statusCount) {
		setParameter(STATUS_COUNT, statusCount);
	}

	@Override
	public boolean isChampFaible() {
		// Derived by negating the same CHAMP_FORT slot that isChampFort reads, so the two results
		// are always opposite. For example, after setChampFort(false) this returns true and
		// isChampFort returns false. It unboxes the stored value like the other boolean getters.
		return !((Boolean) getParameter(CHAMP_FORT));
	}

	@Override
	public boolean isChampFort() {
		return (Boolean) getParameter(CHAMP_FORT);
	}

	@Override
	public void setChampFort(boolean champFort) {
		setParameter(CHAMP_FORT, champFort);
	}

	@Override
	public int getNumberOfCommandInExecution() {
		// The count is stored as a whole value, not incremented here. A caller that reads it, adds
		// one and sets it back performs two separate store operations.
		return (Integer) getParameter(NB_OF_COMMAND_IN_EXEC);
	}

	@Override
	public void setNumberOfCommandInExecution(int nbOfCommandInExecution) {
		setParameter(NB_OF_COMMAND_IN_EXEC, nbOfCommandInExecution);
	}

	@Override
	public IBusEventAsync getBusEvent() {
		return (IBusEventAsync) getParameter(BUS_EVENT);
	}

	@Override
	public void setBusEvent(IBusEventAsync event) {
		setParameter(BUS_EVENT, event);
	}

	@Override
	public List<byte[]> getMessageSentListForLog() {
		// The cast is unchecked: generics are erased at runtime, so a list holding another element
		// type would only fail later, when one of its elements is used as a byte array.
		return (List<byte[]>) getParameter(MESSAGE_SENT_LIST_FORlogger);
	}

	@Override
	public void setMessageSentListForLog(List<byte[]> messageSentListForLog) {
		setParameter(MESSAGE_SENT_LIST_FORlogger, messageSentListForLog);
	}

	@Override
	public CommunicationLinkState getCommunicationLinkState() {
		// Returns whatever link state object was last set; this class never derives it from the
		// open flag.
		return (CommunicationLinkState) getParameter(COMMUNICATION_LINK_STATE);
	}

	@Override
	public void setCommunicationLinkState(CommunicationLinkState communicationLinkState) {
		setParameter(COMMUNICATION_LINK_STATE, communicationLinkState);

	}

	@Override
	public boolean getRs232Only() {
		return (Boolean) getParameter(RS232_ONLY);
	}

	@Override
	public void setRs232Ony(boolean rs232Only) {
		// Writes the RS232_ONLY slot that getRs232Only reads, even though the two method names are
		// spelled differently.
		setParameter(RS232_ONLY, rs232Only);
	}

	@Override
	public boolean getConfigureDoReset() {
		// Boolean slot with the same precondition as the other primitive getters:
		// setConfigureDoReset must run before this is read.
		return (Boolean) getParameter(CONFIGURE_DO_RESET);
	}

	@Override
	public void setConfigureDoReset(boolean configureDoReset) {
		setParameter(CONFIGURE_DO_RESET, configureDoReset);

	}

	@Override
	public EnumTransmissionType getTransmissionType() {
		return (EnumTransmissionType) getParameter(TRANSMISSION_TYPE);
	}

	@Override
	public void setTransmissionType(EnumTransmissionType transmissionType) {
		setParameter(TRANSMISSION_TYPE, transmissionType);
	}

	@Override
	public boolean gimeFiberRadioTest() {
		// Reads the FIBER_RADIO_TEST slot written by setFiberRadioTest, and unboxes it like the
		// other boolean getters.
		return (Boolean) getParameter(FIBER_RADIO_TEST);
	}

	@Override
	public void setFiberRadioTest(boolean fiberRadioTest) {
		setParameter(FIBER_RADIO_TEST, fiberRadioTest);
	}

	@Override
	public ITraitementEnvoiMessageListener getTraitementEnvoiMessageListener() {
		// Returns the listener stored by the setter below; this class only stores and returns it
		// and never calls it.
		return (ITraitementEnvoiMessageListener) getParameter(TRAITEMENT_ENVOI_MESSAGE_LISTENER);
	}

	@Override
	public void setTraitementEnvoiMessageListener(
			ITraitementEnvoiMessageListener listener) {
		setParameter(TRAITEMENT_ENVOI_MESSAGE_LISTENER, listener);

	}

	@Override
	public void setModeBuffer(boolean modeBuffer) {
		// The boolean is autoboxed before storage; isModeBuffer casts it back and unboxes it.
		setParameter(MODE_BUFFER, modeBuffer);

	}

	@Override
	public boolean isModeBuffer() {
		// Throws NullPointerException when the store yields null for MODE_BUFFER, so setModeBuffer
		// must run before this is read.
		return (Boolean) getParameter(MODE_BUFFER);
	}

}
