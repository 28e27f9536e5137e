/*
 * Builds the 'P' frame for the session's default variable-weight definition: the prefix
 * space-filled to 6 characters, then the position and the length, each written at width 2.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

public class ReqPDP2PoidsVariableDefinition extends AbstractRequeteDP2 {

	private static final byte REQUEST_CODE = 'P';
	private transient PoidsVariableTO poidsVariable;

	@Override
	protected void fabriqueDataFrame() {

		poidsVariable = session.getPoidsVariableDefinition();

		writeByte(REQUEST_CODE);
		writeJustifieGaucheCompletionEspace(poidsVariable.getPrefixe(), 6);
		
		writeIntDecimal(poidsVariable.getPosition(), 2);
		writeIntDecimal(poidsVariable.getLongueur(), 2);

	}

}
