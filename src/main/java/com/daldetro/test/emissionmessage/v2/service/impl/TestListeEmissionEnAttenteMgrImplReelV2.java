/*
 * Runs the inherited pending emission list tests against the real implementation for the V2
 * firmware family.
 */
package com.daldetro.test.emissionmessage.v2.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.test.emission.service.impl.TestListeEmissionEnAttenteMgrImplReel;

/**
 * test liste emission en attente V2.
 */
public class TestListeEmissionEnAttenteMgrImplReelV2 extends TestListeEmissionEnAttenteMgrImplReel
{

	/**
	 * Constructeur
	 */
	public TestListeEmissionEnAttenteMgrImplReelV2()
	{
		// The family is fixed here, so the constructor takes no argument.
		super(EnumFamilleFirmwareEtiquette.V2);
	}

}
