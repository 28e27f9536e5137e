package com.daldetro.testunitaire.mock.connexion;

import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.SesDeviceResource;

/**
 * First side of the in-memory connexion pair of that name: it reads what the MockConnexionSecondSide of the
 * same name writes, and the other way round.
 */
public class MockConnexionFirstSide extends AbstractMockConnexion {

	public MockConnexionFirstSide(final ConnexionConfiguration configuration, final String name, final SesDeviceResource sesDeviceResource) {
		super(configuration, name, sesDeviceResource, true);
	}
}
