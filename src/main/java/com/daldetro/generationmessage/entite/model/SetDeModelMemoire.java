/*
 * Indexes memory models by firmware label and variant number, so getModelMemoire can return the
 * model for a given pair. The key is a VersionFirmwareVariante built from the model's own getters,
 * so both values must be set on each model before registration.
 */
package com.daldetro.generationmessage.entite.model;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SetDeModelMemoire {

	private final Map<VersionFirmwareVariante, ModelMemoire> mapModelMemoire;

	public SetDeModelMemoire() {
		mapModelMemoire = new HashMap<>();
	}

	/**
	 * Adds to the existing map without clearing it. Of two models with the same label and variant,
	 * the one iterated last stays.
	 */
	public void setSetDeModelMemoire(final Set<ModelMemoire> setDeModelMemoire) {
		for (final ModelMemoire modelMemoire : setDeModelMemoire) {
			final VersionFirmwareVariante firmwareVariante = creerVersionFirmwareVariante(modelMemoire);
			mapModelMemoire.put(firmwareVariante, modelMemoire);
		}
	}

	private VersionFirmwareVariante creerVersionFirmwareVariante(final ModelMemoire modelMemoire) {
		return new VersionFirmwareVariante(
				modelMemoire.getVersionFirmwareEtiquette(),
				modelMemoire.getNumeroDeVariante());
	}

	public ModelMemoire getModelMemoire(
			final EnumVersionFirmwareEtiquette versionFirmwareEtiquette, final int numeroDeVariante) {
		final VersionFirmwareVariante firmwareVariante = new VersionFirmwareVariante(
				versionFirmwareEtiquette, numeroDeVariante);
		// Returns null when no model was registered for that label and variant.
		return mapModelMemoire.get(firmwareVariante);
	}
}
