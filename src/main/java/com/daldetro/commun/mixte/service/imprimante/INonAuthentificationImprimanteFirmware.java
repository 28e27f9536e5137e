package com.daldetro.commun.mixte.service.imprimante;

import com.daldetro.commun.mixte.referenciel.imprimante.EnumPrinterLanguage;

import java.util.List;

/**
 * Service imprimante qui ne sont pas disponible pour tout le monde.
 * 
 *
 */
public interface INonAuthentificationImprimanteFirmware 
{
    /**
     * @return la liste des version de firmware disponible
     */
    public abstract List<String> giveImprimanteListFirmwareVersion(EnumPrinterLanguage printerLanguage );


    /**
     * Absolute-path counterpart of giveImprimanteListFirmwareVersion, for the same printer
     * language.
     */
    public abstract List<String> giveImprimanteListFirmwareVersionAbsolutPath(EnumPrinterLanguage printerLanguage);

    /** 
     * renvoi le chemin vers le répertoire ou sont les firmers imprimante
     */
    public abstract String giveImprimanteFirmwaresDirectory( EnumPrinterLanguage printerLanguage);

    /**
    * renvoi le chemin complet vers le fichier de transission au niveau du repertoire des firmware
    */
    public abstract
        String giveImprimanteFirmwareTransitionFileAbsolutPath( EnumPrinterLanguage printerLanguage);
}
