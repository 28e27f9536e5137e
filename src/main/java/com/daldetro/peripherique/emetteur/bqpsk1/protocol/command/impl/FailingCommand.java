/*
 * A command that drives CommandPoolBQPSK1 into its failure path: execute always throws the
 * unchecked RequeteRuntimeException, and every other method does nothing or returns a fixed value.
 * TestCommandPoolBQPSK1 registers this class under a key, and the pool creates it through
 * reflection with newInstance, which relies on the implicit public no-argument constructor.
 * Because the exception is a RuntimeException, it reaches the pool's RuntimeException branch,
 * which empties the command queue before rethrowing.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.protocol.command.request.RequeteRuntimeException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public class FailingCommand implements ICommandRequeteBQPSK1
{

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#execute(com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1)
	 */
	@Override
	public void execute(ISessionBQPSK1 session) throws CommandException,
			ConnexionException, ProtocolAPIException
	{
		// Thrown unconditionally and unchecked, so it matches none of the pool's checked-exception
		// catch clauses and lands in its RuntimeException branch. Clearing the queue there is what
		// lets the test find no pending command afterwards.
		throw new RequeteRuntimeException();
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#reExecute()
	 */
	@Override
	public void reExecute() throws ConnexionException
	{
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#getCommandIdentifier()
	 */
	@Override
	public int getCommandIdentifier()
	{
		// Fixed identifier of zero. executeCommand in the pool never reads it, so the value does
		// not affect the test.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#envoiAutoBuffer(boolean)
	 */
	@Override
	public void envoiAutoBuffer(boolean bufferCounterError)
	{
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#initialize(com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1)
	 */
	@Override
	public void initialize(ICommandManagerInternalBQPSK1 commandManager)
	{
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk()
	throws ConnexionException, ProtocolAPIException
	{
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#nouvelleReponseBufferCounterErreur(byte[])
	 */
	@Override
	public void nouvelleReponseBufferCounterErreur(byte[] paquet) throws ConnexionException, ProtocolAPIException
	{
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#reponseInnatendue()
	 */
	@Override
	public void reponseInnatendue()
	{
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#stopAfterError(java.lang.Throwable)
	 */
	@Override
	public void stopAfterError(Throwable throwable)
	{
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#stop()
	 */
	@Override
	public void stop()
	{
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#isExecuted()
	 */
	@Override
	public boolean isExecuted()
	{
		// Always reports not executed, which matches execute never completing.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1#dataHasBeenSent()
	 */
	@Override
	public void dataHasBeenSent()
	{
	}

}
