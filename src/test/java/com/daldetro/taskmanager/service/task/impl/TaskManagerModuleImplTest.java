/*
 * Runs tasks through the task manager on the test store and checks what each task does. Each test
 * builds a TaskTO with task(), and schedule() turns it into a Quartz job and trigger through
 * TaskToHelper and records the job name so tearDown can delete it. setUp fetches the beans the
 * jobs look up, then takes the module to standby and starts it. tearDown takes it back to standby,
 * deletes the recorded jobs, restores the data configuration row saved in setUp and clears the
 * configuration cache. Job runs are seen through events recorded from the bus, polled for up to
 * 100 × 100 ms.
 */
package com.daldetro.taskmanager.service.task.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.AutoCleanConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.db.DBCleanProcessTO;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.file.FileCleanProcessTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.taskmanager.assistant.TaskToHelper;
import com.daldetro.taskmanager.service.task.ITaskManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.quartz.JobDetail;

/**
 * Tasks scheduled, changed, listed and deleted through the task manager, and each kind of task run
 * by its scheduler, each job telling its result on the bus.
 */
public class TaskManagerModuleImplTest {

	/**
	 * Id of the data configuration row in the configuration table; the auto clean tests overwrite
	 * this row and tearDown puts it back.
	 */
	private static final int DATA_CONFIGURATION = AbstractConfiguration.ConfigurationType.DATA_CONFIGURATION.getDatabaseConfigurationId();

	/**
	 * Cast to IModule in setUp and tearDown to drive standby and start; this interface holds the
	 * scheduling calls.
	 */
	private ITaskManager taskManager;

	/**
	 * Job names in the order schedule() added them, so tearDown deletes them even when a test
	 * fails halfway; a job rescheduled with overwrite is listed once per call, and jobs a test
	 * already deleted stay listed.
	 */
	private final List<String> jobs = new ArrayList<String>();

	/** the auto clean configuration of the store before the test, null for none */
	private List<String> dataConfiguration;

	/**
	 * Runs before each test, so every test starts the task manager again from standby.
	 */
	@Before
	public void setUp() throws Exception {
		// The store comes first so that the query below reads the configuration table of this run.
		StoreServerTestContext.storeSetUp();
		// Empty when the store has no such row, otherwise one XML value; tearDown chooses between
		// delete and update from this.
		dataConfiguration = StoreServerTestContext.jdbc().queryForList("select valeur_xml from configuration where id = ?", String.class,
				DATA_CONFIGURATION);
		// looked up by the task manager on its way to standby, and by the jobs
		StoreServerTestContext.bean("ShutdownConfiguration");
		// Fetched only so that the bean exists; the returned bean is not kept.
		StoreServerTestContext.bean("DumpShelfLabelConfiguration");
		StoreServerTestContext.bean("IAutoCleanMgr");
		StoreServerTestContext.bean("IModulesMgr");
		// Fetched after the beans it looks up, then taken to standby and started again.
		taskManager = StoreServerTestContext.bean("ITaskManager");
		((IModule) taskManager).standby();
		((IModule) taskManager).start();
	}

	/**
	 * Standby first, so no job of this test is run while its job is being deleted or its
	 * configuration restored.
	 */
	@After
	public void tearDown() throws Exception {
		((IModule) taskManager).standby();
		// Also covers jobs the test already deleted itself, as the scheduling test does with its
		// own job.
		for (final String job : jobs) {
			taskManager.deleteJob(job, TaskTO.groupNameByDefault);
		}
		// No row before the test: any row the test wrote is removed. Otherwise the saved XML is
		// written back.
		if (dataConfiguration.isEmpty()) {
			StoreServerTestContext.jdbc().update("delete from configuration where id = ?", DATA_CONFIGURATION);
		} else {
			StoreServerTestContext.jdbc().update("update configuration set valeur_xml = ? where id = ?", dataConfiguration.get(0),
					DATA_CONFIGURATION);
		}
		// The rows were changed by plain SQL past IConfigurationMgr, so its cache is dropped for
		// the next test to read the restored value.
		StoreServerTestContext.<IConfigurationMgr> bean("IConfigurationMgr").clearCache();
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	/**
	 * Builds the job detail and its trigger from the task and hands both to the task manager; with
	 * overwrite true a job of the same name is replaced, which the change to a daily task relies
	 * on.
	 */
	private JobDetail schedule(final TaskTO task, final boolean overwrite) throws Exception {
		final JobDetail detail = TaskToHelper.createJobDetail(task, false);
		taskManager.scheduleJob(detail, TaskToHelper.createTrigger(task, detail), overwrite);
		jobs.add(detail.getName());
		return detail;
	}

	/**
	 * The job name is "test-" plus the enum name, so two tasks of the same kind share one job
	 * name; the rescheduling test relies on this to replace the one-off task with the daily one.
	 */
	private static TaskTO task(final TaskTO.EnumTaskName name, final TaskTO.ExecutionType executionType) {
		final TaskTO task = new TaskTO();
		task.setTaskName(name);
		task.setJobName("test-" + name);
		task.setExecutionType(executionType);
		return task;
	}

	/**
	 * Looks for the job in the task manager's list turned back into TaskTO objects; fails the test
	 * if the name shows up twice and returns null when it is absent.
	 */
	private TaskTO listed(final String jobName) throws Exception {
		TaskTO found = null;
		for (final TaskTO task : TaskToHelper.createListTaskTo(taskManager.getJobsList())) {
			if (jobName.equals(task.getJobName())) {
				assertNull("listed once", found);
				found = task;
			}
		}
		return found;
	}

	@Test
	public void aTaskIsScheduledChangedListedAndDeleted() throws Exception {
		// The start time lies far ahead, so the task stays pending and its next fire time must
		// equal its start time.
		final TaskTO once = task(TaskTO.EnumTaskName.REFRESH_PARTIAL, TaskTO.ExecutionType.ONCE);
		once.setStartTime(new GregorianCalendar(2045, Calendar.JANUARY, 1, 8, 0).getTime());
		// The parameter list must survive the trip through the job data and come back equal.
		once.getParameters().put("KEY_CHAMP", new ArrayList<String>(Collections.singletonList("LIBELLE")));
		final JobDetail detail = schedule(once, false);
		TaskTO listed = listed(detail.getName());
		assertEquals(TaskTO.EnumTaskName.REFRESH_PARTIAL, listed.getTaskName());
		assertEquals(TaskTO.ExecutionType.ONCE, listed.getExecutionType());
		assertEquals(once.getStartTime(), listed.getNextFireTime());
		assertEquals(Collections.singletonList("LIBELLE"), listed.getParameters().get("KEY_CHAMP"));

		// changed into a daily task at 6:30
		final TaskTO daily = task(TaskTO.EnumTaskName.REFRESH_PARTIAL, TaskTO.ExecutionType.PERDIODICALLY);
		// Quartz cron fields: second 0, minute 30, hour 6, any day of the month and any month, no
		// given day of the week.
		daily.setCronExpression("0 30 6 * * ?");
		// Same job name as the one-off task, so overwrite replaces it rather than adding a second
		// job; listed() would fail on two.
		schedule(daily, true);
		listed = listed(detail.getName());
		assertEquals(TaskTO.ExecutionType.PERDIODICALLY, listed.getExecutionType());
		assertEquals("0 30 6 * * ?", listed.getCronExpression());
		// The daily task has no parameters, so the one-off task's KEY_CHAMP must not survive the
		// replacement.
		assertEquals(null, listed.getParameters().get("KEY_CHAMP"));

		taskManager.deleteJob(detail.getName(), TaskTO.groupNameByDefault);
		// Deleted jobs are gone from the list, so listed() returns null.
		assertNull(listed(detail.getName()));
	}

	/**
	 * Schedules one immediate task of each of six kinds and expects five to succeed and the
	 * shutdown to report an error.
	 */
	@Test
	public void eachKindOfTaskRunsItsJob() throws Exception {
		// day repeat start (56) and stop (56), partial refresh (74), page switch (57), auto clean (55)
		final List<SesEventObject> results = StoreServerTestContext.recordEvents(55, 56, 57, 74);
		// Kept apart so that the shutdown result, an error, is not counted among the five
		// successes.
		final List<SesEventObject> shutdown = StoreServerTestContext.recordEvents(36);
		schedule(task(TaskTO.EnumTaskName.DAY_REPEAT, TaskTO.ExecutionType.IMMEDIATELY), false);
		schedule(task(TaskTO.EnumTaskName.STOP_DAY_REPEAT, TaskTO.ExecutionType.IMMEDIATELY), false);
		final TaskTO refresh = task(TaskTO.EnumTaskName.REFRESH_PARTIAL, TaskTO.ExecutionType.IMMEDIATELY);
		refresh.getParameters().put("KEY_CHAMP", new ArrayList<String>(Collections.singletonList("LIBELLE")));
		schedule(refresh, false);
		final TaskTO page = task(TaskTO.EnumTaskName.SWITCH_LABEL_PAGE, TaskTO.ExecutionType.IMMEDIATELY);
		// Page index 1 shown for 60000 ms, that is one minute.
		page.getParameters().put("SWITCH_LABEL_PAGE_INDEX", Integer.valueOf(1));
		page.getParameters().put("SWITCH_LABEL_PAGE_DURATION", Long.valueOf(60000L));
		page.getParameters().put("SWITCH_LABEL_EXECUTION_TYPE", TaskTO.ExecutionType.IMMEDIATELY);
		schedule(page, false);
		// the auto clean of a folder: files kept one day
		final File folder = Files.createTempDirectory("clean").toFile();
		// Both files exist at first; only the date of old is moved back.
		final File old = new File(folder, "old.txt");
		final File recent = new File(folder, "recent.txt");
		assertTrue(old.createNewFile() && recent.createNewFile());
		// 10 × 24 × 3600000 ms = 864000000 ms, ten days back, far beyond the one day (24 × 3600000
		// = 86400000 ms) kept by the clean process.
		assertTrue(old.setLastModified(System.currentTimeMillis() - 10 * 24 * 3600000L));
		final FileCleanProcessTO clean = new FileCleanProcessTO();
		clean.addChemin(folder.getPath());
		clean.setTempsMaximumPourConserver(24 * 3600000L);
		clean.setDeclenchementEffacement(100);
		clean.setNombreEntiteRestanteSiDeclenchement(100);
		final AutoCleanConfigurationTO autoClean = new AutoCleanConfigurationTO();
		autoClean.getListeClean().add(clean);
		// Stored before the AUTO_CLEAN task is scheduled, so that its immediate run finds this
		// configuration.
		StoreServerTestContext.<IConfigurationMgr> bean("IConfigurationMgr").modifierConfiguration(autoClean);
		schedule(task(TaskTO.EnumTaskName.AUTO_CLEAN, TaskTO.ExecutionType.IMMEDIATELY), false);
		// a shut down without its settings fails and reports it, the server runs on
		schedule(task(TaskTO.EnumTaskName.SHUT_DOWN, TaskTO.ExecutionType.IMMEDIATELY), false);

		// Rebuilt from scratch on each pass, so only the results in the record at that moment are
		// counted and none twice.
		final List<SesEventObject> taskResults = new ArrayList<SesEventObject>();
		// Waits for five results (day repeat start and stop, refresh, page switch, auto clean) and
		// the shutdown event, giving up after 100 passes of 100 ms; the asserts below then report
		// what is missing.
		for (int wait = 0; wait < 100 && (taskResults.size() < 5 || shutdown.isEmpty()); wait++) {
			Thread.sleep(100);
			taskResults.clear();
			// The recorder adds events from other threads, so the list is read under its lock.
			synchronized (results) {
				for (final SesEventObject event : results) {
					// Only task results are counted; other events of the same recorded kinds are
					// skipped.
					if (event instanceof EventTaskResult) {
						taskResults.add(event);
					}
				}
			}
		}
		// Exactly five: a sixth result would mean a task ran twice.
		assertEquals(5, taskResults.size());
		for (final SesEventObject result : taskResults) {
			// The failure message shows the throwable of a failed job.
			assertEquals(String.valueOf(((EventTaskResult) result).getThrowable()), EventTaskResult.Result.SUCCESS,
					((EventTaskResult) result).getResult());
		}
		// The first event of kind 36 must be an ERROR result.
		assertEquals(EventTaskResult.Result.ERROR, ((EventTaskResult) shutdown.get(0)).getResult());
		// The ten-day-old file went; the recent one must still be there.
		assertFalse(old.exists());
		// Deleting recent proves it was kept, and the folder delete works only if nothing else is
		// left in it.
		assertTrue(recent.delete() && folder.delete());
	}

	/**
	 * Checks that a database clean process deletes the rows dated too far back and keeps the
	 * recent ones.
	 */
	@Test
	public void theAutoCleanOfATableDeletesTheRowsKeptTooLong() throws Exception {
		// Records only results of kind 55, the auto clean.
		final List<SesEventObject> results = StoreServerTestContext.recordEvents(55);
		// three reports ten days old and three of now, the reports kept one day and at least one
		final long now = System.currentTimeMillis();
		// Indexes 0 to 2 get "clean-old-" names and a date ten days back, 3 to 5 get
		// "clean-recent-" names and now; ids come from hibernate_sequence.
		for (int index = 0; index < 6; index++) {
			StoreServerTestContext.jdbc().update(
					"insert into report_input_manager (id, file_name, integration_end_date) values (nextval('hibernate_sequence'), ?, ?)",
					(index < 3 ? "clean-old-" : "clean-recent-") + index,
					new Timestamp(index < 3 ? now - 10 * 24 * 3600000L : now));
		}
		// The finally block removes every "clean-" row, whatever the outcome.
		try {
			final DBCleanProcessTO clean = new DBCleanProcessTO();
			// The table is named by its transfer object class and the column by its property name,
			// not by SQL names.
			clean.addTableColonne(new Pair<String, String>("ReportInputManagerTO", "integrationEndDate"));
			// At least one row kept, rows older than one day removed; the three recent rows
			// already meet the minimum, so all three old rows are expected to go.
			clean.setMinimumAGarder(1);
			clean.setTempsMaximumPourConserver(24 * 3600000L);
			clean.setDeclenchementEffacement(1000);
			clean.setNombreEntiteRestanteSiDeclenchement(1000);
			final AutoCleanConfigurationTO autoClean = new AutoCleanConfigurationTO();
			autoClean.getListeClean().add(clean);
			StoreServerTestContext.<IConfigurationMgr> bean("IConfigurationMgr").modifierConfiguration(autoClean);
			schedule(task(TaskTO.EnumTaskName.AUTO_CLEAN, TaskTO.ExecutionType.IMMEDIATELY), false);
			// Waits for the first auto clean result, up to 100 × 100 ms.
			for (int wait = 0; wait < 100 && results.isEmpty(); wait++) {
				Thread.sleep(100);
			}
			assertEquals(EventTaskResult.Result.SUCCESS, ((EventTaskResult) results.get(0)).getResult());
			// None of the three old rows may remain.
			assertEquals(Integer.valueOf(0), StoreServerTestContext.jdbc().queryForObject(
					"select count(*) from report_input_manager where file_name like 'clean-old-%'", Integer.class));
			// All three recent rows must remain.
			assertEquals(Integer.valueOf(3), StoreServerTestContext.jdbc().queryForObject(
					"select count(*) from report_input_manager where file_name like 'clean-recent-%'", Integer.class));
		} finally {
			// Cleans up by the name prefix alone, so it also catches rows left by an earlier
			// failed run.
			StoreServerTestContext.jdbc().update("delete from report_input_manager where file_name like 'clean-%'");
		}
	}
}
