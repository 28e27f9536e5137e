package com.daldetro.commun.technical.thread.impl;

import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.commun.technical.thread.IProcess;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Generic implementation of {@link IProcess} key configuration properties to set.
 * <ul>
 * <li>{@link #setName(String)} : thread name, must be set for identifiate the thread.</li>
 * <li>{@link #setTimeBetweenTwoStopTry(long)} : time waitting between two try to stop process when
 * call {@link #stopYou()}</li>
 * <li>{@link #setSleepBetweenTwoProcess(long)} : time waitting between two process call.</li>
 * <li>{@link #setMaxStopTry(int)} : maximum number of try before fail to stop the process</li>
 * <li>{@link #setBusEvent(IBusEventAsync)} : bus for event call (exception)</li>
 * <li>{@link #setStopToLogUntilSuccessfullProcess(boolean)} : allow/disable multi log of the same
 * error</li>
 * </ul>
 */

public abstract class AbstractRunnableEternal extends PropertiesFile
        implements IProcess, Runnable, InitializingBean {

    /**
     * Lifecycle: start() sets continueProcess and launches the thread. run() then loops over
     * process() and a wait on mutexToWait. stopYou() clears continueProcess, wakes the wait and
     * may interrupt the thread.
     */
    protected final transient Logger logger = Logger.getLogger(this.getClass());

    /**
     * continueProcess, processing, startProcessingTime and thread are read and written only while
     * holding the monitor of this.
     */
    private transient boolean continueProcess = false;

    private long timeBetweenTwoStopTry = 100;
    private int maxStopTry = 3;
    private transient boolean processing = false;
    private long sleepBetweenTwoProcess = 50;

    protected final transient Object mutexToWait = new Object();
    private final transient Object mutexToProcess = new Object();
    protected transient Thread thread;

    protected IBusEventAsync busEvent; // ok methode est threadsafe

    private String name;

    private transient Exception exceptionOfLastFailedProcess;

    private boolean stopToLogUntilSuccessfullProcess;

    private transient long startProcessingTime = 0;

    /**
     * Instancie une nouvelle instance de la classe <code>AbstractRunnableEternal</code>.
     * <p>
     * Key parameters keep their default values unless they are set:
     * <ul>
     * <li>For {@link #getSleepBetweenTwoProcess()} see {@link #setSleepBetweenTwoProcess(long)}</li>
     * <li>For {@link #setMaxStopTry(int)}</li>
     * <li>and
     * {@link #setTimeBetweenTwoStopTry(long)}</li>
     * </ul>
     */
    public AbstractRunnableEternal() {

    }

    /**
     * Instancie une nouvelle instance de la classe <code>AbstractRunnableEternal</code>.
     * <p>
     * 
     * @param sleepTimeBetwwen2Process
     *            le temps en ms a attendre entre deux appel de process().
     * 
     */
    public AbstractRunnableEternal(final long sleepTimeBetwwen2Process) {
        super();
        this.sleepBetweenTwoProcess = sleepTimeBetwwen2Process;
    }



    public void run() {

        try {

            doBeforeRun();

            // When the loop goes on, this also sets processing to true. callProcess's finally sets
            // it back to false.
            while (doIContinueProcess()) {

                final long begin = System.currentTimeMillis();
                // callProcess checks the continue state again, so a stop that arrives between the
                // two checks skips process().
                callProcess();

                // The check and the wait sit under the same lock that notifyWaitBetweenTwoProcess
                // takes. A stop's notify therefore lands either before the check, which then sees
                // false, or during the wait, which it ends.
                synchronized (mutexToWait) {
                    if (isContinueProcess()) {

                        // les appels a process ne sont pas interrompus par un arret non force
                        // les appels a sleep sont interromps
                        final long timeToSleep =
                                (sleepBetweenTwoProcess - (System.currentTimeMillis() - begin));
                        if (timeToSleep > 0) {

                            try {
                                logger.debug("sleep " + timeToSleep + "ms between two runs");
                                // The wait can end early through notifyAll or an interrupt. An
                                // interrupt is only logged, and the loop condition decides what
                                // happens next.
                                mutexToWait.wait(timeToSleep);
                            } catch (final InterruptedException e) {
                                logger.warn("Current thread has been interrupted", e);
                            }

                        } else {
                            Thread.yield();
                        }
                    }
                }
            }

            // doAfterRun n'est appele que si aucune exception n'est lancee dans doBeforeRun
            // ou doIContinueProcess
            doAfterRun();


        } catch (final Exception e) {
            // tant qu'aucune exception n'est lancee dans doBeforeRun, alors process est lance
            // tout ce qui est lance ici a cause d'une exception de process restera sans echo
            final String errorMessage =
                    "an Exception (" + e.getClass().getName() + ") occurs during process "
                            + this.getName();
            // process() exceptions never reach here because callProcess catches them. Only
            // doBeforeRun, doIContinueProcess and doAfterRun failures end the thread this way.
            logger.error(errorMessage, e);

            busEvent.fireAsync(new EventAsynchronousTechnicalProblem(this,
                    new ProcessException(errorMessage, e)));
            return;

        } catch (final Error e) {
            final String errorMessage = "an Error (" + e.getClass().getName()
                    + ") occurs during process " + this.getName()
                    + ", we can't block it. Process is stopped.";
            logger.error(errorMessage, e);

            busEvent.fireAsync(new EventAsynchronousTechnicalProblem(this,
                    new ProcessException(errorMessage, e)));

            // After the event is fired the Error is rethrown, and the thread dies.
            throw e;

        } finally {

            // dans tous les cas , le process ne va plus tourner :
            // si il est deja stoppe c'est que le thread a mis a jour avant
            // si c'est pas le cas on le fait.
            setProcessing(false);
            // After any exit the runner is not processing and not in continue state, so start()
            // accepts it again.
            setContinueProcess(false);
        }
    }

    public long getEstimatedRemainingExecutionTime() {

        // Returns 0 while process() is running. The subclass estimate is used only between runs.
        synchronized (this) {
            if (isProcessing()) {
                return 0L;
            } else {
                return currentEstimatedRemainigExecutionTime();
            }
        }


    }

    protected abstract long currentEstimatedRemainigExecutionTime();

    /**
     * Thread safe for the member {@link #processing}
     * 
     * @param newProcessingValue
     * @see IProcess#isProcessing()
     */
    protected void setProcessing(final boolean newProcessingValue) {
        synchronized (this) {
            this.processing = newProcessingValue;

            // doIContinueProcess runs twice per iteration, once in the loop and once in
            // callProcess. The start time is therefore reset by the second call, just before
            // process().
            if (processing) {
                startProcessingTime = System.currentTimeMillis();
            } else {
                startProcessingTime = 0;
            }
        }

    }

    /**
     * Return true if the condition to launch process are ok.
     * <p>
     * Thsi method could be override with merge of the super call for adding supplementary
     * conditions.
     * </p>
     * Methode synchronisee sur le membre {@link #continueProcess} (ok elle modifie {@link #processing},
     * mais pas le contenu de continueProcess)
     * 
     * 
     */
    protected boolean doIContinueProcess() {
        // Setting processing and returning the continue state under one lock means a concurrent
        // stop cannot fall between them.
        synchronized (this) {
            if (isContinueProcess()) {
                setProcessing(true);
            }
            return isContinueProcess();
        }
    }

    /**
     * Action effectuee en sortie de while :
     * <ul>
     * <li>le process est en cours de stop ou d'erreur,</li>
     * <li>les traitements concernent des methodes du run :
     * <ul>
     * <li>{@link IProcess#getEstimatedRemainingExecutionTime()},</li>
     * <li>{@link IProcess#isProcessing()},</li>
     * <li>{@link IProcess#getStartProcessingTime()}.</li>
     * </ul>
     * </li>
     * </ul>
     * 
     * @throws Exception
     */
    protected void doAfterRun() throws Exception {
        // nothing
    }

    /**
     * 
     * Action effectuee en entree de while : <strong><i>thread</i> Safe !</strong></br>
     * Traitement a effectuer avant un first run non interrompu.</br>
     * Ce traitement n'est pas interrompu par un arret de process.</br>
     * Donc si une exception est leve dans doBeforeRun, le processus ne se lancera pas du tout.</br>
     * Thread safe.
     * 
     * @throws Exception
     *             pour stoper le thread sans passer par le core du process.
     */
    protected void doBeforeRun() throws Exception {
        // nothing
    }

    /**
     * The core of the process action.<br>
     * Must be thread safe
     * 
     * @throws Exception
     *             en cas d'erreur, l'exception est loguee et {@link #processing} se retrouve a
     *             <i>FALSE</i> jusqu'au prochain appel.
     */
    protected abstract void process() throws Exception;

    /**
     * @see IProcess#start()
     * 
     * 
     */
    public void start() throws ProcessException {

        // A runner still in continue state, or whose previous thread is still alive, is refused.
        synchronized (this) {
            if (isContinueProcess()) {
                throw new ProcessException(
                        "process is in continue state, so you can't start it !");
            }
            if (isAlive()) {
                throw new ProcessException(
                        "previous thread is still alive, so you can't start it !");
            }

            this.setContinueProcess(true);

            // The name must be set before start(), which afterPropertiesSet checks.
            thread = new Thread(this, name);
            thread.start();
        }

    }

    /**
     * Appelle la methode {@link #process()}. Synchronise par un lock, afin d'etre sur d'avoir la
     * visibilite memoire cote du thread.
     */
    protected void callProcess() {

        // Serializes process() calls and publishes their memory effects across threads.
        synchronized (mutexToProcess) {
            try {

                if (doIContinueProcess()) {
                    this.process();
                }

                // bien anterieur a doINotifyException sinon, on etait pris dedans !
                exceptionOfLastFailedProcess = null;

            } catch (final Exception e) {

                if (doINotifyException(e)) {
                    logger.warn("an exception occurs during process", e);
                }

                // Stored only after doINotifyException, so the check compares the new failure with
                // the previous one.
                exceptionOfLastFailedProcess = e;

            }

            finally {
                this.setProcessing(false);
            }
        }

    }

    protected boolean doINotifyException(final Exception exception) {
        // With stopToLogUntilSuccessfullProcess set, consecutive failures of the same exact class
        // log only the first. A success or a different class logs again.
        return !stopToLogUntilSuccessfullProcess || null == exceptionOfLastFailedProcess
                || !exception.getClass().equals(exceptionOfLastFailedProcess.getClass());
    }

    /**
     * Notify the waitting thread of the current process.
     */
    public void notifyWaitBetweenTwoProcess() {
        synchronized (mutexToWait) {
            mutexToWait.notifyAll();
        }
    }

    /**
     * @param forced
     *            : if forced = false, the thread is interrupted only if
     *            {@link #isACriticalProcess()} returns false.<br>
     *            if forced = true, isACriticalProcess is bypassed, so even when in
     *            {@link #process()} state process is interrupted.
     * @return true if stop correct, false if KO
     * @see #stopYou()
     */
    public boolean stopYou(final boolean forced) {

        // Cleared first, so the run loop leaves at its next check and skips any further process()
        // call.
        this.setContinueProcess(false);
        boolean stopYouResult;
        final long beginStop = System.currentTimeMillis();
        int i = 0;

        while (i < maxStopTry) {

            // this, notify thread waiting timeBetwwen2process
            notifyWaitBetweenTwoProcess();
            try {
                long timeToSleepForThisTry;
                if (forced) {
                    timeToSleepForThisTry = timeBetweenTwoStopTry;
                } else {

                    // A non-forced stop waits at least timeBetweenTwoStopTry. For example, with
                    // 100 ms, 500 ms elapsed and an estimate of 200 ms, it sleeps max(100, 300) =
                    // 300 ms.
                    timeToSleepForThisTry = Math.max(timeBetweenTwoStopTry,
                            (System.currentTimeMillis() - beginStop
                                    - getEstimatedRemainingExecutionTime()));
                }
                Thread.sleep(timeToSleepForThisTry);
            } catch (final InterruptedException e) {
                logger.warn("interrupt during the try to stop runnable", e);
                break;
            }

            synchronized (this) {
                // seulement si force, ou si le process n'est pas critique
                if ((forced || !isACriticalProcess()) && null != thread) {
                    // stronger stop ! :-)
                    logger.info("try to interrupt the thread");
                    thread.interrupt();
                }
            }

            try {
                Thread.sleep(timeBetweenTwoStopTry);
            } catch (final InterruptedException e) {
                logger.warn("interrupt during the try to stop runnable", e);
                break;
            }

            synchronized (this) {
                // Success means process() is not running and the thread has ended.
                if (!(isProcessing() || isAlive())) {
                    // stop OK
                    break;
                } else {
                    logger.debug("stop failed for the moment (isProcessing: " + isProcessing()
                            + " isAlive: " + isAlive() + ")");
                }
            }

            i++;
        }

        synchronized (this) {
            // Recomputed after the loop, so it also covers a break caused by an interrupt of the
            // stopping thread. A forced stop with defaults gives up after about 3 × (100 + 100)
            // ms.
            stopYouResult = !(isProcessing() || isAlive());

            logger.info("stop of " + this + " runnable result is " + stopYouResult
                    + " (isProcessing: " + isProcessing() + " isAlive: " + isAlive() + ")");
        }

        return stopYouResult;
    }

    /**
     * Processus critique => ne doit pas etre interrompu sans que le thread soit en etat
     * attente, c'est a dire sans {@link #isProcessing()} = false.<br>
     * Donc cette methode doit correspondre a un interruption possible des thread quand on fait un
     * stop a trvers {@link #stopYou()}
     * 
     * @return true si le process est critique
     */
    protected boolean isACriticalProcess() {
        // Critical by default. Override to return false to let non-forced stops interrupt the
        // thread.
        return true;
    }

    public boolean stopYou() {
        return stopYou(false);
    }

    public int getMaxStopTry() {
        return maxStopTry;
    }

    public long getTimeBetweenTwoStopTry() {
        return timeBetweenTwoStopTry;
    }

    public long getSleepBetweenTwoProcess() {
        return sleepBetweenTwoProcess;
    }

    public void setMaxStopTry(final int maxStopTry) {
        this.maxStopTry = maxStopTry;
    }

    public void setTimeBetweenTwoStopTry(final long timeBetwwenStopTry) {
        this.timeBetweenTwoStopTry = timeBetwwenStopTry;
    }

    public void setSleepBetweenTwoProcess(final long sleepTimeBetwwenProcess) {
        this.sleepBetweenTwoProcess = sleepTimeBetwwenProcess;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isProcessing() {
        synchronized (this) {
            return processing;
        }
    }

    public long getStartProcessingTime() {
        synchronized (this) {
            return startProcessingTime;
        }
    }

    public void setContinueProcess(final boolean continueProcess) {
        synchronized (this) {
            this.continueProcess = continueProcess;
        }
    }

    public boolean isContinueProcess() {
        synchronized (this) {
            return continueProcess;
        }
    }

    public boolean isAlive() {
        synchronized (this) {
            // Before the first start() there is no thread, so this returns false.
            return (null != thread) && thread.isAlive();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * @see IProcess#getStackTrace()
     */
    public String getStackTrace() {
        final StringBuilder stringBuilder = new StringBuilder(2000);
        synchronized (this) {

            if (thread == null) {
                stringBuilder.append("no thread for the moment");
            } else {
                stringBuilder
                        .append(ThrowableExplorer.getTrace(thread.getStackTrace(), 1));
            }
        }
        return stringBuilder.toString();
    }

    public String getState() {
        final StringBuilder stringBuilder = new StringBuilder(200);
        synchronized (this) {
            if (thread == null) {
                stringBuilder.append("no thread for the moment");
            } else {
                stringBuilder.append(thread.getState());
            }
        }
        return stringBuilder.toString();
    }

    public void afterPropertiesSet() throws Exception {
        // Required because run() dereferences busEvent on failure and start() names the thread.
        // Both delays and the try count must be positive.
        Assert.notNull(name, "name has to be set");
        Assert.notNull(busEvent, "busEvent has to be set");

        Assert.isTrue(timeBetweenTwoStopTry > 0, "timeBetweenTwoStopTry has to be > 0");
        Assert.isTrue(sleepBetweenTwoProcess > 0, "sleepBetweenTwoProcess has to be > 0");

        Assert.isTrue(maxStopTry > 0, "maxStopTry has to be > 0");
    }

    public boolean isStopToLogUntilSuccessfullProcess() {
        return stopToLogUntilSuccessfullProcess;
    }

    public IBusEventAsync getBusEvent() {
        return busEvent;
    }

    public void setStopToLogUntilSuccessfullProcess(final boolean doNotLogUntilSuccessfullProcess) {
        this.stopToLogUntilSuccessfullProcess = doNotLogUntilSuccessfullProcess;
    }

    public void setBusEvent(final IBusEventAsync busEvent) {
        this.busEvent = busEvent;
    }

    @Override
    public String toString() {
        // Returns null until setName is called.
        return getName();
    }

}
