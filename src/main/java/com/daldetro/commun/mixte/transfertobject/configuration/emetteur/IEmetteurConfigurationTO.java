package com.daldetro.commun.mixte.transfertobject.configuration.emetteur;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.technical.transport.SesDeviceResource;

/**
 * Configuration d'émetteur<br>
 * <ul>
 * <li>gestion de l'identifiant
 * <li>gestion des ressources SesDeviceResources
 * </ul>
 * 
 */
public interface IEmetteurConfigurationTO {

	/**
	 * Associer une ressources SesDeviceResource à une configuration d'émetteur.
	 * 
	 * @param pSesDeviceResource
	 *            : sesDeviceReseource à associer à la configuration commune.
	 */
	void putSesDeviceResource(final SesDeviceResource pSesDeviceResource);

	/**
	 * Permet d'obtenir l'instance de SesDeviceresource associée à la configuration.
	 * 
	 * @return {@link SesDeviceResource} null si aucune ressource n'a été associée à cette
	 *         configuration
	 */
	SesDeviceResource gimeSesDeviceResource();

	/**
	 * This contract puts no range on the identifier. AbstractEmetteurConfigurationTO starts it at
	 * 0, and its copy constructor does not carry it over.
	 */
	int getIdentifier();

	void setIdentifier(int pIdentifier);

	/**
	 * récupérer le modèle d'émetteur pour cette configuration
	 */
	EnumTransmitterModel getTransmitterModel();

	/**
	 * Est ce que cette configuration d'émetteur est activée
	 */
	boolean isConfigurationEnabled();
	/**
	 * Active / désactive une configuration d'émetteur.
	 */
	void setConfigurationEnabled(boolean pEnable);
}
