package com.daldetro.commun.mixte.transfertobject.configuration.emetteur;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.Serializable;

/**
 * Configuration commune des émetteurs<br>
 * <ul>
 * <li>gestion de l'identifiant
 * <li>gestion des ressources SesDeviceResources
 * </ul>
 * 
 */
public abstract class AbstractEmetteurConfigurationTO extends AbstractConfiguration implements IEmetteurConfigurationTO, Serializable {

	/** Attribut de sérialisation */
	private static final long serialVersionUID = 4838167667163308894L;

	private SesDeviceResource sesDeviceResource;

	/**
	 * Stays 0 until setIdentifier is called; no range is checked.
	 */
	private int identifier;
	
	/**
	 * Fixed at construction; a copy keeps the source's model.
	 */
	private final EnumTransmitterModel transmitterModel;

	/** Est ce que cette configuration d'émetteur est activée */
	private boolean configurationEnabled = false;
	
	public AbstractEmetteurConfigurationTO(final EnumTransmitterModel pTransmitterModel) {
		super(AbstractConfiguration.ConfigurationType.EMETTEUR_CONFIGURATION);
		transmitterModel = pTransmitterModel;
	}
	
	/**
	 * Only the configuration type, the device resource and the transmitter model are carried over.
	 * The copy starts with identifier 0 and is disabled, and it refers to the same
	 * SesDeviceResource object as the source.
	 */
	public AbstractEmetteurConfigurationTO(final AbstractEmetteurConfigurationTO pConfiguration) {
		super(pConfiguration.getTypeDeConfiguration());
		sesDeviceResource = pConfiguration.sesDeviceResource;
		transmitterModel = pConfiguration.transmitterModel;
	}

	@Override
	public boolean isConfigurationEnabled() {
		return configurationEnabled;
	}
	
	/**
	 * Active / désactive une configuration d'émetteur.
	 */
	@Override
	public void setConfigurationEnabled(boolean pEnable) {
		configurationEnabled = pEnable;
	}

	/**
	 * @param pSesDeviceResource
	 *            : sesDeviceReseource à associer à la configuration commune.
	 */
	@Override
	public void putSesDeviceResource(final SesDeviceResource pSesDeviceResource) {
		sesDeviceResource = pSesDeviceResource;
	}
	
	@Override
	public SesDeviceResource gimeSesDeviceResource() {
		// Delegates to getSesDeviceResource, so overriding that getter also changes what interface
		// callers see.
		return getSesDeviceResource();
	}
	
	/**
	 * Permet d'obtenir l'instance de SesDeviceresource associée à la configuration.
	 * 
	 * @return Will return an instance of {@link SesDeviceResource}, null if none was associated
	 */
	public SesDeviceResource getSesDeviceResource() {
		return sesDeviceResource;
	}
	
	@Override
	public int getIdentifier() {
		return identifier;
	}
	
	@Override
	public void setIdentifier(int pIdentifier) {
		identifier = pIdentifier;
	}
	
	@Override
	public EnumTransmitterModel getTransmitterModel() {
		return transmitterModel;
	}
}
