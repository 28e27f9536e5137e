package com.daldetro.emissionmessage.service;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.emission.service.EmissionException;

/**
 * Cette interface definit les méthodes de contrôle du service gérant la mise en emission d'un message.
 */
public interface IEmissionMessageMgrControl extends IDemandeEmettreMessage {
	
	/** Fournit le nombre et le temps des émissions.
	 * @return Le nombre et le temps des émissions.
	 * @throws EmissionException
	 */
	EmissionCountAndTimeTO gimeEmissionCountAndTime() throws EmissionException;

	/** Supprime toutes les émissions en cours.
	 * @throws EmissionException
	 */
	void retirerToutesLesEmissionsEnCours() throws EmissionException;

	/** Indique si le service de mise en emission d'un message est arrêté.
	 * @return Vrai si le service est arrêté.
	 */
	boolean gimeMessageEmissonServiceStopped();

	/** Indique si le service de mise en emission d'un message est démarré.
	 * @return Vrai si le service est démarré.
	 */
	boolean gimeMessageEmissionServiceStarted();

}
