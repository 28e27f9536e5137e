package com.daldetro.inputmanager.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.modules.entite.module.IModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A back office article file put in the working folder of the input manager, integrated by the
 * server's integration process with the shipped integration script.
 */
public class ProcessInputMgrTest {

	private static final String[] EANS = { "4006381333931", "5901234123457", "4012345678901" };

	private IArticleMgr articleMgr;

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		articleMgr = StoreServerTestContext.bean("IArticleMgr");
		deleteArticles();
		StoreServerTestContext.<IModule> bean("IInputMgr").standby();
	}

	@After
	public void tearDown() throws Exception {
		deleteArticles();
	}

	private void deleteArticles() throws Exception {
		for (final String ean : EANS) {
			if (null != articleMgr.donnerArticle(code(ean))) {
				articleMgr.supprimerArticle(code(ean));
			}
		}
	}

	private static CodeArticle code(final String ean) {
		return new CodeArticle(EnumTypeCodeArticle.EAN, ean);
	}

	@Test
	public void integratesTheGoodLinesAndReportsTheBadOne() throws Exception {
		final List<SesEventObject> events = StoreServerTestContext.recordEvents(30, 31);
		final String name = "articles-" + System.currentTimeMillis() + ".txt";
		final File file = new File("data/inputmanager/working", name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(
				"ACTION=CREATION;EAN=" + EANS[0] + ";LIBELLE=Apples;ETAT_ARTICLE=1",
				"ACTION=CREATION;EAN=" + EANS[1] + ";LIBELLE=Pears;ETAT_ARTICLE=0",
				"ACTION=CREATION;EAN=" + EANS[2] + ";LIBELLE=;ETAT_ARTICLE=1",
				"ACTION=MODIFICATION;EAN=" + EANS[0] + ";LIBELLE=Green apples;ETAT_ARTICLE=1"), StandardCharsets.UTF_8);

		final ProcessInputMgr process = StoreServerTestContext.bean("IProcessInputMgr");
		process.start();
		try {
			for (int wait = 0; wait < 600 && events.size() < 2; wait++) {
				Thread.sleep(100);
			}
		} finally {
			process.stopYou(true);
		}

		final Article apples = articleMgr.donnerArticle(code(EANS[0]));
		assertNotNull(apples);
		assertEquals("Green apples", apples.getValueChamp("LIBELLE"));
		assertEquals("0", articleMgr.donnerArticle(code(EANS[1])).getValueChamp("ETAT_ARTICLE"));
		assertNull(articleMgr.donnerArticle(code(EANS[2])));

		assertFalse(file.exists());
		assertTrue(new File("data/inputmanager/backup", name).exists());
		assertEquals(2, events.size());
		assertEquals(30, events.get(0).getEventType());
		final ReportInputManagerTO report = ((EventStopReadFile) events.get(1)).getReportInputManagerTO();
		assertEquals(4, report.getReadLineCount());
		assertEquals(1, report.getErrorLineCount());
		assertEquals(2, report.getCountItemAdded());
		assertEquals(1, report.getCountItemModified());
		final String errors = new String(Files.readAllBytes(new File(report.getPathFileError()).toPath()), StandardCharsets.UTF_8);
		assertTrue(errors.contains("EAN=" + EANS[2]));
		assertFalse(errors.contains("EAN=" + EANS[1]));
		assertEquals(3, Files.readAllLines(new File(report.getPathFileOK()).toPath()).stream().filter(l -> l.startsWith("ACTION=")).count());
		assertEquals(1, StoreServerTestContext.jdbc().queryForInt(
				"select count(*) from report_input_manager where file_name = ? and read_line_count = 4 and error_line_count = 1", name));
	}
}
