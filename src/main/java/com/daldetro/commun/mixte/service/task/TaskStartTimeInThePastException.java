/*
 * Signals that a task's start time lies before the server clock, and carries that server time so a
 * caller can compare against it or report it.
 */
package com.daldetro.commun.mixte.service.task;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

import java.util.Date;

public class TaskStartTimeInThePastException extends SesTechnicalException
{

	private static final long serialVersionUID = 1L;


    private final Date currentServerTime;
    

    public TaskStartTimeInThePastException(Date currentServerTime)
    {
        super(EnumError.TASK_START_TIME_IN_THE_PAST);
        this.currentServerTime = currentServerTime;
    }

    /**
     * Wraps the given exception as the cause and copies its server time, so the time survives a
     * rethrow.
     */
    public TaskStartTimeInThePastException(TaskStartTimeInThePastException e)
    {
        super(EnumError.TASK_START_TIME_IN_THE_PAST, e);
        this.currentServerTime = e.getCurrentServerTime();
    }

    
    
    public Date getCurrentServerTime()
    {
        return this.currentServerTime;
    }
    
}
