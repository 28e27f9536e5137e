/*
 * Before each test, starts the store server test context, removes the three EAN articles, puts the
 * input manager module on standby, and registers the file report listener on the event bus;
 * tearDown undoes these steps and deletes the report rows of every file used. integrate writes one
 * file into data/working and runs the integration process until events 30 and 31 arrive, then
 * returns the report carried by the stop event. Each test checks the articles, the report counts,
 * the error and OK files, the database row, the file report, or the deferred files.
 */
package com.daldetro.inputmanager.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.option.configuration.PropertiesOptionsFileReport;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerForOneFile;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.filereport.service.impl.FileReportGenerate;
import com.daldetro.inputmanager.entite.access.PropertiesAccessInputManager;
import com.daldetro.inputmanager.service.access.impl.DeferredIntegrationFileRecovery;
import com.daldetro.inputmanager.service.process.mapper.impl.BufferedMapperImpl;
import com.daldetro.modules.entite.module.IModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * Back office article files put in the working folder of the input manager, integrated by the
 * server's integration process with the shipped integration script, and their reports written by
 * the shipped file report script.
 */
public class ProcessInputMgrTest {

	/**
	 * Three EAN-13 codes; setUp and tearDown delete whichever of these articles exist.
	 */
	private static final String[] EANS = { "4006381333931", "5901234123457", "4012345678901" };

	private IArticleMgr articleMgr;

	/**
	 * Every file name integrated by a test, so tearDown can delete its report rows.
	 */
	private final List<String> names = new ArrayList<String>();

	/**
	 * The report folder is read from the option properties file and created in setUp.
	 */
	private final File reports = new File(PropertiesOptionsFileReport.getInstance("cfg/option/optionFileReport.properties")
			.getPathGeneratedReportFile());

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		articleMgr = StoreServerTestContext.bean("IArticleMgr");
		deleteArticles();
		StoreServerTestContext.<IModule> bean("IInputMgr").standby();
		// a line the mapper refuses is tried again without the five seconds' wait
		StoreServerTestContext.<BufferedMapperImpl> bean("MapperStandard").setSleepTimeSecond(0);
		// the report of each integrated file, as the server sets it up when the option is on
		reports.mkdirs();
		final FileReportGenerate fileReport = StoreServerTestContext.bean("FileReportGenerate");
		fileReport.setPathGeneratedReportFile(reports.getPath());
		// The same bean is removed from the bus in tearDown, so reports are not written in later
		// tests.
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").addListener(fileReport);
	}

	@After
	public void tearDown() throws Exception {
		StoreServerTestContext.<BufferedMapperImpl> bean("MapperStandard").setSleepTimeSecond(5);
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").removeListener(StoreServerTestContext.<FileReportGenerate> bean("FileReportGenerate"));
		deleteArticles();
		for (final String name : names) {
			StoreServerTestContext.jdbc().update("delete from report_input_manager where file_name = ?", name);
		}
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	private void deleteArticles() throws Exception {
		for (final String ean : EANS) {
			// An article is deleted only if it exists.
			if (null != articleMgr.donnerArticle(code(ean))) {
				articleMgr.supprimerArticle(code(ean));
			}
		}
	}

	private static CodeArticle code(final String ean) {
		return new CodeArticle(EnumTypeCodeArticle.EAN, ean);
	}

	/** Integrates one file and gives the report of its stop event. */
	private ReportInputManagerTO integrate(final String... lines) throws Exception {
		// Events of types 30 and 31 are recorded into a list that the wait loop below polls.
		final List<SesEventObject> events = StoreServerTestContext.recordEvents(30, 31);
		// The nano time gives each integrated file its own name, and that name keys the report and
		// its rows.
		final String name = "articles-" + System.nanoTime() + ".txt";
		names.add(name);
		final File file = new File("data/working", name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);

		final ProcessInputMgr process = StoreServerTestContext.bean("IProcessInputMgr");
		process.start();
		try {
			// Waits at most 600 times 100 ms, about 60 seconds, and stops as soon as both events
			// have arrived.
			for (int wait = 0; wait < 600 && events.size() < 2; wait++) {
				Thread.sleep(100);
			}
		} finally {
			// The process is stopped even if the wait is interrupted.
			process.stopYou(true);
		}
		// An integrated file is moved out of the working folder into the backup folder under the
		// same name.
		assertFalse(file.exists());
		assertTrue(new File("data/inputmanager/backup", name).exists());
		assertEquals(2, events.size());
		assertEquals(30, events.get(0).getEventType());
		// The second event is the stop event, and it carries the file's report.
		final ReportInputManagerTO report = ((EventStopReadFile) events.get(1)).getReportInputManagerTO();
		assertEquals(name, report.getFileName());
		return report;
	}

	@Test
	public void integratesTheGoodLinesAndReportsTheBadOne() throws Exception {
		// Four lines: two creations, a third creation with an empty LIBELLE, and a modification of
		// the first article.
		final ReportInputManagerTO report = integrate("ACTION=CREATION;EAN=" + EANS[0] + ";LIBELLE=Apples;ETAT_ARTICLE=1",
				"ACTION=CREATION;EAN=" + EANS[1] + ";LIBELLE=Pears;ETAT_ARTICLE=0",
				"ACTION=CREATION;EAN=" + EANS[2] + ";LIBELLE=;ETAT_ARTICLE=1",
				"ACTION=MODIFICATION;EAN=" + EANS[0] + ";LIBELLE=Green apples;ETAT_ARTICLE=1");

		final Article apples = articleMgr.donnerArticle(code(EANS[0]));
		assertNotNull(apples);
		assertEquals("Green apples", apples.getValueChamp("LIBELLE"));
		// ETAT_ARTICLE=0 is stored and read back as "0".
		assertEquals("0", articleMgr.donnerArticle(code(EANS[1])).getValueChamp("ETAT_ARTICLE"));
		// The line with the empty LIBELLE created nothing.
		assertNull(articleMgr.donnerArticle(code(EANS[2])));

		// 4 lines read: 1 error (the empty LIBELLE), 2 creations and 1 modification.
		assertEquals(4, report.getReadLineCount());
		assertEquals(1, report.getErrorLineCount());
		assertEquals(2, report.getCountItemAdded());
		assertEquals(1, report.getCountItemModified());
		final String errors = new String(Files.readAllBytes(new File(report.getPathFileError()).toPath()), StandardCharsets.UTF_8);
		assertTrue(errors.contains("EAN=" + EANS[2]));
		assertFalse(errors.contains("EAN=" + EANS[1]));
		// Only lines that begin with ACTION= are counted, which gives the three accepted lines.
		int successLines = 0;
		for (final String line : Files.readAllLines(new File(report.getPathFileOK()).toPath(), StandardCharsets.UTF_8)) {
			successLines += line.startsWith("ACTION=") ? 1 : 0;
		}
		assertEquals(3, successLines);
		// The saved report row holds the same read and error counts.
		assertEquals(1, StoreServerTestContext.jdbc().queryForInt(
				"select count(*) from report_input_manager where file_name = ? and read_line_count = 4 and error_line_count = 1",
				report.getFileName()));

		// The file report is named report_ followed by the integrated file's name and .txt, in the
		// report folder.
		final List<String> reportLines = Files.readAllLines(new File(reports, "report_" + report.getFileName() + ".txt").toPath(),
				StandardCharsets.UTF_8);
		assertEquals(6, reportLines.size());
		assertTrue(reportLines.get(3).startsWith("3;ERROR;ERROR_VALUE_NULL;LIBELLE;"));
		assertTrue(reportLines.get(4).startsWith("4;OK;"));
	}

	@Test
	public void reportsALineTheMapperRefusesAndIntegratesTheNextOnes() throws Exception {
		// PRIX is no field of the template
		final ReportInputManagerTO report = integrate("ACTION=CREATION;EAN=" + EANS[0] + ";LIBELLE=Kiwis;ETAT_ARTICLE=1;PRIX=3",
				"ACTION=CREATION;EAN=" + EANS[1] + ";LIBELLE=Figs;ETAT_ARTICLE=1");

		// The line carrying PRIX is refused, counted as an error and not created, and the next
		// line is still integrated.
		assertEquals(1, report.getErrorLineCount());
		assertNull(articleMgr.donnerArticle(code(EANS[0])));
		assertEquals("Figs", articleMgr.donnerArticle(code(EANS[1])).getValueChamp("LIBELLE"));
		assertTrue(new String(Files.readAllBytes(new File(report.getPathFileError()).toPath()), StandardCharsets.UTF_8).contains("PRIX=3"));
	}

	@Test
	public void ignoresCommentsRejectsADeleteWithOtherActionsAndDefersALineDatedLater() throws Exception {
		// The same format gives the DATE_APPLICATION values and the deferred folder names.
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmm");
		// 24 x 3600000 ms puts the date one day ahead.
		final String tomorrow = format.format(new Date(System.currentTimeMillis() + 24 * 3600000L));
		final String deferredLine = "ACTION=CREATION;EAN=" + EANS[1] + ";LIBELLE=Later;ETAT_ARTICLE=1;DATE_APPLICATION=" + tomorrow;
		// The comment line is ignored, the line combining CREATION and SUPPRESSION is rejected,
		// and the line dated tomorrow is deferred: one of each.
		final ReportInputManagerTO report = integrate("# prices of tomorrow",
				"ACTION=CREATION,SUPPRESSION;EAN=" + EANS[0] + ";LIBELLE=Apples;ETAT_ARTICLE=1", deferredLine);

		assertEquals(1, report.getIgnoredLineCount());
		assertEquals(1, report.getErrorLineCount());
		assertEquals(1, report.getDeferredLineCount());
		assertNull(articleMgr.donnerArticle(code(EANS[0])));
		assertNull(articleMgr.donnerArticle(code(EANS[1])));
		// The deferred line is kept in a folder named by its date, in a file named after that date
		// with .deferred.txt.
		final File deferredDirectory = new File("data/inputmanager/deferred", tomorrow);
		final File deferred = new File(deferredDirectory, tomorrow + ".deferred.txt");
		assertTrue(Files.readAllLines(deferred.toPath(), StandardCharsets.UTF_8).contains(deferredLine));

		// once due, the deferred file goes back to the working folder
		final File due = new File("data/inputmanager/deferred", format.format(new Date(System.currentTimeMillis() - 60000L)));
		// Renaming the folder to a date one minute ago makes its file due.
		assertTrue(deferredDirectory.renameTo(due));
		final PropertiesAccessInputManager properties = new PropertiesAccessInputManager();
		// A default configuration; only the paths set below are given.
		properties.setConfigurationAccessInputManagerForOneFile(new ConfigurationAccessInputManagerForOneFile());
		properties.setIncomingPath("data/inputmanager/incoming");
		properties.setWorkingPath("data/working");
		properties.setDeferredIntegrationDirectotyPath("data/inputmanager/deferred");
		final DeferredIntegrationFileRecovery recovery = new DeferredIntegrationFileRecovery();
		recovery.setPropertiesAccessInputManager(properties);
		// The due file is moved back to the working folder, and its dated folder disappears.
		recovery.treatFile();
		final File back = new File("data/working", deferred.getName());
		assertFalse(due.exists());
		// The delete succeeds only if the file was brought back, and it also keeps the file from
		// being integrated later.
		assertTrue(back.delete());
	}

	@Test
	public void integratesADeferredLineAtItsDateWithTheShippedTemplateFields() throws Exception {
		final ITemplateMgr templateMgr = StoreServerTestContext.bean("ITemplateMgr");
		// the shipped customization's template: EAN, LIBELLE, ETAT_ARTICLE
		templateMgr.getTemplateArticle().getTemplateChampListe().removeIf(champ -> "DATE_APPLICATION".equals(champ.getCle()));
		try {
			// A date one minute ago, so the line is due at once.
			final String due = new SimpleDateFormat("yyyyMMdd-HHmm").format(new Date(System.currentTimeMillis() - 60000L));
			// the deferred file's line, back in the working folder at its date
			final ReportInputManagerTO report = integrate("ACTION=CREATION;EAN=" + EANS[2] + ";LIBELLE=Later;ETAT_ARTICLE=1;DATE_APPLICATION=" + due);

			// The line is integrated with no error even though DATE_APPLICATION is not a field of
			// the template.
			assertEquals(0, report.getErrorLineCount());
			assertEquals("Later", articleMgr.donnerArticle(code(EANS[2])).getValueChamp("LIBELLE"));
		} finally {
			// Runs even if the test fails, resynchronizing the template after the field was
			// removed above.
			templateMgr.synchroniserTemplateArticle();
		}
	}
}
