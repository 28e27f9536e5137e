package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

/**
 * getStatusLiason maps every constant. A new constant would reach its default branch and throw
 * IllegalStateException.
 */
public enum EnumEtatTransmission {
	/** aucune transmission n'est en cours ni en attente*/
	AUCUNE, 

	/** une transmission RF est en cours*/
	EN_COURS,

	/** une transmission RF vient de se terminer avec succes */
	TERMINE_SUCCES,

	/** une transmission RF vient de se terminer avec une erreur  */
	TERMINE_ECHEC;

}
