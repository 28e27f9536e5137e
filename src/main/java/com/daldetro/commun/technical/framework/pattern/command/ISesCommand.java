package com.daldetro.commun.technical.framework.pattern.command;

import com.daldetro.commun.technical.framework.pattern.session.ISesSession;

/**
 * <b>Name :</b> ISesCommand<br />
 * <b>Description :</b> User command API defining basic behaviors for execution
 * and stoping command<br />
 * <b>Module :</b> TECH <br />
 * 
 * @param <SESSION>
 *            the SESSION class to handle
 */
public interface ISesCommand<SESSION extends ISesSession>
{
	/**
	 * a simple API to start the run of the command
	 * @param session
	 *            , the session of the current execution : can be null
	 * @throws CommandException
	 *             , if the command failed to be executed
	 */
	public void execute(SESSION session) throws CommandException;

	/**
	 * an api to stop command execution
	 * @throws CommandException
	 *             , if command failed to be stopped
	 */
	public void stop() throws CommandException;
}
