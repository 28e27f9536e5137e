/*
 * Order files are written into data/commandbo/working, and the test waits for the matching .result
 * file in data/commandbo/result. That file holds "0" when the order file was read in full and "1"
 * when it failed. The task manager is put in standby, and the test only reads its job list.
 * tearDown stops the CommandBO service and deletes every job whose name contains SWITCH_PAGE, so
 * jobs left by earlier runs do not change the counts.
 */
package com.daldetro.commandbo.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.taskmanager.assistant.TaskToHelper;
import com.daldetro.taskmanager.service.task.ITaskManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * Back office orders dropped in the CommandBO folder, read by the shipped CommandBO script: each
 * page switch becomes a scheduled SWITCH_LABEL_PAGE task, listed by the task manager, and the
 * result file tells the back office whether the whole file was read.
 */
public class CommandBOGenerateTest {

	private ITaskManager taskManager;

	private CommandBOGenerate commandBO;

	@Before
	public void setUp() throws Exception {
		StoreServerTestContext.storeSetUp();
		// looked up by the task manager on its way to standby
		StoreServerTestContext.bean("ShutdownConfiguration");
		StoreServerTestContext.bean("DumpShelfLabelConfiguration");
		taskManager = StoreServerTestContext.bean("ITaskManager");
		((IModule) taskManager).standby();
		commandBO = StoreServerTestContext.bean("CommandBOGenerate");
	}

	@After
	public void tearDown() throws Exception {
		commandBO.stopYou(true);
		for (final TaskTO task : TaskToHelper.createListTaskTo(taskManager.getJobsList())) {
			if (task.getJobName().contains("SWITCH_PAGE")) {
				taskManager.deleteJob(task.getJobName(), task.getGroupName());
			}
		}
	}

	private File order(final String name, final String... lines) throws Exception {
		final File file = new File("data/commandbo/working", name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		// The result file has the same base name: "order-5.txt" becomes "order-5.result", because
		// the 4 characters of ".txt" are dropped.
		return new File("data/commandbo/result", name.substring(0, name.length() - 4) + ".result");
	}

	private static String waitFor(final File result) throws Exception {
		// If the file never appears, readAllBytes throws and the test fails.
		for (int wait = 0; wait < 300 && !result.exists(); wait++) {
			Thread.sleep(100);
		}
		return new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8);
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	@Test
	public void anOrderBecomesAScheduledPageSwitchAndABadLineFailsTheFile() throws Exception {
		// The timestamp makes each file name unique, so a result file left from an earlier run
		// cannot satisfy waitFor.
		final long stamp = System.currentTimeMillis();
		final File good = order("order-" + stamp + ".txt", "1;CREATION;SWITCH_PAGE;1;20450101-0800;;30;");
		final File bad = order("order-" + stamp + "-bad.txt", "2;CREATION;SWITCH_PAGE;2;20450102-0800;;30;", "3;CREATION;PAGE;1;;;;");
		commandBO.start();

		assertEquals("0", waitFor(good));
		assertEquals("1", waitFor(bad));
		TaskTO switchPage = null;
		int switchPages = 0;
		for (final TaskTO task : TaskToHelper.createListTaskTo(taskManager.getJobsList())) {
			if (TaskTO.EnumTaskName.SWITCH_LABEL_PAGE.equals(task.getTaskName())) {
				switchPages++;
				// Page index 1 comes only from the good file. The good line of the bad file asks
				// for page 2.
				if (Integer.valueOf(1).equals(task.getParameters().get("SWITCH_LABEL_PAGE_INDEX"))) {
					switchPage = task;
				}
			}
		}
		assertNotNull(switchPage);
		// the good line of the failed file is scheduled too
		assertEquals(2, switchPages);
		assertEquals(TaskTO.ExecutionType.ONCE, switchPage.getExecutionType());
		// The order line gives 30 minutes, stored as 30 × 60000 = 1,800,000 ms.
		assertEquals(Long.valueOf(30 * 60000L), switchPage.getParameters().get("SWITCH_LABEL_PAGE_DURATION"));
		// The read order file is expected in data/commandbo/backup under its original .txt name.
		assertTrue(new File("data/commandbo/backup", good.getName().replace(".result", ".txt")).exists());
	}

	@Test
	public void anOrderForAPastDateFailsTheFile() throws Exception {
		// The line is dated 1 January 2000, which is already past, so the whole file is expected
		// to fail with "1".
		final File past = order("order-" + System.currentTimeMillis() + "-past.txt", "4;CREATION;SWITCH_PAGE;1;20000101-0800;;30;");
		commandBO.start();

		assertEquals("1", waitFor(past));
	}
}
