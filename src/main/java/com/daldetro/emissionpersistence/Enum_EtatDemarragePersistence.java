package com.daldetro.emissionpersistence;

/**
 * Startup outcome of demarrerService, carried by EtatDemarragePersistence with an optional
 * exception.
 */
public enum Enum_EtatDemarragePersistence {
	/**Le fichier existe et est correct*/
	STATE_OK,
	/**Le fichier existe mais est corrumpu*/
	STATE_FILE_CORRUPTED,
	/**Warning le fichier n'existe pas*/
	STATE_WARN_NO_FILE,
	/**Erreur interne le fichier existe mais il n'a pas normalement pu être lu (exemple d'erreur de droit sur le fichier)*/
	STATE_INTERNAL_ERROR,
	/** Erreur inconnue*/
	STATE_UNKNOWN_ERROR;
}
