/*
 * Accepts a pictogram number only when it parses as an int between 0 and the element's maximum
 * value. In that case the original string is returned unchanged. Null, non-numeric or out-of-range
 * input gives null.
 */
package com.daldetro.generationmessage.v4.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Validateur des données de type pictogramme pour le protocole X4 version A.
 */
public class ValidateurNumeroPictoV4a implements IValidateurDonnees {

    @Override
    public String valideValeur(DefElementAssociation defElementAssociation, String valeur) {
        if (null == valeur) {
            return null;
        }
        String valeurOut;
        try {
            // Integer.parseInt accepts a leading '+', so "+5" passes when in range and is returned
            // with its sign.
            final int numero = Integer.parseInt(valeur);
            if (numero >= 0 && numero <= defElementAssociation.getValeurMax()) {
                valeurOut = valeur;
            } else {
                valeurOut = null;
            }
        } catch (final NumberFormatException exception) {
            valeurOut = null;
        }
        return valeurOut;
    }

}
