package com.daldetro.symbologymanager.service.symbology.impl;

import com.daldetro.symbologymanager.service.symbology.ISymbologyGenerator;

import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation class of MSI symbology.
 *
 */
public class SymbologyMSIGenerator extends AbstractSymbologyGenerator implements ISymbologyGenerator, InitializingBean {

	/**
	 * Default Constructor.
	 */
	public SymbologyMSIGenerator() {
		// do nothing
	}
}
