/*
 * Acknowledgeable event reporting a failed input file, with the file path in slot 0 and the
 * failure reason in slot 1. Its gravity is always HIGH, and getArgs hands the path and the reason,
 * in that order, to the message templates. Both message keys are chosen by the reason: a null or
 * empty reason selects the plain failure keys, and any other text selects the pre-treatment keys.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.inputmanager;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Evennement généré par inputManager quand le téléchargement d'un fichier ou sa pré-intégration ont été un echec.
 * 
 */
public class EventTOInputManagerFailed extends AbstractEventTOWithAcknowledge {

	private static final long serialVersionUID = 1L;

	public EventTOInputManagerFailed() {
	}

	/**
	 * Constructeur
	 * 
	 * @param eventDate date et heure de l'évennement
	 * @param path      chemin du fichier
	 */
	public EventTOInputManagerFailed(Date eventDate, String path, String reasonForFailure) {

		// Slot order fixes what the getters read: path at 0, reason at 1.
		super(EventTOConstante.TYPE_INPUT_MANAGER_ACQUITTEMENT_ECHEC_TRAITEMENT_FICHIER, eventDate, new String[] { path, reasonForFailure });

	}

	/**
	 * Returns the path as given to the constructor, not a bare file name.
	 */
	public String getFileName() {

		return this.getText(0);

	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.HIGH;
	}

	@Override
	public List<Object> getArgs() {
		List<Object> args = new ArrayList<>();
		args.add(this.getFileName());
		args.add(this.getReasonForFailure());
		return args;
	}

	@Override
	public String gimeShortMessageKey() {
		// Example: a reason of "" gives InputManagerFailed, while "bad header" gives
		// InputManagerFailedInPretreatment.
		if ((this.getReasonForFailure() == null) || this.getReasonForFailure().isEmpty()) {
			return "Commun.EventShortMsg.InputManagerFailed";
		}
		return "Commun.EventShortMsg.InputManagerFailedInPretreatment";
	}

	@Override
	public String gimeLongMessageKey() {
		if ((this.getReasonForFailure() == null) || this.getReasonForFailure().isEmpty()) {
			return "Commun.EventLongMsg.InputManagerFailed";
		}
		return "Commun.EventLongMsg.InputManagerFailedInPretreatment";
	}
	
	public String getReasonForFailure() {
		return this.getText(1);
	}

}
