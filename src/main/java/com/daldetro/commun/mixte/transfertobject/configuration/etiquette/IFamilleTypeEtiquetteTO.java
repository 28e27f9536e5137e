/*
 * Contract for a label family: an identifier, the firmware family, version and variant number its
 * physical label types share, membership operations, lists of part numbers and LCD identifiers,
 * and resolution of the family's LCD definition against an LCD configuration.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD;

import java.util.List;

public interface IFamilleTypeEtiquetteTO {

    void setIdentifiantFamilleTypeEtiquette(final String identifiantFamilleTypeEtiquette);

    String getIdentifiantFamilleTypeEtiquette();

    List<String> getPartNumber();
    
    List<String> getIdentifiantLCD();

    void setFamilleFirmware(final EnumFamilleFirmwareEtiquette familleFirmware);

    EnumFamilleFirmwareEtiquette getFamilleFirmware();

    void setVersionFirmware(final EnumVersionFirmwareEtiquette versionFirmware);

    EnumVersionFirmwareEtiquette getVersionFirmware();

    int getNumeroDeVariante();

    void setNumeroDeVariante(final int numeroDeVariante);

    boolean aEtiquettePhysique(ITypeEtiquettePhysiqueTO typeEtiquettePhysique);

    boolean aEtiquettePhysique(String partNumberSurEtiquette);

    /**
     * FamilleTypeEtiquetteTO rejects here, with IllegalArgumentException, a label whose firmware
     * family, version or variant differs from the family's.
     */
    void ajouterEtiquettePhysique(ITypeEtiquettePhysiqueTO typeEtiquettePhysique);

    /**
     * @param typeEtiquettePhysique
     * @return true si une autre étiquette est référencée pour cette famille
     */
    boolean supprimerTypeEtiquettePhysique(ITypeEtiquettePhysiqueTO typeEtiquettePhysique);

    /**
     * The LCD configuration comes in as a parameter, so the family keeps no reference to it; the
     * implementation reports every failure as IllegalStateException.
     */
    IDefinitionLCD getDefinitionLCD(final IConfigurationLCD configurationLCD);

    String getShelfLabelPrefixType();

    int getShelfLabelSize();

    String getTypeScreen();
}
