package com.daldetro.emissionfacade.service;

import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;

/**
 * EmissionFacade for EmissionMonitor.
 */
public interface IEmissionManagementFacadeForEmissionMonitor {

	/**
	 * Demmande le démarrage du service d'emission.
	 * @param emissionMessageStartCause Emission message start cause.
	 * @return le résultat de l'opération
	 */
	public EmissionSystemOperationResultTO startEmissionService(EnumEmissionMessageStartCause emissionMessageStartCause);
	
	/**
	 * Tells the facade that a pending restart has been scheduled or cleared, with its date in
	 * milliseconds.
	 */
	public void pendingRestartChange(boolean pendingRestart, long restartDateMs);
}
