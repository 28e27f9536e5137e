package com.daldetro.test.simulationperipherique.emetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.util.Observer;

/**
 * Controlle du mock de l'émetteur
 */
public interface ITransmitterEmulatorControl {

	EnumTransmitterModel getTransmitterModel();

	int getIdentifier();

	/**
	 * Demarrer l'émulateur de l'émetteur
	 */
	void startDevice();

	/**
	 * Arrêter l'émulateur de l'émetteur
	 */
	void stopDevice() throws ConnexionException, EmetteurException;

	/**
	 * Ajouter un observer
	 * @param o observer
	 */
	void addObserver(Observer o);

	/**
	 * Supprimer un observer
	 * @param o observer
	 */
	void deleteObserver(Observer o);

	/**
	 * In AbstractEslMockTransmitterDevice each poll removes the oldest entry and returns null once
	 * the queue is empty.
	 */
	String pollError();
	String pollInformation();
	String pollMessageForLog();

	void setDeafMode(boolean deafMode);
	boolean isDeafMode();

	boolean isInTransmission();
	void endTransmission();
}
