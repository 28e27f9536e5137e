/*
 * Stub of IDeltaEtatX4ToMessage that returns whatever ShelfLabelCommande a test has stored,
 * whatever delta is passed. The page-change entry point is not supported.
 */
package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.service.deltaetat.IDeltaEtatX4ToMessage;

public class MockDeltaEtatToMessageImpl implements IDeltaEtatX4ToMessage
{
	private ShelfLabelCommande shelfLabelMessagesToReturn;

	@Override
	public ShelfLabelCommande getCommandes(DeltaEtatEtiquetteX4 delta) throws ProtocoleException 
	{
		// The delta is ignored and the same stored object is returned on every call; it is null
		// until the setter is called.
		return shelfLabelMessagesToReturn;
	}

	/**
	 * @return the shelfLabelMessagesToReturn
	 */
	public ShelfLabelCommande getShelfLabelMessagesToReturn()
	{
		return shelfLabelMessagesToReturn;
	}

	/**
	 * @param shelfLabelMessages the shelfLabelMessagesToReturn to set
	 */
	public void setShelfLabelMessagesToReturn(ShelfLabelCommande shelfLabelMessages)
	{
		this.shelfLabelMessagesToReturn = shelfLabelMessages;
	}

	@Override
	public ShelfLabelCommande getCommandesPourChangementDePage(EtatEtiquetteX4 etiquetteX4) {
		// The exception text is the state's toString, so a null argument raises a
		// NullPointerException instead.
		throw new UnsupportedOperationException(etiquetteX4.toString());
	}
}
