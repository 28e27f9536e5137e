package com.daldetro.configuration.test.service.configuration.codemagasin;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;

import java.util.Set;

/**
 * Store code manager of the tests: the store code lives in memory and is never written to the
 * server properties.
 */
public class MockCodeMagasinMgr implements ICodeMagasinMgr {

	private String codeMagasin = "123";

	@Override
	public String getCodeMagasin() {
		return codeMagasin;
	}

	@Override
	public String getCodeMagasin(final Set<EnumInitialisationMode> initialisationMode) {
		return codeMagasin;
	}

	@Override
	public void setCodeMagasin(final String codeMagasin) {
		this.codeMagasin = codeMagasin;
	}

	@Override
	public void setUniqueCodeMagasin(final String codeMagasin) {
		this.codeMagasin = codeMagasin;
	}
}
