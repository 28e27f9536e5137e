/*
 * Base for program commands, holding the option map and a per-class logger. Its execute runs the
 * subclass's executeImpl and then, when the session asks for it, ends the JVM. stop does nothing
 * by default, and getOptions returns either the map passed in or a fresh empty one.
 */
package com.daldetro.commun.mixte.service.program.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.service.program.command.IProgramCommand;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/****************************************************************************************************
 * Classe abstract fondatrice des command
 *
 *
 ****************************************************************************************************/
public abstract class AbstractProgramCommand implements IProgramCommand
{
	/**
	 * The map handed to the constructor is not copied but shared with the caller, so later changes
	 * on either side are visible through getOptions.
	 */
	private final Map<String, String> options;
	/**
	 * getClass() resolves to the concrete subclass, so log lines carry the subclass's name rather
	 * than this base class.
	 */
	protected final Logger logger = Logger.getLogger(getClass());

	/***************************************************************************************************
	 * Constructeur : => classe abstract
	 ****************************************************************************************************/
	public AbstractProgramCommand()
	{
		options = new HashMap<String, String>();
	}

	/***************************************************************************************************
	 * Constructeur : => classe abstract
	 ****************************************************************************************************/
	public AbstractProgramCommand( Map<String, String> options)
	{
		this.options = options;
	}

	/***************************************************************************************************
	 * Execute la commande puis arrete le programme si la session le demande
	 ****************************************************************************************************/

	@Override
	public void execute(ProgramSession programSession) throws CommandException
	{
		// If executeImpl throws, the exception propagates and the exit check below is skipped.
		executeImpl(programSession);
		if (programSession.doSystemExit())
        {
            // Exit status 0 ends the JVM, so code placed after execute in the caller never runs.
            System.exit(0);
        }
	}

	protected abstract void executeImpl(ProgramSession programSession) throws CommandException;

    /***************************************************************************************************
	 * Implementation de la classe abstract
	 **************************************************************************************************
	 * @see IProgramCommand#stop()
	 */

	@Override
	public void stop() throws CommandException
	{

	}
	
	/***************************************************************************************************
	 * Implementation de la classe abstract
	 **************************************************************************************************
	 * @see IProgramCommand#getOptions()
	 */

	@Override
	public Map<String, String> getOptions()
	{
		return options;
	}
}
