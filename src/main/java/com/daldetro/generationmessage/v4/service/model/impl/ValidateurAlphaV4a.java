/*
 * Checks an alphanumeric value for the X4 version A protocol and returns its normalized form, or
 * null when it is rejected. The value is first converted through HelperUtfToAscii and its length
 * checked against the element's maximum length. Each character is then upper-cased and matched
 * against AUTHORIZED_CHAR.
 */
package com.daldetro.generationmessage.v4.service.model.impl;

import com.daldetro.commun.technical.tools.helper.HelperUtfToAscii;
import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.IValidateurDonnees;

/**
 * Validateur des données de type Alphanumérique pour le protocole X4 version A.
 */
public class ValidateurAlphaV4a implements IValidateurDonnees {
    
    /** Liste des caractères autorisés. */
    private static final String AUTHORIZED_CHAR = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789=-*+|°o¥ $/_"; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String valideValeur(DefElementAssociation defElementAssociation, String valeur) {
        boolean success;
        final String valeurPureAscii = HelperUtfToAscii.getInstance().toPureAscii(valeur);
        final int length = valeurPureAscii.length();
        // The length limit is applied to the converted string, not to the original value.
        success = length <= defElementAssociation.getLongueurMax();
        if (success) {
            final StringBuilder stringBuilder = new StringBuilder();
            for (int index = 0; success && index < length; index++) {
                char chr = valeurPureAscii.charAt(index);
                
                // Lowercase 'o' is left as is because AUTHORIZED_CHAR lists it in lowercase; any
                // other lowercase letter is shifted to uppercase, so 'b' becomes 'B'.
                if (chr >= 'a' && chr <= 'z' && chr != 'o') {
                    chr = (char) ((chr - 'a') + 'A');
                }
                
                // The loop stops at the first character outside the set, and the partly built
                // result is then discarded.
                success = AUTHORIZED_CHAR.indexOf(chr) != -1;
                stringBuilder.append(chr);
            }
            return success ? stringBuilder.toString() : null;
        } else {
            return null;
        }
    }
}
