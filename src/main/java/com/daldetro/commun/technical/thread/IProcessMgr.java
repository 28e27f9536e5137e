package com.daldetro.commun.technical.thread;

import com.daldetro.commun.mixte.service.ISesMgr;

/**
 * A manager of processes such as {@link IProcess}.
 */
public interface IProcessMgr extends ISesMgr {

    /**
     * Start all runners, see {@link IProcess#start()}
     * 
     * @param forced
     *            if true, the rule (at least one runners still alive), is bypassed
     * @throws ProcessException
     *             if one runners fail to start.
     */
    public void start(boolean forced) throws ProcessException;

    /**
     * Stops all runners, see {@link IProcess#stopYou()}
     * 
     * @param forced
     *            if true, the one runners must stop independantly of its critical state (see
     *            {@link IProcess#stopYou(boolean)})
     * @throws ProcessException
     *             if stop of one runners fail.
     */
    public void stop(boolean forced) throws ProcessException;

    /**
     * Returns the estimated sum of all processes operating time.
     * 
     * @see IProcess#getEstimatedRemainingExecutionTime()
     * @return the sum of the estimated remaining execution times of all runners.
     */
    public long getEstimatedRemainingProcessingTime();

}
