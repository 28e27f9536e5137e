/*
 * Drives a list of IProcess runners as one unit. start launches each runner in list order, and
 * stop asks each one to stop; if any runner refuses, all of them are started again before stop
 * throws. The remaining-time estimate is the sum of every runner's own estimate. The runner list
 * is the only shared state: it is set by the array constructor or a setter and checked for null
 * after property injection.
 */
package com.daldetro.commun.technical.thread.impl;

import com.daldetro.commun.technical.thread.IProcess;
import com.daldetro.commun.technical.thread.IProcessMgr;
import com.daldetro.commun.technical.thread.ProcessException;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class ProcessMgr
        implements
            IProcessMgr,
            InitializingBean {

    protected final transient Logger logger = Logger.getLogger(this.getClass());

    /**
     * Null until set. An empty list makes start and stop do nothing and makes the estimate 0.
     */
    private List<IProcess> runners;
    
    public ProcessMgr(){
        
    }

    public ProcessMgr(IProcess[] processes){
        setRunners(processes);
    }
    
    public void start(boolean forced) throws ProcessException {

        // Runners still alive block a normal start. A forced start stops them all first; if that
        // stop fails, stopAll has already restarted every runner.
        if (atLeastOneIsAlive()) {
            if (!forced) {
                throw new ProcessException(
                        "at least one Process is alive, it must not be alive because stop has to be called before !");
            } else {
                logger.warn("at least one runners is alive but action is forced, so stopAll called!");
                if (!stopAll(true)) {
                    // Returning here skips startAll, because stopAll has already restarted the
                    // runners.
                    return;
                }
            }
        }

        startAll();
    }

    private void startAll() throws ProcessException {
        logger.debug("starts all runners");
        // Runners start in list order, and the first ProcessException ends the loop, so later
        // runners are left unstarted.
        for (IProcess run : runners) {
            run.start();
        }

    }

    private boolean stopAll(boolean forced) throws ProcessException {
        logger.debug("stops all runners");
        boolean atLeastOneStopFailed = false;
        // Every runner is asked to stop, even after an earlier one fails, because the failure flag
        // is OR-ed in rather than ending the loop.
        for (IProcess run : runners) {
            boolean stopYouResult = run.stopYou(forced);
            if (!stopYouResult) {
                logger.warn("stop of " + run + " failed");
            }
            atLeastOneStopFailed |= !stopYouResult;
        }

        if (atLeastOneStopFailed) {
            logger.warn("stops all runners failed, so start all to be coherent");
            startAll();
        }

        return !atLeastOneStopFailed;
    }

    private boolean atLeastOneIsAlive() {
        boolean atLeastIsAlive = false;
        for (IProcess run : runners) {
            // Uses |= instead of returning early, so isAlive is queried on every runner.
            atLeastIsAlive |= run.isAlive();
        }
        return atLeastIsAlive;
    }

    public void stop(boolean forced) throws ProcessException {
        boolean allAreStopped = stopAll(forced);

        if (!allAreStopped) {
            // Reached only after stopAll has called startAll to restart the runners.
            throw new ProcessException("stop of runnable failed");
        }
    }

    public long getEstimatedRemainingProcessingTime() {
        long sum = 0;

        // Example: runners estimating 0, 200 and 50 ms give a sum of 250.
        for (IProcess run : runners) {
            sum += run.getEstimatedRemainingExecutionTime();
        }
        return sum;
    }

    public void afterPropertiesSet()  {
        Assert.notNull(runners,"runners is required");       
    }

    public List<IProcess> getRunners() {
        return runners;
    }

    /**
     * Because this setter is final, the array constructor's call always runs this body and never a
     * subclass override.
     */
    public final void setRunners(List<IProcess> runners) {
        this.runners = runners;
    }

    public final void setRunners(IProcess[] runners) {
        // Arrays.asList wraps the given array, so the list has a fixed size and is backed by that
        // array.
        setRunners(Arrays.asList(runners));
    }

}
