package com.daldetro.commun.technical.thread;

/**
 * An independant process.
 */
public interface IProcess {

    /**
     * 
     * @param forceIt
     *            if true, bypass the critical state of the process
     * @return true if the process is stopped, false otherwise.
     */
    public boolean stopYou(boolean forceIt);

    /**
     * ask stop of the process and wait.
     */
    public boolean stopYou();

    /**
     * Start the process
     * 
     * @throws ProcessException
     *             if the process was started.
     */
    public void start() throws ProcessException;

    /**
     * Indicates if the process is currently being executed.<br>
     * The result is safe even in a multi thread use.
     * 
     * @return True if the process is currently being executed. False if the process is not running
     *         (and actually can be waiting to wake up).
     */
    public boolean isProcessing();

    /**
     * A timestamp in ms regarding when the process started if the process is currently processing
     * not null value (anyway if not processing value is 0). 0 is also returned if the process is
     * not running.<br>
     * The result is safe even in a multi thread use.
     * 
     * @return if the process is processing, a timestamp in ms regarding when the process
     *         started.<br>
     *         If process is not processing, this value is reset to 0.
     */
    public long getStartProcessingTime();

    /**
     * Indicates if the thread is alive.
     * 
     * @return True if the thread is alive, false otherwise.
     */
    public boolean isAlive();

    /**
     * Returns the long to estimate when the process will finish.<br>
     * If the process is not currently being executed, this method calls
     * currentEstimatedRemainigExecutionTime() with the outstanding code.<br>
     * The result is safe even in a multi thread use.
     * 
     * @return The estimated duration in ms. 0 if the process is currently being executed.
     */
    public long getEstimatedRemainingExecutionTime();

    /**
     * gets the state (see {@link Thread#State}) of the thread.
     * 
     * @return the state of the thread.
     */
    public String getState();

    /**
     * A formated stacktrace of the actual runTime thread.
     * 
     * @return the formated stacktrace of the thread.
     */
    String getStackTrace();
    
}
