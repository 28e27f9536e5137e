/*
 * One test of the field-template DAO. Two templates that differ only in their fourth constructor
 * argument are saved in one transaction. The test then checks that their ids are consecutive, that
 * only the first is in the transmitted list, and lookup by key, with null for an unknown key. The
 * cleanup removes every template whose key matches TEST_% plus the suffix.
 */
package com.daldetro.core.dao.template.impl;

import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.bean;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.inTransaction;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.jdbc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.transfertobject.template.EnumTemplateChampUpdateCategory;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.dao.template.ITemplateChampDAO;

import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SpringHibernateTemplateChampDaoImplTest {

	private final ITemplateChampDAO dao = bean("ITemplateChampDAO");
	private final String suffix = Long.toString(System.nanoTime());

	@After
	public void deleteTemplates() {
		jdbc().update("delete from template_champ where cle like ?", "TEST_%" + suffix);
	}

	@Test
	public void onlyTheFieldsMappedOnTheLabelAreTransmitted() throws Exception {
		final TemplateChamp transmis = new TemplateChamp("TEST_TRANSMIS" + suffix, "", true, true, false);
		transmis.setUpdateOrigin(EnumTemplateChampUpdateCategory.PRICE);
		// This key also ends with the suffix, so the LIKE cleanup removes it despite the quote.
		final TemplateChamp local = new TemplateChamp("TEST_LOCAL'" + suffix, "", true, false, false);
		inTransaction(() -> {
			dao.save(transmis);
			dao.save(local);
		});
		// ids follow the highest one in the table
		assertEquals(transmis.getId() + 1, local.getId().intValue());
		final List<TemplateChamp> transmitted = dao.gimeListTemplateTransmittedField();
		assertTrue(transmitted.contains(transmis));
		assertFalse(transmitted.contains(local));
		// The update category set before saving must come back when the template is read by key.
		assertEquals(EnumTemplateChampUpdateCategory.PRICE, dao.getTemplateChamp(transmis.getCle()).getUpdateOrigin());
		assertEquals(local.getId(), dao.getTemplateChamp(local.getCle()).getId());
		assertNull(dao.getTemplateChamp("TEST_AUCUN" + suffix));
	}
}
