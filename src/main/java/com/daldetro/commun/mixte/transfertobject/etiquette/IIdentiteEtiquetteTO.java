package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;

import java.io.Serializable;

/**
 * Interface pour représenter les identités d'étiquettes des différentes versions de protocole.
 */
public interface IIdentiteEtiquetteTO extends Serializable
{
    /**
     * @return le type d'étiquette.
     */
    IFamilleTypeEtiquetteTO getType();
}
