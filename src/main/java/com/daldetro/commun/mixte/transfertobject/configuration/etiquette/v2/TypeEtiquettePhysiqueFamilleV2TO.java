/*
 * Label type of the V2 family whose part-number match is a prefix test: the configured part number
 * must start with the one read from the label.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.v2;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.AbstractTypeEtiquettePhysiqueTO;

import java.io.Serializable;

public class TypeEtiquettePhysiqueFamilleV2TO extends AbstractTypeEtiquettePhysiqueTO implements Serializable {

    private static final long serialVersionUID = 373001862918165808L;

    @Override
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    @Override
    public boolean estMonPartNumber(String partNumberSurEtiquette) {
        // Example: configured "AB12X" matches label "AB12" but not "AB12XY".
        return partNumber.startsWith(partNumberSurEtiquette);
    }

}
