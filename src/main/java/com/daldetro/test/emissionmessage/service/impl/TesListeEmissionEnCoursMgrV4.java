/*
 * Runs the shared in-progress emission list tests against the V4 firmware family.
 */
package com.daldetro.test.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

public class TesListeEmissionEnCoursMgrV4 extends AbstractTestListeEmissionEnCoursMgr
{

	/**
	 * Passes the test name through unchanged.
	 */
	public TesListeEmissionEnCoursMgrV4(String name)	{	super(name, EnumFamilleFirmwareEtiquette.V4);	}
}
