package com.daldetro.generationmessage.v4.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/** Validateur des données de type état Bitmap regroupant 0 et 1. */
public class ValidateurBitMapV4a implements IValidateurDonnees {

	@Override
	public String valideValeur(DefElementAssociation defElementAssociation, String valeur) {
		// Vérification des paramètres
		if (null == valeur) {
			return null;
		}

		// Vérification de la longueur
		if (valeur.length() > defElementAssociation.getLongueurMax()) {
			// The length is checked before the pattern, so an overlong value is rejected whatever
			// its characters.
			return null;
		}

		// Contrôle des caractères
		final String regExpr = "[01]*"; // 0 ou 1
		// The empty string matches "[01]*", so it is accepted as a bitmap.
		boolean valNum = valeur.matches(regExpr);

		return valNum ? valeur : null;
	}

}
