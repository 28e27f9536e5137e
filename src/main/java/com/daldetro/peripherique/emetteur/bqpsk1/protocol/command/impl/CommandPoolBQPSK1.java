package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.CommandRuntimeException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Protocol application programming interface<br>
 * Permet de gerer une pile de commandes<br>
 */
public class CommandPoolBQPSK1
{
	/**
	 * Bounded pool of running commands. The command manager's mutex guards the queue, and waiters
	 * are woken by finExecution and removeAllCommands.
	 */
	private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(CommandPoolBQPSK1.class);

	private static final String	COMMAND_CLASS_CAN_NOT_BE_NULL	= "command class can not be null";
	private static final String	COMMAND_NAME_CAN_NOT_BE_NULL	= "command name can not be null";
	private static final String	COMMAND_NOT_FOUND				= "command not found ";
	private static final String	COMMAND_CLASS_ALREADY_EXIST		= "command class already exist";
	/** map des classes des commandes */
	private final transient Map<String, Class<?>> commandsClassMap = new HashMap<>();

	private static final String UNEXISTANT_COMMAND = "unexistant command";

	/** nombre maximum de commandes en cours d'execution */
	public static final int MAXIMUM_COMMANDE_SIMULTANEE = 4;
	/** commandes en cours d'execution */
	private final List<ICommandRequeteBQPSK1>	commandQueue = new LinkedList<>();
	/** mutex */
	private final Object	mutex;

	private final ICommandManagerInternalBQPSK1 commandManager;

	/**
	 * Constructeur
	 * 
	 * @param pCommandManager command manager
	 */
	public CommandPoolBQPSK1(final ICommandManagerInternalBQPSK1 pCommandManager)
	{
		super();

		commandManager = pCommandManager;

		// The pool shares the manager's monitor, so both sides lock, wait and notify on the same
		// object.
		mutex = commandManager.getMutex();
	}


	/**
	 * Execution d'une commande<br>
	 * bloquant pour les autres appelants si le nombre maximum de commande est atteint<p>
	 */
	public void executeCommand(final ISessionBQPSK1 session, final String commandName)
	throws CommandException, ConnexionException, ProtocolAPIException
	{
		// on se bloque en cas de pile de commandes pleine
		final ICommandRequeteBQPSK1 command;
		synchronized (mutex) {
			// A loop rather than an if, because a woken thread must check again. Another caller
			// may have taken the freed slot, or the wakeup may be spurious. The command joins the
			// queue in getNewCommande, still under the same lock.
			while (commandQueue.size() >= MAXIMUM_COMMANDE_SIMULTANEE)
			{
				try
				{
					mutex.wait();
				}
				catch (final InterruptedException exception)
				{
					// An interrupted wait aborts the call before anything has been queued.
					throw new CommandException("wait for command execution", exception);
				}
			}

			// recherche de la commande
			command = getNewCommande(commandName);
		}
		// The lookup runs outside this try. If it fails, nothing was queued, so the pool is not
		// cleared.
		try
		{
			// commande non trouvee
			if (command == null)
			{
				final String errorMessage = COMMAND_NOT_FOUND + commandName;
				LOGGER.fatal(errorMessage);
				throw new CommandRuntimeException(errorMessage);
			}

			// execution
			command.initialize(commandManager);
			// On success the command stays in the queue. It leaves only through finExecution or
			// when the whole pool is cleared.
			command.execute(session);

			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("executed command\n" + command.toString());
			}
		}
		catch (final CommandException exception)
		{
			// Any failure clears the whole pool, not just this command, and wakes every waiting
			// caller. An Error passes through without clearing.
			removeAllCommands();
			throw exception;
		}
		catch (final ConnexionException exception)
		{
			removeAllCommands();
			throw exception;
		}
		// exception du pool generees par la commande
		catch (final ProtocolAPIException exception)
		{
			removeAllCommands();
			throw exception;
		}
		// exception de programmation
		catch (final RuntimeException exception)
		{
			removeAllCommands();
			throw exception;
		}
	}


	/**
	 * Supprime toutes les commandes du pool
	 */
	private void removeAllCommands()
	{
		synchronized (mutex) {
			commandQueue.clear();
			// reveiller les processus en attente de fin de commande
			mutex.notifyAll();
		}
	}


	/**
	 * Retourne une nouvelle commande dans le pool<br>
	 * 
	 * @param cle cle objet associe
	 * @return la commande identifiee par la cle, null si la cle est inconnue
	 */
	private ICommandRequeteBQPSK1 getNewCommande(final String cle) throws CommandException
	{
		// The message is only logged. The exception itself carries none.
		if (cle == null)
		{
			LOGGER.fatal(COMMAND_NAME_CAN_NOT_BE_NULL);
			throw new IllegalArgumentException();
		}

		// recherche de la commande
		final Class<?> commandClass = commandsClassMap.get(cle);

		// commande inconnue
		if (commandClass == null)
		{
			// An unknown key is not an error here. executeCommand turns the null into a
			// CommandRuntimeException.
			return null;
		}

		ICommandRequeteBQPSK1 command;
		try
		{
			// Each call creates a fresh instance through the public no-arg constructor, so the
			// same key can be queued several times. A registered class that does not implement
			// ICommandRequeteBQPSK1 fails with ClassCastException.
			command = (ICommandRequeteBQPSK1) commandClass.newInstance();
		}
		catch (final InstantiationException exception)
		{
			throw new CommandException(exception);
		}
		catch (final IllegalAccessException exception)
		{
			throw new CommandException(exception);
		}

		// ajout dans le pool
		synchronized (mutex) {
			commandQueue.add(command);
		}

		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("new command " + cle);
		}

		return command;
	}


	/**
	 * Retourne le nombre de commandes en cours d'execution
	 * 
	 * @return le nombre de commandes en cours d'execution
	 */
	public int size()
	{
		synchronized (mutex) {
			return commandQueue.size();
		}
	}


	/**
	 * Retourne vrai si on peut executer une commande<br>
	 * 
	 * @return vrai si on peut executer une commande<br>
	 */
	public boolean canExecuteCommand()
	{
		synchronized (mutex) {
			return commandQueue.size() < MAXIMUM_COMMANDE_SIMULTANEE;
		}
	}


	/**
	 * Retourne vrai aucune commande en cours d'execution
	 * 
	 * @return vrai aucune commande en cours d'execution
	 */
	public boolean noCommandInExecution()
	{
		synchronized (mutex) {
			return commandQueue.isEmpty();
		}
	}


	/**
	 * Retourne le nombre de commandes en cours d'execution
	 */
	public int numberOfCommandInExecution()
	{
		synchronized (mutex) {
			return commandQueue.size();
		}
	}


	/**
	 * Attendre la fin de l'execution de toutes les commandes
	 */
	public void attendrePlusDeCommandeEnCours()
	{
		// on se bloque en cas de pile de commandes non vide
		synchronized (mutex) {
			while (!commandQueue.isEmpty())
			{
				try
				{
					// Woken by finExecution or removeAllCommands.
					mutex.wait();
				}
				catch (final InterruptedException exception)
				{
					// On interrupt this returns quietly, so the queue may still hold commands when
					// the method returns.
					LOGGER.warn("wait no more command in execution interrupted", exception);
					return;
				}
			}
		}
	}


	/**
	 * Re-execute une commande<br>
	 * 
	 * @param command commande
	 * @throws ConnexionException probleme connexion
	 */
	public void reExecuteCommand(final ICommandRequeteBQPSK1 command)
	throws ConnexionException
	{
		// Removing and re-adding moves the command to the end of the queue. Matching uses equals.
		synchronized (mutex) {
			// recherche de la commande dans le pool
			if (!commandQueue.remove(command))
			{
				// commande non trouvee
				LOGGER.fatal(UNEXISTANT_COMMAND);
				// An unknown command is rejected before anything is re-executed.
				throw new SesRuntimeException(UNEXISTANT_COMMAND);
			}

			// ajout dans le pool
			commandQueue.add(command);
		}

		// re-execution de la commande
		try
		{
			command.reExecute();
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("re executed " + command.toString());
			}
		}
		// probleme de connexion
		catch (final ConnexionException exception)
		{
			// Same rule as executeCommand: a failed re-execution clears the whole pool.
			removeAllCommands();
			throw exception;
		}
		// exception de programmation
		catch (final RuntimeException exception)
		{
			removeAllCommands();
			throw exception;
		}
	}


	/**
	 * Retourne toutes les commandes
	 * 
	 * @return toutes les commandes
	 */
	public ICommandRequeteBQPSK1[] getAllCommands()
	{
		ICommandRequeteBQPSK1[] commandRequeteArray;

		synchronized (mutex) {
			// Returns a snapshot. Later queue changes are not reflected, and the array is empty
			// when no command is running.
			commandRequeteArray = new ICommandRequeteBQPSK1[commandQueue.size()];
			commandQueue.toArray(commandRequeteArray);
		}

		return commandRequeteArray;
	}


	/**
	 * Indique que l'execution de la commande donnee est finie
	 * 
	 * @param commandRequete commande requete
	 */
	public void finExecution(final ICommandRequeteBQPSK1 commandRequete)
	{
		// Removing a command that is not queued is a no-op, but waiters are still woken.
		synchronized (mutex) {
			// suppression de la commande
			commandQueue.remove(commandRequete);

			// reveiller les processus en attente de fin de commande
			mutex.notifyAll();
		}
	}


	/**
	 * Specifie une commande dans le pool<br>
	 * 
	 * @param cle cle
	 * @param commandClass classe de la commande
	 */
	public void setCommande(final String cle, final Class<?> commandClass)
	{
		if (cle == null)
		{
			LOGGER.fatal(COMMAND_NAME_CAN_NOT_BE_NULL);
			throw new IllegalArgumentException();
		}

		if (commandClass == null)
		{
			LOGGER.fatal(COMMAND_CLASS_CAN_NOT_BE_NULL);
			throw new IllegalArgumentException();
		}

		// The first registration of a key is kept. The class is not checked against
		// ICommandRequeteBQPSK1 until it is instantiated.
		if (commandsClassMap.containsKey(cle))
		{
			LOGGER.fatal(COMMAND_CLASS_ALREADY_EXIST);
			throw new IllegalArgumentException();
		}

		// ajout de la commande dans la map
		commandsClassMap.put(cle, commandClass);
	}
}
