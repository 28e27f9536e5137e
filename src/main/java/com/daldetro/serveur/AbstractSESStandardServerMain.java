/*
 * Extends the base SES server main class to start a standard server, adjusting its beans and
 * scheduled jobs from the SES server options. Most methods read the same option object through
 * sesOptionProperties, cast to SesOptionServer, and use the inherited options, logger, busEvent
 * and modulesMgr fields. Beans are fetched by name from the ContextFactory singleton. One option
 * can act in several places: file report, for example, adds a bus listener name and also sets the
 * FileReportGenerate bean's path or switches it off. checkProgramConsistency brings the Quartz
 * jobs and the stored day repeat configuration in line with the options.
 */
package com.daldetro.serveur;

import com.daldetro.audit.service.impl.AuditGenerate;
import com.daldetro.commandbo.service.impl.CommandBOGenerate;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.referenciel.option.configuration.PropertiesOptionDpNetServer;
import com.daldetro.commun.mixte.referenciel.option.configuration.PropertiesOptionsFileReport;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.task.TaskStartTimeInThePastException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.options.ProgramArgument;
import com.daldetro.commun.technical.tools.util.options.ProgramOptionException;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.dpnetserver.service.DpNetServer;
import com.daldetro.filereport.service.impl.FileReportGenerate;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.RunnableShutdownHook;
import com.daldetro.surveillant.service.mail.MailRunnable;
import com.daldetro.taskmanager.assistant.TaskToHelper;
import com.daldetro.taskmanager.service.task.ITaskManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

public abstract class AbstractSESStandardServerMain extends AbstractSesServerMain {

	protected AbstractSESStandardServerMain(final ProgramArgument options, final String[] xmlApplicationContextPath)
			throws ProgramOptionException, SesTechnicalException {
		// The option list and command set come from static methods, because no instance method may
		// be called before the super constructor returns.
		super(options, getOptionsList(), getCommands(), xmlApplicationContextPath);
	}

	@Override
	public void start(final boolean exitIfStartFlagIsPresent) throws ProgramOptionException, Exception {
		// set the shutdown hook
		if (!options.isPresent("noShutdownHook")) {
			// The hook is registered before the base start runs, so it is already installed when
			// that start proceeds; the noShutdownHook program option skips registering it.
			Runtime.getRuntime().addShutdownHook(new RunnableShutdownHook(modulesMgr, 5, 5, 500L));
		}
		super.start(exitIfStartFlagIsPresent);
	}

	@Override
	protected String[] getBusEventListenersBeanNames() {
		// The cast throws ClassCastException if the option object is of another type; the other
		// methods here use the same cast.
		SesOptionServer sesOptionServer = (SesOptionServer) sesOptionProperties.gimeOptionSesServer();
		// Names are returned in the order they are added; fixed entries are always present, and
		// the rest depend on a program flag or a server option.
		final List<String> beansNames = new ArrayList<>();
		beansNames.add("messageMgr");
		// The withoutMainMonitor flag drops only SurveillantGeneralBusEventAsync; every other
		// listener is unaffected.
		if (options.isPresent("withoutMainMonitor")) {
			logger.warn("run without main monitor");
		} else {
			// Initialize Surveillant General.
			beansNames.add("SurveillantGeneralBusEventAsync");
		}
		// Initialize Impression Manager.
		beansNames.add("IImpressionMgr");
		// Initialize Etiquette Listener
		beansNames.add("IEtiquetteListener");
		// Initialize LotArticle Manager.
		beansNames.add("ILotArticleMgr");
		beansNames.add("ImportExportShelfLabel");
		beansNames.add("RefreshShelfLabel");
		beansNames.add("RefreshPartialShelfLabel");

		// Example: with audit and mail activated but CommandBO, file report and immediate printing
		// off, only AuditGenerate and MailRunnable are added among the optional names.
		if (sesOptionServer.isAuditActivated()) {
			// Initialize Audit Manager.
			beansNames.add("AuditGenerate");
		}

		if (sesOptionServer.isCommandBOActivated()) {
			// initialize CommandBO Manager
			beansNames.add("CommandBOGenerate");
		}

		// Initialize Mail sender.
		if (sesOptionServer.isMailActivated()) {
			beansNames.add("MailRunnable");
		}

		if (sesOptionServer.isFileReportActivated()) {
			beansNames.add("FileReportGenerate");
		}
		// Initialize Notification Manager
		beansNames.add("INotificationMgrServeur");
		// Initialize Spooler Watcher
		beansNames.add("ISpoolerWatcher");

		if (sesOptionServer.isImmediatePrintingActivated()) {
			beansNames.add("IImmediatePrinting");
		}
		// BackupShelfLabelMgr is always listed here; checkProgramConsistency removes it from the
		// bus again when shelf label export is off.
		beansNames.add("BackupShelfLabelMgr");

		beansNames.add("IStopDayRepeatListener");

		// The array holds between 11 names (monitor dropped, no optional feature) and 17 (monitor
		// kept, all five optional features on).
		return beansNames.toArray(new String[beansNames.size()]);
	}

	@Override
	protected void checkProgramConsistency() throws Exception {
		// Base consistency checks run first, before any job or configuration here is touched.
		super.checkProgramConsistency();
		// Ensure that the day repeat configuration is persisted or destroyed.
		ITaskManager taskManager = gimeTaskManager();

		// The auto-clean job is ensured whatever the day repeat option says.
		createAndScheduleAutoCleanJobIfDoesntExists();
		SesOptionServer sesOptionServer = (SesOptionServer) sesOptionProperties.gimeOptionSesServer();
		// This block and the next test opposite values of isDayRepeat, so at most one runs; when
		// the option and the job's presence already agree, nothing changes. Example: option off
		// and a DAY_REPEAT job present gives an inactive stored configuration and both jobs
		// deleted.
		if (!sesOptionServer.isDayRepeat()
				&& taskManager.isJobPresent(TaskTO.EnumTaskName.DAY_REPEAT.name(), TaskTO.groupNameByDefault)) {
			// Day repeat is disabled by option but a day repeat job is still scheduled: disable and remove it.
			final IConfigurationMgr configurationMgrImpl = ConfigurationServiceLocator.gimeConfigurationMgr();
			final DayRepeatConfigurationTO dayRepeatConfigurationTO = configurationMgrImpl.gimeDayRepeat();
			dayRepeatConfigurationTO.setDayRepeatActive(false);
			// The inactive flag is persisted before the jobs are deleted.
			configurationMgrImpl.modifierConfiguration(dayRepeatConfigurationTO);
			taskManager.deleteJob(TaskTO.EnumTaskName.DAY_REPEAT.name(), TaskTO.groupNameByDefault);
			final String stopDayRepeatJobName = AbstractConfiguration.ConfigurationType.STOP_DAY_REPEAT.toString();
			// The stop job is deleted only after checking that it exists; the start job's presence
			// was already tested in the condition above.
			if (taskManager.isJobPresent(stopDayRepeatJobName, TaskTO.groupNameByDefault)) {
				taskManager.deleteJob(stopDayRepeatJobName, TaskTO.groupNameByDefault);
			}
		}
		if (sesOptionServer.isDayRepeat()
				&& !taskManager.isJobPresent(TaskTO.EnumTaskName.DAY_REPEAT.name(), TaskTO.groupNameByDefault)) {
			// Day repeat is enabled by option but no day repeat job is scheduled: activate and schedule it.
			final IConfigurationMgr configurationMgrImpl = ConfigurationServiceLocator.gimeConfigurationMgr();
			final DayRepeatConfigurationTO dayRepeatConfigurationTO = configurationMgrImpl.gimeDayRepeat();
			dayRepeatConfigurationTO.setDayRepeatActive(true);
			// A configuration that is not valid is reset to its activated defaults before it is
			// saved and before its start and stop times are read.
			if (!dayRepeatConfigurationTO.isDayRepeatGoodConfiguration()) {
				dayRepeatConfigurationTO.initializeActivatedValueByDefault();
			}
			// schedule the start job.
			final TaskTO.EnumTaskName startDayRepeatType = TaskTO.EnumTaskName.DAY_REPEAT;
			final String startDayRepeatConfigurationType = AbstractConfiguration.ConfigurationType.DAY_REPEAT.toString();

			configurationMgrImpl.modifierConfiguration(dayRepeatConfigurationTO);
			// The start time gives the cron fields; a start at 06:30 yields the expression "0 30 6
			// * * ?".
			createAndScheduleDayRepeatJob(startDayRepeatType, startDayRepeatConfigurationType,
					dayRepeatConfigurationTO.getDateDemarrerEmission().get(Calendar.HOUR_OF_DAY),
					dayRepeatConfigurationTO.getDateDemarrerEmission().get(Calendar.MINUTE));
			// schedule the stop job.
			final TaskTO.EnumTaskName stopDayRepeatType = TaskTO.EnumTaskName.STOP_DAY_REPEAT;
			final String stopDayRepeatConfigurationType = AbstractConfiguration.ConfigurationType.STOP_DAY_REPEAT.toString();
			// The stop job is built the same way from the stop time, under the STOP_DAY_REPEAT
			// name and task type.
			createAndScheduleDayRepeatJob(stopDayRepeatType, stopDayRepeatConfigurationType,
					dayRepeatConfigurationTO.getDateArreterEmission().get(Calendar.HOUR_OF_DAY),
					dayRepeatConfigurationTO.getDateArreterEmission().get(Calendar.MINUTE));
		}

		// With shelf label export off, the BackupShelfLabelMgr bean is detached from the bus event
		// it was registered on as a listener.
		if (!sesOptionServer.isExportShelfLabel()) {
			final IBusEventListener importListener = (IBusEventListener) ContextFactory.getInstance()
					.getRessource("BackupShelfLabelMgr");
			busEvent.removeListener(importListener);
		}

		// Database repair runs last, after all job and listener changes.
		applyPatches();
	}

	private void applyPatches() {

		// Any exception is logged as a warning and didSomehting stays false, so no info message is
		// logged and checkProgramConsistency carries on.
		boolean didSomehting = false;
		try {
			IEtiquetteMgr etiquetteMgr = (IEtiquetteMgr) ContextFactory.getInstance().getRessource("IEtiquetteMgr");
			didSomehting = etiquetteMgr.fixDatabaseConsistency();
		} catch (Exception e) {
			logger.warn(
					"We tried to fix a database problem but a problem occured while resolving it. Your database may have a corruption problem.",
					e);
		}
		if (didSomehting) {
			logger.info("The technical group of ESL in database was corrupted. A script fixed the problem.");
		}

	}

	private ITaskManager gimeTaskManager() {
		// The task manager is looked up on each call rather than kept in a field.
		return (ITaskManager) ContextFactory.getInstance().getRessource("ITaskManager");
	}

	private void createAndScheduleAutoCleanJobIfDoesntExists() throws SchedulerException,
			TaskStartTimeInThePastException, ParseException {
		// Creation runs only when no AUTO_CLEAN job exists in the default group, so repeated
		// starts leave a single job.
		if (!gimeTaskManager().isJobPresent(TaskTO.EnumTaskName.AUTO_CLEAN.name(), TaskTO.groupNameByDefault)) {
			logger.info("create auto clean job");
			TaskTO task = new TaskTO();
			// In Quartz order (seconds, minutes, hours, day of month, month, day of week) this
			// fires every day at 00:00:00.
			task.setCronExpression("0 0 0 ? * *");
			task.setExecutionType(TaskTO.ExecutionType.PERDIODICALLY);
			task.setGroupName(TaskTO.groupNameByDefault);
			task.setJobName(TaskTO.EnumTaskName.AUTO_CLEAN.name());
			task.setTaskName(TaskTO.EnumTaskName.AUTO_CLEAN);
			JobDetail detail = TaskToHelper.createJobDetail(task, false);
			Trigger trigger = TaskToHelper.createTrigger(task, detail);
			gimeTaskManager().scheduleJob(detail, trigger, true);
		}
	}

	/**
	 * Schedule the day repeat task.
	 * 
	 * @param dayRepeatType
	 * @param dayRepeatConfigurationType
	 * @param hour
	 * @param minute
	 * @throws SchedulerException
	 * @throws TaskStartTimeInThePastException
	 * @throws ParseException
	 */
	private void createAndScheduleDayRepeatJob(final TaskTO.EnumTaskName dayRepeatType,
			final String dayRepeatConfigurationType, final int hour, final int minute) throws SchedulerException,
			TaskStartTimeInThePastException, ParseException {
		TaskTO task = new TaskTO();
		task.setTaskName(dayRepeatType);
		task.setExecutionType(TaskTO.ExecutionType.PERDIODICALLY);
		task.setJobName(dayRepeatConfigurationType);
		// Minute comes before hour because Quartz fields begin with seconds; with day of week set
		// to ?, the job fires daily. Example: hour 22 and minute 5 give "0 5 22 * * ?".
		String expression = String.format("0 %d %d * * ?", minute, hour);
		task.setCronExpression(expression);
		JobDetail detail = TaskToHelper.createJobDetail(task, false);
		Trigger trigger = TaskToHelper.createTrigger(task, detail);
		gimeTaskManager().scheduleJob(detail, trigger, false);
	}

	/**
	 * Record Modules.
	 * 
	 * @throws Exception
	 */
	@Override
	protected void recordModules() throws Exception {
		// Get Modules.
		logger.info("looking for ImportExport shelfLabel module");
		// Every bean except the DpNetServer module is fetched before any module is recorded.
		final IModule importExportShelfLabelAndRefreshModule = (IModule) ContextFactory.getInstance().getRessource(
				"ImportExportShelfLabelAndRefreshModule");

		logger.info("Initializing Emission Manager.");
		final IModule messageMgr = (IModule) ContextFactory.getInstance().getRessource("messageMgr");

		logger.info("Looking for Task Manager.");
		final IModule taskMgrModule = (IModule) ContextFactory.getInstance().getRessource("ITaskManager");

		logger.info("Looking for Surveillant General.");
		final IModule surveillantGeneral = (IModule) ContextFactory.getInstance().getRessource("ISurveillantGeneral");

		logger.info("Looking for LotArticleModuleFacade.");
		final IModule lotArticleModuleFacade = (IModule) ContextFactory.getInstance()
				.getRessource("ILotArticleFacade");

		// The immediate printing module is fetched in every case but recorded only when its option
		// is on.
		logger.info("Looking for ImmediatePrintingModule.");
		final IModule immediatePrintingModule = (IModule) ContextFactory.getInstance().getRessource(
				"ImmediatePrintingModule");

		// Input Manager
		final IModule inputMgrImpl = (IModule) ContextFactory.getInstance().getRessource("IInputMgr");

		final IModule sessionTimeOutModule = (IModule) ContextFactory.getInstance().getRessource("sessionTimeOutModule");
		final IModule dayRepeatState = (IModule) ContextFactory.getInstance().getRessource("IDayRepeatState");
		logger.info("Add modules to modules manager.");

		// The bus event object is recorded first and cast to IModule; every recordModule call
		// below that takes an array includes it there.
		modulesMgr.recordModule((IModule) busEvent);
		modulesMgr.recordModule(surveillantGeneral);
		// messageMgr names dayRepeatState before dayRepeatState is recorded, and dayRepeatState in
		// turn names messageMgr.
		modulesMgr.recordModule(messageMgr, new IModule[] { (IModule) busEvent, surveillantGeneral, dayRepeatState });
		modulesMgr.recordModule(inputMgrImpl, new IModule[] { (IModule) busEvent, surveillantGeneral });
		modulesMgr.recordModule(sessionTimeOutModule);
		modulesMgr.recordModule(taskMgrModule, new IModule[] { (IModule) busEvent, surveillantGeneral });

		modulesMgr.recordModule(lotArticleModuleFacade);

		modulesMgr.recordModule(dayRepeatState, new IModule[] { (IModule) busEvent, messageMgr });

		modulesMgr.recordModule(importExportShelfLabelAndRefreshModule, new IModule[] { (IModule) busEvent });
		IModule cpuResourceMonitor = (IModule) ContextFactory.getInstance().getRessource("CpuResourceMonitor");
		modulesMgr.recordModule(cpuResourceMonitor, new IModule[] { (IModule) busEvent });
		IModule refreshByArticleFromFileProcessModule = (IModule) ContextFactory.getInstance().getRessource("RefreshByArticleFromFileProcessModule");
		modulesMgr.recordModule(refreshByArticleFromFileProcessModule, new IModule[] { (IModule) busEvent });
		IModule refreshByArticleModule = (IModule) ContextFactory.getInstance().getRessource("RefreshApiModule");
		modulesMgr.recordModule(refreshByArticleModule, new IModule[] { (IModule) busEvent });

		SesOptionServer sesOptionServer = (SesOptionServer) sesOptionProperties.gimeOptionSesServer();

		if (sesOptionServer.isImmediatePrintingActivated()) {
			modulesMgr.recordModule(immediatePrintingModule);
		}

		if (sesOptionServer.isDpNetServerLaunched()) {
			logger.info("Looking for IDpNetServerModule.");
			final IModule dpNetServerModule = (IModule) ContextFactory.getInstance().getRessource("IDpNetServerModule");
			modulesMgr.recordModule(dpNetServerModule, new IModule[] { (IModule) busEvent });
		}
	}

	/**
	 * Static, so the base class version is called by its class name; every entry ends with a
	 * comma, giving a comma-separated list with a trailing comma appended to the base paths.
	 */
	protected static String getCustomContextPath() {
		StringBuilder contextPath = new StringBuilder();
		contextPath.append(AbstractSesServerMain.getCustomContextPath());
		// ESL
		contextPath.append("ctx/configuration/configuration-context.xml,");
		contextPath.append("ctx/core/article-context.xml,");
		// le context-etiquette est défini par étiquette-context.
		contextPath.append("ctx/core/etiquette-context.xml,");
		// le context-impression est défini par impression-context.
		contextPath.append("ctx/core/impression-context.xml,");
		contextPath.append("ctx/emetteur/emission-persistence-std-context.xml,");
		contextPath.append("ctx/inputmanager/audit-context.xml,");
		contextPath.append("ctx/inputmanager/integration-standard-context.xml,");
		contextPath.append("ctx/inputmanager/filereport-context.xml,");
		contextPath.append("ctx/lot/lot-context.xml,");
		contextPath.append("ctx/serveur/hibernate/serverHibernateContext.xml,");
		contextPath.append("ctx/serveur/spring-configuration.xml,");
		contextPath.append("ctx/serveur/SesServeur-context.xml,");
		contextPath.append("ctx/surveillant/surveillant-context.xml,");
		contextPath.append("ctx/glyphmanager/application-context-glyphmanager.xml,");
		contextPath.append("ctx/symbologymanager/application-context-symbology-manager.xml,");
		contextPath.append("ctx/taskmanager/quartz-context.xml,");
		contextPath.append("/ctx/shelf_label/application-context-g4_shelf_label-manager.xml,");
		// Mail
		contextPath.append("ctx/surveillant/mail/mail-context.xml,");
		contextPath.append("ctx/inputmanager/commandbo-context.xml,");

		return contextPath.toString();
	}

	@Override
	protected void initOption() throws Exception {
		// Base options are handled first, then the server option flags are applied to the feature
		// beans.
		super.initOption();

		SesOptionServer sesOptionServer = (SesOptionServer) sesOptionProperties.gimeOptionSesServer();

		// Active of desactive le module du mail.
		if (!sesOptionServer.isMailActivated()) {
			// The mail bean is only ever switched off here; when mail is activated it is left as
			// configured.
			MailRunnable mailModule = (MailRunnable) ContextFactory.getInstance().getRessource("MailRunnable");
			mailModule.setMailActivate(false);
		}

		// Active of desactive le module du FileReport.
		FileReportGenerate fileReportGenerate = (FileReportGenerate) ContextFactory.getInstance().getRessource(
				"FileReportGenerate");
		// The file report bean is fetched in both cases: when active it gets its output path from
		// the cfg/option/optionFileReport.properties file, otherwise it is deactivated.
		if (sesOptionServer.isFileReportActivated()) {
			fileReportGenerate.setPathGeneratedReportFile(PropertiesOptionsFileReport.getInstance(
					"cfg/option/optionFileReport.properties").getPathGeneratedReportFile());
		} else {
			fileReportGenerate.setFileReportActivate(false);
		}
		// Configuration du module de DPNet.
		if (sesOptionServer.isDpNetServerLaunched()) {
			// These settings are applied only when the DpNet server is launched; each setter reads
			// PropertiesOptionDpNetServer.getInstance() again.
			DpNetServer dpNetServer = (DpNetServer) ContextFactory.getInstance().getRessource("IDpNetServer");
			dpNetServer.setPortSocketListner(PropertiesOptionDpNetServer.getInstance().getPortSocketListner());
			dpNetServer.setLanguage(PropertiesOptionDpNetServer.getInstance().getLanguage());
			dpNetServer.setLanguageFileName(PropertiesOptionDpNetServer.getInstance().getLanguageFileName());
			dpNetServer.setConversionFileName(PropertiesOptionDpNetServer.getInstance().getConversionFileName());
			dpNetServer.setHandheldDirectory(PropertiesOptionDpNetServer.getInstance().getHandheldDirectory());

		}

		// The audit bean follows the mail pattern: it is switched off when its option is off and
		// left alone otherwise.
		if (!sesOptionServer.isAuditActivated()) {
			AuditGenerate auditGenerate = (AuditGenerate) ContextFactory.getInstance().getRessource("AuditGenerate");
			auditGenerate.setAuditActivate(false);
		}

		// The CommandBO bean follows the same pattern, switched off only when its option is off.
		if (!sesOptionServer.isCommandBOActivated()) {
			CommandBOGenerate commandBOGenerate = (CommandBOGenerate) ContextFactory.getInstance()
					.getRessource("CommandBOGenerate");
			commandBOGenerate.setCommandActivate(false);
		}

	}
}
