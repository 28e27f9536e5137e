package com.daldetro.emissionmessage.service;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.emission.service.EmissionException;

/**
 * Cette interface définit les maéthodes permettant de demander l'emission d'un message.
 */
public interface  IDemandeEmettreMessage {

	/** Permet de demander l'envoi d'un message.
	 * @param familleCompatible Famille d'étiquettes ciblées.
	 * @param message Contenu du message à envoyer.
	 * @throws EmissionException Exception en cas d'erreur lors de la mise en emission d'un message.
	 */
	void demandeEnvoieMessage(EnumFamilleFirmwareEtiquette familleCompatible, String message) throws EmissionException;
	
	/** Permet de demander le changement de page au niveau du firmware de l'etiquette.
	 * @param numeroPage Numéro de la page à activer.
	 * @param delai Delai d'activation de la nouvelle page.
	 * @throws EmissionException Exception en cas d'erreur lors de la mise en emission d'un message de changement de page.
	 */
	void demandeChangementPage(int numeroPage, long delai) throws EmissionException;
	
	/** Permet de modifier les paramètres d'un champ au niveau du firmware de l'etiquette.
	 * @param champ données du champ à mettre à jour.
	 * @throws EmissionException Exception en cas d'erreur lors de la mise en emission d'un message de modification de champ.
	 */
	void askModifyExchangeRate(TemplateChamp champ) throws EmissionException;
	
}
