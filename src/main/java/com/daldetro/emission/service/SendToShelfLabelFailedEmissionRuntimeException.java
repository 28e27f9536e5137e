/*
 * Unchecked emission exception that wraps the failure cause together with two labels, the old one
 * and the new one, so a handler can read both through the getters.
 */
package com.daldetro.emission.service;

import com.daldetro.core.entite.etiquette.Etiquette;

public class SendToShelfLabelFailedEmissionRuntimeException extends
        EmissionRuntimeException {

    private static final long serialVersionUID = -5775091301331401199L;

    private final Etiquette ancienneEtiquette;
    private final Etiquette nouvelEtiquette;

    public SendToShelfLabelFailedEmissionRuntimeException(Exception cause, Etiquette ancienneEtiquette
                                                          , Etiquette nouvelEtiquette) {
        // The cause goes to EmissionRuntimeException, which tags it with
        // EnumError.EMISSION_RUNTIME.
        super(cause);
        this.ancienneEtiquette = ancienneEtiquette;
        this.nouvelEtiquette = nouvelEtiquette;
    }

    public Etiquette getAncienneEtiquette() {
        return ancienneEtiquette;
    }

    public Etiquette getNouvelEtiquette() {
        return nouvelEtiquette;
    }
}
