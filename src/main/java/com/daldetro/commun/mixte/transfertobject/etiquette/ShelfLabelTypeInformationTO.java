package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

import java.io.Serializable;

/**
 * Cette classe donne les informations sur le type d'etiquette .
 */
public class ShelfLabelTypeInformationTO implements Serializable
{
    /** VUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Both fields are final with no setters, so the references cannot change after construction.
     * Neither is checked for null.
     */
    private final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

    private final String identifiantTypeEtiquette;

    /**
     * <b>CTOR.</b>
     * 
     * @param familleFirmwareEtiquette
     * @param identifiantTypeEtiquette
     */
    public ShelfLabelTypeInformationTO(final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
            final String identifiantTypeEtiquette)
    {
        // There are no equals or hashCode overrides, so two instances holding the same values are
        // still different objects.
        super();
        this.familleFirmwareEtiquette = familleFirmwareEtiquette;
        this.identifiantTypeEtiquette = identifiantTypeEtiquette;
    }

    /**
     * <b>familleFirmwareEtiquette.</b> L'access de la propriété "Famille des firmwares d'étiquette".
     * 
     * @return la propriété "Famille des firmwares d'étiquette".
     */
    public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette()
    {
        return this.familleFirmwareEtiquette;
    }

    /**
     * <b>identifiantTypeEtiquette.</b> L'access de la propriété "Identifiant du type de l'étiquette".
     * 
     * @return la propriété "Identifiant du type de l'étiquette".
     */
    public String getIdentifiantTypeEtiquette()
    {
        return this.identifiantTypeEtiquette;
    }

}
