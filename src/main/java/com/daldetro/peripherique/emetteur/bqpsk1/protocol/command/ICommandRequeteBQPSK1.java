/*
 * Declares the lifecycle of a command run by a manager on a session: initialize with the manager,
 * execute, then receive notifications for sending, resends, buffer counter outcomes, unexpected
 * responses, errors or a stop.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public interface ICommandRequeteBQPSK1
	{
	/**
	 * Must precede execute, since AbstractCommandBQPSK1 locks the manager's mutex there.
	 */
	public void initialize(ICommandManagerInternalBQPSK1 commandManager);

	public int getCommandIdentifier();

	/**
	 * Execute the command on the provided session
	 *
	 * @param session
	 *          the communication session
	 * @throws CommandException
	 * @throws ConnexionException
	 * @throws ProtocolAPIException
	 */
	public void execute(final ISessionBQPSK1 session) throws CommandException, ConnexionException, ProtocolAPIException;

	/**
	 * In AbstractCommandBQPSK1 this does nothing once the end has been notified.
	 */
	public void reExecute() throws ConnexionException;

	public boolean isExecuted();

	public void nouvelleReponseBufferCounterOk() throws ConnexionException, ConnexionException, ProtocolAPIException;

	public void nouvelleReponseBufferCounterErreur(final byte [] paquet) throws ConnexionException, ProtocolAPIException;

	public void envoiAutoBuffer(boolean bufferCounterError);

	public void reponseInnatendue();

	/**
	 * Starts the response timeout using the session set by execute, so it must follow execute.
	 */
	public void dataHasBeenSent();

	public void stopAfterError(final Throwable throwable);

	/**
	 * Ends the command without notifying the manager, unlike stopAfterError.
	 */
	public void stop();

	}
