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
     * @param memoryNumber
     *            le numéro de la mémoire.
     * @return une commande écrire dans la mémoire donnée.
     * @throws ProtocoleException
     */
    byte[] makeCommandMemory(EnumMemoireV2 memoire, String memoryNumber) throws ProtocoleException;

    /**
     * Permet de composer un message d'écriture dans une mémoire.
     * 
     * @param memoire
     *            la mémoire.
     * @param address
     *            l'adresse de la mémoire.
     * @param length
     *            la longueur de mémoire à partir de l'adresse.
     * @return une commande écrire dans la mémoire donnée.
     */
    byte[] makeCommandMemory(EnumMemoireV2 memoire, String address, int length) throws ProtocoleException;

    /**
     * Permet de composer un message d'écriture dans une mémoire.
     * 
     * @param memoire
     *            la mémoire.
     * @param address
     *            l'adresse de la mémoire.
     * @param length
     *            la longueur de mémoire à partir de l'adresse.
     * @param mode
     *            le mode.
     * @return une commande écrire dans la mémoire donnée.
     */
    byte[] makeCommandMemory(EnumMemoireV2 memoire, String address, int length, int mode) throws ProtocoleException;

    /**
     * Permet de composer un message d'écriture dans une mémoire.
     * 
     * @param memoire
     *            la mémoire.
     * @param address
     *            l'adresse de la mémoire.
     * @param length
     *            la longueur de mémoire à partir de l'adresse.
     * @param mode
     *            le mode.
     * @param xSize
     *            la taille d'affichage en x.
     * @param ySize
     *            la taille d'affichage en y.
     * @param x
     *            la position en x.
     * @param y
     *            la position en y.
     * @return une commande écrire dans la mémoire donnée.
     */
    byte[] makeCommandMemory(EnumMemoireV2 memoire, String address, int length, int mode, int xSize, int ySize,
            int x,
            int y)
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
     * @param nb
     *            le numéro à afficher.
     * @param color
     *            la couleur.
     * @param place
     *            la place.
     * @param blink
     *            le clignotement.
     * @return la commande de marquage.
     */
    byte[] makeCommandFlag(int nb, int color, int place, int blink) throws ProtocoleException;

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
     * @param activationClin
     *            le mode clignotement.
     * @return la commande d'affichage d'un bitmap.
     */
    byte[] makeCommandAffichageBitmap(EnumAfficheurV2 afficheur, byte[] data, boolean activationClin);

    /**
     * Composes a timed command from the given byte parts. Unlike most methods here, it declares no
     * ProtocoleException, so an implementation can only fail with unchecked exceptions. Here temps
     * is a byte array and the timing is the enum time, whereas makeCommandChangementPage takes its
     * temps as an EnumTemporisationV2.
     */
    byte[] makeCommandTemporise(EnumTemporisationV2 time, byte[] nosOnOff, byte[] cmd, byte[] temps);

    /**
     * Permet de composer un message Temporisé pour l'affichage d'un message bitmap d'une mémoire.
     * 
     * @param memoire
     * @param afficheur
     * @param chiffrement
     * @return une sous-commande de type temporisé pour l'affichage d'un message bitmap d'une mémoire.
     */
    byte[] makeSousCommandTemporiseAffichageMemoire(EnumMemoireV2 memoire, EnumAfficheurV2 afficheur, boolean chiffrement) throws ProtocoleException;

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
    List<byte[]> getListMessage(byte[] message, List<byte[]> listeMessages) throws ProtocoleException;

    /**
     * Retourne le sous-message après le décodage du message.
     * 
     * @param trame
     *            la trame complète.
     * @param key
     *            la clé.
     * @return le résultat décodé.
     */
    byte[] getMessage(byte[] trame, byte[] key) throws ProtocoleException;
    
    /**
     * The characterisation parameters arrive as one string, and their format is left to the
     * implementation, which may throw ProtocoleException.
     */
    byte[] makeCommandCaracterisation(String parameters) throws ProtocoleException;

    /**
     * Size and blink speed are passed as strings, not as ints as in makeCommandFlag, so callers
     * must format them. Converting them is left to the implementation, which may throw
     * ProtocoleException.
     */
    byte[] makeCommandInitEtiquette(String size, String blinkSpeed) throws ProtocoleException;

    /**
     * Permet de générer la commande de changement de page
     *
     * @param numPage
     * @param nosOnOff
     * @param temps
     * @param numUP
     * @param numControleur
     * @param isCommandePrestrategie
     * @return la commande de changement de page.
     */
    byte[] makeCommandChangementPage(String numPage, byte[] nosOnOff, EnumTemporisationV2 temps,
                                     byte[] numUP, byte[] numControleur, byte[] isCommandePrestrategie) throws ProtocoleException;

    /**
     * Permet de composer la commande de taux de change.
     *
     * @param typTaux
     * @param tauxMem
     * @param tauxByte
     * @return la commande de taux de change.
     */
    byte[] commandToExchangeRate(String typTaux, EnumMemoireV2 tauxMem, final String tauxByte) throws ProtocoleException;
}
