package com.daldetro.commandbo.service.impl;

import com.daldetro.commandbo.assistant.CommandBOToTaskTOHelper;
import com.daldetro.commandbo.entite.ActionSystemCommandBO;
import com.daldetro.commandbo.entite.CommandBOGenerationException;
import com.daldetro.commandbo.entite.CommandBOParameters;
import com.daldetro.commandbo.entite.CommandsBO;
import com.daldetro.commandbo.entite.EnumActionType;
import com.daldetro.commandbo.service.IGroovyInvokerCommandBOMgr;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.switchlabelpage.StackSwitchLabelPageMgr;
import com.daldetro.commun.mixte.service.task.TaskStartTimeInThePastException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventCommandBOGenerateFailed;
import com.daldetro.commun.technical.io.ReaderInputStream;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.core.entite.article.event.EventCreateCommandBO;
import com.daldetro.inputmanager.entite.process.InputStreamReaderSes;
import com.daldetro.inputmanager.service.process.filetreat.IFileTreat;
import com.daldetro.taskmanager.service.task.ITaskManager;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.quartz.SchedulerException;

/**
 * Class use to generate CommandBO
 */
public class CommandBOGenerate extends AbstractRunnableEternal implements IBusEventListener {

    /** the encoding used to load the Groovy classes */
    private static final String GROOVY_ENCODING = "UTF-8";

    /** the charset used to load the Groovy script */
    public static final Charset GROOVY_CHARSET = Charset.forName(GROOVY_ENCODING);

    private static final Logger LOGGER = Logger.getLogger(CommandBOGenerate.class);

    /**the groovy generation command BO script */
    private String groovyCommandBOScript;

    /** the invoker of the groovy script */
    private final IGroovyInvokerCommandBOMgr groovyInvokerCommandBOMgr = new GroovyInvokerCommandBOMgrImpl();

    /** the fileTreat use to get the content */
    private IFileTreat fileTreat;

    /**the task manager  use to create task*/
    private ITaskManager taskManager;

    /** the busEvent */
    private IBusEvent busEvent;

    /** path to generate the result file */
    private String resultPath;

    /** error message for groovy file not found exception */
    private static final String GROOVY_COMMAND_BO_FILE_NOT_FOUND = "Groovy commandBOScript file for command BO is not found";

    /** error message for groovy file access exception */
    private static final String GROOVY_COMMAND_BO_ACCESS_EXCEPTION = "Groovy commandBOScript access exception during command BO generation";

    /** error message for groovy file instantion exception */
    private static final String GROOVY_AUDIT_SCRIPT_INSTANTION_ERROR = "Groovy commandBOScript instantion problem for command BO generation";

    /** param use to acticate the command BO resolution */
    private final AtomicBoolean commandBONeeded = new AtomicBoolean(true);

    /** override the activation of commandBoActivate in the bean  */
    private boolean commandBoActivate = true;

    /**{@inheritDoc} */
    @Override
    protected long currentEstimatedRemainigExecutionTime() {
        return 5000L;
    }

    @Override
    protected void process() throws Exception {
        // Each pass handles at most one file: every branch that handled or failed a file
        // continues, and the loop ends only when nextReader returns null.
        while (isContinueProcess()) {
            boolean commandBOGenerateSuccess = true;
            /*
             * if command bo generation is asked for the next file to
             * generate the groovyShell
             */
            if (commandBONeeded.get()) {
                // The flag starts true, so the script is compiled before the first file. It is set
                // again by perform, so a new request reloads the script. This call is outside the
                // try, so its exceptions leave process().
                bindingGroovy();
            }

            try {
                InputStreamReaderSes currentReader = null;
                // Taking the next reader is guarded by this object's monitor.
                synchronized (this) {
                    currentReader = fileTreat.nextReader();
                }
                if (currentReader != null) {
                    try {
                        // The finally block clears the request flag, writes the result file and
                        // releases the resource even when the file throws. Later files then run
                        // with the script already bound.
                        commandBOGenerateSuccess = false;
                        commandBOGenerateSuccess = isCommandBOSuccessfullyGenerated(currentReader);
                    } finally {

                        /* the commandBoGeneration is terminated */ 
                        commandBONeeded.set(false);

                        generateFileReturn(commandBOGenerateSuccess);

                        // gimeFileNamePrefix reads fileTreat's current reader, so the result file
                        // is written before the resource is handed back.
                        fileTreat.gererRessource();

                    }
                    continue;
                }
            } catch (TaskStartTimeInThePastException e) {
                commandBOGenerateSuccess = false;

                String errorMessage = "An exception occurs during process " + getName() + ", we can't block it. Process is stopped.";

                e.setStackTrace(new StackTraceElement[0]);
                e.setTechnicalCause(new Throwable("A task was created with execution time in the past"));
                logger.error(errorMessage, e);

                // Only the server time of the caught exception is passed on, not the exception
                // itself.
                getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(this, new TaskStartTimeInThePastException(e.getCurrentServerTime())));
                continue;

            } catch (Throwable e) {
                commandBOGenerateSuccess = false;

                String errorMessage = "An exception occurs during process " + getName() + ", we can't block it. Process is stopped.";
                logger.error(errorMessage, e);
                getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(this, new SesTechnicalException(errorMessage, e)));
                continue;
            }

            /* no more file to treat */
            break;
        }
    }

    /**
     * check if command bo is generated succesfully
     * @param currentReader the current Reader
     * @return boolean the status of command bo generation
     * @throws SesTechnicalException Exception SesTechnicalException
     * @throws ParseException Exception ParseException
     * @throws SchedulerException Exception SchedulerException
     * @throws IOException Exception IOException
     */
    private boolean isCommandBOSuccessfullyGenerated(InputStreamReaderSes currentReader) throws SesTechnicalException, ParseException, SchedulerException,
            IOException {
        // This stays true unless some command has no type. The remaining commands are still
        // handled after such a failure.
        boolean commandBOGenerateSuccess = true;
        Reader reader = null;
        try {
            reader = currentReader.getReader();

            // The script must return an ActionSystemCommandBO, or this cast fails.
            ActionSystemCommandBO actionSystem = (ActionSystemCommandBO) groovyInvokerCommandBOMgr.gimeActionSystems(reader);
            List<CommandsBO> actionSystemList = actionSystem.getActionSystemList();
            for (CommandsBO actionSytem : actionSystemList) {
                CommandsBO actionSystemCommandBO = actionSytem;
                // A command without a type marks the whole file as badly formatted. It is reported
                // without stopping the loop.
                if (null == actionSystemCommandBO.getCommandType()) {
                    commandBOGenerateSuccess = false;
                    String reasonsFailure = "the file " + currentReader.getNameReader() + " is not formatted correctly";
                    logger.warn(reasonsFailure);
                    getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(this, new CommandBOGenerationException(reasonsFailure)));
                } else {
                    if (EnumActionType.SUPPRESSION.equals(actionSystemCommandBO.getActionType())) {
                        deleteTaskTo(actionSystemCommandBO);
                    } else {
                        CommandBOToTaskTOHelper.scheduleJobs(actionSystemCommandBO);

                        // An end date adds a second task that fires at that end date.
                        if (null != actionSystemCommandBO.getEndDate()) {
                            scheduleDownSwitchPage(actionSystemCommandBO);
                        }

                    }
                }
            }
        } finally {
            // The reader is closed whether or not handling succeeded.
            if (null != reader) {
                reader.close();
            }
        }
        return commandBOGenerateSuccess;
    }

    /**
     * Create and schedule the down switch page 
     * @param actionSystemCommandBO actionSystemCommandBO
     * @throws SesTechnicalException Exception SesTechnicalException
     * @throws ParseException Exception ParseException 
     * @throws SchedulerException Exception SchedulerException
     */
    private void scheduleDownSwitchPage(CommandsBO actionSystemCommandBO) throws SesTechnicalException, ParseException, SchedulerException {
        // This rewrites the caller's command in place into the task that runs at the end date. An
        // immediate command becomes ONCE, because it now has a start time. For example, a command
        // from 10:00 to 12:00 becomes one starting at 12:00 with page -1, the largest tempo and no
        // end date.
        if (TaskTO.ExecutionType.IMMEDIATELY.equals(actionSystemCommandBO.getExecutionType())) {
            actionSystemCommandBO.setExecutionType(TaskTO.ExecutionType.ONCE);
        }
        actionSystemCommandBO.setPageId(-1);
        actionSystemCommandBO.setTempo(Long.MAX_VALUE);
        actionSystemCommandBO.setStartDate(actionSystemCommandBO.getEndDate());
        actionSystemCommandBO.setEndDate(null);

        CommandBOToTaskTOHelper.scheduleJobs(actionSystemCommandBO);
    }

    /**
     * Create return file
     * @param commandBOGenerateSuccess commandBOGenerateSuccess
     * @throws IOException Exception IOException  
     */
    private void generateFileReturn(boolean commandBOGenerateSuccess) throws IOException {

        String fileNamePrefix = gimeFileNamePrefix();
        // The result file holds "0" on success and "1" on failure.
        String fileContent = String.valueOf(commandBOGenerateSuccess ? 0 : 1);
        CommandBOParameters parameters = new CommandBOParameters(resultPath, fileNamePrefix, fileContent);

        groovyInvokerCommandBOMgr.createResultFile(parameters);
    }

    /**
     * Method to get the fileName correspondant to the current treated file
     * @return the name of the file \!\! without the .txt
     */
    private String gimeFileNamePrefix() {
        String readerName = fileTreat.gimeCurrentReader().getNameReader();
        // This drops the last four characters, expecting an extension such as ".txt", so
        // "order.txt" gives "order". A name shorter than four characters throws
        // StringIndexOutOfBoundsException.
        String fileNamePrefix = readerName.substring(0, readerName.length() - 4);
        return fileNamePrefix;
    }

    /**
     * Method to decide if deactivate all task for command or suppress simpley the switch lable page task
     * @param actionSystem actionSystem
     * @throws SchedulerException Exception SchedulerException
     */
    private void deleteTaskTo(CommandsBO actionSystem) throws SchedulerException {

        // Command id 5 removes every switch page task and resets the shared stack. Any other
        // command removes only the task built from this command.
        if (5 == actionSystem.getCommandId()) {
            CommandBOToTaskTOHelper.deleteAllSwitchPageTasksCreated(actionSystem);

            clearStackSwitchLabelPage();
        } else {
            TaskTO taskTO = CommandBOToTaskTOHelper.createSwitchLabelPageTask(actionSystem);
            CommandBOToTaskTOHelper.deleteTaskTOIfItAlreadyExist(taskTO);

            if (null != actionSystem.getEndDate()) {
                deleteDownSwitchPage(actionSystem);
            }
        }

    }

    /**
     * This resets the static StackSwitchLabelPageMgr state shared with other users of that
     * manager.
     */
    private void clearStackSwitchLabelPage() {
        StackSwitchLabelPageMgr.getStack().clear();
        StackSwitchLabelPageMgr.setSwitchLabelPageRunning(null);
        StackSwitchLabelPageMgr.setCurrentShelfLabelPageDisplayed(null);
    }

    /**
     * Delete Down switchPage task
     * @param actionSystem actionSystem
     * @throws SchedulerException Exception SchedulerException
     */
    private void deleteDownSwitchPage(CommandsBO actionSystem) throws SchedulerException {
        // These settings must match scheduleDownSwitchPage exactly, so the rebuilt task equals the
        // scheduled one and deleteTaskTOIfItAlreadyExist can find it.
        if (TaskTO.ExecutionType.IMMEDIATELY.equals(actionSystem.getExecutionType())) {
            actionSystem.setExecutionType(TaskTO.ExecutionType.ONCE);
        }
        actionSystem.setPageId(-1);
        actionSystem.setTempo(Long.MAX_VALUE);
        actionSystem.setStartDate(actionSystem.getEndDate());
        actionSystem.setEndDate(null);

        TaskTO taskTO = CommandBOToTaskTOHelper.createSwitchLabelPageTask(actionSystem);

        CommandBOToTaskTOHelper.deleteTaskTOIfItAlreadyExist(taskTO);

    }

    /**{@inheritDoc} */
    @Override
    public void perform(SesEventObject event) {
        // Only event type 97 is handled; others are just logged.
        if (event.getEventType() == 97) {
            // getAndSet makes checking and setting the flag one atomic step. If the flag is
            // already true, a request is still waiting for its file and the new one is rejected.
            if (commandBONeeded.getAndSet(true)) {
                LOGGER.info("command bo file treatment is already running");
                getBusEvent().fireAsync(new EventCommandBOGenerateFailed(this, "command bo file treatment is already asked"));
            } else {
                LOGGER.info("command bo file treatment is asked");
                try {
                    // If binding fails, the flag stays true, so process() tries binding again
                    // before its next file.
                    bindingGroovy();
                } catch (FileNotFoundException e) {
                    LOGGER.error(GROOVY_COMMAND_BO_FILE_NOT_FOUND, e);
                    getBusEvent().fire(new EventAsynchronousTechnicalProblem(this, new CommandBOGenerationException(e)));

                } catch (InstantiationException e) {
                    LOGGER.error(GROOVY_AUDIT_SCRIPT_INSTANTION_ERROR, e);
                    getBusEvent().fire(new EventAsynchronousTechnicalProblem(this, new CommandBOGenerationException(e)));
                } catch (IllegalAccessException e) {
                    LOGGER.error(GROOVY_COMMAND_BO_ACCESS_EXCEPTION, e);
                    getBusEvent().fire(new EventAsynchronousTechnicalProblem(this, new CommandBOGenerationException(e)));
                }
            }
            // The processing thread is woken whether or not the request was accepted.
            notifyWaitBetweenTwoProcess();
        } else {
            LOGGER.warn("The event " + event.getEventType() + "is not treated");
        }
    }

    /**{@inheritDoc} */
    @Override
    public void start() throws ProcessException {
        // With activation off, the processing thread is never started.
        if (commandBoActivate) {
            super.start();
        } else {
            LOGGER.warn("The option commandBoGenerate is not activated.");
        }
    }

    /**{@inheritDoc} */
    @Override
    public boolean supports(Class<? extends SesEventObject> clazz) {
        // Only the exact EventCreateCommandBO class matches, not its subclasses.
        return EventCreateCommandBO.class.equals(clazz);
    }

    /**{@inheritDoc} */
    @Override
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
    }

    private ITaskManager gimeTaskManager() {
        return (ITaskManager) ContextFactory.getInstance().getRessource("ITaskManager");
    }

    /**
     * method to bind the groovy script in the groovyInvokerCommandBOMgr
     * @throws InstantiationException Exception InstantiationException
     * @throws IllegalAccessException Exception IllegalAccessException
     * @throws FileNotFoundException Exception FileNotFoundException
     */
    @SuppressWarnings("unchecked")
    private void bindingGroovy() throws InstantiationException, IllegalAccessException, FileNotFoundException {
        // The script is looked up on the classpath first, then as a file system path.
        // FileNotFoundException is thrown if neither exists.
        InputStream stream = this.getClass().getClassLoader().getResourceAsStream(groovyCommandBOScript);
        if (null == stream) {
            stream = new FileInputStream(groovyCommandBOScript);
        }

        Reader reader = new InputStreamReader(stream, GROOVY_CHARSET);

        // Each bind uses a new GroovyClassLoader, so a reload compiles a fresh class from the
        // current script content.
        final Class groovyClass;
        try {
            groovyClass = new GroovyClassLoader().parseClass(new ReaderInputStream(reader), groovyCommandBOScript);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                LOGGER.warn("Unable to close the groovy commandBOScript reader", e);
            }
        }
        // The script class needs an accessible no-argument constructor. Otherwise
        // InstantiationException or IllegalAccessException is thrown.
        GroovyObject integrationGroovyScript = (GroovyObject) groovyClass.newInstance();

        // This replaces the script used for all later files and result files.
        groovyInvokerCommandBOMgr.setIntegrationGroovyScript(integrationGroovyScript);
    }

    /**
     * Set command activate
     * @param commandActivate commandActivate
     */
    public void setCommandActivate(boolean commandActivate) {
        // This writes the same field as setCommandBoActivate.
        commandBoActivate = commandActivate;
    }

    /**
     * Getter for isCommandBoActivate
     * @return the commandBoActivate
     */
    public boolean isCommandBoActivate() {
        return commandBoActivate;
    }

    /**
     * Setter for fileTreat
     * @param fileTreat fileTreat
     */
    public void setFileTreat(IFileTreat fileTreat) {
        this.fileTreat = fileTreat;
    }

    /**
     * Setter for taskManager
     * @param taskManager taskManager
     */
    public void setTaskManager(ITaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * Setter for busEvent
     * @param busEvent busEvent
     */
    public void setBusEvent(IBusEvent busEvent) {
        this.busEvent = busEvent;
    }

    /**
     * Setter for commandBoActivate
     * @param commandBoActivate commandBoActivate
     */
    public void setCommandBoActivate(boolean commandBoActivate) {
        this.commandBoActivate = commandBoActivate;
    }

    /**
     * Setter for groovyCommandBOScript
     * @param groovyCommandBOScript groovyCommandBOScript
     */
    public void setGroovyCommandBOScript(String groovyCommandBOScript) {
        this.groovyCommandBOScript = groovyCommandBOScript;
    }

    /**
     * Setter for resultPath
     * @param resultPath resultPath
     */
    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

}
