package com.daldetro.test.emissionmessage;

import allemission.ListeEmissionForTimeMock;

import com.daldetro.allemission.IEmissionListForTime;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.EnumEtatMessage;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.ISendingEmissionListMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Mock list of emissions. Emissions still sending are kept in insertion order in a list plus an id
 * index, and sent ones in a second list plus index. One ListIterator over the sending list marks
 * where gimeMessage takes the next message.
 */
public abstract class AbstractListeEmissionEnCoursMockMgr implements ISendingEmissionListMgr {

	private static final Logger LOGGER = Logger.getLogger(AbstractListeEmissionEnCoursMockMgr.class);

	/** liste des émissions en cours */
	protected final LinkedList<AbstractEmission> listeEmissionEnCours = new LinkedList<>();

	/** indexation des émissions en cours par identifiant */
	private final LinkedHashMap<String, AbstractEmission> mapSendingEmission = new LinkedHashMap<>();

	/** indexation des émissions envoyées par identifiant */
	private final LinkedHashMap<String, AbstractEmission> mapSentEmission = new LinkedHashMap<>();
	
	/** liste des émissions envoyées */
	protected final LinkedList<AbstractEmission> sentEmissionList = new LinkedList<>();

	/** itérateur sur la liste des émissions */
	private ListIterator<AbstractEmission> iterator;

	/** indicateur de début de lot en cours */
	private boolean debutDeLot = true;

	/** indicateur de rupture de lot */
	private boolean ruptureDeLot;

	/** dernier message clôture le lot */
	private boolean dernierClotureLot;

	/** Code magasin pour le lot en cours */
	private String codeMagasinCourantDuLot;

	/** File de message urgent */
	private Deque<MessagePourEmetteur> dequeMessageInjecte = new LinkedList<>();

	/** Liste d'émission pour ordonnancement */
	private static final IEmissionListForTime listeEmissionForTime = new ListeEmissionForTimeMock();
	private EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

	/**
	 * Construction.
	 */
	public AbstractListeEmissionEnCoursMockMgr(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		this.familleFirmwareEtiquette = familleFirmwareEtiquette;
		// Adding to or removing from listeEmissionEnCours makes this LinkedList iterator fail on
		// its next use with ConcurrentModificationException. It is therefore recreated here, in
		// startMessageLotSupply, in addSendingEmission and in notifyMessageSent. After another
		// removal, startMessageLotSupply or addSendingEmission must run before gimeMessage or
		// putBackMessage.
		iterator = listeEmissionEnCours.listIterator();
	}

	/**
	 * Initialise le service.
	 */
	public synchronized void initialize() {
		dequeMessageInjecte = new LinkedList<MessagePourEmetteur>();
		listeEmissionEnCours.clear();
		mapSendingEmission.clear();
		sentEmissionList.clear();
		mapSentEmission.clear();
		// After initialize, debutDeLot is false, so a collective message met before
		// startMessageLotSupply counts as a batch break.
		this.debutDeLot = false;
		this.ruptureDeLot = false;
		this.dernierClotureLot = false;
	}

	/**
	 * Remonte l'itérateur sur le premier.
	 */
	@Override
	public synchronized void startMessageLotSupply() {
		LOGGER.info("debut fourniture lot");
		// Rewinds to the first sending emission and opens a batch. Only the next gimeMessage call
		// may return a collective message.
		iterator = listeEmissionEnCours.listIterator();
		this.debutDeLot = true;
	}

	/**
	 * Fourni un message et son identifiant d'émission.
	 *
	 * @param onlyNext
	 *            non utilisé
	 */
	@Override
	public synchronized MessagePourEmetteurWithIdentiteEtiquette gimeMessage(final boolean onlyNext) {
		Message message = null;

		// Both flags describe the latest call only, so they are cleared before each search.
		this.ruptureDeLot = false;
		this.dernierClotureLot = false;
		AbstractEmissionMessage emissionCourante = null;
		// Emissions with no awaiting message are skipped. An emission with several messages yields
		// one per call.
		while ((message == null) && this.iterator.hasNext()) {
			emissionCourante = (AbstractEmissionMessage) this.iterator.next();
			if (emissionCourante.hasNextAwaitingMessage()) {
				message = emissionCourante.messageSuivant();
				this.codeMagasinCourantDuLot = emissionCourante.getIdentiteEtiquette().getCodeMagasin();
			}
		}
		// Steps back onto the emission just read so the next call examines it again. If the scan
		// reached the end without a message, this leaves the iterator before the last emission.
		// With an empty list the iterator does not move.
		if (emissionCourante != null) {
			this.iterator.previous();
		}

		// A collective message is accepted only as the first message of a batch, where it closes
		// the batch. Later in a batch it marks a break: the emission is rewound one message so it
		// comes back in the next batch, and null is returned. emissionCourante is non-null
		// whenever message is.
		if ((message != null) && message.isCollectif()) {
			if (this.debutDeLot) {
				this.dernierClotureLot = true;
			}
			else {
				this.ruptureDeLot = true;
				emissionCourante.positionnerPrecedent();
				message = null;
			}
		}
		// Every call ends the batch start, even one that returns null.
		this.debutDeLot = false;

		LOGGER.info("message obtenu\n" + message);
		final MessagePourEmetteurWithIdentiteEtiquette messagePourEmetteur;
		if (message == null) {
			messagePourEmetteur = null;
		} else {
			messagePourEmetteur = new MessagePourEmetteurWithIdentiteEtiquette(new MessagePourEmetteur(message), null);
		}
		return messagePourEmetteur;
	}

	@Override
	public String getLotStoreCode() {
		return codeMagasinCourantDuLot;
	}

	/**
	 * Ajoute une émission à la fin de la liste des émissions en cours et sans déplacer le pointeur.
	 *
	 * @param emission
	 *            émission à enregistrer
	 */
	@Override
	public synchronized MessagePourEmetteur addSendingEmission(final AbstractEmissionMessage emission) {
		LOGGER.info("ajout émission\n" + emission);
		// The ordering list is static, so every instance and every emission shares it.
		emission.setEmissionList(listeEmissionForTime);

		// Ajoute
		boolean calculerNouveauIterator = false;
		// The position is saved because the add invalidates the iterator. If the old iterator was
		// at the end, the new one points at the added emission. For example, with 3 emissions and
		// nextIndex 3, the add makes 4 and the iterator starts at index 3.
		int index = 0;
		if (this.iterator.hasNext()) {
			index = this.iterator.nextIndex();
		}
		else {
			calculerNouveauIterator = true;
		}
		this.listeEmissionEnCours.add(emission);
		if (calculerNouveauIterator) {
			this.iterator = this.listeEmissionEnCours.listIterator(this.listeEmissionEnCours.size() - 1);
		}
		else {
			this.iterator = this.listeEmissionEnCours.listIterator(index);
		}
		this.mapSendingEmission.put(emission.gimeId(), emission);
		emission.positionnerAuDebut();

		// Obtient le premier message pour l'émetteur :
		MessagePourEmetteur messagePourEmetteur = null;
		// Takes the next message from the iterator position, which may belong to an earlier
		// emission that still has messages. This also ends the batch start and returns null on a
		// batch break.
		final MessagePourEmetteurWithIdentiteEtiquette messagePourEmetteurWithIdentiteEtiquette = gimeMessage(true);
		if (messagePourEmetteurWithIdentiteEtiquette != null) {
			messagePourEmetteur = messagePourEmetteurWithIdentiteEtiquette.getMessagePourEmetteur();
		}

		return messagePourEmetteur;
	}

	/**
	 * Indicateur de rupture de lot.
	 *
	 * @return vrai si c'est une fin de lot
	 */
	@Override
	public synchronized boolean isLotBreak() {
		LOGGER.debug("ruptureLot:" + this.ruptureDeLot);
		return this.ruptureDeLot;
	}

	/**
	 * Indicateur sur la clôture du lot.
	 *
	 * @return vrai lot clôt
	 */
	@Override
	public synchronized boolean doesLastMessageCloseLot() {
		return this.dernierClotureLot;
	}

	/**
	 * Notifie que le message commence à être émis.
	 *
	 * @param message
	 *            message émis
	 * @throws EmissionException
	 *             exception levée
	 */
	@Override
	public synchronized void notifyIsSendingOut(final MessagePourEmetteur message) throws EmissionException {
		LOGGER.info("passe en émission\n" + message);

		// Récupère l'émission
		AbstractEmissionMessage emission;
		// The emission must still be in the sending index. An unknown or already sent id yields
		// null, and the next line throws NullPointerException.
		emission = (AbstractEmissionMessage) this.mapSendingEmission.get(message.getIdentifiantEmission());

		// Met le message en émission
		final Message messageDEmission = emission.getMessage(message);
		emission.passerEnEmission(messageDEmission);
		
	}

	/**
	 * Remettre un message en état non envoyé.
	 *
	 * @param message
	 *            message
	 */
	@Override
	public synchronized void putBackMessage(final MessagePourEmetteur message) {
		LOGGER.info("non émis\n" + message);
		// The emission comes from the iterator position left by gimeMessage, not from the given
		// message. Throws NoSuchElementException if the iterator is at the end.
		final AbstractEmissionMessage emissionCourante = (AbstractEmissionMessage) this.iterator.next();
		emissionCourante.positionnerPrecedent();
		this.iterator.previous();
	}

	/**
	 * Notifie que le message a été envoyé.
	 *
	 * @param messageEmetteur
	 *            message émis
	 * @throws EmissionException
	 *             exception émission
	 */
	@Override
	public synchronized void notifyMessageSent(final MessagePourEmetteur messageEmetteur) throws EmissionException {
		LOGGER.info("message envoyé\n" + messageEmetteur);

		// Récupère l'émission
		final Iterator<AbstractEmission> iterator = this.listeEmissionEnCours.iterator();
		final String identifiant = messageEmetteur.getIdentifiantEmission();
		AbstractEmissionMessage emission = null;
		boolean trouve = false;
		while (!trouve && iterator.hasNext()) {
			emission = (AbstractEmissionMessage) iterator.next();
			trouve = emission.gimeId().equals(identifiant);
		}
		
		// Notifie le message envoyé et notifie si l'émission est terminée ou non.
		if (trouve) {
			// Mock message
			
			Message message = new Message(emission.gimeFamilleFirmwareEtiquette(), messageEmetteur.isMessageSansEmission(), EnumEtatMessage.EN_EMISSION, messageEmetteur.getValeur(), 0, 0, 0, messageEmetteur.getExecutionDuration(), emission, messageEmetteur.getNumeroOrdreDansEmission());
			
			emission.changeMessageFromSendingToSent(message);
			if (emission.hasNoMoreMessageToSend()) {
				// Moving a finished emission changes listeEmissionEnCours, so the gimeMessage
				// iterator is recreated at the same emission, one place back when the finished
				// emission stood before it.
				int index = this.iterator.nextIndex();
				if (this.listeEmissionEnCours.indexOf(emission) < index) {
					index--;
				}
				moveEmissionFromSendingToSentList(emission);
				this.iterator = this.listeEmissionEnCours.listIterator(index);
			}
		}
	}

	/** Déplace l'émission de la liste des émissions en cours vers celle des émissions envoyées */
	protected void moveEmissionFromSendingToSentList(AbstractEmission emission) throws EmissionException {
		// Keeps each list in step with its index. It takes no lock itself. Its caller here holds
		// the monitor.
		listeEmissionEnCours.remove(emission);
		sentEmissionList.add(emission);
		
		mapSendingEmission.remove(emission.gimeId());
		mapSentEmission.put(emission.gimeId(), emission);
	}

	/**
	 * Service non démarré dans cette implémentation.
	 */
	@Override
	public void startService() {
		// NOP
	}

	/**
	 * Service non stoppé dans cette implémentation.
	 */
	@Override
	public void stopService() {
		// NOP
	}

	/**
	 * @return vrai si la liste est vide
	 */
	public synchronized boolean isEmpty() {
		return this.listeEmissionEnCours.isEmpty();
	}

	/**
	 * @return le nombre d'éléments en cours à émettre
	 */
	@Override
	public synchronized int gimeNumberOfEmissionToSend() {
		return this.listeEmissionEnCours.size();
	}

	/**
	 * @return le nombre total d'éléments (à émettre + émis)
	 */
	@Override
	public synchronized int gimeTotalNumberOfEmissions() {
		// For example, 2 sending and 3 sent emissions give 5.
		return this.listeEmissionEnCours.size() + this.sentEmissionList.size();
	}

	/**
	 * Supprime toutes les émissions en cours.
	 */
	@Override
	public synchronized void removeAllSendingEmission() {
		this.listeEmissionEnCours.clear();
		this.mapSendingEmission.clear();
	}

	/**
	 * @return les émissions en cours
	 */
	@Override
	public synchronized List<AbstractEmission> gimeSendingEmissionList() {
		// Returns a copy, so callers can modify or iterate it without holding the lock.
		final List<AbstractEmission> emissionList = new ArrayList<AbstractEmission>();
		emissionList.addAll(this.listeEmissionEnCours);
		return emissionList;
	}
	
	@Override
	public synchronized void removeAllSentEmission() {
		this.sentEmissionList.clear();
		this.mapSentEmission.clear();
	}

	@Override
	public synchronized List<AbstractEmission> gimeSentEmissionList() {
		final List<AbstractEmission> emissionList = new ArrayList<AbstractEmission>();
		emissionList.addAll(this.sentEmissionList);
		return emissionList;
	}

	/**
	 * Vérifie la présence de messages urgents.
	 *
	 * @return vrai si des messages urgents
	 */
	@Override
	public synchronized boolean hasUrgentMessage() {
		return !this.dequeMessageInjecte.isEmpty();
	}

	/**
	 * Ajoute un message urgent.
	 *
	 * @param messagePourEmetteur
	 *            message urgent
	 */
	@Override
	public synchronized void addUrgentMessage(final MessagePourEmetteur messagePourEmetteur) {
		this.dequeMessageInjecte.addLast(messagePourEmetteur);
	}

	/**
	 * Changement de page.
	 *
	 * @param numeroPage
	 *            numéro pagé
	 * @param dureeChangement
	 *            le tps
	 */
	@Override
	public synchronized void changePage(final int numeroPage, final long dureeChangement) {
		// The page number goes into the payload text, e.g. page 3 gives the bytes of "PAGE#3" in
		// the platform default charset. It is queued after any urgent messages already waiting.
		this.dequeMessageInjecte.addLast(new MessagePourEmetteur(familleFirmwareEtiquette, ("PAGE#" + numeroPage).getBytes(), 0, 0, 0, true, true));
	}

	/**
	 * Obtient la première entrée sans la supprimer.
	 *
	 * @return message urgent
	 */
	@Override
	public synchronized MessagePourEmetteur gimeFirstUrgentMessage() {
		// Throws NoSuchElementException on an empty queue, so check hasUrgentMessage first.
		return this.dequeMessageInjecte.getFirst();
	}

	/**
	 * Supprime la première entrée.
	 */
	@Override
	public synchronized void deleteFirstUrgentMessage() {
		// Throws NoSuchElementException on an empty queue.
		this.dequeMessageInjecte.removeFirst();
	}

	/**
	 * Obtient l'émission pour un message.
	 *
	 * @param messagePourEmetteur
	 *            message cherché
	 * @return {@link AbstractEmission} pour ce message
	 */
	public synchronized AbstractEmission emissionPourMessage(final MessagePourEmetteur messagePourEmetteur) {
		// Searches sending emissions only. Returns null for an unknown id or once the emission has
		// moved to the sent list.
		return this.mapSendingEmission.get(messagePourEmetteur.getIdentifiantEmission());
	}

	/**
	 * Supprime une émission de la liste des émissions en cours.
	 *
	 * @param emission
	 *            émission à supprimer
	 * @throws EmissionException
	 *             exception d'émission
	 */
	@Override
	public synchronized void removeSendingEmission(final AbstractEmission emission) throws EmissionException {
		this.mapSendingEmission.remove(emission.gimeId());
		this.listeEmissionEnCours.remove(emission);
	}

	/**
	 * Supprime une émission de la liste des émissions envoyées.
	 */
	@Override
	public synchronized void removeSentEmission(final AbstractEmission emission) throws EmissionException {
		this.mapSentEmission.remove(emission.gimeId());
		this.sentEmissionList.remove(emission);
	}

	/**
	 * @return 0
	 */
	@Override
	public int getSendingDataLength() {
		return 0;
	}

	@Override
	public int getSentDataLength() {
		return 0;
	}

	@Override
	public long gimeSendingFastDataTransmissionTime() {
		return 0;
	}

	@Override
	public long gimeSentFastDataTransmissionTime() {
		return 0;
	}

	@Override
	public long gimeSendingSlowDataTransmissionTime() {
		return 0;
	}

	@Override
	public long gimeSentSlowDataTransmissionTime() {
		return 0;
	}

	/**
	 * @return 0
	 */
	@Override
	public int numberOfInjectedMessage() {
		return 0;
	}

	@Override
	public long gimeFastDataTransmissionTimeCumul() throws EmissionException {
		return 0;
	}

	@Override
	public void finFournitureLotDeMessage() throws EmissionException {
		// NOP
	}

	@Override
	public long gimeSlowDataTransmissionTimeCumul() throws EmissionException {
		return 0;
	}

	/**
	 * Obtient le nombre de message
	 * 
	 * @see com.daldetro.emissionmessage.service.ISendingEmissionListMgr#gimeSendingNumberOfMessage()
	 */
	@Override
	public synchronized int gimeSendingNumberOfMessage() {
		int numberOfMessages = 0;
		// Counts every message of each sending emission, not only those still awaiting.
		for(AbstractEmission emission : listeEmissionEnCours) {
			numberOfMessages += emission.gimeNumberOfMessage();
		}
		return numberOfMessages;
	}
	
	@Override
	public synchronized int gimeSentNumberOfMessage() {
		int numberOfMessages = 0;
		for(AbstractEmission emission : sentEmissionList) {
			numberOfMessages += emission.gimeNumberOfMessage();
		}
		return numberOfMessages;
	}

	@Override
	public void modifyExchangeRate(TemplateChamp exchangeRate) {
	}
	
	@Override
	public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
		return familleFirmwareEtiquette;
	}
	
	@Override
	public void setFamilleFirmwareEtiquette(final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		this.familleFirmwareEtiquette = familleFirmwareEtiquette;
	}

	@Override
	public boolean hasEmissionToEmit() throws EmissionException {
		return !gimeSendingEmissionList().isEmpty();
	}

	@Override
	public int getNumberMinBatch() throws EmissionException {
		return 0;
	}

	@Override
	public MessagePourEmetteur gimeMessageOfExistingShelfLabel(
			Set<IdentiteEtiquette> identiteEtiquetteSet)
			throws EmissionException {
		return null;
	}
}
