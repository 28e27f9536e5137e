/*
 * Immutable key pairing a firmware label with a variant number. equals and hashCode use both
 * fields and allow a null label.
 */
package com.daldetro.generationmessage.entite.model;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;

public class VersionFirmwareVariante {

	private final EnumVersionFirmwareEtiquette versionFirmwareEtiquette;
	private final int numeroDeVariante;

	public VersionFirmwareVariante(
			final EnumVersionFirmwareEtiquette versionFirmwareEtiquette, final int numeroDeVariante) {
		super();
		this.versionFirmwareEtiquette = versionFirmwareEtiquette;
		this.numeroDeVariante = numeroDeVariante;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: variant 2 with a null label gives 31 * 1 + 2 = 33, then 31 * 33 + 0 = 1023.
		result = prime * result + numeroDeVariante;
		result = prime * result
				+ ((versionFirmwareEtiquette == null) ? 0
						: versionFirmwareEtiquette.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so an instance of a subclass is never equal to an instance of
		// this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final VersionFirmwareVariante other = (VersionFirmwareVariante) obj;
		if (numeroDeVariante != other.numeroDeVariante) {
			return false;
		}
		if (versionFirmwareEtiquette == null) {
			if (other.versionFirmwareEtiquette != null) {
				return false;
			}
		} else if (!versionFirmwareEtiquette
				.equals(other.versionFirmwareEtiquette)) {
			return false;
		}
		return true;
	}

}
