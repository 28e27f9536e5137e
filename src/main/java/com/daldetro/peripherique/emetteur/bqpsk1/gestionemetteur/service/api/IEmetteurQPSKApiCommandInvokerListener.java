package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

/**
 * obtenir la notification si le status long d'un automate n'est pas reçu dans un temps imparti.
 *
 */
public interface IEmetteurQPSKApiCommandInvokerListener {
	/**
	 * lever l'erreur bloquante.
	 * 
	 * @param t
	 *            la cause de l'erreur.
	 */
	void fatalError(Throwable t);

	/**
	 * Called when the long status of a device is not received within the allotted time, as the
	 * interface description states.
	 */
	void receptionTimeout();
}
