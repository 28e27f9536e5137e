package com.daldetro.symbologymanager.service.symbology.impl;

import com.daldetro.symbologymanager.service.symbology.ISymbologyGenerator;

import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation class of EAN symbology.
 *
 */
public class SymbologyEanGenerator extends AbstractSymbologyGenerator implements ISymbologyGenerator, InitializingBean {

	/**
	 * defaut constructor.
	 */
	public SymbologyEanGenerator() {
		// do nothing
	}
}
