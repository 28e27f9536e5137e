package com.daldetro.generationmessage.v4.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Validateur des données de type pictogramme pour le protocole X4 version A.
 */
public class ValidateurEtatPictoV4a implements IValidateurDonnees {

    @Override
    public String valideValeur(DefElementAssociation defElementAssociation, String valeur) {
        final String valeurOut;
        // Only exactly "0" or "1" pass. Null, empty, " 1" or "01" give null, and calling equals on
        // the literal never dereferences valeur.
        if ("0".equals(valeur) || "1".equals(valeur)) { //$NON-NLS-1$ //$NON-NLS-2$
            valeurOut = valeur;
        } else {
            valeurOut = null;
        }
        return valeurOut;
    }

}
