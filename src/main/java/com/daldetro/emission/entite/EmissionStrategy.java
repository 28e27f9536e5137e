/*
 * Mutable holder pairing an emission strategy type with a shelf label firmware family. The
 * no-argument constructor starts at NOTHING_TO_DO with no family, while the other constructor and
 * the setters fill the fields directly. The transmission type is not stored; it is read from the
 * family on each call.
 */
package com.daldetro.emission.entite;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class EmissionStrategy {

	private EnumEmissionStrategyType typeStrategy;

	private EnumFamilleFirmwareEtiquette shelfLabelType;

	public EmissionStrategy() {
		typeStrategy = EnumEmissionStrategyType.NOTHING_TO_DO;
	}

	/**
	 * @param typeStrategy type strategy
	 * @param shelfLabelType shelf label type
	 */
	public EmissionStrategy(final EnumEmissionStrategyType typeStrategy, final EnumFamilleFirmwareEtiquette shelfLabelType) {
		this.typeStrategy = typeStrategy;
		this.shelfLabelType = shelfLabelType;
	}

	/**
	 * @return type stategy
	 */
	public EnumEmissionStrategyType getTypeStrategy() {
		return typeStrategy;
	}

	/**
	 * @return shelf label type
	 */
	public EnumFamilleFirmwareEtiquette getShelfLabelType() {
		return shelfLabelType;
	}

	public EnumTransmissionType getTransmissionType() {
		// Delegates to the firmware family, so the family must be set first; the no-argument
		// constructor leaves it null.
		return shelfLabelType.getTransmissionType();
	}

	/**
	 * @param typeStrategy type stategy
	 */
	public void setTypeStrategy(final EnumEmissionStrategyType typeStrategy) {
		this.typeStrategy = typeStrategy;
	}

	/**
	 * @param shelfLabelType shelf label type
	 */
	public void setShelfLabelType(final EnumFamilleFirmwareEtiquette shelfLabelType) {
		this.shelfLabelType = shelfLabelType;
	}

	@Override
	public String toString() {
		// Produces "type strategy=X;shelfLabelType=Y;", with null printed for an unset field.
		final StringBuilder builder = new StringBuilder();
		builder.append("type strategy=").append(typeStrategy).append(";");
		builder.append("shelfLabelType=").append(shelfLabelType).append(";");
		return builder.toString();
	}
}
