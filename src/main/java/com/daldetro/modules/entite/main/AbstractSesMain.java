package com.daldetro.modules.entite.main;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.program.command.IProgramCommand;
import com.daldetro.commun.mixte.service.program.command.impl.CommandShowLongVersion;
import com.daldetro.commun.mixte.service.program.command.impl.CommandShowVersion;
import com.daldetro.commun.mixte.service.version.IVersionMgr;
import com.daldetro.commun.technical.JvmPid;
import com.daldetro.commun.technical.framework.pattern.command.SesCommandInvoker;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.helper.Log4jHelper;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.commun.technical.tools.util.options.ProgramArgument;
import com.daldetro.commun.technical.tools.util.options.ProgramOptionException;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModulesActionResult;
import com.daldetro.modules.service.command.impl.CommandShowHelp;
import com.daldetro.modules.service.manager.AlreadyOneActionOnModulesMgrException;
import com.daldetro.modules.service.manager.IModulesMgr;
import com.daldetro.modules.service.manager.IModulesMgr.ModuleAction;

import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Main program manipulating modules.
 * 
 * 
 */
public abstract class AbstractSesMain
{
    /**
     * Logger.
     */
    protected final transient Logger logger = Logger.getLogger(this.getClass());

    /**
     * Logger which display stack all threads.
     */
    protected static final Logger LOG_STACK_ALL_THREADS = Logger.getLogger("STACK_ALL_THREADS");

    /**
     * Name of file created in order to check if program run in several instance.
     */
    public static final String START_FLAG_NAME = ".flag";

    ////////////
    // OPTIONS//
    ////////////

    /**
     * Option to ignore flag test.
     */
    public static final String OPTION_IGNORE_FLAG = "ignoreFlag";

    /**
     * Do not use the console, even if one is available.
     */
    public static final String OPTION_NO_CONSOLE = "noConsole";

    ////////////
    // COMMANDS//
    ////////////

    public static final String COMMAND_SHOW_VERSION = "version";
    public static final String COMMAND_SHOW_LONG_VERSION = "versionLong";
    public static final String COMMAND_SHOW_HELP = "help";

    /**
     * Main options.
     */
    protected transient ProgramArgument options;

    /**
     * Usage message.
     */
    private final String usageMessage;

    /**
     * Bus of event.
     */
    protected transient IBusEventAsync busEvent;

    /**
     * Manager of modules.
     */
    protected transient IModulesMgr modulesMgr;

    /**
     * manage version.
     */
    protected transient IVersionMgr versionMgr;

    /**
     * set of options and command founded in arguments.
     */
    private final ProgramOptionAndCommand optionAndCommand;

    /**
     * Timer which log information at constant time.
     */
    protected final Timer mainTimerForLoggingInformation;

    /**
     * Initialize the pid of the JVM.
     */
    protected static void initiliazePid()
    {
        JvmPid.initiliazePid();
    }

    public AbstractSesMain(
        final ProgramArgument options, final String usage, final Map<String, String> availableOptions,
        final Map<String, IProgramCommand> commands, final String[] xmlApplicationContextPath)
        throws ProgramOptionException, SesTechnicalException
    {
        // Timer(String) starts a non-daemon thread straight away, which keeps the JVM alive until
        // System.exit.
        this.mainTimerForLoggingInformation = new Timer("Main Timer for logging information");

        this.usageMessage = usage;
        this.options = options;
        this.optionAndCommand =
            new ProgramOptionAndCommand(options.getArgumentPrefix(), availableOptions, commands);

        // add default option
        this.optionAndCommand.addOption(OPTION_IGNORE_FLAG, "ignore flag test, just print a warning");
        // Defaults go into the caller's maps, which ProgramOptionAndCommand keeps by reference. A
        // caller entry with the same name is replaced.
        this.optionAndCommand.addOption(OPTION_NO_CONSOLE, "do not use console, even if one is available");

        // add default command
        this.optionAndCommand.addCommand(COMMAND_SHOW_HELP, new CommandShowHelp());
        this.optionAndCommand.addCommand(COMMAND_SHOW_VERSION, new CommandShowVersion());
        this.optionAndCommand.addCommand(COMMAND_SHOW_LONG_VERSION, new CommandShowLongVersion());

        // Checked only after the defaults are registered, so ignoreFlag, noConsole, help, version
        // and versionLong are accepted. An unknown name fails before any Spring context is loaded.
        final Set<String> optionsUnknown = this.optionAndCommand.getUnknown(options.getArguments());
        if(false == optionsUnknown.isEmpty()){
            final String errorMessage = "options " + optionsUnknown + " is not recognized, check usage";
            throw new ProgramOptionException(errorMessage);
        }

        // The context is loaded only once the arguments are valid. It must define the beans
        // IModulesMgr, IBusEvent and IVersionMgr.
        ContextFactory.getInstance().addXMLApplicationContext(xmlApplicationContextPath);
        this.modulesMgr = (IModulesMgr)ContextFactory.getInstance().getRessource("IModulesMgr");
        this.busEvent = (IBusEventAsync)ContextFactory.getInstance().getRessource("IBusEvent");
        this.versionMgr = (IVersionMgr)ContextFactory.getInstance().getRessource("IVersionMgr");
    }

    public AbstractSesMain(final ProgramArgument options, final String usage, final String[] xmlApplicationContextPath)
        throws ProgramOptionException, SesTechnicalException
    {
        // New mutable maps are passed because the constructor adds the default options and
        // commands to them.
        this(options, usage, new HashMap<String, String>(), new HashMap<String, IProgramCommand>(),
            xmlApplicationContextPath);
    }

    /**
     * Init init programSession with some parameters (to be available for commands).
     * 
     * @param session
     *            program session to init.
     * @throws Exception
     */
    protected void initProgramSession(final ProgramSession session) throws Exception
    {
        session.setParameter("VERSION_MGR", this.versionMgr);
        session.setParameter("PROGRAM_OPTIONS", this.options);
        // Commands read these parameters under exactly these keys.
        session.setParameter("SES_MAIN", this);
    }

    /**
     * Log command usage and leave program.
     * 
     * @param exitStatus
     *            status leave program
     */
    public final void usage(final PrintStream out, final int exitStatus)
    {
        if(null != out){
            out.println(getUsageMessageWithOptions());
        }
        // Always exits the JVM. The usage is logged at INFO with no extra message.
        usage(exitStatus, "", null, Level.INFO);
    }

    /**
     * Log command usage and leave program.
     * 
     * @param exitStatus
     *            status leave program
     * @param priority
     *            priority of log
     * @param message
     *            message
     * @param throwable
     *            throwable to log
     */
    public final void usage(final int exitStatus, final String message, final Throwable throwable,
        final Priority priority)
    {
        final StringBuilder usage = new StringBuilder();
        // A null or empty message is left out, so the text then starts on a new line.
        if(null != message && !"".equals(message)){
            usage.append(message);
        }

        usage.append("\n");
        usage.append(getUsageMessageWithOptions());
        usage.append("\nUsage is");
        usage.append("\n");
        usage.append("\n");
        usage.append("\n");
        if(null == throwable){
            this.logger.log(priority, usage);
        }else{
            this.logger.log(priority, usage, throwable);
        }
        // Never returns. The exit status comes from the caller, and is 10 when a start flag blocks
        // startup.
        System.exit(exitStatus);
    }

    /**
     * Get usage message.
     * 
     * @return usage message, without log.
     */
    public String getConvenientUsageMessage()
    {
        return getUsageMessageWithOptions();
    }

    /**
     * Get usage message with options.
     * 
     * @return complete usage message (program, options, commands).
     */
    private String getUsageMessageWithOptions()
    {
        // The constructor's usage message followed by the sorted option and command listings.
        return this.usageMessage + "\n" + this.optionAndCommand.getUsage(); 
    }

    /**
     * Start a console IF POSSIBLE which can quit application
     */
    private void startConsoleIFP()
    {
        // With noConsole set, no reader thread is started.
        if( !this.options.isPresent(OPTION_NO_CONSOLE))
        {
            final Console console = System.console();
            if (null == console)
            {
                this.logger.info("No console is available to quit");
            }
            else
            {
                final Thread thConsoleReader = new Thread(new Runnable()
                {
                    public void run()
                    {
                        while(true)
                        {
                            // Only 'q', in any case and with surrounding spaces ignored, ends the
                            // program with status 0. Anything else is reported and the loop goes
                            // on.
                            String line = console.readLine("type 'q' to quit");
                            if (null == line)
                            {
                                return;
                            }
                            line = line.trim();
                            if("q".equalsIgnoreCase(line))
                            {
                                AbstractSesMain.this.logger.warn("application ends");
                                System.exit(0);
                            }
                            else
                            {
                            	System.err.println(line + " is an unknown command");
                            }
                        }
                    }
                }, "ConsoleReader");
                thConsoleReader.start();
            }
        }
    }

    /**
     * Initialize and run all program. Init var from property, init Bus, check program consistency, init modules and
     * listeners to bus, start all other modules.
     * 
     * @throws Exception
     *             if initialization has failed
     */
    protected void start(final boolean exitIfStartFlagIsPresent) throws Exception
    {
//
////////////////////////
// POSSIBLE EXIT
////////////////////////
//
        initLogger();

        // Runs before modules are recorded or the bus is started, so a blocked start exits with
        // nothing else begun.
        stopIfStartFlagIsPresentElseCreateIt(exitIfStartFlagIsPresent);

//
////////////////////////
// MODULES
////////////////////////
//
        recordModules();
        // Listeners are added before the bus module is started.
        recordBusEventListeners();
        startBusEvent();
//
////////////////////////
// EXECUTE COMMAND BY OPTIONS
////////////////////////
//
        executeProgramCommand();
//
////////////////////////
// MODULES
////////////////////////
//
        standbyAllModules();
        // Consistency check and option init run while every module is in standby and before any is
        // started; an exception here leaves them all unstarted.
        checkProgramConsistency();
        initOption();
        startAllModules();
//
////////////////////////
// CONSOLE AND STACK DECORATOR
////////////////////////
//
        startConsoleIFP();
        // Scheduled last, so thread dumps only begin once startup has succeeded.
        startStackAllThreads();
    }

    private void startBusEvent() throws IllegalArgumentException, AlreadyOneActionOnModulesMgrException
    {
        // start event bus part
        final ModuleActionResult actionResult = this.modulesMgr.action((IModule)this.busEvent, ModuleAction.START);
        // Only the bus is started here. Its failure aborts startup before any program command
        // runs.
        if( !actionResult.getResult().isSuccess())
        {
            this.logger.fatal(actionResult);
            throw new IllegalStateException("start action failed on busEvent: " + actionResult);
        }
    }

    private void startAllModules() throws AlreadyOneActionOnModulesMgrException
    {
        final ModulesActionResult actionResultStart = this.modulesMgr.actionOnAll(ModuleAction.START, false);
        if( !actionResultStart.getGlobalResult().isSuccess())
        {
            this.logger.fatal(actionResultStart);
            throw new IllegalStateException("start action failed: " + actionResultStart);
        }
            // Reached only when the global START result is a success.
            this.logger.info("all modules are starting successfully");
    }

    private void standbyAllModules() throws AlreadyOneActionOnModulesMgrException
    {
        final ModulesActionResult actionResultStandby = this.modulesMgr.actionOnAll(ModuleAction.STANDBY, false);
        if( !actionResultStandby.getGlobalResult().isSuccess())
        {
            this.logger.fatal(actionResultStandby);
            throw new IllegalStateException("standby action failed: " + actionResultStandby);
        }
    }

    private void startStackAllThreads()
    {
        this.mainTimerForLoggingInformation.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // First dump after 10*60*1000 = 600000 ms (10 minutes), then every 60*60*1000 =
                // 3600000 ms (1 hour).
                LOG_STACK_ALL_THREADS.info(ThrowableExplorer.getStackAllThread());
            }
        }, 10 * 60 * 1000, 60 * 60 * 1000);
    }

    /**
     * Execute the program commands found in options.
     */
    @SuppressWarnings({"rawtypes","unchecked"}) 
    protected void executeProgramCommand() throws Exception
    {
        // context
        final ProgramSession session = new ProgramSession();
        final SesCommandInvoker<IProgramCommand,ProgramSession> invoker = new SesCommandInvoker<IProgramCommand,ProgramSession>();
        invoker.setCommands(this.optionAndCommand.getCommands());
        // Each option whose name is a registered command runs it, in the order of
        // getOptionsAndArgs. Other options are skipped here.
        for (final Entry<String, List<Object>> option : this.options.getOptionsAndArgs())
        {
        	String optionValue = option.getKey();
			final List<Object> optionArgument = option.getValue();
         	if(invoker.isCommandExists(optionValue)){
         		// The session is cleared before each command so parameters do not carry over.
         		// COMMAND_OPTIONS holds only that option's own arguments.
         		session.clear();
         		initProgramSession(session);
         		session.setParameter("COMMAND_OPTIONS", optionArgument);
         		invoker.executeSesCommand(session,optionValue);
     		}
        }
    }



    /**
     * EXIT IF PRESENT, CREATE A WORKING FLAG OTHERWISE
     * 
     * Check if a start flag already exists - if the flag exits, the program can stop if the param stopIfStartFlagIsPresent 
     * is true.
     * 
     * The option ignoreFlag can stop the previous exit.
     * 
     * @param stopIfStartFlagIsPresent if stopIfStartFlagIsPresent is true and start flag already exists than program is
     * stopped
     * 
     * @throws IOException
     *             if unable to create a flag
     */
    public void stopIfStartFlagIsPresentElseCreateIt(final boolean stopIfStartFlagIsPresent) throws IOException
    {
        // if an instance of application is Running, the start .flag exists
        if(isStartFlagExists() || !getStartFlag().createNewFile())
        {
            final String warnMessage;
            // Either message only stops the program when stopping is requested and ignoreFlag is
            // absent.
            if(stopIfStartFlagIsPresent)
            {
                warnMessage = "You must check why .flag is present ! You can't start if you don't check this.";
            }
            else
            {
                warnMessage =
                    "flag " + START_FLAG_NAME + " already exists. This shows that program could be already started. " +
                    "Please check this.";
            }
            stopIfIgnoreFlagDisabled(stopIfStartFlagIsPresent, warnMessage);
        }
        else
        {
            // Only reached when no flag exists. An existing flag is neither recreated nor
            // scheduled for deletion, so it outlives this run.
            createStartFlag();
        }
    }

    /**
     * @return true if the start flag exists.
     */
    private boolean isStartFlagExists()
    {
        return getStartFlag().exists();
    }

    /**
     * Stop if ignore flag is disable ( option ignoreFlag not added).
     * 
     * @param stopIfStartFlagIsPresent
     *            If true, probably program could start before
     * @param warnMessage
     *            log the message into console.
     */
    private void stopIfIgnoreFlagDisabled(final boolean stopIfStartFlagIsPresent, final String warnMessage)
    {
        // Exits with status 10 only when stopping is requested and ignoreFlag is absent; otherwise
        // startup continues after a warning.
        if(stopIfStartFlagIsPresent && ( ! this.options.isPresent(OPTION_IGNORE_FLAG)))
        {
            usage(10, warnMessage, null, Level.WARN);
        }
        else
        {
            this.logger.warn(warnMessage);
        }
    }

    /**
     * create a start flag named .flag
     * 
     * @throws IOException
     *             if unable to create a flag
     */
    private void createStartFlag() throws IOException
    {
        this.logger.info("create start flag " + START_FLAG_NAME);
        // deleteOnExit removes the flag on normal JVM termination, System.exit included, but not
        // when the process is killed abruptly.
        getStartFlag().createNewFile();
        // delete flag on exit

        getStartFlag().deleteOnExit();
    }

    /**
     * @return the start flag named .flag
     */
    private File getStartFlag()
    {
        // A relative path resolved against the working directory, so instances started from
        // different directories do not see each other's flag.
        return new File(START_FLAG_NAME);
    }

    /**
     * Check if the program can run or not. It can be :
     * <ul>
     * <li>a test of file existence.</li>
     * <li>a test of value initialization</li>
     * <li>a test of connection (database)</li>
     * <li>a test of ressource availability (file system)</li>
     * <li>ect.</li>
     * </ul>
     * This method must be overrided if one of this test is needed.
     * 
     * @throws Exception
     *             if program consitency has failed.
     */
    protected void checkProgramConsistency() throws Exception
    {
        // Hook: the default only logs and never throws.
        this.logger.info("Check the program consistency");
    }

    /**
     * Init main option var. This method must be overrided if you want force option parametters (else, simply read var
     * from options).
     * 
     * @throws Exception
     *             if something goes wrong
     */
    protected void initOption() throws Exception
    {
    	// Hook: the default only logs and sets nothing.
    	this.logger.info("initOption");
    }
    
    //method to override in sub-class - must call super.initLogger()  
    protected void initLogger(){
        // Called first in start, so the flag check and everything after it log with this
        // configuration.
        Log4jHelper.getInstance().initWatchLog4j();
    }

    /**
     * @return the name of beans registered with bus as listeners .
     */
    protected abstract String[] getBusEventListenersBeanNames();

    /**
     * Record all modules in ModulesMgr.
     * 
     * @throws Exception if something goes wrong
     */
    protected abstract void recordModules() throws Exception;

    /**
     * Add listener to bus events.
     * 
     * @throws ContextException
     *             if bean is not found
     */
    private void recordBusEventListeners() throws ContextException
    {
        this.logger.info("Add listeners to BusEvent.");
        for (final String bean : getBusEventListenersBeanNames())
        {
            // A missing bean raises ContextException and stops startup. A bean that is not an
            // IBusEventListener raises ClassCastException.
            this.busEvent.addListener((IBusEventListener)ContextFactory.getInstance().getRessource(bean));
        }
    }
}
