/*
 * Label type of the V4 family whose part-number match is a prefix test: the configured part number
 * must start with the one read from the label.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.v4;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.AbstractTypeEtiquettePhysiqueTO;

import java.io.Serializable;

public class TypeEtiquettePhysiqueFamilleV4TO extends AbstractTypeEtiquettePhysiqueTO implements Serializable {

    private static final long serialVersionUID = 572962091431602591L;

    @Override
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    @Override
    public boolean estMonPartNumber(String partNumberSurEtiquette) {
        // Example: configured "CD34Y" matches label "CD34" but not "CD34YZ".
        return partNumber.startsWith(partNumberSurEtiquette);
    }

}
