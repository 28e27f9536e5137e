package com.daldetro.commun.mixte.service.etiquette;

/**
 * Resultat de la creation d'une etiquette.
 */
public enum EnumShelfLabelCreationSuccess
{
    /** OK **/
    OK,
    /** KO **/
    KO;
}
