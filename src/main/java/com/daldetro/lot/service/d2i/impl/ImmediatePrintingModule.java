/*
 * Immediate printing module that logs each standby-to-start and start-to-standby transition at
 * info level, then defers to ModuleWithRunnable and returns its result unchanged.
 */
package com.daldetro.lot.service.d2i.impl;

import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleWithRunnable;

/**
 * Provides the ImmediatePrinting module.
 */
public class ImmediatePrintingModule extends ModuleWithRunnable {

	public ImmediatePrintingModule() {
		super();
	}

	public ImmediatePrintingModule(String humanName) {
		super(humanName);
	}

	/**
	 * The forced flag is passed through to the parent as received.
	 */
	@Override
	public ModuleActionResult duringStandbyToStart(boolean forced) {
		logger.info("duringStandbyToStart of immediate printing module");
		return super.duringStandbyToStart(forced);
	}

	@Override
	public ModuleActionResult duringStartToStandby(boolean forced) {
		logger.info("duringStartToStandby of immediate printing module");
		return super.duringStartToStandby(forced);
	}

}
