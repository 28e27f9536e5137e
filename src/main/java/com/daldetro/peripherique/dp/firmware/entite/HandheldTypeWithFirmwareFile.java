/*
 * Links a handheld type to a firmware file name through one mutable pair. The type is stored as
 * the pair's first element and the file as its second. Each getter reads the slot its setter
 * writes, so a change through a setter shows up in later reads.
 */
package com.daldetro.peripherique.dp.firmware.entite;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.technical.tools.util.Pair;

public class HandheldTypeWithFirmwareFile {

    private final Pair<EnumTypePortable, String> handheldWithFirmwareFile;

    public HandheldTypeWithFirmwareFile(EnumTypePortable handheldType, String firmwareFile) {

        // The pair is created once and never replaced; the setters update it in place.
        handheldWithFirmwareFile = new Pair<EnumTypePortable, String>(handheldType, firmwareFile);
        
    }

    public void setHandheldType(EnumTypePortable handheldType) {
        handheldWithFirmwareFile.setE1(handheldType);
    }

    public void setFirmwareFile(String firmwareFile) {
        handheldWithFirmwareFile.setE2(firmwareFile);
    }

    public EnumTypePortable getHandheldType() {
        return handheldWithFirmwareFile.getE1();
    }

    public String getFirmwareFile() {
        return handheldWithFirmwareFile.getE2();
    }
}
