package com.daldetro.symbologymanager.service.symbology.impl;

import com.daldetro.symbologymanager.service.symbology.ISymbologyGenerator;

import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation class of Code 3 of 9 symbology.
 *
 */
public class Symbology3of9Generator extends AbstractSymbologyGenerator implements ISymbologyGenerator, InitializingBean {

	/**
	 * Default constructor.
	 */
	public Symbology3of9Generator() {
		// do nothing
	}
}
