/*
 * Lookup contract over the label configuration: families by identifier or as a full list, and a
 * physical label type by the part number read from a label; each call may throw
 * ConfigurationConstanteException.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import java.util.List;

/*
 * cette classe présente l'association : part number <-> type d'étiquette physique
 */
public interface IEtiquetteConfigurationTO {

    IFamilleTypeEtiquetteTO obtenirFamilleTypeEtiquetteParIdentifiant(String identifiantFamilleTypeEtiquette) throws ConfigurationConstanteException;

    List<IFamilleTypeEtiquetteTO> obtenirLesFamillesTypeEtiquette() throws ConfigurationConstanteException;

    ITypeEtiquettePhysiqueTO obtenirTypeEtiquettePhysique(String partNumberSurEtiquette) throws ConfigurationConstanteException;
}
