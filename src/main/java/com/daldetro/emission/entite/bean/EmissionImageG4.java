/*
 * An emission flagged as an image emission, not a message emission. It reports zero messages,
 * nothing awaiting and nothing left to send, and merging always throws an EmissionException. Its
 * only own state is emissionMessageId. That id starts at the awaiting marker, can be set later,
 * and goes back to the marker on reinitialize. gimeId prefixes the inherited id with it once it is
 * set. The label identity is taken from the final-state label.
 */
package com.daldetro.emission.entite.bean;

import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.service.EmissionException;

import java.io.Serializable;

import net.sf.joafip.StoreSerializeInOneRecord;

import org.apache.log4j.Logger;

@StoreSerializeInOneRecord
public class EmissionImageG4 extends AbstractEmission implements Serializable {

	/** log */
	private final static Logger LOGGER = Logger
			.getLogger(EmissionImageG4.class);

	private static final long serialVersionUID = 6162230415607237023L;

	/**
	 * Marker meaning no emission message id has been set yet; gimeId and reinitialize both rely on
	 * this exact value.
	 */
	public static final String NO_EMISSION_MESSAGE_ID = "awaiting";

	/**
	 * identifiant du message d'émission de l'image
	 */
	private String emissionMessageId = NO_EMISSION_MESSAGE_ID;

	/**
	 * @param etiquetteEtatInitial
	 * @param etiquetteEtatFinal
	 * @throws EmissionException
	 */
	public EmissionImageG4(final Etiquette etiquetteEtatInitial,
			final Etiquette etiquetteEtatFinal) throws EmissionException {
		super();
		setEtiquetteInitialState(etiquetteEtatInitial);
		setEtiquetteFinalState(etiquetteEtatFinal);
	}

	public EmissionImageG4() {
	}

	/**
	 * @param identiantTypeEtiquette
	 */
	public EmissionImageG4(final String identiantTypeEtiquette) {
		super(identiantTypeEtiquette);
	}

	@Override
	public int gimeNumberOfMessage() {
		return 0;
	}

	@Override
	public void fusionnerMessageEnAttente(final AbstractEmission emission)
			throws EmissionException {
		throw new EmissionException("Impossible to merge EmissionImageG4");
	}

	@Override
	public boolean isEmissionImage() {
		return true;
	}

	/**
	 * remet l'identifiant du message d'émission à sa valeur initiale
	 */
	@Override
	public void reinitialize() {
		emissionMessageId = NO_EMISSION_MESSAGE_ID;
	}

	/**
	 * @return emissionMessageId
	 */
	public String getEmissionMessageId() {
		return emissionMessageId;
	}

	/**
	 * @param emissionMessageId
	 */
	public void setEmissionMessageId(final String emissionMessageId) {
		this.emissionMessageId = emissionMessageId;
	}

	@Override
	public String gimeId() {
		// Example: with emissionMessageId "M7" and inherited id "X" this returns "M7-X"; while the
		// id still equals the marker it returns just "X".
		return NO_EMISSION_MESSAGE_ID.equals(getEmissionMessageId()) ? super
				.gimeId() : getEmissionMessageId() + "-" + super.gimeId();
	}

	@Override
	public String toString() {
		// Looking up the firmware family can throw EmissionException; the catch logs it and builds
		// the same text without the family name.
		try {
			return "Emission image "
					+ gimeFamilleFirmwareEtiquette().name()
					+ " Identifiant: "
					+ gimeId()
					+ "\n  Emission message id: "
					+ getEmissionMessageId()
					+ "\n  states: "
					+ getEtiquetteInitialState()
					+ " ---> "
					+ getEtiquetteFinalState();
		} catch (EmissionException e) {
			LOGGER.error(e);
			return " Identifiant: " + gimeId() + "\n  Emission message id: "
					+ getEmissionMessageId() + "\n  states: "
					+ getEtiquetteInitialState() + " ---> "
					+ getEtiquetteFinalState();
		}
	}

	@Override
	public boolean hasNoMoreMessageToSend() {
		return true;
	}

	@Override
	public boolean hasAwaitingMessage() {
		return false;
	}

	@Override
	public IdentiteEtiquette getIdentiteEtiquette() {
		// Yields null when no final-state label is set, so callers must handle a null identity.
		return getEtiquetteFinalState() != null ? getEtiquetteFinalState()
				.getIdentiteEtiquette() : null;
	}

}
