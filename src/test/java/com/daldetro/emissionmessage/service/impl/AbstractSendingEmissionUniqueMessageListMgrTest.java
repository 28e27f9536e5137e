/*
 * Creates an X4 emission through the test helper while a configuration manager with an empty label
 * configuration is put first in the configuration locator and given to the label configuration
 * helper. The finally block removes both again, so later tests do not see them. The emission gets
 * a pending message and is added to an X4 single-message sending list whose DAO is an anonymous
 * class that keeps the list in memory. Once the batch supply has started, the list is asked for
 * the message of that emission's label.
 */
package com.daldetro.emissionmessage.service.impl;

import static org.junit.Assert.assertArrayEquals;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.emission.entite.bean.EmissionMessageX4;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionmessage.v4.service.impl.SendingEmissionUniqueMessageListX4MgrImpl;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.test.emission.entite.HelperTestEmission;

import java.util.Collections;

import org.junit.Test;

/**
 * The sending list that hands out one message at a time, on a list kept in memory, with an X4 label
 * built on the label types of the classpath.
 */
public class AbstractSendingEmissionUniqueMessageListMgrTest {

	@Test
	public void givesTheNextMessageOfALabelOfTheBatch() throws Exception {
		// The Spring configuration and label model contexts must be loaded before the helper
		// builds the emission.
		ContextFactory.getInstance().addXMLApplicationContext("ctx/serveur/spring-configuration.xml", "ctx/emetteur/eslmodel/eslModel.xml");
		final MockConfigurationMgr configuration = new MockConfigurationMgr();
		configuration.modifierConfiguration(new EtiquetteConfigurationTO());
		ConfigurationServiceLocator.putPriorityBean(configuration);
		ShelfLabelConfigurationHelper.setConfigurationMgr(configuration);
		final EmissionMessageX4 emission;
		try {
			// Only the creation of the emission needs the configuration manager, so it is removed
			// right after, whether the creation succeeds or throws.
			emission = HelperTestEmission.getInstance().createEmissionV4(0, "123", "0000000000017");
		} finally {
			ContextFactory.getInstance().removePriorityBean("IConfigurationMgr");
			ShelfLabelConfigurationHelper.setConfigurationMgr(null);
		}
		// The bytes "1111" are what the final assertion expects the list to hand out.
		emission.setMessageEnAttente(new Message(EnumFamilleFirmwareEtiquette.V4, "1111".getBytes(), 4, 0, 0, 0, false));
		final SendingEmissionUniqueMessageListX4MgrImpl list = new SendingEmissionUniqueMessageListX4MgrImpl();
		// load returns the same instance until save replaces it, so the list's state lasts for the
		// whole test without any storage; save(null) starts again from an empty list, and delete
		// does nothing.
		list.setSendingEmissionDAO(new IBasicDAO<SendingEmissionList>() {
			private SendingEmissionList stored = new SendingEmissionList();

			public SendingEmissionList load() {
				return stored;
			}

			public void save(final SendingEmissionList object) {
				stored = null == object ? new SendingEmissionList() : object;
			}

			public void delete() {
			}
		});
		list.addSendingEmission(emission);
		// The supply starts after the emission has been added, so the emission's label is part of
		// the batch.
		list.startMessageLotSupply();

		// the label of the emission is one of the batch: its message is given
		assertArrayEquals("1111".getBytes(),
				list.gimeMessageOfExistingShelfLabel(Collections.singleton(emission.getIdentiteEtiquette())).getValeur());
	}
}
