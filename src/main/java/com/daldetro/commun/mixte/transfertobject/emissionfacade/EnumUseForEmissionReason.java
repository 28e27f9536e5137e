package com.daldetro.commun.mixte.transfertobject.emissionfacade;

/**
 * raison specifique pour laquelle le systeme a ete utilise
 * <li>AUTOMATIC_STARTUP : mise en route a la suite de la mise sous tension automatique du micro-service </li>
 * <li>USER_STARTED: relancement apres une demande d'arret preceente de l'istilisateur</li>
 * <li>ERROR_RECOVERING: tentative de relancement suite a une erreur de mise en service</li>
 * <li>NOT_USE_FOR_EMISSION: le systeme n'est pas utilise pour l'emission</li>
 */
public enum EnumUseForEmissionReason
{
	/**
	 * NOT_USE_FOR_EMISSION is the value the default state constructor uses, together with STOPPED
	 * and EMISSION_SERVICE_STOPPED.
	 */
	AUTOMATIC_STARTUP,
	USER_STARTED,
	ERROR_RECOVERING,
	NOT_USE_FOR_EMISSION
}
