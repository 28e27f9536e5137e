package com.daldetro.symbologymanager.service.symbology.impl;

import com.daldetro.symbologymanager.service.symbology.ISymbologyGenerator;

import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation class of code128 symbology.
 *
 */
public class SymbologyCode128Generator extends AbstractSymbologyGenerator implements ISymbologyGenerator, InitializingBean {

	/**
	 * Defautl constructor.
	 */
	public SymbologyCode128Generator() {
		// do nothing
	}
}
