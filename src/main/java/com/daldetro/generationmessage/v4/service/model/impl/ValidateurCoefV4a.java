package com.daldetro.generationmessage.v4.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Validateur des données de type Coefficient pour le protocole X4 version A.
 */
public class ValidateurCoefV4a implements IValidateurDonnees {

    /**
     * The value is returned unchanged, null included, with no length or range check.
     */
    @Override
    public String valideValeur(DefElementAssociation defElementAssociation, String valeur) {
        // Aucune vérification : la valeur est acceptée telle quelle
        return valeur;
    }

}
