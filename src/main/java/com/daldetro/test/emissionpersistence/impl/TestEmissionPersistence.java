/*
 * Round-trips emission messages through the joafip session inherited from
 * AbstractEmissionPersistence. Each test opens the session, stores an EmissionMessageV2 under one
 * fixed key, closes it with SAVE and waits, reopens it, and reads the object back to compare its
 * transaction keys. The reading session is closed with DO_NOT_SAVE, so the read phase writes
 * nothing back. One test stores a single key and the other stores 5000.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.EmissionMessageV2;

import java.util.List;

import net.sf.joafip.entity.EnumFilePersistenceCloseAction;
import net.sf.joafip.service.FilePersistenceClassNotFoundException;
import net.sf.joafip.service.FilePersistenceDataCorruptedException;
import net.sf.joafip.service.FilePersistenceException;
import net.sf.joafip.service.FilePersistenceInvalidClassException;
import net.sf.joafip.service.FilePersistenceNotSerializableException;

public class TestEmissionPersistence extends AbstractEmissionPersistence {

	/**
	 * la clef persistent de l'Emission
	 */
	private static final String EMISSION_STRING = "EMISSION";

	public void testSauvegardeEmission() throws FilePersistenceException,
			FilePersistenceClassNotFoundException,
			FilePersistenceInvalidClassException,
			FilePersistenceDataCorruptedException,
			FilePersistenceNotSerializableException {
		session.open();

		AbstractEmissionMessage emission = new EmissionMessageV2();

		Long transactionKey = Long.valueOf("1194352139686605660");

		emission.addTransactionKey(transactionKey);

		// persistence Emission
		session.setObject(EMISSION_STRING, emission);
		// closeAndWait with SAVE makes the write finish before the session is reopened, so the
		// read below sees stored data rather than in-memory state.
		session.closeAndWait(EnumFilePersistenceCloseAction.SAVE);

		session.open();

		// get Emission
		AbstractEmissionMessage emissionLue = (EmissionMessageV2) session
				.getObject(EMISSION_STRING);
		List<Long> transactionKeySet = emissionLue.getTransactionKeyList();
		assertNotNull(transactionKeySet);
		// test presence transactionKey
		assertEquals(1, transactionKeySet.size());

		// Compared with equals, so an equal Long value passes even when a different instance comes
		// back.
		assertEquals(transactionKey, transactionKeySet.iterator().next());

		session.close(EnumFilePersistenceCloseAction.DO_NOT_SAVE);

	}

	public void testSauvegardeEmissionStackOverFlow()
			throws FilePersistenceException,
			FilePersistenceClassNotFoundException,
			FilePersistenceInvalidClassException,
			FilePersistenceDataCorruptedException,
			FilePersistenceNotSerializableException {
		session.open();

		AbstractEmissionMessage emission = new EmissionMessageV2();

		int sizeTransactionKey = 5000;
		for (int i = 0; i < sizeTransactionKey; i++) {
			// The parsed Long is unboxed and i is added, giving consecutive keys: i = 0 gives the
			// base value and i = 4999 gives base + 4999, so all 5000 keys differ.
			Long transactionKey = Long.valueOf("1194352139686605660") + i;
			emission.addTransactionKey(transactionKey);
		}

		// persistence Emission
		session.setObject(EMISSION_STRING, emission);
		session.closeAndWait(EnumFilePersistenceCloseAction.SAVE);
		session.open();

		// get Emission
		AbstractEmissionMessage emissionLue = (EmissionMessageV2) session
				.getObject(EMISSION_STRING);
		List<Long> transactionKeySet = emissionLue.getTransactionKeyList();
		assertNotNull(transactionKeySet);
		// test presence transactionKey
		assertEquals(sizeTransactionKey, transactionKeySet.size());

		session.close(EnumFilePersistenceCloseAction.DO_NOT_SAVE);

	}

}
