/*
 * Abstract variant of the awaiting-list test that keeps every inherited test and stops the bus
 * manager after the inherited teardown.
 */
package com.daldetro.test.emission.service.impl;

import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.spring.context.ContextException;

public abstract class TestListeEmissionEnAttenteMgrImplReel extends AbstractTestListeEmissionEnAttenteMgrImpl
{

	public TestListeEmissionEnAttenteMgrImplReel(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
	{
		super(familleFirmwareEtiquette);
	}

	/**
	 * Any exception from the base teardown is swallowed so the bus manager from the locator is
	 * still stopped.
	 */
	protected void tearDown() throws ContextException
	{
		try
		{
			super.tearDown();
		}
		catch (Exception e)
		{
		}

		ServiceLocator.gimeBusEventMgr().stop();
	}

}
