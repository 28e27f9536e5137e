package com.daldetro.commun.technical.framework.pattern.command;

import com.daldetro.commun.technical.framework.pattern.session.ISesSession;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <b>Description :</b><br />
 * This the command container, it has the list of command to be run with it
 * console name. It can execute a command with a session (session is the state
 * of the engine).<br />
 * because each engine contain a unique structure of commands, the class uses
 * value of generics.<b>Module :</b> TECH <br />
 * 
 * 
 * @param <COMMAND>
 *            generic value that represent the handle class
 * @param <SESSION>
 *            the session storing the current state of the engine
 */
public class SesCommandInvoker<COMMAND extends ISesCommand<SESSION>, SESSION extends ISesSession>
{

	/** the log used by the container */
	protected final Logger logger = Logger.getLogger(this.getClass());

	/**
	 * These messages are only logged by setSesCommand, which throws its IllegalArgumentException
	 * with no message; getCommande also puts the null-name text in its exception.
	 */
	private final static String COMMAND_OBJET_CAN_NOT_BE_NULL = "command objet can not be null";

	private final static String COMMAND_NAME_CAN_NOT_BE_NULL = "command name can not be null";

	private static final String COMMAND_NOT_FOUND = "command not found ";

	private static final String COMMAND_OBJET_ALREADY_EXIST = "command already exist";

	/** this attribute is used to store command associated to their name */
	private transient Map<String, COMMAND> commands;

	/**
	 * the method to execute a commande with an altering session and the name of
	 * the commande
	 * @param session
	 *            , the current session of the engine
	 * @param commandName
	 *            , the name of the command to be run
	 * @throws CommandException
	 *             , any throwable exception from the test command
	 * @throws CommandRuntimeException
	 *             , if required one
	 */
	public void executeSesCommand(SESSION session, String commandName) throws CommandException, CommandRuntimeException
	{
		// The lookup happens before execute, so an unknown name fails without reaching the
		// command. The session is passed on as given and may be null.
		final COMMAND command = getCommande(commandName);
		command.execute(session);
	}

	/**
	 * the method used to stop command by name
	 * @param commandName
	 *            , the command name
	 * @throws CommandException
	 *             , any command throwable exception
	 */
	protected void stopSesCommand(String commandName) throws CommandException
	{
		final COMMAND command = getCommande(commandName);
		command.stop();
	}

	/**
	 * a method used to stop all the stored commands
	 * @throws CommandException
	 *             , any command throwable exception
	 */
	protected void stopAllCommands() throws CommandException
	{
		// Needs the map to have been set, by setCommands or a first setSesCommand. Commands stop
		// in map iteration order, and the first stop that throws ends the loop, leaving later
		// commands running.
		for (final ISesCommand<SESSION> command : commands.values())
		{
			command.stop();
		}
	}

	/**
	 * the method to get command ,by it console name
	 * @param commandName
	 *            , the name of command
	 * @return the command associated to the name (never null)
	 * @throws CommandRuntimeException
	 *             , if the command can not be found
	 */
	protected COMMAND getCommande(String commandName) throws CommandRuntimeException
	{
		COMMAND command = null;
		// A null name raises IllegalArgumentException, not CommandRuntimeException, so handlers of
		// the latter do not see it.
		if (null == commandName)
		{
			logger.fatal(COMMAND_NAME_CAN_NOT_BE_NULL);
			throw new IllegalArgumentException(COMMAND_NAME_CAN_NOT_BE_NULL);
		}
		command = commands.get(commandName);
		// A missing name, or a name mapped to null, gives a CommandRuntimeException with the name
		// appended, e.g. "command not found reset".
		if (null == command)
		{
			final String errorMessage = COMMAND_NOT_FOUND + commandName;
			logger.warn(errorMessage);
			throw new CommandRuntimeException(errorMessage);
		}
		return command;
	}

	/**
	 * a setter used to set the command map
	 * @param commands
	 *            , the command map : can be null
	 */
	public void setCommands(Map<String, COMMAND> commands)
	{
		// Keeps the given map itself, not a copy, so later setSesCommand calls add to the caller's
		// map. Passing null makes the next setSesCommand start a new HashMap.
		this.commands = commands;
	}

	/**
	 * this method to add new command to the engine
	 * @param commandName
	 *            , the name of the command (it can not be null)
	 * @param command
	 *            , the commande container entity(it can not be null)
	 * @throws IllegalArgumentException
	 *             , if the name or the command is null, or if the name is
	 *             already registered
	 */
	protected void setSesCommand(String commandName, COMMAND command) throws IllegalArgumentException
	{
		if (null == commandName)
		{
			logger.fatal(COMMAND_NAME_CAN_NOT_BE_NULL);
			throw new IllegalArgumentException();
		}
		if (null == command)
		{
			logger.fatal(COMMAND_OBJET_CAN_NOT_BE_NULL);
			throw new IllegalArgumentException();
		}
		// Created on first use so commands can be registered without calling setCommands.
		if (null == commands)
		{
			commands = new HashMap<String, COMMAND>();
		}
		// Duplicate names are rejected instead of replacing the registered command.
		if (commands.containsKey(commandName))
		{
			logger.fatal(COMMAND_OBJET_ALREADY_EXIST);
			throw new IllegalArgumentException();
		}
		commands.put(commandName, command);
	}

	/**
	 * a simple method used to to verify if the engine has the command by it
	 * name
	 * @param commandName
	 *            , the name of the command
	 * @return true if the commands map is not null and contain the target
	 *         command name
	 */
	public boolean isCommandExists(String commandName)
	{
		if (null == commands)
		{
			return false;
		}
		return commands.containsKey(commandName);
	}

	/**
	 * a simple getter to get the commande map
	 * @return the command map :can be null
	 */
	public Map<String, COMMAND> getCommands()
	{
		return commands;
	}

	/**
	 * this method returns the command list of the engine
	 * @return the command list
	 */
	public Collection<COMMAND> getCommandsList()
	{
		// Returns a view backed by the map, so later registrations show up in it. Needs a map to
		// have been set.
		return commands.values();
	}

}
