/*
 * Saves two input manager reports for a file name unique to each test instance through the DAO
 * bean, then reads one back by id and the list of latest reports. After each test the rows for
 * that name are deleted with plain JDBC. The bean and jdbc helpers come from DatabaseTestContext.
 */
package com.daldetro.inputmanager.dao.rapport.impl;

import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.bean;
import static com.daldetro.commun.technical.spring.hibernate.DatabaseTestContext.jdbc;
import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.inputmanager.dao.rapport.IRapportInputManagerDAO;

import java.sql.Timestamp;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SpringHibernateRapportInputManagerDAOTest {

	private final IRapportInputManagerDAO dao = bean("IRapportInputManagerDAO");
	/**
	 * The nano time makes the name unlikely to match any other row, so the cleanup only deletes
	 * this test's reports.
	 */
	private final String fileName = "test" + System.nanoTime() + ".txt";

	@After
	public void deleteReports() {
		// Runs after each test, pass or fail, so the saved rows never outlive the test.
		jdbc().update("delete from report_input_manager where file_name = ?", fileName);
	}

	@Test
	public void aReportIsReadBackWithTheStateItWasSavedWith() throws Exception {
		// integrations dated in the future, so that they are the last ones
		final ReportInputManagerTO premier = report(4102444800000L);
		// The second report starts 100000 ms after the first, so it sorts as the latest.
		final ReportInputManagerTO dernier = report(4102444900000L);
		dernier.setStateReport(EnumReportType.WARNING);
		// Each save leaves an id on the saved object, and the test reads the rows back with those
		// ids.
		dao.sauvegarde(premier);
		dao.sauvegarde(dernier);

		final ReportInputManagerTO lu = dao.donneRapportInputManager(dernier.getId());
		assertEquals(fileName, lu.getFileName());
		// Every field set by the report helper comes back unchanged.
		assertEquals(10, lu.getReadLineCount());
		assertEquals(3, lu.getCountItemAdded());
		assertEquals(dernier.getIntegrationStartDate(), lu.getIntegrationStartDate());
		assertEquals(EnumReportType.WARNING, lu.getStateReport());
		final List<ReportInputManagerTO> derniers = dao.donneDernierRapportInputManager();
		// The latest reports come newest first: the second report, then the first.
		assertEquals(dernier.getId(), derniers.get(0).getId());
		assertEquals(premier.getId(), derniers.get(1).getId());
		// The first report's state was never set, yet it reads back as OK.
		assertEquals(EnumReportType.OK, derniers.get(1).getStateReport());
	}

	/**
	 * Builds a report for this test's file name with 10 lines read, 3 items added and the given
	 * start time in milliseconds.
	 */
	private ReportInputManagerTO report(final long start) {
		final ReportInputManagerTO report = new ReportInputManagerTO();
		report.setFileName(fileName);
		report.setReadLineCount(10);
		report.setCountItemAdded(3);
		report.setIntegrationStartDate(new Timestamp(start));
		return report;
	}
}
