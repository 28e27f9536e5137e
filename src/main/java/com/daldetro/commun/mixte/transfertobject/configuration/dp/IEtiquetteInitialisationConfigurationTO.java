package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

import java.io.Serializable;

/**
 * interface for the configuration used to initialize shelf labels
 */
public interface IEtiquetteInitialisationConfigurationTO extends Serializable{

	/**
	 * @return the codeMagasin
	 */
	String getCodeMagasin();

	/**
	 * @param codeMagasin the codeMagasin to set
	 */
	void setCodeMagasin(String codeMagasin);
	
	/**
	 * @return the shelf label version
	 */
	public EnumTypeVersion gimeShelfLabelVersion();

}
