package com.daldetro.commun.mixte.transfertobject.emissionfacade;

/**
 * raison generale pour laquelle le systeme n'est pas encore actif
 */
public enum EnumEmissionSystemAvailableForEmissionReason
{
	/**
	 * The state's toString calls toString on this value, so every state must carry one of these
	 * constants and never null.
	 */
	AUTO_START_DISABLED, 	// l'emission a ete arretee et l'auto restart n'est pas actif le systeme ne pourra redemarrer qu'a la suite d'une demande explicite de l'utilisateur
	USER_STOPPED,			// arret demande par l'utilisateur
	ERROR,					// arret a la suite d'une erreur et relancement impossible
	NONE_BECAUSE_USE_FOR_EMISSION, 	// auto restart ou action utilisateur en cours (dans ce cas le presence de valeurs dans le champ useForEmissionReason  fera que le champ stopErrorCause ne sera pas renseigne
	EMISSION_SERVICE_STOPPED	// valeur par defaut pour EmissionSystemStateInformationTO
}
