/*
 * Describes a G4-family physical label type: it stores a part number and checks it by prefix
 * against the value read from a label, and it carries two integer script versions that are set and
 * read only through plain accessors.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.g4;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.AbstractTypeEtiquettePhysiqueTO;

import java.io.Serializable;

public class TypeEtiquettePhysiqueFamilleG4TO extends AbstractTypeEtiquettePhysiqueTO
        implements Serializable {
    private static final long serialVersionUID = 572962091431602591L;
    /**
     * Version of the display script for this label type; it holds 0 until the setter is called.
     */
    private int displayScriptVersion;
    private int controlScriptVersion;

    @Override
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * Called with the part number read from a label, this returns true when the stored part number
     * begins with that value.
     */
    @Override
    public boolean estMonPartNumber(String partNumberSurEtiquette) {
        // The test is by prefix, not by equality: a stored "ABC123" matches a label value "ABC" or
        // "ABC123", but not "ABC1234".
        return partNumber.startsWith(partNumberSurEtiquette);
    }


    public int getDisplayScriptVersion() {
        return displayScriptVersion;
    }

    public int getControlScriptVersion() {
        return controlScriptVersion;
    }

    public void setDisplayScriptVersion(int displayScriptVersion) {
        this.displayScriptVersion = displayScriptVersion;
    }

    public void setControlScriptVersion(int controlScriptVersion) {
        this.controlScriptVersion = controlScriptVersion;
    }
}
