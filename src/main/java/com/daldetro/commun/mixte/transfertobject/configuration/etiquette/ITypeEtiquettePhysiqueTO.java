/*
 * Describes one physical label type: the part number, LCD identifier, firmware family and version
 * and variant number that a family reads to check a new member and to find its LCD.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;

public interface ITypeEtiquettePhysiqueTO {

    String getIdentifiantLCD();

    void setIdentifiantLCD(String identifiantLCD);

    EnumFamilleFirmwareEtiquette getFamilleFirmware();

    void setFamilleFirmware(EnumFamilleFirmwareEtiquette familleFirmware);

    String getPartNumber();

    void setPartNumber(String partNumber);

    EnumVersionFirmwareEtiquette getVersionFirmware();

    void setVersionFirmware(final EnumVersionFirmwareEtiquette versionFirmware);

    /**
     * Called by the family's part-number lookup to test a part number read from a label.
     */
    boolean estMonPartNumber(final String partNumberSurEtiquette);

    /**
     * @param numeroDeVariante
     *            numéro de la variante
     */
    void setNumeroDeVariante(int numeroDeVariante);

    int getNumeroDeVariante();
}
