package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;

/**
 * Operations on the device, each taking the session that holds its configuration and state, except
 * stopToutesLesCommandes. Every method declares both EmetteurQPSKMgrCommandException and
 * ConnexionException, so command failures and link failures stay separate for the caller.
 */
public interface IEmetteurQPSKMgrCommandInvoker
{
   /**
    * Envoi de commandes pour initialiser l'émetteur en mode TRANSMISSION (vrai émetteur)
    *
    * @throws ConnexionException
    * @throws EmetteurQPSKMgrCommandException
    */
   void configureForTransmission(ISessionEmetteurQPSK session) throws ConnexionException, EmetteurQPSKMgrCommandException;

   /**
    * Envoi de commandes pour initialiser l'émetteur en mode CONTROLE (équipement de test)
    *
    * @throws ConnexionException
    * @throws EmetteurQPSKMgrCommandException
    */
   void configureForControl(ISessionEmetteurQPSK session) throws ConnexionException, EmetteurQPSKMgrCommandException;

   /**
    * Envoi et contrôle de l'envoi, AsyncReply, du message reçu du BSC pour le mode FSK champ FAIBLE (le moins fièvreux, le plus petit...)
    *
    * @param session
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void traiterPourEnvoiMessageChampFaible(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Envoi et contrôle de l'envoi, AsyncReply, du message reçu du BSC pour le mode FSK champ FORT (transmission max, le plus rapide, le + sensible)
    *
    * @param session
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void traiterPourEnvoiMessageChampFort(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Envoi du stop-émission vers l'émetteur (si \Session existe)
    * 
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void arreterEmissions(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Réglage de la boucle d'émission en mode émetteur unique ou cluster défini
    * 
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void positionnerBoucleEmission(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Obtention de tous les status et statistiques d'un (ou plusieurs) émetteur(s)
    * 
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void lireEtat(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

	/**
	 * Lancement d'un reset logiciel de tout le device
	 */
   void reset(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Communication link test d'un cluster émetteur si le dispositif connecté en propre est une boucle de test
    * 
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void communicationLinkTest(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Demande au device de passer en mode émission continue (doit être "assez" rapide)
    * 
    * @param session
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void demarrerEmissionContinue(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Demande au device d'arrêter le mode émission continue (doit être "assez" rapide)
    * 
    * @param session
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void arreterEmissionContinue(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Demande au device d'appliquer une nouvelle boucle DE CET EMETTEUR
    * 
    * @param session
    * @throws EmetteurQPSKMgrCommandException
    * @throws ConnexionException
    */
   void positionnerBoucleDUnEmetteur(ISessionEmetteurQPSK session) throws EmetteurQPSKMgrCommandException, ConnexionException;

   /**
    * Arrêt et jetage de toutes les commandes en cours
    *
    * @throws ConnexionException
    * @throws EmetteurQPSKMgrCommandException
    */
   void stopToutesLesCommandes() throws ConnexionException, EmetteurQPSKMgrCommandException;
}
