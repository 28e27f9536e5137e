/*
 * An AUDIT_GENERATE task is scheduled to run immediately through the task manager, and the test
 * waits for the file it writes. setUp makes sure two known articles exist, empties the audit
 * folder and restarts the task manager. tearDown puts the task manager back in standby and deletes
 * both articles, so every test creates them again. Each test polls the folder for up to 30 seconds
 * before checking the file.
 */
package com.daldetro.audit.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.taskmanager.assistant.TaskToHelper;
import com.daldetro.taskmanager.service.task.ITaskManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.quartz.JobDetail;

/**
 * An AUDIT_GENERATE task run by the task manager's scheduler: the audit file of the articles,
 * written by the shipped audit script.
 */
public class AuditGenerateTest {

	private static final CodeArticle CODE = new CodeArticle(EnumTypeCodeArticle.EAN, "4006381333931");

	/** an article whose id comes after a whole window of unused ids */
	private static final CodeArticle AFTER_GAP = new CodeArticle(EnumTypeCodeArticle.EAN, "4006381333948");

	private final File auditDirectory = new File("data/audit-test");

	private IArticleMgr articleMgr;

	private ITaskManager taskManager;

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		articleMgr = StoreServerTestContext.bean("IArticleMgr");
		if (null == articleMgr.donnerArticle(CODE)) {
			final Article article = StoreServerTestContext.<ITemplateMgr> bean("ITemplateMgr").getTemplateArticle().newInstance();
			article.setCodeArticle(CODE);
			article.setValueChamp("EAN", CODE.getValeur());
			article.setValueChamp("LIBELLE", "Apples");
			article.setValueChamp("ETAT_ARTICLE", "1");
			articleMgr.creerArticle(article);
		}
		if (null == articleMgr.donnerArticle(AFTER_GAP)) {
			// Moves hibernate_sequence 2000 beyond its next value, so the Pears article created
			// next gets its id after that many unused ones.
			StoreServerTestContext.jdbc().queryForLong("select setval('hibernate_sequence', nextval('hibernate_sequence') + 2000)");
			StoreServerTestContext.article(AFTER_GAP.getValeur(), "Pears");
		}
		// The folder is created before listFiles, which returns null for a folder that does not
		// exist. The folder is emptied so that auditFile() can only find a file from this run.
		auditDirectory.mkdirs();
		for (final File old : auditDirectory.listFiles()) {
			old.delete();
		}
		// looked up by the task manager on its way to standby
		StoreServerTestContext.bean("ShutdownConfiguration");
		StoreServerTestContext.bean("DumpShelfLabelConfiguration");
		taskManager = StoreServerTestContext.bean("ITaskManager");
		((IModule) taskManager).standby();
		((IModule) taskManager).start();
	}

	@After
	public void tearDown() throws Exception {
		((IModule) taskManager).standby();
		articleMgr.supprimerArticle(CODE);
		articleMgr.supprimerArticle(AFTER_GAP);
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	@Test
	public void theAuditTaskWritesOneLinePerArticleBetweenHeaderAndTrailer() throws Exception {
		final AuditGenerate audit = StoreServerTestContext.bean("AuditGenerate");
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").addListener(audit);
		// The audit service is started here and stopped in the finally block, even when an
		// assertion fails.
		audit.start();
		try {
			scheduleAudit("audit", auditDirectory.getPath());

			File auditFile = null;
			// 300 polls of 100 ms each, about 30 seconds.
			for (int wait = 0; wait < 300 && null == auditFile; wait++) {
				Thread.sleep(100);
				auditFile = auditFile();
			}
			assertNotNull(auditFile);
			final List<String> lines = Files.readAllLines(auditFile.toPath(), StandardCharsets.UTF_8);
			// The file should hold the article count plus a header and a trailer. With 2 articles,
			// that is 4 lines.
			final int count = articleMgr.getTotalNumberItems();
			assertEquals("HEADER;001;" + count, lines.get(0));
			assertEquals("TRAILER;001;" + count, lines.get(lines.size() - 1));
			assertEquals(count + 2, lines.size());
			boolean found = false;
			boolean foundAfterGap = false;
			for (final String line : lines) {
				// The |= means a single matching line anywhere in the file is enough. The second
				// field must be 0.
				found |= line.startsWith(CODE.getValeur() + ";0;") && line.contains("LIBELLE=Apples");
				foundAfterGap |= line.startsWith(AFTER_GAP.getValeur() + ";0;");
			}
			assertTrue(found);
			assertTrue(foundAfterGap);
		} finally {
			audit.stopYou(true);
		}
	}

	@Test
	public void anAuditIntoAFolderThatDoesNotExistLeavesTheNextAuditFree() throws Exception {
		final AuditGenerate audit = StoreServerTestContext.bean("AuditGenerate");
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").addListener(audit);
		audit.start();
		try {
			scheduleAudit("audit-bad", "data/no/such/dir");
			File auditFile = null;
			// asked again each 2 s: a request that comes while the failing audit still runs is refused
			for (int wait = 0; wait < 300 && null == auditFile; wait++) {
				// A new audit is scheduled at wait 0, 20, 40 and so on. Each has its own job name,
				// such as "audit-0" or "audit-20", so the names never clash.
				if (0 == wait % 20) {
					scheduleAudit("audit-" + wait, auditDirectory.getPath());
				}
				Thread.sleep(100);
				auditFile = auditFile();
			}
			assertNotNull(auditFile);
		} finally {
			audit.stopYou(true);
		}
	}

	private void scheduleAudit(String jobName, String path) throws Exception {
		final TaskTO task = new TaskTO();
		task.setTaskName(TaskTO.EnumTaskName.AUDIT_GENERATE);
		task.setExecutionType(TaskTO.ExecutionType.IMMEDIATELY);
		task.setJobName(jobName);
		task.getParameters().put("FILE_GENERATED_PATH", path);
		// The job detail is built first, because the trigger is created for it.
		final JobDetail detail = TaskToHelper.createJobDetail(task, true);
		taskManager.scheduleJob(detail, TaskToHelper.createTrigger(task, detail));
	}

	private File auditFile() {
		for (final File file : auditDirectory.listFiles()) {
			// Only the first matching name is returned; setUp has already emptied the folder.
			if (file.getName().startsWith("audit_001_") && file.getName().endsWith(".txt")) {
				return file;
			}
		}
		return null;
	}
}
