package com.daldetro.peripherique.dp.protocol.v2.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.session.ISessionDP2;
import com.daldetro.peripherique.dp.service.DPCommandException;

import org.apache.log4j.Logger;

/**
 * classe mere pour toutes les commande DP 2
 */
public abstract class AbstractCommandDP2 implements IDP2APICommand
{
	/**
	 * le champs logger.
	 */
	protected final Logger logger = Logger.getLogger(getClass());
	/**
	 * "accepted exception, may be normal".
	 */
	private static final String ACCEPTED_EXCEPTION_MAY_BE_NORMAL = "accepted exception, may be normal";
	/**
	 * le message CAN_T_CONNECT.
	 */
	public static final String CAN_T_CONNECT = "Can't connect, last response is ";
	/**
	 * la session.
	 */
	protected transient ISessionDP2 session;
	
	/*
	 * (non-Javadoc)
	 * @see com.daldetro.peripherique.dp.protocol.v2.command.IDP2APICommand#execute(ISessionDP2)
	 */
	public void execute (final ISessionDP2 pSession) throws CommandException
	{
		// The session is stored before executeImpl runs so subclasses can reach the connection
		// through this field. It stays set after the call returns.
		this.session = pSession;
		try
		{
			executeImpl();
		}
		catch (final Throwable x)
		{
			final Class<? extends Throwable> classeException = x.getClass();
			// This is an exact class test. Only a plain CommandException is rebuilt, keeping its
			// message and cause and adding the class name. Subclasses and every other throwable,
			// Errors included, are wrapped whole.
			if (classeException == CommandException.class)
			{
				throw new CommandException(x.getMessage() + ", in "+getClass().getName(),x.getCause());
			}
			throw new CommandException("in "+getClass().getName(),x);
		}		
	}

	/**
	 * ne porte pas bien son nom, environ.
	 * @throws DPCommandException probleme de communication avec le portable
	 * @throws ConnexionException erreur dans la gestion du flux 
	 */
	protected abstract void executeImpl()throws DPCommandException, ConnexionException;
	
	/*
	 * (non-Javadoc)
	 * @see com.daldetro.commun.technical.framework.pattern.command.ISesCommand#stop()
	 */
	public void stop () throws CommandException 
	{
		// This always throws an unchecked exception, never CommandException, so callers of stop
		// must catch it themselves.
		throw new UnsupportedOperationException ("no stop command possible in dp2 api");
	}
}
