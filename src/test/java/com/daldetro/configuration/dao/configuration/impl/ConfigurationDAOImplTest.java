/*
 * Checks the configuration DAO against the test database. Each call to modifierConfiguration must
 * store the new XML and leave an entry in the history, and reading an id with no row must raise
 * UnknownConfigurationException. Every test works on one negative id, and its rows are deleted
 * from both tables after each test.
 */
package com.daldetro.configuration.dao.configuration.impl;

import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.bean;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.jdbc;
import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.service.configuration.UnknownConfigurationException;
import com.daldetro.configuration.dao.configuration.IConfigurationDAO;
import com.daldetro.configuration.entite.configuration.XmlConfiguration;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistoriseDescription;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class ConfigurationDAOImplTest {

	/** a configuration id that no configuration type uses */
	private static final int ID = -7001;

	/**
	 * Taken from DatabaseTestContext, so the DAO runs with the server's own datasource and
	 * Hibernate wiring.
	 */
	private final IConfigurationDAO dao = bean("IConfigurationDAO");

	@After
	public void deleteConfiguration() {
		jdbc().update("delete from configuration where id = ?", ID);
		// History rows refer to the configuration through type_de_configuration, not id, so they
		// are deleted by that column.
		jdbc().update("delete from configuration_historise where type_de_configuration = ?", ID);
	}

	@Test
	public void eachModificationIsKeptInTheHistory() throws Exception {
		final XmlConfiguration configuration = new XmlConfiguration();
		configuration.setId(ID);
		configuration.setValeurXml("<first/>");
		// Two modifications of the same id must give two history values, the first as well as the
		// latest.
		dao.modifierConfiguration(configuration);
		configuration.setValeurXml("<second/>");
		dao.modifierConfiguration(configuration);

		assertEquals("<second/>", dao.getConfiguration(ID).getValeurXml());
		final List<XmlConfigurationHistoriseDescription> historiques = dao.listerLesHistoriques(ID);
		final Set<String> valeurs = new HashSet<String>();
		for (final XmlConfigurationHistoriseDescription description : historiques) {
			assertEquals(ID, description.getTypeDeConfiguration());
			// Each history entry is loaded back through getHistorique. The values go into a set,
			// so the order the DAO lists them in does not matter.
			valeurs.add(dao.getHistorique(description).getValeurXml());
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("<first/>", "<second/>")), valeurs);
	}

	@Test(expected = UnknownConfigurationException.class)
	public void anAbsentConfigurationIsUnknown() throws Exception {
		// The clean-up after each test guarantees that no row has this id, so the DAO must throw
		// rather than return a value.
		dao.getConfiguration(ID);
	}
}
