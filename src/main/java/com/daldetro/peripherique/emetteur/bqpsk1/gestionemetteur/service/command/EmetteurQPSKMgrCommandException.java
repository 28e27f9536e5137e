package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Exception levee si une erreur survient dans le framework de commande.
 * 
 *
 */
public class EmetteurQPSKMgrCommandException extends SesTechnicalException {

	private static final long serialVersionUID = -1272505156002339578L;

	/**
	 * Construit un objet EmetteurQPSKMgrCommandException.
	 * 
	 * @param message Message explicatif
	 * @param cause Exception originelle
	 * @param errorCode Code d'erreur
	 * @param meaningLevel Niveau de gravite
	 * @param recoverable Booleen indiquant si l'erreur est récuperable
	 * @param functionalMessageParams paramètres additionnels du message fonctionnel
	 */
	public EmetteurQPSKMgrCommandException(String message, Throwable cause,
			EnumError errorCode, EnumMeaningLevel meaningLevel,
			boolean recoverable, Object... functionalMessageParams) {
		// The extra parameters fill the functional message; callers pass values such as the
		// configured and possible counts, or the transmitter number and the two mismatching switch
		// values.
		super(message, cause, errorCode, meaningLevel, recoverable, functionalMessageParams);
	}
}
