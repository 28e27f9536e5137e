/*
 * Builds the 'Q' frame carrying the size of the ITF14 variable-weight list from the session,
 * written with writeIntDecimal at width 2.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqQDP2PoidsVariableTaille extends AbstractRequeteDP2 {

	private static final byte REQUEST_CODE = 'Q';
	private transient int taillePoidsVariable;

	@Override
	protected void fabriqueDataFrame() {

		taillePoidsVariable = session.getTailleListePoidsVariable(EnumTypeCodeArticlePoidVariable.ITF14);
		
		writeByte(REQUEST_CODE);
		writeIntDecimal(taillePoidsVariable, 2);

	}

}
