/*
 * Runs the inherited pending emission list tests against the real implementation for the V4
 * firmware family.
 */
package com.daldetro.test.emissionmessage.v4.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.test.emission.service.impl.TestListeEmissionEnAttenteMgrImplReel;

/**
 * TestListeEmissionEnAttenteMgrImplReelV4
 * 
 */
public class TestListeEmissionEnAttenteMgrImplReelV4 extends TestListeEmissionEnAttenteMgrImplReel
{

	/**
	 * Constructeur
	 */
	public TestListeEmissionEnAttenteMgrImplReelV4()
	{
		// The family is fixed here, so the constructor takes no argument.
		super(EnumFamilleFirmwareEtiquette.V4);
	}

}
