/*
 * Tests use this singleton to push emission settings to the configuration manager from
 * ServiceLocator and to read them back. setConfigurationFSKPourTest saves an FSK transmitter
 * configuration, then a default label configuration. modifierConfiguration passes any
 * configuration straight through. gimeConfigurationEmetteur reads back the FSK_38K4 transmitter
 * entry. Each method looks up the manager on every call, so the helper holds no state besides its
 * instance.
 */
package com.daldetro.test.emission.service;

import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;

public final class HelperConfigurationPourTestEmissionV2 {
	/**
	 * The instance is created eagerly when the class loads, and the private constructor prevents
	 * any other instance.
	 */
	private final static HelperConfigurationPourTestEmissionV2 INSTANCE
						= new HelperConfigurationPourTestEmissionV2();

	private HelperConfigurationPourTestEmissionV2() {

	}

	public static HelperConfigurationPourTestEmissionV2 getINSTANCE() {
		return INSTANCE;
	}

	/**
	 * Réaliser la configuration pour savoir utiliser la fréquence FSK
	 * @throws SesTechnicalException
	 */
	public void setConfigurationFSKPourTest() throws SesTechnicalException {
		EmetteurFSKConfigurationTO configEmetteur = new EmetteurFSKConfigurationTO();
		configEmetteur.setModeBuffer(EnumModeBuffer.MODE_RAPIDE);
		configEmetteur.setTailleMaximumTelegramme(16000);
		// Only transmitter 1 is switched on and transmitters 2 to 4 are off, so test emissions go
		// through a single transmitter.
		configEmetteur.setTransmitter1Used(true);
		configEmetteur.setTransmitter2Used(false);
		configEmetteur.setTransmitter3Used(false);
		configEmetteur.setTransmitter4Used(false);

		IConfigurationMgr configMgr = ServiceLocator.gimeConfigurationMgr();
		configMgr.modifierConfiguration(configEmetteur);

		// The label configuration is saved with its default values, after the transmitter
		// configuration has been saved.
		AbstractConfiguration etiquetteConfiguration = new EtiquetteConfigurationTO();

		configMgr.modifierConfiguration(etiquetteConfiguration);
	}

	public void modifierConfiguration(AbstractConfiguration configuration) throws SesTechnicalException {
		IConfigurationMgr configMgr = ServiceLocator.gimeConfigurationMgr();
		configMgr.modifierConfiguration(configuration);
	}

	public EmetteurFSKConfigurationTO gimeConfigurationEmetteur()
                throws ConfigurationException {
        IConfigurationMgr configMgr = ServiceLocator.gimeConfigurationMgr();
        // Only the first FSK_38K4 entry is returned. An empty collection makes next() throw
        // NoSuchElementException, and an entry of another type makes the cast throw
        // ClassCastException.
        return (EmetteurFSKConfigurationTO) configMgr
                    .gimeTransmissionSystemConfiguration()
                    .transmitterConfigurationCollection(EnumTransmissionType.FSK_38K4)
                    .iterator().next();
	}
}
