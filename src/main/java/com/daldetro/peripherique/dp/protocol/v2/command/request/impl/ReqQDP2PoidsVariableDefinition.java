/*
 * Builds the 'Q' frame, which uses the same layout as the 'P' definition (a 6-character prefix,
 * then a 2-wide position and a 2-wide length), but reads the ITF14 variable-weight definition.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqQDP2PoidsVariableDefinition extends AbstractRequeteDP2 {

	private static final byte REQUEST_CODE = 'Q';
	private transient PoidsVariableTO poidsVariable;

	@Override
	protected void fabriqueDataFrame() {

		poidsVariable = session.getPoidsVariableDefinition(EnumTypeCodeArticlePoidVariable.ITF14);

		writeByte(REQUEST_CODE);
		writeJustifieGaucheCompletionEspace(poidsVariable.getPrefixe(), 6);
		
		writeIntDecimal(poidsVariable.getPosition(), 2);
		writeIntDecimal(poidsVariable.getLongueur(), 2);

	}

}
