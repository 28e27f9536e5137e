package com.daldetro.emission.entite.bean;

import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.EnumEtatMessage;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import net.sf.joafip.java.util.PLinkedList;

import org.apache.log4j.Logger;

/**
 * émission composée de messages : en attente, en cours d'émission et émis
 */
public abstract class AbstractEmissionMessage extends AbstractEmission
		implements Serializable {

	/** log */
	private static final Logger LOGGER = Logger
			.getLogger(AbstractEmissionMessage.class);

	private final static String MESSAGE_IS_NOT_IN_WAIT_STATE_LIST =
			"message is not in wait state list";
	private final static String MESSAGE_IS_NOT_IN_SENDING_STATE_LIST =
			"message is not in sending state list";
	private final static String MESSAGE_MUST_BE_UN_WAIT_STATE =
			"message must be un wait state";
	private final static String DUPLICATE_MESSAGE = "duplicate message";
	private final static String MESSAGE_NOT_IN_THIS_EMISSION =
			"message not in this emission";
	private final static String ITERATOR_ON_MESSAGE_LIST_NOT_CREATED =
			"iterator on message list not created";

	private static final long serialVersionUID = -9083729416089590857L;

	/**
	 * numero d'ordre du prochain message
	 */
	private int compteurNumeroOrdreMessage = 0;
	/*
	 * liste des messages en attente d'émission ordonnée
	 */
	private final PLinkedList<Message> listeMessageEnAttente = new PLinkedList<>();
	/*
	 * liste des messages en cours d'émission ordonnée
	 */
	protected final PLinkedList<Message> listeMessageEnCours = new PLinkedList<>();
	/*
	 * liste des messages émis ordonnée
	 */
	protected final PLinkedList<Message> listeMessageEmis = new PLinkedList<>();
	/**
	 * utilisé pour parcourir la liste des messages en attente
	 */
	private ListIterator<Message> iteratorMessageEnAttente;

	/**
	 * constructor
	 */
	public AbstractEmissionMessage() {
	}

	/**
	 * constructor
	 * 
	 * @param identiantTypeEtiquette
	 *            identifiant du type d'étiquette du message
	 */
	public AbstractEmissionMessage(final String identiantTypeEtiquette) {
		super(identiantTypeEtiquette);
	}

	/**
	 * le message passe à l'état émis<br>
	 * le message doit être dans la liste de messages en cours d'émission<br>
	 * le message est supprimé de la liste en cours d'émission<br>
	 * le message est ajouté à la liste des messages émis<br>
	 * 
	 * @param messageSent
	 *            message to remove
	 * @throws EmissionException
	 *             si le message n'est pas dans la liste des messages en cours
	 *             d'émission
	 */
	public void changeMessageFromSendingToSent(final Message messageSent)
			throws EmissionException {
		// The status is set to sent before the list check, so the message stays in the sent state
		// even when the transfer fails and the exception below is thrown.
		messageSent.changeStatusToEmis();
		if (!transferMessageFromSendingListToSentList(messageSent)) {
			// The message lists the waiting and sending contents so the log shows where the
			// message actually was when it was missing from the sending list.
			final StringBuilder builder = new StringBuilder();
			builder.append(MESSAGE_NOT_IN_THIS_EMISSION);
			final boolean isInWatingList = listeMessageEnAttente
					.contains(messageSent);
			builder.append(isInWatingList ? "\nin waiting list"
					: "\nnot in waiting list");
			builder.append("\nmessage to remove:\n");
			builder.append(messageSent);
			builder.append("this emission:\n");
			builder.append(toString());
			builder.append("\nwaiting messages:\n");
			for (Message message : listeMessageEnAttente) {
				builder.append(message);
				builder.append('\n');
			}
			builder.append("\nin emission messages:\n");
			for (Message message : listeMessageEnCours) {
				builder.append(message);
				builder.append('\n');
			}
			final EmissionException exception = new EmissionException(builder.toString());
			throw exception;
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("removed in progress message " + messageSent
					+ "\nfrom this emission " + gimeId());
		}
	}

	/**
	 * calcule les données de transmission
	 */
	public void updateTransmissionInformation() {
		// The old totals of this emission are withdrawn from the emission list before they are
		// recomputed and added back at the end; reordering these calls would leave stale or
		// doubled totals in the list.
		getEmissionList().removeTransmissionInformation(this);
		setSlowTransmissionTime(0);
		setFastTransmissionTime(0);
		setDataLength(0);
		/*
		 * parcourir toutes les listes de messages
		 */
		for (final Message internalMessage : listeMessageEnAttente) {
			setSlowTransmissionTime(getSlowTransmissionTime()
					+ internalMessage.getSlowTransmissionTime());
			setFastTransmissionTime(getFastTransmissionTime()
					+ internalMessage.getFastTransmissionTime());
			setDataLength(getDataLength() + internalMessage.getDataLength());
		}
		for (final Message internalMessage : listeMessageEnCours) {
			setSlowTransmissionTime(getSlowTransmissionTime()
					+ internalMessage.getSlowTransmissionTime());
			setFastTransmissionTime(getFastTransmissionTime()
					+ internalMessage.getFastTransmissionTime());
			setDataLength(getDataLength() + internalMessage.getDataLength());
		}
		for (final Message internalMessage : listeMessageEmis) {
			setSlowTransmissionTime(getSlowTransmissionTime()
					+ internalMessage.getSlowTransmissionTime());
			setFastTransmissionTime(getFastTransmissionTime()
					+ internalMessage.getFastTransmissionTime());
			setDataLength(getDataLength() + internalMessage.getDataLength());
		}
		getEmissionList().addEmissionTransmissionInformation(this);
	}

	/**
	 * déplace le message de la liste en cours d'émission vers la liste des
	 * messages émis
	 * 
	 * @param messageSent
	 * @return false si le message n'était pas en cours d'émission
	 */
	private boolean transferMessageFromSendingListToSentList(
			final Message messageSent) {
		// The && short-circuits, so a message absent from the sending list is never added to the
		// sent list.
		return listeMessageEnCours.remove(messageSent)
				&& listeMessageEmis.add(messageSent);
	}

	/**
	 * @return true si les listes des messages en attente et en cours
	 *         d'émission sont vides
	 */
	@Override
	public boolean hasNoMoreMessageToSend() {
		return listeMessageEnAttente.isEmpty() && listeMessageEnCours.isEmpty();
	}

	/**
	 * positionne la liste des messages en attente d'émission.<br>
	 * les listes des messages en attente ,en cours d'émission et émis
	 * seront d'abord effacées
	 * 
	 * @param listeMessage
	 *            les message en attente d'émission
	 * @throws EmissionException
	 *             si le même message est ajouté plus d'une fois
	 * @throws EmissionRuntimeException
	 *             si un message n'est pas en attente d'émission
	 */
	public void setMessageEnAttente(final Message... listeMessage)
			throws EmissionException {
		// The check runs before clearing, so a failure leaves the current lists untouched. The
		// clear also resets the totals to zero, so adding the messages rebuilds them from scratch.
		// The order counter is not reset, so order numbers keep growing across calls.
		assertEtiquetteFinalStateNotNull();
		effacerListesDesMessages();
		ajouterMessageEnAttente(listeMessage);
	}

	/**
	 * positionne la liste des messages en attente d'émission.<br>
	 * les listes des messages en attente ,en cours d'émission et émis
	 * seront d'abord effacées
	 * 
	 * @param listeMessage
	 *            les message en attente d'émission
	 * @throws EmissionException
	 *             si le même message est ajouté plus d'une fois
	 * @throws EmissionRuntimeException
	 *             si un message n'est pas en attente d'émission
	 */
	public void setMessageEnAttente(final List<Message> listeMessage)
			throws EmissionException {
		// The list is copied to an array, so later changes to the caller's list do not affect this
		// emission.
		setMessageEnAttente(listeMessage.toArray(new Message[listeMessage
				.size()]));
	}

	/**
	 * ajoute la liste des messages clonés à la fin de la liste des messages en
	 * attente
	 * 
	 * @param listeMessageClone
	 *            liste des messages en attente d'émission
	 * @throws EmissionException
	 */
	private void ajouterDesMessagesClone(final Message[] listeMessageClone)
			throws EmissionException {
		assertEtiquetteFinalStateNotNull();
		for (final Message message : listeMessageClone) {
			// Clones are added, so the other emission's messages keep their own state and
			// emission. Each clone must be in the waiting state, or the add throws
			// EmissionRuntimeException.
			ajouterMessageEnAttente(message.clone());
		}
	}

	/**
	 * ajoute la liste des messages à la fin de la liste des messages en attente
	 * 
	 * @param listeMessage
	 *            la liste des messages
	 * @throws EmissionException
	 *             EmissionRuntimeException si un message n'est pas en attente
	 *             d'émission<br>
	 *             EmissionException si le même message est ajouté plus d'une
	 *             fois dans une émission
	 */
	private void ajouterMessageEnAttente(final Message... listeMessage)
			throws EmissionException {
		// Each message gets the next order number before it is added. For example, with the
		// counter at 3, two messages get 3 and 4 and the counter ends at 5. A failing message
		// stops the loop, and the messages already added and their totals stay in place.
		for (final Message message : listeMessage) {
			if (message.getEtatMessage() == EnumEtatMessage.EN_ATTENTE) {
				message.setEmission(this, compteurNumeroOrdreMessage++);
				// A false return from add is reported as a duplicate.
				if (!listeMessageEnAttente.add(message)) {
					throwMessageDupliqueDansListe(message);
				}
				/*
				 * update transimission information
				 */
				setSlowTransmissionTime(getSlowTransmissionTime()
						+ message.getSlowTransmissionTime());
				setFastTransmissionTime(getFastTransmissionTime()
						+ message.getFastTransmissionTime());
				setDataLength(getDataLength() + message.getDataLength());
			} else {
				final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(
						MESSAGE_MUST_BE_UN_WAIT_STATE + "\n" + message);
				throw emissionRuntimeException;
			}
		}
	}

	private void throwMessageDupliqueDansListe(final Message message)
			throws EmissionException {
		final EmissionException exception = new EmissionException(
				DUPLICATE_MESSAGE + "\n" + message);
		throw exception;
	}

	/**
	 * efface les liste des messages en attente, en cours et émis
	 */
	@Override
	protected void effacerListesDesMessages() {
		listeMessageEnAttente.clear();
		listeMessageEnCours.clear();
		listeMessageEmis.clear();
		setDataLength(0);
		setSlowTransmissionTime(0);
		setFastTransmissionTime(0);
	}

	/**
	 * @return les messages en cours d'émission suivis des messages en attente
	 *         d'émission
	 */
	public Message[] getListeMessage() {
		// Sending messages come first, then waiting ones. Sent messages are excluded, so the size
		// equals gimeNumberOfMessage().
		final Message[] listemessage = new Message[listeMessageEnAttente
				.size() + listeMessageEnCours.size()];
		int index = 0;
		for (Message message : listeMessageEnCours) {
			listemessage[index++] = message;
		}
		for (Message message : listeMessageEnAttente) {
			listemessage[index++] = message;
		}
		return listemessage;
	}

	/**
	 * @return le premier message en attente de d'émission ; null si pas de
	 *         message en attente
	 */
	public Message premierMessageEnAttente() {
		// Returns null on an empty list rather than letting getFirst fail.
		Message message = null;
		if (!listeMessageEnAttente.isEmpty()) {
			message = listeMessageEnAttente.getFirst();
		}
		return message;
	}

	public ArrayList<Message> gimeAllAwaitingMessages() {
		// This is a new list of the non-null waiting messages, so the caller can change it without
		// affecting this emission.
		final ArrayList<Message> messagesAwaitingList = new ArrayList<>();
		for (Message message : listeMessageEnAttente) {
			if (message != null) {
				messagesAwaitingList.add(message);
			}
		}
		return messagesAwaitingList;
	}

	/**
	 * le message passe dans la liste des messages en cours d'éemission<br>
	 * le message doit être dans la liste de messages en attente<br>
	 * le message doit être supprimé de la liste en attente<br>
	 * le message doit être ajouté à la liste des message en cours<br>
	 * 
	 */
	public void passerEnEmission(final Message message) throws EmissionException {
		// The state changes only once the message has been taken out of the waiting list. A
		// message not in that list is left untouched and an exception is thrown.
		if (listeMessageEnAttente.remove(message)) {
			message.positionnerEtatEnEmission();
			if (!listeMessageEnCours.add(message)) {
				throwMessageDupliqueDansListe(message);
			}
		} else {
			final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(
					MESSAGE_IS_NOT_IN_WAIT_STATE_LIST + "\n" + message);
			throw emissionRuntimeException;
		}

	}

	/**
	 * le message passe dans la liste des messages émis<br>
	 * le message doit être dans la liste de messages en cours d'émission<br>
	 * le message doit être supprimée de la liste en cours d'émission<br>
	 * le message doit être ajoutéàla liste des message émis<br>
	 * 
	 */
	public void passerEnEmis(final Message message) throws EmissionException {
		// As in passerEnEmission, the state changes only after a successful removal from the
		// sending list.
		if (listeMessageEnCours.remove(message)) {
			message.positionnerEtatEnEmis();
			if (!listeMessageEmis.add(message)) {
				throwMessageDupliqueDansListe(message);
			}
		} else {
			final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(
					MESSAGE_IS_NOT_IN_SENDING_STATE_LIST + "\n" + message);
			throw emissionRuntimeException;

		}
	}

	/**
	 * positionne l'accês au début de la liste des messages en attente
	 * d'émission
	 */
	public void positionnerAuDebut() {
		// This must be called before hasNextAwaitingMessage, messageSuivant or
		// positionnerPrecedent. Until then those methods throw EmissionRuntimeException.
		iteratorMessageEnAttente = listeMessageEnAttente.listIterator();
	}

	public boolean hasNextAwaitingMessage() {
		assertIterateurOk();
		return iteratorMessageEnAttente.hasNext();
	}

	/**
	 * @return true if there are messages waiting for transmission
	 */
	@Override
	public boolean hasAwaitingMessage() {
		return !listeMessageEnAttente.isEmpty();
	}

	/**
	 * @return le message en attente suivant
	 */
	public Message messageSuivant() {
		assertIterateurOk();
		// Past the last waiting message, next() throws NoSuchElementException, so check
		// hasNextAwaitingMessage first.
		return iteratorMessageEnAttente.next();
	}

	/**
	 * positionne l'accês au message précédent<br>
	 */
	public void positionnerPrecedent() {
		assertIterateurOk();
		// Stepping back after messageSuivant makes the next call return the same message again.
		iteratorMessageEnAttente.previous();
	}

	/**
	 * réinitialise la liste des messages : les messages émis et en cours sont
	 * replacés dans la liste des messages en attente d'émission
	 */
	@Override
	public void reinitialize() {
		// Waiting messages keep their state. Only sent and sending ones are put back to waiting.
		for (Message message : listeMessageEmis) {
			message.setEtatMessage(EnumEtatMessage.EN_ATTENTE);
		}
		/*
		 * ceux en cours d'émission/transmission doivent âtre remis à l'état
		 * "en attente"
		 */
		for (Message message : listeMessageEnCours) {
			message.setEtatMessage(EnumEtatMessage.EN_ATTENTE);
		}
		// The list shuffle yields waiting = sent, then sending, then waiting. For example, sent
		// [A], sending [B], waiting [C] becomes waiting [A, B, C]. The totals are unchanged
		// because all three lists were already counted. The waiting iterator is not reset here.
		listeMessageEnCours.addAll(listeMessageEnAttente);
		listeMessageEnAttente.clear();
		listeMessageEmis.addAll(listeMessageEnCours);
		listeMessageEnCours.clear();
		listeMessageEnAttente.addAll(listeMessageEmis);
		listeMessageEmis.clear();
	}

	/**
	 * lance une exception s'il n'y a pas d'instance de ListIterateur sur la
	 * liste des messages en attente
	 */
	private void assertIterateurOk() {
		if (iteratorMessageEnAttente == null) {
			final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(
					ITERATOR_ON_MESSAGE_LIST_NOT_CREATED);
			throw emissionRuntimeException;
		}
	}

	/**
	 * @param messagePourEmetteur
	 * @return le message correspondant à la définition MessagePourEmetteur,<br>
	 *         ou null si le messge n'existe pas
	 */
	public Message getMessage(final MessagePourEmetteur messagePourEmetteur) {

		// Messages are matched by order number, searching the waiting list and then the sending
		// list. Sent messages are never returned.
		Message message;
		boolean trouve = false;
		Iterator<Message> iterator = listeMessageEnAttente.iterator();
		message = null;
		while (!trouve && iterator.hasNext()) {
			message = iterator.next();
			trouve = message.getNumeroOrdreDansEmission() == messagePourEmetteur
					.getNumeroOrdreDansEmission();
		}
		if (!trouve) {
			iterator = listeMessageEnCours.iterator();
			while (!trouve && iterator.hasNext()) {
				message = iterator.next();
				trouve = message.getNumeroOrdreDansEmission() == messagePourEmetteur
						.getNumeroOrdreDansEmission();
			}
		}
		return trouve ? message : null;
	}

	@Override
	public int hashCode() {
		// The hash combines the constraint hash, which is its priority, with the final label id. A
		// null part is skipped.
		int hashCode = getContrainteEmission() == null ? 0 : getContrainteEmission()
				.hashCode();
		hashCode = getEtiquetteFinalState() == null ? hashCode
				: hashCode * 31 + getEtiquetteFinalState().gimeId()
						.hashCode();
		return hashCode;
	}

	/**
	 * @return les valeurs des messages en attente, une par ligne
	 */
	public String gimeValueForTelegram() {
		final StringBuilder builder = new StringBuilder(150);

		// Only waiting messages are included, one per line, each ending with a newline.
		for (Message message : listeMessageEnAttente) {
			builder.append(new String(message.getValeur()));
			builder.append('\n');
		}

		return builder.toString();
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder(150);
		builder.append("reference label=( ");
		builder.append(getEtiquetteInitialState() == null ? "-none-"
				: getEtiquetteInitialState());
		builder.append(" )\ntarget label=( ");
		builder.append(getEtiquetteFinalState() == null ? "-none-"
				: getEtiquetteFinalState());
		builder.append("\nwait state messages:\n");

		for (Message message : listeMessageEnAttente) {
			builder.append("- ");
			builder.append(message.toString());
			builder.append('\n');
		}
		builder.append("\nin transmission messages:\n");

		for (Message message : listeMessageEnCours) {
			builder.append("- ");
			builder.append(message.toString());
			builder.append('\n');
		}
		builder.append("\nin sent messages:\n");

		for (Message message : listeMessageEmis) {
			builder.append("- ");
			builder.append(message.toString());
			builder.append('\n');
		}
		builder.append("\nList TransactionKey:");
		// Keys are appended with no separator between them.
		for (Long key : getTransactionKeyList()) {
			builder.append("Key:" + key);
		}
		builder.append("\ntx constraints=(");
		builder.append(getContrainteEmission() == null ? "-none-"
				: getContrainteEmission().toString());
		builder.append(")\n");
		return builder.toString();

	}

	/**
	 * @return la liste des messages (en attente, en cours de transmission et
	 *         déjé transmis)
	 * 
	 *         Using for log purpose
	 */
	public String gimeMessageToString()
	{
		StringBuilder builder = new StringBuilder();
		if(listeMessageEnAttente != null && !listeMessageEnAttente.isEmpty())
		{
			builder.append("Awaiting messages:\n");

			for (Message message : listeMessageEnAttente) {
				builder.append("\t" + new String(message.getValeur())+"\n");
			}
			
		}else{
			builder.append("No Awaiting message\n");
		}
		
		if(listeMessageEnCours != null && !listeMessageEnCours.isEmpty())
		{
			builder.append("Sending messages:\n");

			for (Message message : listeMessageEnCours) {
				builder.append("\t" + new String(message.getValeur())+"\n");
			}
		}else{
			builder.append("No Sending message\n");
		}
		
		if(listeMessageEmis != null && !listeMessageEmis.isEmpty())
		{
			builder.append("Sent messages:\n");
			
			for (Message message : listeMessageEmis) {
				builder.append("\t" + new String(message.getValeur())+"\n");
			}
			
		}else{
			builder.append("No Sent message\n");
		}
		
		return builder.toString();
	}
	
	/**
	 * @param emission
	 *            émission dont les messages sont ajoutés à celle-ci
	 * @throws EmissionException
	 */
	@Override
	public void fusionnerMessageEnAttente(final AbstractEmission emission)
			throws EmissionException {
		// A merge requires the same final label id; otherwise throwInconsistencyError is called.
		if (getEtiquetteFinalState().gimeId()
				.equals(emission.getEtiquetteFinalState().gimeId())) {
			// If the other emission does not start from this final state, the state chain is
			// broken. The reference state is then dropped, and the break is logged when the other
			// emission had one.
			if (emission.getEtiquetteInitialState() == null
					|| !getEtiquetteFinalState().equals(
							emission.getEtiquetteInitialState())) {
				if (emission.getEtiquetteInitialState() != null)
					logRupture(emission.getEtiquetteInitialState(),
							getEtiquetteFinalState());
				setEtiquetteInitialState((ShelfLabelForJoafip) null);
			}
			// This emission now targets the other emission's final state.
			setEtiquetteFinalState(emission.getEtiquetteFinalState());
			// The other emission must be an AbstractEmissionMessage, or the cast throws
			// ClassCastException. Its sending and waiting messages, not its sent ones, are cloned
			// and appended after this emission's messages.
			ajouterDesMessagesClone(((AbstractEmissionMessage) emission).getListeMessage());
			final ContrainteEmission contrainteAutreEmission = emission
					.getContrainteEmission();
			try {
				// The constraint is cloned before merging, so the object held before the merge is
				// not changed in place.
				setContrainteEmission(getContrainteEmission().clone());
			} catch (CloneNotSupportedException e) {
				LOGGER.warn("ne doit jamais arriver",e);
				throw new EmissionRuntimeException(e);
			}
			getContrainteEmission().fusionner(contrainteAutreEmission);
		} else {
			throwInconsistencyError(emission);
		}
		getTransactionKeyList().addAll(emission.getTransactionKeyList());
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("fusionner " + getTransactionKeyList().get(0));
		}
	}

	@Override
	public int gimeNumberOfMessage() {
		// Sent messages are not counted.
		return listeMessageEnAttente.size() + listeMessageEnCours.size();
	}

	/**
	 * @return false : il s'agit d'une émission de messages
	 */
	@Override
	public boolean isEmissionImage() {
		return false;
	}

}
