/*
 * Abstract server entry point. The static abstractMain first checks that the database can be
 * reached through a temporary Spring context. It then builds the concrete subclass by reflection
 * from its ProgramArgument constructor and calls start; a failure exits with code 2 or goes to
 * usage with code 2 or 3. The constructor passes the shared usage text, options and commands to
 * the superclass, then looks up the option properties by name. start runs the superclass start,
 * checks the SSL keystore properties unless disabled, and schedules a periodic status event.
 */
package com.daldetro.serveur;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.mchange.v2.resourcepool.CannotAcquireResourceException;
import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.commun.mixte.service.program.command.IProgramCommand;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.serveur.service.security.ILicenseMgr;
import com.daldetro.commun.serveur.transfertobject.event.serveur.EventServeurStatus;
import com.daldetro.commun.technical.exception.export.TextExceptionBuilder;
import com.daldetro.commun.technical.security.PrivateKeyReader;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.commun.technical.tools.util.options.ProgramArgument;
import com.daldetro.commun.technical.tools.util.options.ProgramOptionException;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.PropertiesSesStandardServer;
import com.daldetro.configuration.service.security.impl.LicenseMgrImpl;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.modules.entite.main.AbstractSesMain;
import com.daldetro.serveur.service.command.impl.CommandDeleteCustomization;
import com.daldetro.serveur.service.command.impl.CommandExportCustomization;
import com.daldetro.serveur.service.command.impl.CommandImportCustomization;
import com.daldetro.serveur.service.command.impl.CommandImportLastCustomization;
import com.daldetro.serveur.service.command.impl.CommandShowCurrentCustomization;
import com.daldetro.serveur.service.command.impl.CommandShowCustomization;
import com.daldetro.serveur.service.command.impl.CommandUpdateSystemPassword;
import com.daldetro.serveur.service.command.impl.CommandUpdateTechnicianPassword;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.quartz.JobPersistenceException;

abstract public class AbstractSesServerMain extends AbstractSesMain {

	/**
	 * Logged when the startup probe fails, or when a construction failure is caused by pool
	 * acquisition or by Quartz job persistence.
	 */
	private static final String DATABASE_IS_CERTAINLY_SHUTDOWN = "Cannot connect to the database. It is certainly shutdown.";

	/**
	 * When this option is present, start skips checkSSLEnvironment.
	 */
	public static final String OPTION_NO_SSL_CHECK = "noSSLCheck";

	/**
	 * Registered with an empty value in getOptionsList, like the other two options.
	 */
	public static final String OPTION_NO_SHUTDOWN_HOOK = "noShutdownHook";

	protected static final String OPTION_WITHOUT_MAIN_MONITOR = "withoutMainMonitor";

	/**
	 * The command keys below are mapped to their command objects in getCommands.
	 */
	public static final String COMMAND_UPDATE_SYSTEM_PASSWORD = "updateSystemPassword";

	public static final String COMMAND_UPDATE_TECHNICIAN_PASSWORD = "updateTechnicianPassword";

	public static final String COMMAND_INFO_ON_CUSTOMIZATION_FILE = "infoCustomization";

	public static final String COMMAND_SHOW_CURRENT_CUSTOMIZATION = "showCustom";

	public static final String COMMAND_IMPORT_CUSTOMIZATION = "importCustomization";

	public static final String COMMAND_IMPORT_LAST_CUSTOMIZATION = "importLastCustomization";

	public static final String COMMAND_EXPORT_CUSTOMIZATION = "exportCustomization";

	public static final String COMMAND_DELETE_CUSTOMIZATION = "deleteCustomization";

	protected transient ISesOptionProperties sesOptionProperties;

	/**
	 * Taken from the singleton at field initialisation and used only by checkLicense.
	 */
	protected final ILicenseMgr licenseMgr = LicenseMgrImpl.getInstance();

	protected AbstractSesServerMain(
			final ProgramArgument options,
			final Map<String, String> availableOptions,
			final Map<String, IProgramCommand> commands,
			final String[] xmlApplicationContextPath) throws ProgramOptionException, SesTechnicalException {
		super(
				options,
				getUsageMessage(),
				availableOptions,
				commands,
				xmlApplicationContextPath);
		// Looked up by name after the superclass constructor has run; the cast throws
		// ClassCastException if the resource has another type.
		this.sesOptionProperties=(ISesOptionProperties)ContextFactory.getInstance().getRessource("ISesOptionProperties");
		TextExceptionBuilder.refreshServerAndSettingsInfo();
	}

	private static String getUsageMessage() {
		return "JVM arguments must be -Djavax.net.ssl.keyStore KEY_STORE_FILE_PATH -Djavax.net.ssl.keyStorePassword PASSWORD_FOR_KEY_STORE_FILE";
	}

	@Override
	public void start(boolean exitIfStartFlagIsPresent)
			throws ProgramOptionException, Exception {
		super.start(exitIfStartFlagIsPresent);
		// Runs after the superclass start, so a key problem is reported only once that start has
		// returned.
		if (!this.options.isPresent(AbstractSesServerMain.OPTION_NO_SSL_CHECK)) {
			this.checkSSLEnvironment();
		}
		this.scheduleServerIsOk();
	}

	@Override
	protected void initProgramSession(ProgramSession session)
			throws Exception {
		super.initProgramSession(session);
		// Each key maps to a resource looked up when the session is initialised;
		// SERVER_CUSTOMIZATION_DESCRIPTION holds the IDataAccess resource.
		session.setParameter(
				"IMPORT_EXPORT_MGR",
				ContextFactory.getInstance().getRessource("IImportExportMgr"));
		session.setParameter(
				"SERVER_CUSTOMIZATION_DESCRIPTION",
				ContextFactory.getInstance().getRessource("IDataAccess"));
		session.setParameter(
				"CONFIGURATION_MANAGER",
				ConfigurationServiceLocator.gimeConfigurationMgr());
	}

	protected void checkLicense() {
		PropertiesSesStandardServer sesStandardServer = PropertiesSesStandardServer.getInstance();
		this.licenseMgr.checkLicense(sesStandardServer.getUserKey(), sesStandardServer.getLicenseKey());
	}

	private void scheduleServerIsOk() {
		// The first run has no delay and later runs come every 600000 ms, which is ten minutes;
		// the event's source is the TimerTask, not the server.
		this.mainTimerForLoggingInformation.schedule(new TimerTask() {
			@Override
			public void run() {
				AbstractSesServerMain.this.busEvent.fire(new EventServeurStatus(this, EventConstante.Status.NOTHING_TODO));
			}
		}, 0L, 600000L);
	}

	@Override
	protected void checkProgramConsistency() throws Exception {
		super.checkProgramConsistency();
		// The license is checked before the templates, so a license failure stops the check before
		// any template lookup.
		this.checkLicense();
		// on verifie que l'etiquette est correctement configurée
		ITemplateMgr templateMgr = (ITemplateMgr) ContextFactory.getInstance().getRessource("ITemplateMgr");
		// The returned fields are discarded; these three lookups matter only for what they do when
		// a field is absent.
		templateMgr.getTemplateArticle().getTemplateChamp("EAN");
		templateMgr.getTemplateArticle().getTemplateChamp("LIBELLE");
		templateMgr.getTemplateArticle().getTemplateChamp("ETAT_ARTICLE");
		// An empty label template list rejects startup even when the article fields resolve.
		if (templateMgr.getListTemplateEtiquette().size() == 0) {
			throw new IllegalStateException("at least one TemplateEtiquette must be defined");
		}
	}

	private void checkSSLEnvironment() {
		this.logger.info("Check keys environment");
		String pathToKeyStore = System.getProperty("javax.net.ssl.keyStore");
		String passwordForKeyStore = System.getProperty("javax.net.ssl.keyStorePassword");
		// If either system property is missing, usage is called with code 1 at ERROR level.
		if (null == pathToKeyStore || null == passwordForKeyStore) {
			this.usage(1, "SSL keys are not set as JVM arguments", null, Level.ERROR);
		}
		this.logger.debug("communication key argument is " + pathToKeyStore);
		try {
			(new PrivateKeyReader()).checkKeyWithDefaultType(pathToKeyStore, passwordForKeyStore.toCharArray());
		} catch (Exception e) {
			// Any exception from reading the keystore leads to usage with code 2 at FATAL level.
			this.usage(2, "key is erroneous, check this path " + pathToKeyStore + " and the password",
					e, Level.FATAL);
		}
	}

	protected static void abstractMain(String[] args, Class<?> sesMainClass) {
		Logger logger = Logger.getLogger(sesMainClass);
		// Runs before the real context or any server object exists; an unreachable database exits
		// at once with code 2.
		if (!checkCanConnectToDatabase()) {
			logger.error(AbstractSesServerMain.DATABASE_IS_CERTAINLY_SHUTDOWN);
			System.exit(2);
		}
		AbstractSesServerMain serveur = null;
		try {
			ProgramArgument options = new ProgramArgument(args, "-");
			logger.info("Starting Server");
			// The subclass must declare a constructor taking only a ProgramArgument; setAccessible
			// lets it be non-public.
			Constructor<?> constructor = sesMainClass.getDeclaredConstructor(ProgramArgument.class);
			constructor.setAccessible(true);
			serveur = (AbstractSesServerMain) constructor.newInstance(options);
		} catch (Throwable t) {
			logger.error("error for server initialization", t);
			// The cause chain is matched by class name; for other failures the stack trace also
			// goes to standard error, and every branch exits with code 2.
			if (ThrowableExplorer.isCausedByAParticularException(t,
					CannotAcquireResourceException.class.getName())
					|| ThrowableExplorer.isCausedByAParticularException(t,
							JobPersistenceException.class.getName())) {
				logger.error(AbstractSesServerMain.DATABASE_IS_CERTAINLY_SHUTDOWN);
			} else {
				t.printStackTrace();
			}
			System.exit(2);
		}
		try {
			// The argument true is passed as exitIfStartFlagIsPresent.
			serveur.start(true);
		} catch (ProgramOptionException e) {
			// Option errors give code 2 at WARN level; any other throwable gives code 3 at FATAL
			// level.
			serveur.usage(2, "Error for program options: " + e.getMessage(), e, Level.WARN);
		} catch (Throwable t) {
			serveur.usage(3, "Exception thrown during serveur start", t, Level.FATAL);
		}
		// Reached only after start returns without throwing.
		logger.info("Server is started");
	}

	protected static Map<String, String> getOptionsList() {
		// Options take no value, so each name maps to an empty string.
		Map<String, String> optionsList = new HashMap<String, String>();
		optionsList.put(AbstractSesServerMain.OPTION_WITHOUT_MAIN_MONITOR, "");
		optionsList.put(AbstractSesServerMain.OPTION_NO_SHUTDOWN_HOOK, "");
		optionsList.put(AbstractSesServerMain.OPTION_NO_SSL_CHECK, "");
		return optionsList;
	}

	protected static Map<String, IProgramCommand> getCommands() {
		// Each call builds new command instances.
		Map<String, IProgramCommand> commands = new HashMap<>();
		commands.put(AbstractSesServerMain.COMMAND_DELETE_CUSTOMIZATION, new CommandDeleteCustomization());
		commands.put(AbstractSesServerMain.COMMAND_EXPORT_CUSTOMIZATION, new CommandExportCustomization());
		commands.put(AbstractSesServerMain.COMMAND_IMPORT_CUSTOMIZATION, new CommandImportCustomization());
		commands.put(AbstractSesServerMain.COMMAND_IMPORT_LAST_CUSTOMIZATION, new CommandImportLastCustomization());
		commands.put(AbstractSesServerMain.COMMAND_SHOW_CURRENT_CUSTOMIZATION, new CommandShowCurrentCustomization());
		commands.put(AbstractSesServerMain.COMMAND_INFO_ON_CUSTOMIZATION_FILE, new CommandShowCustomization());
		commands.put(AbstractSesServerMain.COMMAND_UPDATE_SYSTEM_PASSWORD, new CommandUpdateSystemPassword());
		commands.put(AbstractSesServerMain.COMMAND_UPDATE_TECHNICIAN_PASSWORD, new CommandUpdateTechnicianPassword());
		return commands;
	}

	protected static String getCustomContextPath() {
		// Every entry ends with a comma, so callers can append more entries directly; splitting on
		// commas drops the final empty piece, as in "a,b,".split(",") giving two elements.
		StringBuilder contextPath = new StringBuilder();
		contextPath.append("ctx/commun/application-context-commun.xml,");
		contextPath.append("ctx/core/template-context.xml,");
		contextPath.append("ctx/data/clean-context.xml,");
		contextPath.append("ctx/emetteur/emission-context.xml,");
		contextPath.append("ctx/event/event-context.xml,");
		contextPath.append("ctx/inputmanager/integration-generic-context.xml,");
		contextPath.append("ctx/modules/modules-context.xml,");
		contextPath.append("ctx/serveur/importexport-context.xml,");
		contextPath.append("ctx/serveur/serverDatasource.xml,");
		contextPath.append("ctx/session/session-context.xml,");
		contextPath.append("ctx/utilisateur/utilisateur-context.xml,");
		contextPath.append("ctx/emetteur/eslmodel/eslModel.xml,");
		contextPath.append("ctx/core/article-context.xml,");
		contextPath.append("ctx/dpnetserver/dpnetserver-context.xml,");
		contextPath.append("ctx/dp/application-context-dp.xml,");
		contextPath.append("ctx/core/refreshArticle-context.xml,");
		return contextPath.toString();
	}

	private static boolean checkCanConnectToDatabase() {
		boolean canConnectDatabase = true;
		// on met manuellement un contexte provisoire
		String contextPath;
		// A temporary context with only the Spring configuration and the datasource, enough to
		// fetch the pool bean named dataSource.
		contextPath = "ctx/serveur/spring-configuration.xml,ctx/serveur/serverDatasource.xml";
		ContextFactory.getInstance().addXMLApplicationContext(contextPath.split(","));
		ComboPooledDataSource comboPooledDataSource
			= (ComboPooledDataSource) ContextFactory.getInstance().getRessource("dataSource"); //$NON-NLS-1$
		// on bloque les logs d'erreur de connexion a la base pendant le test
		Level level = Logger.getRootLogger().getLevel();
		Logger.getRootLogger().setLevel(Level.ERROR);
		try {
			// A connection is borrowed and closed at once; only SQLException counts as failure,
			// and other exceptions propagate to the caller.
			comboPooledDataSource.getConnection().close();
		} catch (SQLException e) {
			canConnectDatabase = false;
		} finally {
			Logger.getRootLogger().setLevel(level);
		}
		return canConnectDatabase;
	}
}
