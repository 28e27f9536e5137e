package com.daldetro.core.service.etiquette;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

/**
 * Day-repeat part of the label manager. IEtiquetteMgr extends it and adds overloads that take an
 * emission source.
 */
public interface IEtiquetteMgrDayRepeat  {

	/**
	 * 
	 * @throws DAOException 
	 */
	void supprimerEtiquetteDayRepeat() throws DAOException;

	/**
	 * joue le role de "EmissionDerniere"
	 * @throws EtiquetteException 
	 */
	void mettreTouteEtiquetteEnEmission() throws EtiquetteException;

}
