package com.daldetro.emissionmessage.service;

import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

/**
 * Cette interface définit les retours de l'adapteur de transmission d'un message.
 */
public interface ITransmissionAdapterListener {

	/** Indique que le message vient d'être exécuté par le périphérique émetteur.
	 * @param message Message qui vient d'être exécuté par le périphérique émetteur.
	 * @throws TransmissionSystemException 
	 */
	void messageExecuted(MessagePourEmetteur message) throws TransmissionSystemException;

	/** Indique qu'une erreur bloquante survient durant la transmission des messages.
	 * @param erreur Erreur survenu durant l'execution du service.
	 */
	void fatalError(Throwable erreur);

	/** Indique que la réponse du système de transmission a été trop longue à fournir.
	 */
	void receptionTimeout();

	/** Indique que la transmission débute.
	 * @param cause Cause du démarrage de la transmission.
	 */
	void transmissionStarted(EnumTransmissionStartCause cause);
	
	/** Indique la taille des données de remplissage du signal radio.
	 * @param taille Poids des données de rembourrage.
	 */
	void radioSignalPadding(int taille);
	
	/** Poids total des données en attente de transmission au niveau de l'adaptateur de transmission.
	 * @param taille Poids des données en memoire de l'adaptateur de transmission.
	 */
	void storedDataChanged(int taille);
	
	/** Poids total des données transmises à l'émetteur.
	 * @param taille Poids des données transmises à l'émetteur.
	 */
	public void sentToTransmitterDataSizeChanged(int taille);
	
	/** Poids total des données transmises en radio.
	 * @param taille Poids des données transmises en radio.
	 */
	public void sentInRadioDataSizeChanged(int taille);
}
