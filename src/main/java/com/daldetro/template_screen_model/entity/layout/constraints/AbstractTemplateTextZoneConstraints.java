/*
 * Holds the positioning strategy for a text zone and does not extend AbstractG4LayoutConstraints.
 */
package com.daldetro.template_screen_model.entity.layout.constraints;

public abstract class AbstractTemplateTextZoneConstraints {
	/**
	 * The only constructor always overwrites this default, so passing null leaves the strategy
	 * null.
	 */
	private EnumG4StrategyPositioningTextZone strategy = EnumG4StrategyPositioningTextZone.RESPECTING_LOGICAL_VIEW;

	public AbstractTemplateTextZoneConstraints(EnumG4StrategyPositioningTextZone strategy) {
		this.strategy = strategy;
	}

	public EnumG4StrategyPositioningTextZone getStrategy() {
		return strategy;
	}
	public void setStrategy(EnumG4StrategyPositioningTextZone strategy) {
		this.strategy = strategy;
	}

}
