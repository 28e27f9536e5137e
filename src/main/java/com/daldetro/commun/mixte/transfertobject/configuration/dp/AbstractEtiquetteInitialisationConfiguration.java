/*
 * Deprecated base for label setup objects that keeps a store code. The store code is read through
 * getCodeMagasin, for instance when DPConfigurationTO compares two setups.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import java.io.Serializable;

@Deprecated
public abstract class AbstractEtiquetteInitialisationConfiguration implements IEtiquetteInitialisationConfigurationTO, Serializable {
	private static final long serialVersionUID = 1L;
	protected String codeMagasin;


	/**
	 * Leaves the store code null, so toString prints "store code=null" until setCodeMagasin runs.
	 */
	public AbstractEtiquetteInitialisationConfiguration() {
	}

	public AbstractEtiquetteInitialisationConfiguration(String codeMagasin) {
		this.codeMagasin = codeMagasin;
	}

	
	public String getCodeMagasin() {
		return codeMagasin;
	}

	public void setCodeMagasin(String codeMagasin) {
		this.codeMagasin = codeMagasin;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("store code=");
		buffer.append(codeMagasin);
		return buffer.toString();
	}
}
