package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;

/**
 * Classe permettant de representer l'identité de type G4.
 */
public class IdentiteEtiquetteG4TO extends IdentiteEtiquetteV4TO
{
    /** Serial Version ID. */
    private static final long serialVersionUID = 1L;

    /**
     * <b>Constructeur.</b>
     * 
     * @param adresseLongue<br>
     *            <b>adresse longue</b> de l'étiquette.
     * @param codeMagasin<br>
     *            <b>code magasin</b> de l'étiquette.
     * @param groupeTechnique<br>
     *            <b>groupe technique</b> de l'étiquette.
     * @param typeEtiquette<br>
     *            <b>type</b> de l'étiquette.
     */
    public IdentiteEtiquetteG4TO(final String adresseLongue, final String codeMagasin,
            final GroupeTechniqueV4TO groupeTechnique, final IFamilleTypeEtiquetteTO typeEtiquette)
    {
        // Adds no field or behaviour of its own. Because equals compares classes, a G4 never
        // equals a V4 that holds the same values.
        super(adresseLongue, codeMagasin, groupeTechnique, typeEtiquette);
    }
}
