/*
 * Runs the inherited in-progress emission list tests for the V2 label firmware family.
 */
package com.daldetro.test.emissionmessage.v2.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.test.emissionmessage.service.impl.AbstractTestListeEmissionEnCoursMgr;

/**
 * test liste emission.
 */
public class TesListeEmissionEnCoursMgrV2 extends AbstractTestListeEmissionEnCoursMgr
{

	/**
	 * Constructeur
	 */
	public TesListeEmissionEnCoursMgrV2(String name)
	{
		// The JUnit test name goes straight through to the parent.
		super(name, EnumFamilleFirmwareEtiquette.V2);
	}

}
