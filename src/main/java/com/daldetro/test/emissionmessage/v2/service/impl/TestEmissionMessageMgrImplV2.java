/*
 * Runs the inherited emission message tests for the V2 firmware family, with mock pending and
 * in-progress lists in place of real ones.
 */
package com.daldetro.test.emissionmessage.v2.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.test.emission.service.ListeEmissionEnAttenteMockMgrV2;
import com.daldetro.test.emissionmessage.ListeEmissionEnCoursMockMgrV2;
import com.daldetro.test.emissionmessage.service.impl.AbstractTestEmissionMessageMgrImpl;

/**
 * test avec mock liste emission en cours.
 */
public class TestEmissionMessageMgrImplV2 extends AbstractTestEmissionMessageMgrImpl
{

	/**
	 * Constructeur
	 */
	public TestEmissionMessageMgrImplV2()
	{
		// Each test object builds its own two mocks, so no list state is shared between instances.
		super(EnumFamilleFirmwareEtiquette.V2, new ListeEmissionEnAttenteMockMgrV2(), new ListeEmissionEnCoursMockMgrV2());
	}

	@Override
	protected boolean isTestV2()
	{
		// Tells the parent that it is running the V2 variant.
		return true;
	}

}
