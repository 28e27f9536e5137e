package com.daldetro.commun.mixte.transfertobject.transmissionsystem;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;

import java.util.Collection;

/**
 * Transfer-object view of a transmission system, holding one transmitter state per transmitter
 * number.
 */
public interface ITransmissionSystemStateTo
{

	/**
	 * In the implementation shown, true when no transmitter state is held or when all of them
	 * report ok.
	 */
	public boolean isStateOk();
	
    /**
     * @return la liste des etats des emetteurs
     */
    public Collection<IEtatEmetteurTO> gimeTransmitterState();

    /**
     * Ajoute EtatEmetteurTO a la liste des EtatEmetteurTO de ce system
     * 
     * @param iNumber le numero d'emetteur
     * @param emetteurTO l'etat a ajouter
     */
    public void addTransmitterState(int iNumber, IEtatEmetteurTO emetteurTO);
	
}
