package com.daldetro.configuration.service.configuration;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;

import java.io.IOException;
import java.util.Set;

/**
 * this class is responsible of getting the SES_code_magasin value.
 */
public interface ICodeMagasinMgr {
	
	
	/**
	 * Retourne le numero du magasin gere par le serveur SES
	 */
	String getCodeMagasin();
	
	/**
	 * Retourne le numero du magasin propre au DP
	 */
	String getCodeMagasin(Set<EnumInitialisationMode> initialisationMode );
	
	/** 
	 * this methode is responsiable of setting the magasin code.
	 */
	void setCodeMagasin(String codeMagasin) throws IOException ;
	
	/**
	 * Unlike setCodeMagasin, declares no IOException, so an implementation cannot pass a checked
	 * I/O failure on to the caller.
	 */
	void setUniqueCodeMagasin(String codeMagasin) ;

}
