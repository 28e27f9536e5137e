/*
 * Extends IDPListener with a callback mapping a read handheld operation to a string array.
 */
package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;

public interface IDPEnvoieMessagePourEtiquetteListener extends IDPListener {

	String[] operationLue (final HandheldOperationTO operationTO) throws DPCommandException;
	
}
