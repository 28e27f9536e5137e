package com.daldetro.commun.mixte.service.lotetiquette;

/**
 * Interface d'accés aux fonctionnalitées relative au Lot d'étiquettes
 * <br/>- Gestion des lots d'etiquettes
 *
 *
 */
public interface ILotEtiquetteDelegate extends INonAuthentifieLotEtiquetteDelegate, IAuthentifieLotEtiquetteDelegate
{

}
