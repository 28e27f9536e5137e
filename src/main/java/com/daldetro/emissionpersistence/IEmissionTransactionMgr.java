package com.daldetro.emissionpersistence;

import com.daldetro.emission.service.EmissionException;

/**
 * Exclusive open and close calls nest by level. Only the first open starts a transaction and only
 * the close that returns to level zero ends it, so every open needs exactly one matching close.
 */
public interface IEmissionTransactionMgr {
	
	void joindreTransactionCourante() throws EmissionException;
	
	void quitterTransactionCourante() throws EmissionException;
	
	/**
	 * On n'ouvre la transaction que si c'est la première demande d'ouverture.
	 * 
	 * Le gestionnaire est ré-entrant et sérialise les modifications en base, mais ce n'est toléré que tant que le service ne fait pas d'action concurrentes en dehors de la transaction.
	 * 
	 * Les demandes d'ouvertures et fermeture d'une transaction exclusive n'imbriquent pas des éventuelles transactions imbriquées sans tenir compte d'éventuelles belles ouvertes pendant la session.
	 */
	void ouvrirTransactionExclusive()  throws EmissionException;
	
	/**
	 * On ne ferme que si c'est une fin de niveau zéro
	 */
	void fermerTransactionExclusive()  throws EmissionException;
}
