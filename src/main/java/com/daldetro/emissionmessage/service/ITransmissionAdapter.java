package com.daldetro.emissionmessage.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.transmissionsystem.entite.BatchLimitByTransmissiontype;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Set;

/**
 * Cette interface définit les méthodes de l'adapteur permettant de traduire une intention d'emission en un ensemble de trames à transmettre au destinataire.
 */
public interface ITransmissionAdapter {

	/** Definit l'interface de retour servant à informer l'objet appelant des differents événements qui surviennent durant la transmission des messages.
	 * @param listener Listener à appeler lors des évenements de l'adapteur.
	 */
	void setListener(ITransmissionAdapterListener listener);

	/** Permet de débuter l'utilisation de l'adapteur pour la transmissions de message.
	 * @param waitBigTelegramTransmissionTime Indique s'il faut attendre le temps de transmission d'un grand télégramme.
	 * @throws TransmissionSystemException Exception en cas d'erreur du système de transmission.
	 * @throws ConnexionException Exception en cas d'échec de connection avec la passerelle.
	 */
	void debuterUtilisationPourEmission(boolean waitBigTelegramTransmissionTime) throws TransmissionSystemException, ConnexionException;

	/** Permet de terminer l'utiliation de l'adapteur pour la transmissions de message.
	 * @throws TransmissionSystemException Exception en cas d'erreur du système de transmission.
	 * @throws ConnexionException Exception en cas d'échec de connection avec la passerelle.
	 */
	void terminerUtilisationPourEmission() throws TransmissionSystemException, ConnexionException; 

	/** Fournit les types de transmission de l'adaptateur.
	 * @return Les types de transmission.
	 */
	Set<EnumTransmissionType> gimeTransmissionTypeSet() throws TransmissionSystemException;

	/** Indique si l'adaptateur est actuellement utilisé pour l'emission de messages.
	 * @return Vrai si l'adaptateur est utilisé pour l'emission, faux sinon.
	 */
	boolean estUtilisePourEmission();

	/** Procédure devant être appelé au debut de l'envoi d'un lot de message.
	 * @param transmissionType Type d'emission à utiliser pour l'emission des messages de ce lot.
	 * @param codeMagasin Code magasin du lot d'emission de message.
	 * @param identiteEtiquetteSet Identites d'étiquette ciblées par le lot.
	 * @throws TransmissionSystemException Exception en cas d'erreur durant la préparation du lot.
	 * @throws ConnexionException Exception en cas d'échec de connection avec la passerelle.
	 */
	void debutDeLot(EnumTransmissionType transmissionType, String codeMagasin, Set<IdentiteEtiquette> identiteEtiquetteSet) throws TransmissionSystemException, ConnexionException;

	/** Envoie des données à l'émetteur.
	 * @param donnees Données à envoyer.
	 * @throws TransmissionSystemException 
	 * @throws ConnexionException 
	 */
	boolean sendData(byte[] donnees) throws TransmissionSystemException, ConnexionException;

	/** Envoie un message à l'émetteur.
	 * @param message Message à envoyer.
	 * @throws TransmissionSystemException 
	 * @throws ConnexionException 
	 */
	boolean ajoutMessageAEnvoyer(MessagePourEmetteur message) throws TransmissionSystemException, ConnexionException;

	/** Indique la fin de l'envoi des données du lot en cours.
	 */
	void finDeLot() throws TransmissionSystemException, ConnexionException;

	/** Permet de rendre compte de l'état courrant de l'envoi en cours.
	 * @return l'état d'envoi.
	 * @throws TransmissionSystemException 
	 */
	ITransmissionSystemStateTo getEtatEmission() throws TransmissionSystemException;

	/** Calcule le temps de transmission des trames.
	 * @param transmissionType Type d'emission.
	 * @param totalDataTransmissionTime temps d'émission des données.
	 * @param totalDataLength Taille totale des données à envoyer.
	 * @param totalNumberOfMessage Nombre total des messages à envoyer.
	 * @param numberOfInjectedMessage Nombre de messages injectés.
	 * @param numberMinBatch Valeur fournie par IEmissionSupplier.gimeNumberMinBatch.
	 * @return Le temps de transmission des trames.
	 * @throws TransmissionSystemException 
	 */
	long transmissionTime(EnumTransmissionType transmissionType, long totalDataTransmissionTime, int totalDataLength, int totalNumberOfMessage, int numberOfInjectedMessage, int numberMinBatch) throws TransmissionSystemException;

	/**
	 * Fournit les valeurs seuil des lots par type de transmission.
	 * @return limites des lots par type de transmission.
	 * @throws TransmissionSystemException
	 */
	BatchLimitByTransmissiontype getBatchLimitByTransmissiontype() throws TransmissionSystemException;

	/**
	 * slowMode and fastMode are two independent booleans, not one flag. Callers cannot infer one
	 * from the other: both may be true or both false at once. Test the mode that matters rather
	 * than negating the other.
	 */
	boolean slowMode();

	/**
	 * A transmission type is passed separately to transmissionTime and debutDeLot. This flag
	 * reports the adapter's mode and does not replace that per-call type.
	 */
	boolean fastMode();

	/**
	 * It can fail with TransmissionSystemException or ConnexionException, like
	 * debuterUtilisationPourEmission and terminerUtilisationPourEmission. A caller stopping
	 * transmission must still handle a connection failure here rather than assume the stop always
	 * succeeds. The boolean is passed through unchanged and is separate from the waitBigTelegramTransmissionTime flag given
	 * when use begins.
	 */
	void notifyForcedStop(boolean arret) throws TransmissionSystemException, ConnexionException;

}
