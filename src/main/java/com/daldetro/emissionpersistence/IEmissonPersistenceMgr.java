package com.daldetro.emissionpersistence;

import com.daldetro.emission.service.EmissionException;

/**
 * Classe implémentant la persistence des données de l'émission.
 * 
 * C'est le pont entre pour acceder au base de données. Quelque soit l'implémentation de celle-ci.
 * 
 * Tout le service est mis en mémoire.
 */
public interface IEmissonPersistenceMgr {
	
	/**
	 * Initialisation de la persistance.
	 * <br>On fait une première sauvegarde des différents objets.
	 * <br>Si une défaillance apparait on lève une exception.
	 * @param verifyContent
	 */
	EtatDemarragePersistence demarrerService(boolean verifyContent);

	/**
	 * Doit fermer l'accès à la base de données (les connexions doivent êtres fermées).
	 * <br>Tous les services de l'emission (hormis ceux qui initialisent) doivent être stoppés (normallement après leur arrêt dans le processus de désactridage et d'arrêt de tous les services).
	 * @throws EmissionException 
	 */
	void arreterService() throws EmissionException;

	/**
	 * @return true si le service est démarré
	 */
	boolean stateIsStarted();
	
	/**
	 * @return l'url de la base en mode fichier
	 */
	String getRepertoireDonnees();

}
