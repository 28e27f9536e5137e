package com.daldetro.emissionmessage.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IListeEmissionEnAttenteMgrListener;

/**
 * Cette interface définit les méthodes du service gérant la mise en émission d'un message.
 */
public interface IEmissionMessageMgr extends IEmissionMessageMgrControl, IListeEmissionEnAttenteMgrListener, IDemandeEmettreMessage {

	/** Tableau contenant la liste ordonnée des familles d'étiquetttes auxquelles sont associés les messages à venir
	 *  du mode <b>x4 x3</b>
	 */
	public static final  EnumFamilleFirmwareEtiquette[] EMISSISON_PRIORITY_X4_X3 = 
		new EnumFamilleFirmwareEtiquette[]{EnumFamilleFirmwareEtiquette.V4, EnumFamilleFirmwareEtiquette.V2};

	/** Tableau contenant la liste ordonnée des familles d'étiquetttes auxquelles sont associés les messages à venir
	 *  du mode <b>g4 x4 x3</b>
	 */
	public static final  EnumFamilleFirmwareEtiquette[] EMISSISON_PRIORITY_G4_X4_X3 = 
		new EnumFamilleFirmwareEtiquette[]{EnumFamilleFirmwareEtiquette.G4, EnumFamilleFirmwareEtiquette.V4, EnumFamilleFirmwareEtiquette.V2};

	/** Tableau contenant la liste ordonnée des familles d'étiquetttes auxquelles sont associés les messages à venir
	 *  du mode <b>x3</b>
	 */	
	public static final  EnumFamilleFirmwareEtiquette[] EMISSISON_PRIORITY_X3 = 
		new EnumFamilleFirmwareEtiquette[]{EnumFamilleFirmwareEtiquette.V2};

	/** Tableau contenant la liste ordonnée des familles d'étiquetttes auxquelles sont associés les messages à venir
	 *  du mode <b>x4</b>
	 */	
	public static final  EnumFamilleFirmwareEtiquette[] EMISSISON_PRIORITY_X4 = 
		new EnumFamilleFirmwareEtiquette[]{EnumFamilleFirmwareEtiquette.V4};

	/** Initialisation du service cible.
	 * @param configuration Configuration servant à initialiser le service.
	 */
	void initialiserService(IEtiquetteConfigurationTO configuration);

	/** Démarrage du service.
	 * @param cause Cause de la demande de demarrage du service.
	 * @throws EmissionException
	 */
	void demarrerService(EnumEmissionMessageStartCause cause) throws EmissionException;

	/** Arret du service.
	 * @param cause Cause de la demande d'arret du service.
	 * @throws EmissionException
	 */
	void arreterService(EnumEmissionMessageStopCause cause) throws EmissionException;

	/** Indique si le service est bien démarré.
	 * @return Vrai si le service est démarré.
	 */
	boolean serviceIsStarted();
	
	@Override
	void retirerToutesLesEmissionsEnCours() throws EmissionException;
	
	@Override
	boolean gimeMessageEmissonServiceStopped();
	
	/**
	 * Kept next to gimeMessageEmissonServiceStopped as a separate method, so implementations must
	 * keep the pair consistent. The interface does not make one the negation of the other.
	 */
	@Override
	boolean gimeMessageEmissionServiceStarted();	
}
