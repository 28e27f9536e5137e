/*
 * Checks a string value for a destination element and returns a string.
 */
package com.daldetro.generationmessage.entite.model;

public interface IValidateurDonnees {

	String valideValeur(
			DefElementAssociation elementAssociationDestination,
			String valeur);

}
