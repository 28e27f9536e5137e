package com.daldetro.generationmessage.v4.service.protocole;

import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4g4.service.protocole.IProtocoleX4G4Factory;

/**
 * Interface de la factory des méthodes du protocole X4 version A.
 */
public interface IProtocoleX4Factory extends IProtocoleX4G4Factory {

    /**
     * Builds a frame from a memory and a value. It may throw ProtocoleException when the frame
     * cannot be built.
     */
    byte[] makeCommandMemoryCounter(EnumMemoireX4 memoire, String valeur) throws ProtocoleException;

    /**
     * This overload takes the value alone, without pictogram values.
     */
    byte[] makeCommandMemory(EnumMemoireX4 memoire, String valeur)
        throws ProtocoleException;

    byte[] makeCommandMemory(EnumMemoireX4 memoire, String valeur, int pictogrammeValue1, int pictogrammeValue2) throws ProtocoleException;


    /**
     * Same parameters as the four-argument overload plus a pictogram presence flag, which comes
     * before pictogrammeValue1 and pictogrammeValue2.
     */
    byte[] makeCommandMemory(EnumMemoireX4 memoire, String valeur, boolean pictoIsPresent, int pictogrammeValue1, int pictogrammeValue2) throws ProtocoleException;

    /**
     * This overload takes a single pictogram value after the value.
     */
    byte[] makeCommandMemory(EnumMemoireX4 memoire, String valeur, int pictogrammeValue1) throws ProtocoleException;
    
    /**
     * Envoi du contenu d'un pictogramme compresses.
     * @param memoirePicto adresse mémoire du pictogramme.
     * @param numPicto    numéro d'un pictogramme (0..255).
     * @param taillePicto taille du pictogramme.
     * @return trame à envoyer
     * @throws ProtocoleException protocole exception
     */
    byte[] makeCommandUpdatePicto(
            EnumMemoireX4 memoirePicto,
            int numPicto, int taillePicto) throws ProtocoleException;

    /**
     * Envoi d'un ordre d'affichage clignotant de la zone principale.
     * @return trame à envoyer
     */
    byte[] makeCommandZonePrincipalClignotante();
    
    /**
     * Envoi d'un ordre d'affichage statique de la zone principale.
     * @return trame à envoyer
     */
    byte[] makeCommandZonePrincipalStatique();
    
    /**
     * Envoi d'un ordre d'affichage de l'état piloté par l'afficheur sur les broches de sorties (0x99).
     * @return trame à envoyer
     */
    byte[] makeCommandSortiePilotable();
    
    /**
     * Envoi d'un ordre de génération d'état sur les broches de sorties (0xAA).
     * @return trame à envoyer
     */
    byte[] makeCommandSortieNonPilotable();
    
    /**
     * Envoi d'un  ordre de lecture d'une zone de sauvegarde de séquencement d'affichage (0x85).
     * @param numeroSequence numero séquence à restaurer entre 1 et 8
     * @return trame à envoyer
     */
    byte[] makeCommandRestaurationSequence(int numeroSequence);

    /**
     * Envoi d'un ordre d'affichage en millimes.
     * @return trame à envoyer
     */
    byte[] makeCommandMillimes();

    /**
     * Envoi d'un ordre d'affichage en milliers.
     * @return trame à envoyer
     */
    byte[] makeCommandMilliers();

    /**
     * Commande (0xA8) permettant de connaître l'état d'une clé AND ou OR
     * @param andTab table de définition clé AND
     * @param orTab table d'état clé OR
     * @return trame à envoyer
     * @throws ProtocoleException protocole exception
     */
    byte[] makeCommandAndOrCompteur1(boolean[] andTab, boolean[] orTab) throws ProtocoleException;

    /**
     * Commande (0xA1 ou A2, ou A3, ou A4) permet de réaliser une opération.
     * @param source1 variable source 1
     * @param operation the operator
     * @param source2 variable source 2
     * @param destination variable détination
     * @param numFormule numéro de la formule (1 à 4)
     * @param calculDemande calcul demandé
     * @return trame à envoyer
     * @throws ProtocoleException protocole exception
     */
    byte[] makeCommandOperation(EnumMemoireX4 source1, 
            EnumTypeOperation operation, 
            EnumMemoireX4 source2,
            EnumMemoireX4 destination,
            int numFormule, boolean calculDemande) throws ProtocoleException;

    /**
     * Commande (0xA9) Annule les différentes opérations définies (0xA1 ou A2, ou A3, ou A4)
     * @param numeroOperation numéro de l'opération à annuler
     * @return trame à envoyer
     * @throws ProtocoleException protocole exception
     */
    byte[] makeCommandCancelOperation(int numeroOperation) throws ProtocoleException;

    /** Commande (0xA7) Réalise une copie mémoire vers mémoire */
    byte[] makeCommandCopy(EnumMemoireX4 source, 
            EnumMemoireX4 destination, int numFormule) throws ProtocoleException;


    /**
     * Commande (0x90A2) : Permet d'écrire un séquence
     * @param sequence
     *    - La séquence n'a pas la même structure du protocole que celles des autres appareils SES
     *    - Pour une séquence donnée, les mêmes paramètres peuvent apparaitre plusieurs fois
     * @return trame à envoyer
     */
    byte[] makeCommandSequence(SequenceX4 sequence) throws ProtocoleException;
    
    /**
     * Commande (0x9084) : Permet de reset toutes les séquences de l'afficheur
     * @return trame à envoyer
     */
    byte[] makeCommandResetAllSequences();

    /**
     * Commande (0x80B2) de configuration des pictogrammes systèmes.
     * @param and
     *            true pour actif dans la zone principale d'affichage
     * @param orArray
     *            true pour actif dans la zone principale d'affichage
     * @param pictogrammeClignotant
     *            true pour actif dans la zone principale d'affichage
     * @param pictogrammeSystemes
     *            true pour actif dans la zone principale d'affichage
     * @return trame à envoyer
     * @throws ProtocoleException protocole exception
     */
    byte[] makeCommandConfigurationPictogrammesSystemes(boolean[] and,
            boolean[] orArray,
            boolean[] pictogrammeClignotant,
            boolean[] pictogrammeSystemes) throws ProtocoleException;

    // -------------------------------- spécificité X4 --------------------------------------------
    
    /**
     * Permet d'envoyer un mots de 4 bitmaps correspondant à un afficheur SEG
     * @param bitmap
     *                  mot codé en 01010101 correspondant au 7 point + point décimal
     * @return trame à envoyer
     * @throws ProtocoleException protocole exception
     */
    byte[] makeCommandAffichageBitmap(String bitmap) throws ProtocoleException;

    /**
     * Fabrique la commande pour affichage des mémoires bilan globaux
     * @return trame à envoyer
     * @param memoire  mémoire où puiser l'information à afficher
     * @param afficheur  afficheur où afficher l'information
     */
    byte[] makeCommandAffichageMemoire(EnumMemoireX4 memoire, 
            EnumAfficheurX4 afficheur);

    /**
     * @return la commande de mise en veille du LCD
     */
    byte[] makeCommandMiseEnVeilleLCD();
    
    /**
     * Fabrique la commande d'affichage d'un EAN
     * @param afficheur  afficheur où afficher le calque
     * @return la commande d'affichage d'un EAN
     */
    byte[] makeCommandAffichageEAN(EnumAfficheurX4 afficheur);
    
    /**
     * @return la commande de basculement sur le calque actif
     */
    byte[] makeCommandBasculementOpenScreen();
    

    /**
     * @return la commande de configuration des cadence d'affichage
     */
    byte[] makeCommandCadenceAffichage(int[] cadences) throws ProtocoleException;
    
    /**
     * @param memoire mémoire où sauvegarder l'EAN
     * @return la commande de sauvegarde d'un EAN
     */
    byte[] makeCommandSauvegardeEAN(EnumMemoireX4 memoire);

    /**
     * @param nt valeur de configuration du groupe 2
     * @return la configuration du groupe 2 en single ou multi
     */
    byte[] makeCommandAdresseGroupe2(String nt);
    
 
    /**
     * Permet de mettre à jour le memorylut utilisé par l'open screen.
     * @param indexListe l'index de la séquence du lut à mettre à jour
     * @param indexMemoire l'index de la mémoire dans le GruLut (0-12)
     * @param address la mémoire à affecter au GruLut (A200, A201, A210, RAM200, ...)
     * @return la commande de mise à jour de l'openScreen
     */    
    byte[] makeCommandTransmissionOpenScreen(int indexListe, int indexMemoire, String address) throws ProtocoleException;
    
    /**
     * Permet de mettre à jour le memorylut utilisé par l'open screen.
     * @param indexListe les index de la séquence du lut à configurer
     * @param indexMemoire l'index de la mémoire dans le GruLut (0-12)
     * @param address la mémoire à affecter au GruLut (A200, A201, A210, RAM200, ...)
     * @return la commande de mise à jour de l'openScreen
     */    
    byte[] makeCommandTransmissionOpenScreen(int[] indexListe, int indexMemoire, String address) throws ProtocoleException;
}
