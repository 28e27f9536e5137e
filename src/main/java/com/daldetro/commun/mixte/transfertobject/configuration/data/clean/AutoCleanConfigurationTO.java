/*
 * Data configuration listing the automatic clean processes, in the order they are run.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.data.clean;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.AbstractCleanProcessTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration du nettoyage automatique des donnees : les nettoyages a lancer, dans l'ordre.
 */
public class AutoCleanConfigurationTO extends AbstractConfiguration {

	private static final long serialVersionUID = 1L;

	/**
	 * The getter returns this list itself, not a copy, and there is no setter, so callers fill it
	 * in place.
	 */
	private List<AbstractCleanProcessTO> listeClean = new ArrayList<AbstractCleanProcessTO>();

	public AutoCleanConfigurationTO() {
		super(ConfigurationType.DATA_CONFIGURATION);
	}

	public List<AbstractCleanProcessTO> getListeClean() {
		return listeClean;
	}
}
