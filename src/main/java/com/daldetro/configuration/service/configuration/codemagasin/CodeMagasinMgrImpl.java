/*
 * Holds the store code, loaded from the standard server properties when the object is built, and
 * hands it out. Given a set of initialisation modes, it returns the stored code only for radio
 * initialisation and a fallback code otherwise. Spring checks after wiring that a code is present.
 */
package com.daldetro.configuration.service.configuration.codemagasin;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.PropertiesSesStandardServer;

import java.io.IOException;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Gestionnaire du code magasin.
 */
public class CodeMagasinMgrImpl implements ICodeMagasinMgr, InitializingBean{

	private String codeMagasin   ;

	// code magasin renvoye hors initialisation radio
	private String codeMagasinUniverselle  = "123";
	

	
	public CodeMagasinMgrImpl() {

		// The properties file is still consulted when the String constructor is used; that
		// constructor then overwrites this value.
		codeMagasin = PropertiesSesStandardServer.getInstance().getStoreCode();
		
		
		
	}
	
	public CodeMagasinMgrImpl(String codeMagasin){
		this() ;
		this.codeMagasin = codeMagasin;
	}

	@Override
	public String getCodeMagasin(Set<EnumInitialisationMode> modeInit) {
		
		String resCodeMag = codeMagasin ;
		
		// A null set keeps the stored code. For example, a set containing INITIALISATION_RADIO
		// gives the stored code, while an empty set or one with only other modes gives the
		// fallback.
		if(null != modeInit){
			if(modeInit.contains(EnumInitialisationMode.INITIALISATION_RADIO)){
				resCodeMag = codeMagasin ;
			}else{
				resCodeMag = codeMagasinUniverselle ;
			}
		}
		
		return resCodeMag ;
	}
	

	@Override
	public String getCodeMagasin() {
		return codeMagasin;
	}

	/**
	 * Ne doit servir que pour la version mono-magasin !
	 */
	@Override
	public void setUniqueCodeMagasin(String codeMagasin) {
		this.codeMagasin = codeMagasin ;
		this.codeMagasinUniverselle = codeMagasin ;
	}

	@Override
	public void setCodeMagasin(String codeMagasin) throws IOException {

		// The field is updated before the file. If write() throws IOException, the object already
		// holds the new code.
		this.codeMagasin = codeMagasin;
		PropertiesSesStandardServer.getInstance().setStoreCode(codeMagasin) ;
		PropertiesSesStandardServer.getInstance().write();
	}

	
	@Override
	public void afterPropertiesSet() throws Exception {
		
		Assert.notNull(codeMagasin, "codeMagasin is required");
	}

}
