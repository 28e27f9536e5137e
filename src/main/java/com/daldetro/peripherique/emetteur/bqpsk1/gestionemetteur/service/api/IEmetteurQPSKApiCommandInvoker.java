package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ResultatEmetteurQPSKApiCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;

/**
 * Une interface permettant d'exécuter commande de haut-niveau sur l'émetteur sous protocole bqps1.
 * la caractéristique de ces commandes est de pouvoir fonctionner à tous les niveaux de la hièrarchie
 * des émetteurs et de proscrire tout état des émetteurs objet des commandes. Ces commandes sont disponibles
 * bien au-delà de la notion de manager (groupe).
 *
 */
public interface IEmetteurQPSKApiCommandInvoker extends ICommandListenerBQPSK1 {

	/**
	 * The session set here is separate from the sessions passed to each command. Only reset,
	 * numberOfCommandInExecution and attendrePlusDeCommandeEnCours take no session argument. Every
	 * other command method receives its working session explicitly.
	 */
	void setSession(ISessionEmetteurQPSK session);

	/**
	 * Effectuer une réinitialisation du compteur de liaison.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void razCompteurLiaison(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Demander un raz sur le pointeur et le PRBS.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void razPtrEtData(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Demandes un statut long.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void demandeStatusLong(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Demander le statut de liaison.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void demandeStatusLiaison(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Demander le statut LF et RF.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void demandeStatusRF(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * invoquer la commande de Marche sur un RF.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void demarrerRF(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Envoyer un message (une trame et une répétition de données).
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void envoyerMessage(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Arrêter un RF bien défini.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void arreterRF(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;;

	/**
	 * inverser la boucle d'emission.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void swapperBoucle(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Redémarrer l'émetteur (commande non bloquante).
	 * 
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void reset() throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Arreter le mode Automatique.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void arreterStatusAuto(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Armer le mode Automatique.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @param periodeEnDemiSeconde
	 *            le paramètre sur 3 octets.
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void demarrerStatusAuto(ISessionEmetteurQPSK session, int periodeEnDemiSeconde) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Activer la transparence des commandes RS.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void activerTransparenceRS(ISessionEmetteurQPSK session, int adresseEmetteurPhysique) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * desactiver la transparence des commandes RS.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void desactiverTransparenceRS(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Demander le statut de tous les émetteurs.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void enumererEmetteur(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;;

	/**
	 * autoriser un émetteur donné.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void autoriserEmetteur(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Lancer l'autorisation d'un nouveau emetteur.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void obtenirAutorisationEmetteur(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Démarrer l'émission continue.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void demarrerEmissionContinue(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Arrêter l'émission continue.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void arreterEmissionContinue(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Echange avec l'émetteur pour la vérification de
	 * la connexion.
	 * 
	 * @param session
	 *            la session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void communicationLinkTest(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Mettre l'émetteur en mode de fonctionnement.
	 * 
	 * @param session
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void positionnerModeDeFonctionnement(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Envoie d'un block de firmware.
	 * 
	 * @param session
	 *            La session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void sendFirmwareBlock(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * Attendre la reception d'un statut long.
	 * 
	 * @param session
	 *            La session de travail (contenant tous les paramètres de la commande).
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void waitReboot(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * attendre la fin de la derniere commande invoquée.
	 * 
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void noCommandInExecution(ISessionEmetteurQPSK session) throws EmetteurQPSKApiCommandException, ConnexionException;

	/**
	 * obtenir le nombre de commandes en attente sur cet invoker.
	 * 
	 * @return l'entier du nombre de commandes en attente sur cet invoker.
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public int numberOfCommandInExecution() throws EmetteurQPSKApiCommandException, ConnexionException;;

	/**
	 * attendre la fin de toutes les commandes terminées.
	 * 
	 * @throws EmetteurQPSKApiCommandException
	 * @throws ConnexionException
	 */
	public void attendrePlusDeCommandeEnCours() throws EmetteurQPSKApiCommandException, ConnexionException;;

	/**
	 * ajouter une commande à l'invoker pour activer sa réaction.
	 * 
	 * @param listener
	 *            le listener à utiliser pour cette commande.
	 * @return l'indice de la commande dans l'invoker ;.
	 */
	public int ajouterCommande(ICommandListenerBQPSK1 listener);

	/**
	 * supprimer une commande à l'invoker.
	 * 
	 * @param indice
	 *            l'indice de la commande (et du listener) à supprimer.
	 */
	public void finDeLaCommande(int indice);

	/**
	 * obtenir le message récu pour un émetteur recemment activé dans une commande.
	 */
	ResultatEmetteurQPSKApiCommand pollResultatEmetteurQPSKApiCommand();

	/**
	 * ajouter un listener de messages sur cet invoker de commandes.
	 * 
	 * @param listener
	 *            le nouveau listener à attacher.
	 */
	void setListener(IEmetteurQPSKApiCommandInvokerListener listener);

	/**
	 * The command timeout is a boxed Long, so null can be passed here. This differs from the
	 * primitive long of setReceptionTimeout, which cannot be null. This interface defines neither
	 * the unit nor what null means.
	 */
	public void setCommandTimeout(Long commandTimeout);

	/**
	 * This reception timeout is a separate setting from the command timeout above. The listener
	 * interface declares receptionTimeout() for the case where a long status is not received
	 * within the allotted time.
	 */
	public void setReceptionTimeout(long newTimeout);

	/**
	 * Whether the reception timeout applies is set apart from its duration, so each can be changed
	 * without touching the other.
	 */
	public void setReceptionTimeoutEnabled(boolean state);
}
