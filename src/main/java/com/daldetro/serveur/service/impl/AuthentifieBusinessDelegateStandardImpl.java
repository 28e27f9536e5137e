/*
 * Serves authenticated client requests on the server. Label refreshes are started by firing
 * asynchronous bus events, guarded by the refresh process's busy flag. Quartz jobs are listed,
 * added, replaced and deleted through the task manager. Messages, acknowledgments and backup
 * failures are recorded as monitoring events through surveillantMgr. It also prints stickers,
 * validates the audit and command Groovy scripts by compiling them, and reads option flags.
 * Checked failures are rethrown as SesTechnicalException. Spring sets the collaborators, and
 * afterPropertiesSet checks them after the parent's own checks.
 */
package com.daldetro.serveur.service.impl;

import com.daldetro.commun.mixte.referenciel.imprimante.EventPrintingOK;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.referenciel.option.configuration.PropertiesOptionGUI;
import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.etiquette.RefreshLabelsIsAlreadyRunningException;
import com.daldetro.commun.mixte.service.impression.ImprimanteException;
import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.ListEvent;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionGenerationWarning;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.event.EventTOMessageAndGravity;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.serveur.transfertobject.event.backup.EventBackupStatus;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.thread.IProcess;
import com.daldetro.configuration.service.configuration.PropertiesSesStandardServer;
import com.daldetro.core.entite.etiquette.event.EventRefreshToutesEtiquettes;
import com.daldetro.core.service.impression.IImpressionMgr;
import com.daldetro.serveur.service.AbstractAuthentifieBusinessDelegate;
import com.daldetro.surveillant.service.evenement.ISurveillantMgr;
import com.daldetro.taskmanager.assistant.TaskToHelper;
import com.daldetro.taskmanager.service.task.ITaskManager;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.codehaus.groovy.control.CompilationFailedException;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.springframework.util.Assert;

public class AuthentifieBusinessDelegateStandardImpl extends AbstractAuthentifieBusinessDelegate {

    /**
     * Its isProcessing flag is the only busy check consulted before either kind of label refresh
     * is fired.
     */
    protected IProcess runnableRefreshLabels;
    protected IProcess runnableMailRunnable;
    protected IProcess runnableRefreshPartialLabels;
    protected IProcess runnableAuditGenerate;
    protected IProcess runnableCommandBOGenerate;
    protected IProcess runnableFileReportGenerate;
    protected ITaskManager taskManager;
    protected IImpressionMgr impressionMgr;
    protected ISurveillantMgr<EventTO> surveillantMgr;


    @Override
    public void mettreTouteEtiquetteEnEmission() throws SesTechnicalException {
        // Both the full and the selected refresh test this same process, so either request is
        // refused while any refresh is running.
        if (runnableRefreshLabels.isProcessing()) {
            logger.info("system already refreshs all labels");
            throw new RefreshLabelsIsAlreadyRunningException();
        }
        // fireAsync returns without waiting, so any failure during the refresh itself does not
        // reach this caller.
        busEventMgr.fireAsync(new EventRefreshToutesEtiquettes(this));
    }


    @Override
    public void mettreSelectedTypesEtiquettesEnEmission(final List<String> identifiantTypeEtiquetteList)
        throws SesTechnicalException {
        if (runnableRefreshLabels.isProcessing()) {
            logger.info("system already refreshs selected labels: " + identifiantTypeEtiquetteList.toString());
            throw new RefreshLabelsIsAlreadyRunningException();
        }
        // Carries the chosen type identifiers so listeners refresh only those label types.
        busEventMgr.fireAsync(new EventRefreshToutesEtiquettes(this, identifiantTypeEtiquetteList));
    }


    @Override
    public List<TaskTO> getTaskList() throws SesTechnicalException {
        List<TaskTO> taskList = new ArrayList<TaskTO>();

        try {
            // Each trigger key maps to the job detail it fires. The list follows the map's
            // iteration order, and an empty map gives an empty list.
            Map<Trigger, JobDetail> jobs = getTaskManager().getJobsList();
            for (Trigger trigger : jobs.keySet()) {
                JobDetail detail = jobs.get(trigger);
                TaskTO task = TaskToHelper.createTaskTo(trigger, detail);
                taskList.add(task);
            }
            return taskList;
        } catch (SchedulerException e) {
            throw new SesTechnicalException(e);
        }
    }


    @Override
    public void scheduleTask(TaskTO task) throws SesTechnicalException {
        // false means a new job that must not replace an existing one.
        scheduleTask(task, false);
    }


    @Override
    public void changeTask(TaskTO task) throws SesTechnicalException {
        // true lets the scheduler replace the job already registered for this task.
        scheduleTask(task, true);
    }


    private void scheduleTask(TaskTO task, boolean overwrite) throws SesTechnicalException {
        try {
            // The flag is inverted here: a new task passes true and a change passes false. The
            // trigger is then built against this same detail.
            JobDetail detail = TaskToHelper.createJobDetail(task, !overwrite);
            Trigger trigger = TaskToHelper.createTrigger(task, detail);

            getTaskManager().scheduleJob(detail, trigger, overwrite);

        } catch (SchedulerException e) {
            throw new SesTechnicalException(e);
        } catch (ParseException e) {
            // Trigger creation can fail to parse the task's data; that failure is wrapped like
            // scheduler errors.
            throw new SesTechnicalException(e);
        }
    }


    @Override
    public void deleteJob(String jobName, String groupName) throws SesTechnicalException {
        try {
            getTaskManager().deleteJob(jobName, groupName);
        } catch (SchedulerException e) {
            throw new SesTechnicalException(e);
        }
    }


    @Override
    public void acknowledge(long eventId) throws SesTechnicalException {
        try {
            // The acknowledgment is attributed to the name of the currently authenticated user.
            surveillantMgr.acknowledgeEvent(eventId, AcegiHelper.gimeCurrentName());
        } catch (SurveillantException e) {
            throw new SesTechnicalException(e);
        } catch (IllegalStateException e) {
            // IllegalStateException is wrapped too, so callers see only SesTechnicalException from
            // this method.
            throw new SesTechnicalException(e);
        }
    }


    @Override
    public void flagBackupAsFailed(String errorMessage) throws SesTechnicalException {
        // Three steps in order: the reason goes to the system log, a NOK backup status is fired
        // synchronously on the bus, then a HIGH gravity event carrying the same text is recorded.
        logSystemMessage.error("backup failed, reason is: " + errorMessage);
        busEvent.fire(new EventBackupStatus(this, EventConstante.Status.NOK));
        surveillantMgr.addEvenement(new EventTOMessageAndGravity(IEventTOWithAcknowledge.Gravity.HIGH, errorMessage));
    }


    @Override
    public void sendMessage(String code, String comment) throws SesTechnicalException {

        // Null and empty codes are rejected first because charAt(0) below needs at least one
        // character.
        if (null == code) {
            throw new IllegalArgumentException("null code is not a valid code");
        }
        if ("".equals(code)) {
            throw new IllegalArgumentException("empty code is not a valid code");
        }
        // A null comment is still concatenated. Example: code "W7", comment null gives "W7: null".
        String message = code + ": " + comment;

        // The first character picks the severity and is case sensitive. "E12" logs an error with
        // HIGH gravity, "W3" logs a warning with NORMAL gravity, and any other start, including
        // lowercase "e", logs info with LOW gravity.
        switch (code.charAt(0)) {
            case 'E':
                logSystemMessage.error(message);
                surveillantMgr.addEvenementSansDuree(
                    new EventTOMessageAndGravity(new Date(), IEventTOWithAcknowledge.Gravity.HIGH, message));
                break;
            case 'W':
                // The warning log puts code and comment on separate lines, while the recorded
                // event still gets the combined "code: comment" text.
                logSystemMessage.warn(code + "\n" + comment);
                surveillantMgr.addEvenementSansDuree(
                    new EventTOMessageAndGravity(new Date(), IEventTOWithAcknowledge.Gravity.NORMAL, message));
                break;
            default:
                logSystemMessage.info(message);
                surveillantMgr.addEvenementSansDuree(
                    new EventTOMessageAndGravity(new Date(), IEventTOWithAcknowledge.Gravity.LOW, message));
                break;
        }
    }


    @Override
    public void sendMessageToAcknowledge(IEventTOWithAcknowledge.Gravity gravity, String errorMessage) throws SesTechnicalException {
        // The caller's gravity and text are passed unchanged to the event, timestamped now.
        surveillantMgr.addEvenementSansDuree(new EventTOMessageAndGravity(new Date(), gravity, errorMessage));
    }


    @Override
    public EventTOEmissionGenerationWarning getWarningGenerationMessage() throws SesTechnicalException, SurveillantException {
        EventRequest request = new EventRequest();
        // type d'événement: avertissement de génération d'émission
        request.setEventType(65);
        // One event is requested with the descending id flag set, so callers get a single warning
        // event or none.
        request.setDescId(true);
        request.setLimit(1);

        ListEvent<EventTO> events = surveillantMgr.getEvents(request);
        if (0 == events.getList().size()) {
            // No stored warning yields an empty new warning instead of null, so callers need not
            // test for null.
            return new EventTOEmissionGenerationWarning();
        } else {
            // The cast assumes events of this type are EventTOEmissionGenerationWarning; any other
            // class throws ClassCastException.
            return (EventTOEmissionGenerationWarning) events.getList().get(0);
        }
    }


    @Override
    public void creerStickerConfiguration(PrintInformation printInfo) throws ImprimanteException {
        // Delegates directly, so ImprimanteException reaches the caller unwrapped.
        impressionMgr.imprimerStickerConfiguration(printInfo);
    }


    @Override
    public void printSticker(List<CodeArticle> codeArticle, PrintInformation printInfo) throws ImprimanteException, SesTechnicalException {

        // Every code is resolved before anything prints, so one unknown code aborts the call with
        // nothing printed.
        List<Article> articles = new ArrayList<Article>();
        for (CodeArticle code : codeArticle) {
            Article article = articleManager.donnerArticle(code);

            if (null == article) {
                throw new SesTechnicalException("no article matches " + code);
            }

            articles.add(article);
        }

        // Stickers print in the order of the given codes. An ImprimanteException stops the loop,
        // leaving earlier stickers printed.
        for (Article article : articles) {
            impressionMgr.imprimerSticker(article, printInfo);
        }
    }


    @Override
    public void afterPropertiesSet() throws Exception {
        // The parent's checks run first, so its own dependencies are checked before these.
        super.afterPropertiesSet();

        Assert.notNull(runnableRefreshLabels, "runnableRefreshLabels is required");
        Assert.notNull(runnableRefreshPartialLabels, "runnableRefreshPartialLabels is required");
        Assert.notNull(runnableAuditGenerate, "runnableAuditGenerate is required");
        Assert.notNull(runnableCommandBOGenerate, "runnableCommandBOGenerate is required");
        Assert.notNull(runnableFileReportGenerate, "runnableFileReportGenerate is required");
        Assert.notNull(runnableMailRunnable, "runnableMailRunnable is required");
        Assert.notNull(taskManager, "taskManager is required");
        Assert.notNull(surveillantMgr, "surveillantMgr is required");
        Assert.notNull(impressionMgr, "impressionMgr is required");
    }

    public IProcess getRunnableRefreshLabels() {
        return runnableRefreshLabels;
    }

    public IProcess getRunnableRefreshPartialLabels() {
        return runnableRefreshPartialLabels;
    }

    public IProcess getRunnableAuditGenerate() {
        return runnableAuditGenerate;
    }

    public IProcess getRunnableFileReportGenerate() {
        return runnableFileReportGenerate;
    }

    public ITaskManager getTaskManager() {
        return taskManager;
    }

    public ISurveillantMgr getSurveillantMgr() {
        return surveillantMgr;
    }

    public IImpressionMgr getImpressionMgr() {
        return impressionMgr;
    }

    public IProcess getRunnableMailRunnable() {
        return runnableMailRunnable;
    }

    public void setRunnableRefreshLabels(final IProcess runnableRefreshLabels) {
        this.runnableRefreshLabels = runnableRefreshLabels;
    }

    public void setRunnableAuditGenerate(final IProcess runnableAuditGenerate) {
        this.runnableAuditGenerate = runnableAuditGenerate;
    }

    public void setRunnableCommandBOGenerate(final IProcess runnableCommandGenerate) {
        this.runnableCommandBOGenerate = runnableCommandGenerate;
    }

    public void setRunnableFileReportGenerate(final IProcess runnableFileReportGenerate) {
        this.runnableFileReportGenerate = runnableFileReportGenerate;
    }

    public void setRunnableMailRunnable(IProcess runnableMailRunnable) {
        this.runnableMailRunnable = runnableMailRunnable;
    }

    public void setRunnableRefreshPartialLabels(final IProcess runnableRefreshPartialLabels) {
        this.runnableRefreshPartialLabels = runnableRefreshPartialLabels;
    }

    public void setTaskManager(ITaskManager taskMgr) {
        this.taskManager = taskMgr;
    }

    public void setSurveillantMgr(ISurveillantMgr<EventTO> surveillantManager) {
        this.surveillantMgr = surveillantManager;
    }

    public void setImpressionMgr(final IImpressionMgr impressionMgr) {
        this.impressionMgr = impressionMgr;
    }

    @Override
    public void checkAudit(String exportPath) throws SesTechnicalException {
        // Only existence is checked, not whether the path is a directory. A missing path is
        // reported with its own error code before any compilation.
        if (!new File(exportPath).exists()) {
            throw new SesTechnicalException(new FileNotFoundException(exportPath),
                                            EnumError.TASK_AUDIT_PATH_NOT_DEFINED);
        }
        try {
            // The compiled script comes from the server properties, not from exportPath, which is
            // only tested for existence.
            compilerAudit();
        } catch (CompilationFailedException cfe) {
            // CompilationFailedException is unchecked, yet it is caught and wrapped here so a bad
            // script surfaces as SesTechnicalException.
            throw new SesTechnicalException(cfe);
        } catch (java.io.FileNotFoundException fnfe) {
            throw new SesTechnicalException(fnfe);
        } catch (InstantiationException ie) {
            throw new SesTechnicalException(ie);
        } catch (IllegalAccessException iae) {
            throw new SesTechnicalException(iae);
        } catch (java.io.IOException ioe) {
            throw new SesTechnicalException(ioe);
        }
    }

    @Override
    public void checkCommand(String exportPath) throws SesTechnicalException {
        if (!new File(exportPath).exists()) {
            throw new SesTechnicalException(new FileNotFoundException(exportPath),
                                            EnumError.TASK_COMMAND_BO_PATH_NOT_DEFINED);
        }
        try {
            // Same sequence as checkAudit, using the command script and its own path error code.
            compilerCommand();
        } catch (CompilationFailedException cfe) {
            throw new SesTechnicalException(cfe);
        } catch (java.io.FileNotFoundException fnfe) {
            throw new SesTechnicalException(fnfe);
        } catch (InstantiationException ie) {
            throw new SesTechnicalException(ie);
        } catch (IllegalAccessException iae) {
            throw new SesTechnicalException(iae);
        } catch (java.io.IOException ioe) {
            throw new SesTechnicalException(ioe);
        }
    }

    private void compilerCommand() throws InstantiationException,
                                          IllegalAccessException,
                                          IOException {

        PropertiesSesStandardServer properties = PropertiesSesStandardServer.getInstance();
        final String commandScriptCanonicalPath = properties.getInputmanagerCommandScript();
        File fileCommandScript = new File(commandScriptCanonicalPath);
        // Reading the script file here can throw IOException, for example when the configured file
        // is absent.
        GroovyCodeSource groovyCodeSource = new GroovyCodeSource(fileCommandScript);
        GroovyClassLoader gcl = new GroovyClassLoader();
        // The class is compiled and then discarded: the script is never run, so this only proves
        // that it compiles. A fresh loader is built on each call.
        gcl.parseClass(groovyCodeSource);

    }

    private void compilerAudit() throws InstantiationException,
                                        IllegalAccessException,
                                        IOException {

        PropertiesSesStandardServer properties = PropertiesSesStandardServer.getInstance();
        final String auditScriptCanonicalPath = properties.getInputmanagerAuditScript();
        File fileAuditScript = new File(auditScriptCanonicalPath);
        GroovyCodeSource groovyCodeSource = new GroovyCodeSource(fileAuditScript);
        GroovyClassLoader gcl = new GroovyClassLoader();
        // Same compile-only check as compilerCommand, applied to the configured audit script.
        gcl.parseClass(groovyCodeSource);
    }

    @Override
    public boolean isItemDataModifyButtonUserEnabled() throws FileNotFoundException {
        final PropertiesOptionGUI guiProperties = PropertiesOptionGUI.getInstance();
        // A missing option means disabled. Only "true" in any letter case enables the button;
        // "yes" or "1" give false. The other five button checks below follow the same rule.
        if (null == guiProperties.getItemDataModifyButtonUserEnabled()) {
            return false;
        }
        if (guiProperties.getItemDataModifyButtonUserEnabled().equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isItemDataModifyButtonAdministratorEnabled() throws FileNotFoundException {
        final PropertiesOptionGUI guiProperties = PropertiesOptionGUI.getInstance();
        // Same rule, read from the administrator modify option.
        if (null == guiProperties.getItemDataModifyButtonAdministratorEnabled()) {
            return false;
        }
        if (guiProperties.getItemDataModifyButtonAdministratorEnabled().equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isItemDataModifyButtonSupervisorEnabled() throws FileNotFoundException {
        final PropertiesOptionGUI guiProperties = PropertiesOptionGUI.getInstance();
        if (null == guiProperties.getItemDataModifyButtonSupervisorEnabled()) {
            return false;
        }
        if (guiProperties.getItemDataModifyButtonSupervisorEnabled().equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isItemDataDeleteButtonUserEnabled() throws FileNotFoundException {
        final PropertiesOptionGUI guiProperties = PropertiesOptionGUI.getInstance();
        // Same rule, read from the user delete option.
        if (null == guiProperties.getItemDataDeleteButtonUserEnabled()) {
            return false;
        }
        if (guiProperties.getItemDataDeleteButtonUserEnabled().equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isItemDataDeleteButtonAdministratorEnabled() throws FileNotFoundException {
        final PropertiesOptionGUI guiProperties = PropertiesOptionGUI.getInstance();
        if (null == guiProperties.getItemDataDeleteButtonAdministratorEnabled()) {
            return false;
        }
        if (guiProperties.getItemDataDeleteButtonAdministratorEnabled().equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isItemDataDeleteButtonSupervisorEnabled() throws FileNotFoundException {
        final PropertiesOptionGUI guiProperties = PropertiesOptionGUI.getInstance();
        // Same rule, read from the supervisor delete option.
        if (null == guiProperties.getItemDataDeleteButtonSupervisorEnabled()) {
            return false;
        }
        if (guiProperties.getItemDataDeleteButtonSupervisorEnabled().equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAuditActivated() {
        final SesOptionServer configuration = (SesOptionServer) configurationManager.getOptionSesServer()
                                                                                    .gimeOptionSesServer();
        // An absent server configuration counts as not activated instead of failing.
        return ((null != configuration) && (configuration.isAuditActivated()));
    }

    @Override
    public boolean isCommandBOActivated() {
        final SesOptionServer configuration = (SesOptionServer) configurationManager.getOptionSesServer()
                                                                                    .gimeOptionSesServer();
        // Same null rule as isAuditActivated, applied to the command flag.
        return ((null != configuration) && (configuration.isCommandBOActivated()));
    }

    @Override
    public void notifyPrintStickerIsOK(PrintInformation printInfo) throws SesTechnicalException {
        // Fired synchronously so listeners learn that the sticker described by printInfo printed
        // successfully.
        busEvent.fire(new EventPrintingOK(this, printInfo));
    }

}
