package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Evennement à émettre lorsqu'un lot de tentatives de mises à jour d'étiquettes a échoué.
 * <p>
 * Cet évennement contient le nombre de tentatives de mises à jour d'étiquettes ayant échoué lors d'une opération d'émission de MAJ d'étiquettes sur les ESL.
 */
public class EventTOLotOfEmissionToShelfLabelFailed extends AbstractEventTOWithAcknowledge {

	private static final long serialVersionUID = 1250355886710358758L;

	/**
	 * The text array holds a single slot, indexed by ERROR_COUNT_INDEX.
	 */
	private static final int MAX_TEXT = 1;
	private static final int ERROR_COUNT_INDEX = 0;

	private static final int DEFAULT_VALUE = 0;


	public EventTOLotOfEmissionToShelfLabelFailed() {
	}


	/**
	 * Constructeur
	 * 
	 * @param debut date et heure du traitement
	 * @param fin date et heure de l'erreur
	 */
	public EventTOLotOfEmissionToShelfLabelFailed(Date debut, Date fin) {
		// All slots of the new array start as null, so the error count stays unset until
		// setErrorCount is called.
		super(EventTOConstante.TYPE_FAILED_A_LOT_SEND_TO_ESL, debut, fin, new String[MAX_TEXT]);
	}


	/**
	 * @param errorCount le nombre d'erreurs
	 */
	public void setErrorCount(int errorCount) {
		// The count is stored as a decimal string in slot 0. For example, 12 is stored as "12".
		super.setTexte(Integer.toString(errorCount), ERROR_COUNT_INDEX);
	}


	/**
	 * @return le nombre d'erreurs
	 */
	public int getErrorCount() {
		// DEFAULT_VALUE, 0, is passed to parseInt together with the slot index.
		return parseInt(ERROR_COUNT_INDEX, DEFAULT_VALUE);
	}


	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.HIGH;
	}


	@Override
	public List<Object> getArgs() {
		List<Object> args = new ArrayList<>();
		// The message arguments carry only the error count, boxed as an Integer.
		args.add(Integer.valueOf(this.getErrorCount()));
		return args;
	}

	@Override
	public String gimeShortMessageKey() {
		return "Commun.EventShortMsg.SendToEslFailed";
	}

	@Override
	public String gimeLongMessageKey() {
		return "Commun.EventLongMsg.SendToEslFailed";
	}
}
