/*
 * Base for an emission to one shelf label. It holds the label's initial and final state, an
 * emission constraint, and the transaction keys of the requests that asked for it. The creer
 * variants set these states after checking that both states share one label id; the four-argument
 * variants also take over a previous emission, merging its constraint and appending its keys.
 * Ordering and equality come from the constraint first and the label id second. Subclasses supply
 * message handling and may clear their message lists in effacerListesDesMessages, which creer
 * calls last.
 */
package com.daldetro.emission.entite.bean;

import com.daldetro.allemission.IEmissionListForTime;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractEmission implements Comparable<AbstractEmission>, Serializable {

	
	private static final transient long serialVersionUID = 4464004554897062952L;
	private static final transient String CAN_NOT_SET_MESSAGE_ID_TARGET_LABEL_NOT_SET = "can not set message id target label not set";
	private static final transient String EMISSION_TARGET_LABEL_IDENTIFIER_INCONSISTENCY = "emission target label identifier inconsistency";
	private static final transient String REFERENCE_AND_TARGET_LABEL_IDENTIFIER_INCONSISTENCY = "reference and target label identifier inconsistency";
	private static final transient Logger LOGGER = Logger.getLogger(AbstractEmission.class);

	/**
	 * Emission list associated to this <code>AbstracMessage</code>
	 */
	private transient IEmissionListForTime emissionList;

	/**
	 * Type firmware
	 */
	private String identifiantTypeEtiquette;

	/**
	 * Type d'<code>Emission</code>
	 */
	private EnumSourceEmission sourceEmission = EnumSourceEmission.STANDARD;

	/**
	 * Etiquette finale encapsulant les informations de l'émission.
	 */
	private ShelfLabelForJoafip etiquetteFinalState;

	/**
	 * Starting state the target is compared against; null means there is no reference, as set by
	 * the rupture branch of the merging creer.
	 */
	private ShelfLabelForJoafip etiquetteInitialState;

	/**
	 * <code>boolean</code> mis à vrai si l'émission à été raisonnablement réussi
	 */
	private boolean emissionFiable = true;

	/**
	 * Together with the two times below, this starts at zero and changes only through its setter;
	 * this class only returns it.
	 */
	private int dataLength = 0;

	private long slowTransmissionTime = 0;

	private long fastTransmissionTime = 0;

	/**
	 * List des identifiant de réponse en attente. Le premier de le list correspond au premier demandeur, Cela permet de trceer le demandeur qui est à l'origine de l'émission;
	 */
	private final List<Long> transactionKeyList = new ArrayList<Long>();

	/**
	 * Contient les informations nécessaires pour l'emission des messages.
	 */
	private ContrainteEmission contrainteEmission;

	/**
	 * Hook, empty here, called last by both creer paths after the states change, so a subclass can
	 * drop messages built for the old states.
	 */
	protected void effacerListesDesMessages() {}

	public abstract int gimeNumberOfMessage();

	public abstract boolean isEmissionImage();

	public abstract boolean hasNoMoreMessageToSend();

	/**
	 * Replaces the current constraint with a new one built from null and -1; since compareTo sorts
	 * on the constraint first, this moves the emission in any sorted collection.
	 */
	public void definitivementPrioriteMaximum() {
		this.contrainteEmission = new ContrainteEmission(null, -1);
	}

	public AbstractEmission() {
		dataLength = 0;
		slowTransmissionTime = 0;
		fastTransmissionTime = 0;
	}

	/**
	 * Constructeur qui prend en paramètre l'identifiant du type d'étiquette
	 */
	public AbstractEmission(final String identiantTypeEtiquette) {
		this.identifiantTypeEtiquette = identiantTypeEtiquette;
	}

	public AbstractEmission(final String identiantTypeEtiquette, final EnumSourceEmission type) {
		this.identifiantTypeEtiquette = identiantTypeEtiquette;
		this.sourceEmission = type;
	}

	/**
	 * Throws an unchecked EmissionRuntimeException when no target state is set, before code that
	 * dereferences it such as getIdentiteEtiquette or getDateDeCreationEtiquetteFinalState.
	 */
	public void assertEtiquetteFinalStateNotNull() {
		if (etiquetteFinalState == null) {
			final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(CAN_NOT_SET_MESSAGE_ID_TARGET_LABEL_NOT_SET);
			throw emissionRuntimeException;
		}
	}

	/**
	 * @param pEtiquetteInitialState
	 * @param pEtiquetteFinalState
	 * @param pContrainteEmission
	 * @throws EmissionException
	 */
	public void creer(final Etiquette pEtiquetteInitialState, final Etiquette pEtiquetteFinalState,
			final ContrainteEmission pContrainteEmission) throws EmissionException {
		try {
			// A null initial label is passed on as null rather than wrapped; the final label is
			// always wrapped, and an EtiquetteException from wrapping surfaces as
			// EmissionException.
			if (pEtiquetteInitialState == null) {
				this.creer(null, new ShelfLabelForJoafip(pEtiquetteFinalState), pContrainteEmission);
			} else {
				this.creer(new ShelfLabelForJoafip(pEtiquetteInitialState), new ShelfLabelForJoafip(pEtiquetteFinalState), pContrainteEmission);
			}
		} catch (final EtiquetteException e) {
			throw new EmissionException(e);
		}
	}

	/**
	 * @param pEtiquetteInitialState
	 * @param pEtiquetteFinalState
	 * @param pContrainteEmission
	 * @throws EmissionException
	 */
	public void creer(final ShelfLabelForJoafip pEtiquetteInitialState, final ShelfLabelForJoafip pEtiquetteFinalState,
			final ContrainteEmission pContrainteEmission) throws EmissionException {
		// A given initial label must have the same id as the final one; otherwise an unchecked
		// EmissionRuntimeException is thrown and no field changes.
		if ((pEtiquetteInitialState != null) && (!pEtiquetteInitialState.gimeId().equals(pEtiquetteFinalState.gimeId()))) {
			thowErreurInconsistence(pEtiquetteInitialState, pEtiquetteFinalState);
		} else {
			setEtiquetteInitialState(pEtiquetteInitialState);
			setEtiquetteFinalState(pEtiquetteFinalState);

			// The constraint is stored as passed, not cloned as in the merging creer.
			this.setContrainteEmission(pContrainteEmission);
			if (LOGGER.isDebugEnabled()) {
				// Debug output names the first transaction key when one exists.
				if (getTransactionKeyList().isEmpty()) {
					LOGGER.debug("create ESL with no TransactionKey:");
				} else {
					LOGGER.debug("create ESL with TransactionKey:" + getTransactionKeyList().get(0));
				}
			}

			effacerListesDesMessages();
		}
	}

	/**
	 * @param ancienneEmission
	 * @param ancienneEtiquette
	 * @param nouvelleEtiquette
	 * @param pContrainteEmission
	 * @return true si le nouveau messsage est accepté : 1ere initialisation ou rupture image
	 * @throws EmissionException
	 */
	public boolean creer(final AbstractEmission ancienneEmission, final Etiquette ancienneEtiquette, final Etiquette nouvelleEtiquette,
			final ContrainteEmission pContrainteEmission) throws EmissionException {
		try {
			// Same wrapping as the three-argument variant: a null previous label stays null.
			if (ancienneEtiquette == null) {
				return creer(ancienneEmission, null, new ShelfLabelForJoafip(nouvelleEtiquette), pContrainteEmission);
			}
			return creer(ancienneEmission, new ShelfLabelForJoafip(ancienneEtiquette), new ShelfLabelForJoafip(nouvelleEtiquette), pContrainteEmission);
		} catch (final EtiquetteException e) {
			throw new EmissionException(e);
		}
	}

	/**
	 * Examine les contraintes actuelles pour créer le message
	 * 
	 * @param ancienneEmission
	 * @param ancienneEtiquette
	 * @param nouvelleEtiquette
	 * @param pContrainteEmission
	 * @return true si le nouveau messsage est accepté : 1ere initialisation ou rupture image
	 * @throws EmissionException
	 */
	public boolean creer(final AbstractEmission ancienneEmission, final ShelfLabelForJoafip ancienneEtiquette,
			final ShelfLabelForJoafip nouvelleEtiquette, final ContrainteEmission pContrainteEmission) throws EmissionException {
		boolean cree;
		// Case one: the reference and new label ids differ, so thowErreurInconsistence throws and
		// the assignment after it is never reached.
		if ((ancienneEtiquette != null) && (!ancienneEtiquette.gimeId().equals(nouvelleEtiquette.gimeId()))) {
			thowErreurInconsistence(ancienneEtiquette, nouvelleEtiquette);
			cree = false;
		} else if (nouvelleEtiquette.gimeId().equals(ancienneEmission.getEtiquetteFinalState().gimeId())) {
			setEtiquetteFinalState(nouvelleEtiquette);
			// If the caller's reference equals the previous target, the previous initial state is
			// kept, and a message is needed only when that state differs from the new target.
			// Example: previous A to B, reference B, new C gives A to C and true; if C equals A,
			// the result is false.
			if (ancienneEmission.getEtiquetteFinalState().equals(ancienneEtiquette)) {
				setEtiquetteInitialState(ancienneEmission.getEtiquetteInitialState());
				cree = ((getEtiquetteInitialState() == null) || (!getEtiquetteInitialState().equals(getEtiquetteFinalState())));
			} else if ((ancienneEtiquette != null) && ancienneEtiquette.equals(ancienneEmission.getEtiquetteInitialState())
					&& nouvelleEtiquette.equals(ancienneEmission.getEtiquetteFinalState())) {
				// Here the reference equals the previous initial state and the new target equals
				// the previous target, so the reference becomes the start and the message is
				// accepted.
				setEtiquetteInitialState(ancienneEtiquette);
				cree = true;
			} else {
				// Otherwise the reference matches neither previous state. This rupture is logged
				// when a reference exists, and the initial state is cleared so the emission has no
				// reference.
				if (ancienneEtiquette != null) {
					logRupture(ancienneEtiquette, ancienneEmission.getEtiquetteFinalState());
				}
				setEtiquetteInitialState((ShelfLabelForJoafip) null);
				cree = true;
			}
			// The new constraint is cloned and fusionner runs on the clone, so the previous
			// emission's constraint is merged without calling fusionner on the caller's object.
			final ContrainteEmission ancienneContrainte = ancienneEmission.getContrainteEmission();
			try {
				setContrainteEmission(pContrainteEmission.clone());
			} catch (final CloneNotSupportedException exception) {
				// A CloneNotSupportedException is logged and rethrown as an unchecked
				// EmissionRuntimeException.
				LOGGER.warn("must never happen", exception);
				throw new EmissionRuntimeException(exception);
			}
			getContrainteEmission().fusionner(ancienneContrainte);
			effacerListesDesMessages();
		} else {
			// Case three: the new label differs from the previous target, and
			// throwInconsistencyError throws a checked EmissionException.
			throwInconsistencyError(ancienneEmission);
			cree = false;
		}
		// Reached only after case two, since the other cases throw. The previous emission's keys
		// are appended after any already held here, so this emission's earlier requesters stay
		// first.
		getTransactionKeyList().addAll(ancienneEmission.getTransactionKeyList());
		if (LOGGER.isDebugEnabled() && !getTransactionKeyList().isEmpty()) {
			LOGGER.debug("creer:" + getTransactionKeyList().get(0));
		}

		return cree;
	}

	public void addTransactionKey(final Long transactionKey) {
		// Null keys are ignored; duplicates are kept.
		if (transactionKey != null) {
			getTransactionKeyList().add(transactionKey);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("addTransactionKey:" + transactionKey);
			}
			// Warns, with the count and target label, when the size reaches 99, 199, 299 and so
			// on, that is when size % 100 == 99.
			if ((getTransactionKeyList().size() % 100) == 99) {
				LOGGER.warn(getTransactionKeyList().size() + " requests of emission for the ESL " + etiquetteFinalState);
			}
		}
	}

	/**
	 * Always throws an unchecked EmissionRuntimeException whose message lists both labels; it
	 * never returns normally.
	 */
	protected void thowErreurInconsistence(final ShelfLabelForJoafip pEtiquetteInitialState, final ShelfLabelForJoafip pEtiquetteFinalState) {
		final String exception = new StringBuilder().append(REFERENCE_AND_TARGET_LABEL_IDENTIFIER_INCONSISTENCY).append("\n").append("reference label:")
				.append("\n").append(pEtiquetteInitialState).append("\n").append("target label:").append("\n").append(pEtiquetteFinalState).toString();
		final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(exception);
		throw emissionRuntimeException;
	}

	public ContrainteEmission getContrainteEmission() {
		return contrainteEmission;
	}

	public String getIdentifiantTypeEtiquette() {
		return identifiantTypeEtiquette;
	}

	/**
	 * Returns the live list, so additions through it, as in creer, change this emission.
	 */
	public List<Long> getTransactionKeyList() {
		return transactionKeyList;
	}

	public IEmissionListForTime getEmissionList() {
		return emissionList;
	}

	public boolean isEmissionFiable() {
		return emissionFiable;
	}

	public int getDataLength() {
		return dataLength;
	}

	public long getSlowTransmissionTime() {
		return slowTransmissionTime;
	}

	public long getFastTransmissionTime() {
		return fastTransmissionTime;
	}

	/**
	 * Needs the target state to be set; see assertEtiquetteFinalStateNotNull.
	 */
	public IdentiteEtiquette getIdentiteEtiquette() {
		return etiquetteFinalState.getIdentiteEtiquette();
	}

	public ShelfLabelForJoafip getEtiquetteFinalState() {
		return etiquetteFinalState;
	}

	public ShelfLabelForJoafip getEtiquetteInitialState() {
		return etiquetteInitialState;
	}

	public Date getDateDeCreationEtiquetteFinalState() {
		return etiquetteFinalState.getCreationDate();
	}

	public void setEmissionList(final IEmissionListForTime emissionList) {
		this.emissionList = emissionList;
	}

	public void setContrainteEmission(final ContrainteEmission contrainteEmission) {
		this.contrainteEmission = contrainteEmission;
	}

	public void setIdentiantTypeEtiquette(final String identiantTypeEtiquette) {
		this.identifiantTypeEtiquette = identiantTypeEtiquette;
	}

	/**
	 * @param emissionFiable
	 *            the emissionFiable to set
	 */
	public void setEmissionFiable(final boolean emissionFiable) {
		this.emissionFiable = emissionFiable;
	}

	/**
	 * @param dataLength
	 *            the dataLength to set
	 */
	public void setDataLength(final int dataLength) {
		this.dataLength = dataLength;
	}

	/**
	 * @param slowTransmissionTime
	 *            the slowTransmissionTime to set
	 */
	public void setSlowTransmissionTime(final long slowTransmissionTime) {
		this.slowTransmissionTime = slowTransmissionTime;
	}

	/**
	 * @param fastTransmissionTime
	 *            the fastTransmissionTime to set
	 */
	public void setFastTransmissionTime(final long fastTransmissionTime) {
		this.fastTransmissionTime = fastTransmissionTime;
	}

	/**
	 * @return id key de l'objet en base
	 */
	public String gimeId() {
		// Null until a target state is set, in which case hashCode returns 0.
		String identifiant = null;
		if (etiquetteFinalState != null) {
			identifiant = etiquetteFinalState.gimeId();
		}
		return identifiant;
	}

	public Long[] gimeTransactionKeySet() {
		// Copies into a new array, so later additions to the key list do not show in the result.
		final Long[] transactionKeyArray = new Long[transactionKeyList.size()];
		transactionKeyList.toArray(transactionKeyArray);
		return transactionKeyArray;
	}

	public abstract void fusionnerMessageEnAttente(AbstractEmission emission) throws EmissionException;

	/**
	 * The message text is built only when info logging is enabled.
	 */
	public void logRupture(final ShelfLabelForJoafip newShelfLabelInitialState, final ShelfLabelForJoafip oldShelfLabelFinalState) {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info(new StringBuilder().append("rupture previous label to obtains:\n").append(oldShelfLabelFinalState).append("\n")
					.append("new label reference:\n").append(newShelfLabelInitialState).append("\n").append("will do refresh").toString());
		}
	}

	/**
	 * Always throws a checked EmissionException whose message prints both emissions through
	 * toString.
	 */
	public void throwInconsistencyError(final AbstractEmission emission) throws EmissionException {
		final EmissionException emissionException = new EmissionException(new StringBuilder().append(EMISSION_TARGET_LABEL_IDENTIFIER_INCONSISTENCY)
				.append("\n").append("this emission:").append("\n").append(this).append("\n").append("other emission:").append("\n").append(emission)
				.toString());
		throw emissionException;
	}

	public EnumFamilleFirmwareEtiquette gimeFamilleFirmwareEtiquette() throws EmissionException {
		try {
			// Looks up the firmware family from the label type id; a ConfigurationException is
			// rethrown as EmissionException.
			return ShelfLabelConfigurationHelper.gimeFamilleFirmwareEtiquette(getIdentifiantTypeEtiquette());
		} catch (final ConfigurationException e) {
			throw new EmissionException(e);
		}
	}

	@Override
	public boolean equals(final Object object) {
		boolean equals = true;
		if (object != this) {
			// Accepts any AbstractEmission. Equality means compareTo returns 0: same
			// constraint order and same label id.
			if (object instanceof AbstractEmission) {
				equals = compareTo((AbstractEmission) object) == 0;
			} else {
				equals = false;
			}
		}
		return equals;
	}

	@Override
	public int hashCode() {
		// The hash uses only the label id. Emissions equal under compareTo share that id, so they
		// hash alike even though the constraint is left out.
		final String identifiant = gimeId();
		return identifiant == null ? 0 : identifiant.hashCode();
	}

	@Override
	public int compareTo(final AbstractEmission emission) {
		// Orders by constraint, then by label id string, so two emissions of one label with
		// different constraints are distinct and not equal.
		int resultat = this.getContrainteEmission().compareTo(emission.getContrainteEmission());
		if (resultat == 0) {
			resultat = gimeId().compareTo(emission.gimeId());
		}
		return resultat;
	}

	public abstract void reinitialize();

	public abstract boolean hasAwaitingMessage();

	public void setEtiquetteInitialState(final Etiquette etiquetteInitialState) throws EmissionException {
		try {
			// Null clears the initial state; otherwise the label is wrapped, and a wrapping
			// failure becomes EmissionException.
			if (etiquetteInitialState == null) {
				this.etiquetteInitialState = null;
			} else {
				this.etiquetteInitialState = new ShelfLabelForJoafip(etiquetteInitialState);
			}
		} catch (final EtiquetteException e) {
			throw new EmissionException(e);
		}
	}

	public void setEtiquetteFinalState(final ShelfLabelForJoafip etiquetteFinalState) {
		if (etiquetteFinalState == null) {
			this.etiquetteFinalState = null;
		} else {
			this.etiquetteFinalState = etiquetteFinalState;
		}
	}

	public void setEtiquetteInitialState(final ShelfLabelForJoafip etiquetteInitialState) {
		this.etiquetteInitialState = etiquetteInitialState;
	}

	public void setEtiquetteFinalState(final Etiquette etiquetteFinalState) throws EmissionException {
		try {
			// Wraps the label in a new ShelfLabelForJoafip; an EtiquetteException becomes
			// EmissionException.
			this.etiquetteFinalState = new ShelfLabelForJoafip(etiquetteFinalState);
		} catch (final EtiquetteException e) {
			throw new EmissionException(e);
		}
	}

	public EnumSourceEmission getSourceEmission() {
		return sourceEmission;
	}

	public void setSourceEmission(final EnumSourceEmission sourceEmission) {
		this.sourceEmission = sourceEmission;
	}

}
