/*
 * Checks that emission lists written through the joafip persistence manager can be read back after
 * the manager is stopped and a new one is started on the same directory. Each test follows the
 * same order: build the manager with the helper, start it, join a transaction with
 * EmissionTransactionJoafipMgrImpl, call the DAOs, then leave the transaction and stop the
 * service. Every DAO call sits between the join and the leave. The last case checks that an enum
 * constant substituted by one EnumSubstituteMgr is mapped back by another instance.
 */
package com.daldetro.emissionpersistence.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.emissionmessage.entite.list.InjectedMessageList;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionpersistence.Enum_EtatDemarragePersistence;
import com.daldetro.modules.service.busevent.impl.BusEventMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithDate;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The emission lists survive a stop and a new start of the joafip persistence, through the
 * transaction manager and the DAOs as the emission services use them.
 */
public class EmissionPersistenceJoafipMgrImplTest {

	/**
	 * Puts the flag file and the data directory in the given directory, so two managers built on
	 * the same directory share the same files. The bus event, the no-more-data action and
	 * afterPropertiesSet are set up here, as a container would do it, and starting the service is
	 * left to the caller.
	 */
	private static EmissionPersistenceJoafipMgrImpl persistence(final File directory) throws Exception {
		final EmissionPersistenceJoafipMgrImpl persistence = new EmissionPersistenceJoafipMgrImpl(new File(directory,
				"emission.flg").getPath(), new File(directory, "data").getPath());
		persistence.setBusEvent(new BusEventMgr());
		persistence.setNoMoreDataAction("DELETE_FILE");
		persistence.afterPropertiesSet();
		return persistence;
	}

	@Test
	public void listsSurviveStopAndStart() throws Exception {
		// A fresh temporary directory, so the first start finds no flag file and reports
		// STATE_WARN_NO_FILE.
		final File directory = Files.createTempDirectory("emission").toFile();
		EmissionPersistenceJoafipMgrImpl persistence = persistence(directory);
		// first start: no flag file yet, the lists may have been lost
		assertEquals(Enum_EtatDemarragePersistence.STATE_WARN_NO_FILE, persistence.demarrerService(false).getState());
		// The transaction manager is built only after the start, and the two saves below are made
		// inside one joined transaction.
		EmissionTransactionJoafipMgrImpl transaction = new EmissionTransactionJoafipMgrImpl(persistence);
		final InjectedMessageList injected = new InjectedMessageList();
		injected.add(new MessagePourEmetteurWithDate(new MessagePourEmetteur(EnumFamilleFirmwareEtiquette.V4,
				"20ABCDS0123M".getBytes(), 10, 5, 1, true, true)));
		transaction.joindreTransactionCourante();
		new InjectedMessageListX4DAOJoafipImpl(persistence).save(injected);
		new SendingEmissionX4ListDAOJoafipImpl(persistence).save(new SendingEmissionList());
		transaction.quitterTransactionCourante();
		persistence.arreterService();

		// A second manager instance on the same files stands for a restart of the service.
		persistence = persistence(directory);
		assertEquals(Enum_EtatDemarragePersistence.STATE_OK, persistence.demarrerService(false).getState());
		transaction = new EmissionTransactionJoafipMgrImpl(persistence);
		transaction.joindreTransactionCourante();
		final InjectedMessageList loaded = new InjectedMessageListX4DAOJoafipImpl(persistence).load();
		final SendingEmissionList sending = new SendingEmissionX4ListDAOJoafipImpl(persistence).load();
		transaction.quitterTransactionCourante();
		persistence.arreterService();
		// The single injected message comes back with the same bytes, and the empty sending list
		// comes back empty with no next emission.
		assertEquals(1, loaded.size());
		assertArrayEquals("20ABCDS0123M".getBytes(), loaded.getFirst().getMessagePourEmetteur().getValeur());
		assertTrue(sending.estVide());
		assertFalse(sending.aEmissionSuivante());
	}

	@Test
	public void deleteAllClearsEveryList() throws Exception {
		final EmissionPersistenceJoafipMgrImpl persistence = persistence(Files.createTempDirectory("emission").toFile());
		persistence.demarrerService(false);
		final EmissionTransactionJoafipMgrImpl transaction = new EmissionTransactionJoafipMgrImpl(persistence);
		transaction.joindreTransactionCourante();
		final InjectedMessageListV2DAOJoafipImpl injectedV2 = new InjectedMessageListV2DAOJoafipImpl(persistence);
		injectedV2.save(new InjectedMessageList());
		// deleteAll runs in the same transaction as the save, and afterwards the V2 DAO loads null
		// rather than an empty list.
		new EmissionDeleteAllDAOJoafipImpl(persistence).deleteAll();
		assertNull(injectedV2.load());
		transaction.quitterTransactionCourante();
		persistence.arreterService();
	}

	@Test
	public void enumSubstituteReadBackByANewManager() throws Exception {
		// a constant with its own body, substituted before a restart
		final Object substitute = new EnumSubstituteMgr().substituteObject(EnumTypePortable.S512);
		// Two separate EnumSubstituteMgr instances are used, so the constant must be found again
		// without the instance that made the substitute.
		assertSame(EnumTypePortable.S512, new EnumSubstituteMgr().originalObject(substitute));
	}
}
