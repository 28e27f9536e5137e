package com.daldetro.commun.client.service.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;

/**
 * Fabrique retournant la configuration demandée.
 */
public interface IObtenirConfiguration {

	/**
	 * Retourne la configuration DP
	 */
	public DPConfigurationTO getDPConfigurationDP() throws SesTechnicalException;

	/**
	 * Retourne la configuration étiquette
	 */
	public IEtiquetteConfigurationTO getEtiquetteConfiguration() throws SesTechnicalException;

}
