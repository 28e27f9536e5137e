/*
 * Callback contract, registered through the emission facade's addStateChangeListener, that
 * receives emission system state information.
 */
package com.daldetro.emissionfacade.service;

import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;

public interface IEmissionFacadeStateChangeListener {

	public void stateChange(EmissionSystemStateInformationTO emissionSystemStateInformationTO);
}
