/*
 * Contract for a set of transmitter configurations keyed by an integer identifier. They can be
 * queried all together, by transmission type or by transmitter model. It also sets the
 * strong-field switch and checks whether any configuration is enabled.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;

import java.util.Collection;

public interface ITransmissionSystemConfigurationTO extends ITransmissionSystemFieldModeConfiguration {
	void addTransmitterConfiguration(IEmetteurConfigurationTO transmitterConfigurationTO);
	IEmetteurConfigurationTO gimeTransmitterConfiguration(int identifier);
	Collection<IEmetteurConfigurationTO> transmitterConfigurationCollection();
	Collection<IEmetteurConfigurationTO> transmitterConfigurationCollection(EnumTransmissionType transmissionType);
	/**
	 * This setter pairs with the inherited isChampFort and isChampFaible readers.
	 */
	void setChampFort(boolean champFort);
	Collection<IEmetteurConfigurationTO> transmitterConfigurationCollectionByTransmitterModel(
			EnumTransmitterModel transmitterModel);
	boolean hasOneOrSeveralConfigurationEnabled();
}
