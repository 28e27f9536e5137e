package com.daldetro.commun.mixte.transfertobject.article;

/**
 * Garde enreristre l'ensemble des changements de valeurs des champs historises
 */
public class ChampHistorise extends AbstractChampHistorise
{
    /**
     * Adds no state. All fields come from AbstractChampHistorise.
     */
    private static final long serialVersionUID = 1L;

}
