/*
 * Singleton that returns ModelMemoire instances by firmware version and variant number. On first
 * use it fetches a SetDeModelMemoire from the ContextFactory resource "eslModel", then delegates
 * each lookup to that set.
 */
package com.daldetro.assistant;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.generationmessage.entite.model.ModelMemoire;
import com.daldetro.generationmessage.entite.model.SetDeModelMemoire;

import org.apache.log4j.Logger;

public final class ModelMemoireFactory {

	protected final transient Logger logger = Logger.getLogger(getClass());
	private static final ModelMemoireFactory INSTANCE = new ModelMemoireFactory();
	/**
	 * This field is never reset, so it keeps the first set obtained even after the context is
	 * reinitialized.
	 */
	private SetDeModelMemoire setDeModelMemoire = null;

	public static ModelMemoireFactory getInstance() {
		return INSTANCE;
	}

	private ModelMemoireFactory() {
		super();
	}

	public ModelMemoire getModelMemoire(final EnumVersionFirmwareEtiquette versionFirmwareEtiquette, final int pNumeroDeVariante) throws ContextException {

		if (setDeModelMemoire == null) {
			final ContextFactory contextFactory = ContextFactory.getInstance();
			// If the lookup throws ContextException, the field stays null and the next call
			// retries.
			setDeModelMemoire = (SetDeModelMemoire) contextFactory.getRessource("eslModel");
		}
		logger.info("getModelMemoire:firmware:" + versionFirmwareEtiquette + " variante" + pNumeroDeVariante);
		return setDeModelMemoire.getModelMemoire(versionFirmwareEtiquette, pNumeroDeVariante);
	}
}
