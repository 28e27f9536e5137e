package com.daldetro.generationmessage.v4g4.service.impl;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemFieldModeConfiguration;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurMsg;

/**
 * Base for message creators. Subclasses must set configurationMgr before isChampFort is called.
 */
public abstract class AbstractCreateurMsgX4G4 implements ICreateurMsg {

	protected IConfigurationMgr configurationMgr;

	protected AbstractCreateurMsgX4G4() {
		super();
	}

	/***
	 * Indication du mode (Champ Fort / Champ Faible).
	 * 
	 * @return vrai si le mode est Champ Fort ;<br>
	 *         faux si le mode est Champ Faible.
	 * @throws CreateurMessageException
	 */
	protected boolean isChampFort() throws CreateurMessageException {
		// ConfigurationException is wrapped so callers only deal with CreateurMessageException.
		try {
			ITransmissionSystemFieldModeConfiguration transmissionSystemFieldModeConfiguration = configurationMgr
					.gimeTransmissionSystemConfiguration();
			return transmissionSystemFieldModeConfiguration.isChampFort();
		} catch (ConfigurationException exception) {
			throw new CreateurMessageException(exception);
		}
	}

}
