package com.daldetro.symbologymanager.service.symbology.impl;

import com.daldetro.symbologymanager.service.symbology.ISymbologyGenerator;

import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation class of I2I5 symbology.
 *
 */
public class Symbology2I5Generator extends AbstractSymbologyGenerator implements ISymbologyGenerator, InitializingBean {

	/**
	 * Default Constructor.
	 */
	public Symbology2I5Generator() {
		// do nothing
	}
}
