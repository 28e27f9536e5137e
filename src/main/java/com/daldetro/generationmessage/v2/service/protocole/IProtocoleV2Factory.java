package com.daldetro.generationmessage.v2.service.protocole;

import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.entite.deltaetat.CopieMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTemporisationV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTypeAffichageBitmap;

import java.util.List;

/**
 * Donne toutes les caractéristiques d'un protocole.
 *
 */
public interface IProtocoleV2Factory
{
    /**
     * Permet de composer un message d'écriture dans une mémoire.
     * 
     * @param memoire
     *            la mémoire.
     * @param valeur
     *            la valeur écrite dans la mémoire.
     * @return une commande écrire dans la mémoire donnée.
     * @throws ProtocoleException
     */
    byte[] makeCommandMemory(EnumMemoireV2 memoire, String valeur) throws ProtocoleException;

    /**
     * Permet de composer un message d'écriture dans une mémoire.
     * 
     * @param memoire
     *            la mémoire.
     * @param valeur
     *            la valeur écrite dans la mémoire.
     * @param commaMonnaie
     *            la virgule monnaie.
     * @return une commande écrire dans la mémoire donnée.
     */
    byte[] makeCommandMemory(EnumMemoireV2 memoire, String valeur, int commaMonnaie) throws ProtocoleException;

    /**
     * Permet de composer un message d'écriture dans une mémoire.
     * 
     * @param memoire
     *            la mémoire.
     * @param valeur
     *            la valeur écrite dans la mémoire.
     * @param virguleMonnaie
     *            la virgule monnaie.
     * @param picto
     *            le pictogramme.
     * @return une commande écrire dans la mémoire donnée.
     */
    byte[] makeCommandMemory(EnumMemoireV2 memoire, String valeur, int virguleMonnaie, int picto) throws ProtocoleException;

    /**
     * Permet de composer un message d'écriture dans une mémoire.
     * 
     * @param memoire
     *            la mémoire.
     * @param valeur
     *            la valeur écrite dans la mémoire.
     * @param virguleMonnaie
     *            la virgule monnaie.
     * @param picto
     *            le pictogramme.
     * @param flagDh
     *            le flag Dh.
     * @param flagGeneraux
     *            le flag Generaux.
     * @param flagCal
     *            le flag Cal.
     * @param flagGb
     *            le flag Gb.
     * @return une commande écrire dans la mémoire donnée.
     */
    byte[] makeCommandMemory(EnumMemoireV2 memoire, String valeur, int virguleMonnaie, int picto, int flagDh, int flagGeneraux,
            int flagCal,
            int flagGb)
            		throws ProtocoleException;
    
    /**
     * Permet de composer un message de transfert du contenu d'une mémoire vers une autre.
     * 
     * @param sourceMemoire
     *            la mémoire source.
     * @param destinationMemoire
     *            la mémoire destination.
     * @return la commande de transfert du contenu d'une mémoire vers une autre.
     */
    byte[] makeCommandCopy(EnumMemoireV2 sourceMemoire, EnumMemoireV2 destinationMemoire) throws ProtocoleException;

    /**
     * Permet de composer un message de transfert du contenu d'une mémoire vers une autre.
     * 
     * @param copies la liste des copies à faire
     * @return la commande de transfert du contenu d'une mémoire vers une autre.
     */
    byte[] makeCommandCopy(List<CopieMemoireV2> copies) throws ProtocoleException;

    /**
     * Permet de composer un message de marquage.
     * 
     * @param flagDh
     *            le flag Dh.
     * @param flagGeneraux
     *            le flag Generaux.
     * @param flagCal
     *            le flag Cal.
     * @param flagGb
     *            le flag Gb.
     * @return la commande de marquage.
     */
    byte[] makeCommandFlag(int flagDh, int flagGeneraux, int flagCal, int flagGb) throws ProtocoleException;

    /**
     * Permet de composer un message de flêche.
     * 
     * @param sens
     *            le sens.
     * @return la commande de flêche.
     */
    byte[] makeCommandArrows(int sens) throws ProtocoleException;

    /**
     * Permet d'avoir la commande de type d'affichage d'un bitmap.
     * 
     * @param typeAffichage
     *            le type d'affichage d'un bitmap.
     * @return la commande de type d'affichage d'un bitmap.
     */
    byte[] makeCommandTypeAffichageBitmap(EnumTypeAffichageBitmap typeAffichage);

    /**
     * Permet de composer un message d'affichage d'un bitmap.
     * 
     * @param afficheur
     *            l'afficheur.
     * @param data
     *            le message de bitmap.
     * @param virguleMonnaie
     *            la virgule monnaie.
     * @return la commande d'affichage d'un bitmap.
     */
    byte[] makeCommandAffichageBitmap(EnumAfficheurV2 afficheur, byte[] data, boolean virguleMonnaie);

    /**
     * Composes a timed command from the given byte parts. Unlike most methods here, it declares no
     * ProtocoleException, so an implementation can only fail with unchecked exceptions. The timing
     * is the enum time, followed by up to three sub-commands.
     */
    byte[] makeCommandTemporise(EnumTemporisationV2 time, byte[] sousCommand1, byte[] sousCommand2, byte[] sousCommand3);

    /**
     * Permet de composer un message Temporisé pour l'affichage d'un message bitmap d'une mémoire.
     * 
     * @param memoire
     * @param afficheur
     * @param affichagePicto
     * @return une sous-commande de type temporisé pour l'affichage d'un message bitmap d'une mémoire.
     */
    byte[] makeSousCommandTemporiseAffichageMemoire(EnumMemoireV2 memoire, EnumAfficheurV2 afficheur, boolean affichagePicto) throws ProtocoleException;

    /**
     *
     * Cette méthode permet de faire l'affichage de l'écran LCD entier.
     *
     *
     * @param myTemporisation
     *            la temporisation.
     * @return une commande.
     */
    List<byte[]> makeCommandAffichageLCDEntier(EnumTemporisationV2 myTemporisation);

    /**
     *
     * Cette méthode permet de composer une sous-commande temporisée d'affichage de la batterie.
     *
     *
     * @return une commande.
     */

    byte[] makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2 afficheur);

    /**
     *
     * Cette méthode permet de composer une sous-commande temporisée d'affichage de l'EAN.
     *
     *
     * @return une commande.
     */
    byte[] makeSousCommandTemporiseAffichageEAN(EnumAfficheurV2 afficheur);

    /**
     * A list of messages is passed in as well as returned. Callers should use the returned list,
     * since this signature does not say whether the argument is filled, copied or left as it is.
     */
    List<byte[]> getListMessage(byte[] adresse, List<byte[]> commands) throws ProtocoleException;

    /**
     * Retourne le sous-message après le décodage du message.
     * 
     * @param adresse
     *            l'adresse de l'étiquette.
     * @param command
     *            la commande.
     * @return le résultat décodé.
     */
    byte[] getMessage(byte[] adresse, byte[] command) throws ProtocoleException;
    
    /**
     * The store code arrives as one string, and its format is left to the implementation, which
     * may throw ProtocoleException.
     */
    byte[] makeCommandCaracterisation(String codeMagasin) throws ProtocoleException;

    /**
     * The store code and the long address are passed as strings, so callers must format them.
     * Converting them is left to the implementation, which may throw ProtocoleException.
     */
    byte[] makeCommandInitEtiquette(String codeMagasin, String adresseLongue) throws ProtocoleException;

    /**
     * Permet de générer la commande de changement de page
     *
     * @param codeMagasin
     * @param adresse
     * @param temps
     * @param sousCommand1
     * @param sousCommand2
     * @param sousCommand3
     * @return la commande de changement de page.
     */
    byte[] makeCommandChangementPage(String codeMagasin, byte[] adresse, EnumTemporisationV2 temps,
                                     byte[] sousCommand1, byte[] sousCommand2, byte[] sousCommand3) throws ProtocoleException;

    /**
     * Permet de composer la commande de taux de change.
     *
     * @param codeMagasin
     * @param tauxMem
     * @param tauxByte
     * @return la commande de taux de change.
     */
    byte[] commandToExchangeRate(String codeMagasin, EnumMemoireV2 tauxMem, final String tauxByte) throws ProtocoleException;
}
