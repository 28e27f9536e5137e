/*
 * Receives emission-side notifications: a sent emission, a label being put into emission, and the
 * day-repeat run being switched on. Any failure is reported as EtiquetteException.
 */
package com.daldetro.core.service.etiquette;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmisionEnvoyee;
import com.daldetro.commun.serveur.transfertobject.event.emission.AbstractEventEmission;

public interface IEmissionListener {

	void performEmissionEnvoyee(EventEmisionEnvoyee eventEmisionEnvoyee) throws EtiquetteException;

	void performMettreEtiquetteEmission(AbstractEventEmission abstractEventEmission) throws EtiquetteException;

	void performActiverDayRepeat() throws EtiquetteException;
}
