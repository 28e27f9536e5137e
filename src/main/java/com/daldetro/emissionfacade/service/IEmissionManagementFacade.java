package com.daldetro.emissionfacade.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;

/**
 * Single entry point for the emission service, hardware and configuration. Every operation returns
 * its outcome in a result object, except askSwitchPage, which returns an int and can throw.
 */
public interface IEmissionManagementFacade extends IEmissionManagementFacadeForEmissionMonitor {

	/************************* Service ********************/
	/**
	 * Ajoute un listener pour l'envoi de message de changement d'état.
	 * 
	 * @param emissionFacadeStateChangeListener EmissionFacadeStateChangeListener
	 */
	public void addStateChangeListener(IEmissionFacadeStateChangeListener emissionFacadeStateChangeListener);
	
	/**
	 * Supprime un listener pour l'envoi de message de changement d'état.
	 * 
	 * @param emissionFacadeStateChangeListener EmissionFacadeStateChangeListener
	 */
	public void removeStateChangeListener(IEmissionFacadeStateChangeListener emissionFacadeStateChangeListener);

	/**
	 * Permet de connaitre l'etat.
	 * @return le résultat de l'opération 
	 */
	public EmissionSystemOperationResultTO gimeState();
	
	/**
	 * Configure le démarrage automatique du service.
	 * @param serviceStartEnabled boolean
	 * @return le résultat de l'opération
	 */
	public EmissionSystemOperationResultTO configureAutoStart(boolean serviceStartEnabled);
	
	/**
	 * Accès pour savoir si le démarrage automatique du service est activé.
	 * @return le résultat de l'opération
	 */
	public EmissionSystemOperationResultTO gimeAutoStartEnabled();
	
	/**
	 * Demmande le démarrage du service d'emission.
	 * @return le résultat de l'opération
	 */
	public EmissionSystemOperationResultTO startEmissionService();
	
	/**
	 * Demmande l'arrêt du service d'emission.
	 * @return le résultat de l'opération
	 */
	public EmissionSystemOperationResultTO stopEmissionService();
	
	/**
	 * Annule le redémarrage du service d'emission.
	 * @return le résultat de l'opération
	 */
	public EmissionSystemOperationResultTO cancelPendingRestart();
	
	/**
	 * Removes all emissions; the outcome is reported in the returned result.
	 */
	public EmissionSystemOperationResultTO removeAllEmission();

	/************************* Hardware ***************************/

	public EmissionSystemOperationResultTO gimeTransmissionSystemState();

	public EmissionSystemOperationResultTO resetTransmissionSystem();
	
	/**
	 * Same as the overload below but with a loop number instead of a transmitter number and a group
	 * number.
	 */
	public EmissionSystemOperationResultTO startContinuousSignalTransmission(int identifier, int numeroBoucle, EnumTransmissionType transmissionType);
	
	public EmissionSystemOperationResultTO startContinuousSignalTransmission(int identifier, int numeroEmetteur, int numeroGroupe, EnumTransmissionType transmissionType);
	
	/**
	 * Takes the same identifier and transmitter number as the start overload with a group number.
	 */
	public EmissionSystemOperationResultTO stopContinuousTransmission(int identifier, int numeroEmetteur);
	
	/**
	 * Selects the target by transmission type, whereas transmitMessage selects it by label
	 * firmware family.
	 */
	public EmissionSystemOperationResultTO transmitMessageOnOneLoop(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, String message);
	
	public EmissionSystemOperationResultTO transmitMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String codeMagasin, int numeroDeBoucle, String message);
	
	/************************* Configuration ***************************/
	
	public EmissionSystemOperationResultTO gimeTransmissionSystemConfiguration();
	
	/**
	 * Replaces the transmission system configuration; validateTransmitterConfiguration is the
	 * separate validation step.
	 */
	public EmissionSystemOperationResultTO setTransmissionSystemConfiguration(ITransmissionSystemConfigurationTO transmissionSystemConfigurationTO);
	
	public EmissionSystemOperationResultTO validateTransmitterConfiguration();
	
	/**
	 * Demande la modification du taux de change.
	 * 
	 * @param templateChamp TemplateChamp
	 * @return le résultat de l'opération
	 */
	public EmissionSystemOperationResultTO askModifyExchangeRate(TemplateChamp templateChamp);
	
	/**
	 * timeSwitch is passed on as the page change duration. It is the only facade operation declared
	 * to throw SesTechnicalException.
	 */
	public int askSwitchPage(int pageNumber, long timeSwitch) throws SesTechnicalException;
}
