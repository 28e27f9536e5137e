/*
 * A test that checks that CommandPoolBQPSK1 empties its queue when a command fails. The test acts
 * as the pool's own command manager, registers FailingCommand under a key, runs it and then
 * inspects the pool. Of the manager methods, the pool here calls only getMutex, once in its
 * constructor, so the other overrides stay empty.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.protocol.command.request.RequeteRuntimeException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.SenderBQPSK1Exception;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.SessionBQPSK1;
import com.daldetro.peripherique.emetteur.entite.DonneesAvecCommande;

public class TestCommandPoolBQPSK1 extends AbstractTest implements ICommandManagerInternalBQPSK1
{

	public void testCommandExecuteError()
	{
		// Passing this makes the test its own manager, and the pool takes its lock from getMutex
		// at construction.
		CommandPoolBQPSK1 pool = new CommandPoolBQPSK1(this);
		
		Class<?> commandClass = FailingCommand.class;
		// The pool stores the class, not an instance. executeCommand creates a fresh
		// FailingCommand from it on each call, and a second setCommande with the same key would
		// throw IllegalArgumentException.
		pool.setCommande("key", commandClass);
		
		ISessionBQPSK1 session = new SessionBQPSK1();
		try
		{
			pool.executeCommand(session, "key");
			// Reached only if executeCommand returns normally, which FailingCommand's execute
			// never allows.
			fail("must fail");
		}
		catch (RequeteRuntimeException e)
		{
		}
		catch (Exception e)
		{
			// Any other type means the failure took a different path through the pool, for example
			// a CommandException from a failed instantiation.
			fail("exception is " + e.getClass().getName() + " for RequeteRuntimeException expected");
		}
		
		// Before the failure the pool held one command, added in getNewCommande. An empty array
		// shows that the RuntimeException branch cleared it.
		ICommandRequeteBQPSK1[] commands = pool.getAllCommands();
		assertEquals("must not have pending command", 0, commands.length);
	}
	
	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1#reExecuteCommand(com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1)
	 */
	@Override
	public void reExecuteCommand(ICommandRequeteBQPSK1 command)	throws ConnexionException
	{
	}
	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1#getMutex()
	 */
	@Override
	public Object getMutex()
	{
		// A fresh object is enough because the pool calls this once and keeps the result as the
		// only lock it synchronizes and waits on.
		return new Object();
	}
	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1#send(com.daldetro.peripherique.emetteur.entite.DonneesAvecCommande)
	 */
	@Override
	public void send(DonneesAvecCommande frame)	throws SenderBQPSK1Exception, ConnexionException
	{
	}
	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1#setNumeroPaquetPcSuivant(com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1, boolean)
	 */
	@Override
	public void setNumeroPaquetPcSuivant(NackReponseDataBQPSK1 reponseData, boolean buffer)
	{
	}
	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1#finExecution(com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1, com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState, com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1)
	 */
	@Override
	public void finExecution(ICommandRequeteBQPSK1 commandRequete,
			CommandQPSKExecutionState executionState,
			IReponseDataBQPSK1 reponse)
	{
	}

}
