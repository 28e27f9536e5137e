/*
 * Validates a numeric value for X4 version A and returns it with every '.' removed, or null on
 * rejection. Each remaining character must be in AUTHORIZED_CHAR. A value made only of digits is
 * parsed and must lie between 0 and getValeurMax(). A value with other allowed characters is only
 * limited in length to the digit count of that maximum.
 */
package com.daldetro.generationmessage.v4.service.model.impl;

import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/** 
 * Validateur des données de type numérique pour le protocole X4 en version A.
 */
public class ValidateurNumeriqueV4a implements IValidateurDonnees {
    
    /** Liste des caractères autorisés. */
    private static final String AUTHORIZED_CHAR = "0123456789o°-=F "; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String valideValeur(DefElementAssociation defElementAssociation, String valeur) {
        // Vérification des paramètres
        if (null == valeur) {
            return null;
        }
        
        // Supression des '.' eventuels
        String valeurSansPoint = valeur.replaceAll("\\.", ""); //$NON-NLS-1$ //$NON-NLS-2$
        
        boolean success = true;
        int length = valeurSansPoint.length();
        // An empty result, such as ".." after stripping, is never fullNum. It takes the length
        // branch and passes, since 0 never exceeds the maximum's length.
        boolean fullNum = length != 0;
        for (int index = 0; success && index < length; index++) {
            char chr = valeurSansPoint.charAt(index);
            if (chr < '0' || chr > '9') {
                fullNum = false;
            }
            success = AUTHORIZED_CHAR.indexOf(chr) != -1;
        }
        if (success) {
            if (fullNum) {
                try {
                    long valNum = Long.parseLong(valeurSansPoint);
                    success = valNum >= 0 && valNum <= defElementAssociation.getValeurMax();
                } catch (NumberFormatException e) {
                    success = false;
                }
            } else {
                // With a maximum of 999, "-12" passes (3 characters) but "F 123" fails (5
                // characters).
                String valMaxStr = Long.toString(defElementAssociation.getValeurMax());
                int maxLength = valMaxStr.length();
                if (length > maxLength) {
                    success = false;
                }
            }
        }
        
        return success ? valeurSansPoint : null;
    }

}
