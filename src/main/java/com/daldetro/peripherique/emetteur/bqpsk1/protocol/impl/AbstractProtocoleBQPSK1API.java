/*
 * Base protocol layer for a BQPSK1 transmitter link, built around one reused session object and
 * one command manager. openSession fills the session with the connection, frame counters, status
 * count, listener and timeouts, opens the connection, then starts the command manager on that
 * session. Subclasses run named commands through executeCommandInSession, and closeSession stops
 * the manager and closes the connection. Opening twice, closing twice or running a command on a
 * closed session throws a runtime exception carrying the stack trace of the earlier open or close.
 * A failed command tears the session down at once, so later calls see it as closed.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.protocole.AbstractSesProtocol;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIRuntimeException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.StatusCount;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerFacadeBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CommandManagerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.SessionBQPSK1;

import org.apache.log4j.Logger;

public abstract class AbstractProtocoleBQPSK1API extends AbstractSesProtocol implements IProtocolBQPSK1API{
	private static final Logger LOGGER=Logger.getLogger(AbstractProtocoleBQPSK1API.class);
	/**
	 * Seventeen seconds, applied on every open and whenever setCommandTimeout receives null.
	 */
	private static final int DEFAULT_COMMAND_TIMEOUT=17*1000;
	private static final String SESSION_ALREADY_CLOSED="session already closed";
	private static final String SESSION_ALREADY_OPENED="session already opened";
	protected static final String SESSION_IS_CLOSED="session is closed, closer trace:";
	private static final String CAN_NOT_READ_STATUS_COUNT_WHEN_SESSION_IS_OPENED="can not read status count when session is opened";
	protected ISessionBQPSK1 session=new SessionBQPSK1();
	protected ICommandManagerFacadeBQPSK1 commandManager=new CommandManagerBQPSK1();	
	/**
	 * Stack traces of the last close and open calls, logged and attached when a call arrives in
	 * the wrong state; they stay null until the first such call records one.
	 */
	private Exception closerTrace;
	private Exception openerTrace;
	private IBusEventAsync busEvent;
	public AbstractProtocoleBQPSK1API(){		
		super("v1");
	}	
	@Override
	public void setBusEvent(IBusEventAsync busEvent) {
		this.busEvent=busEvent;
	}			
	@Override
	public void openSession(ISesConnexion connexion,							
							int compteurTrameBuffer,
							int compteurTrameTransmitter,
							int compteurTramePCEchangeAvecBuffer,
							int compteurTramePCEchangeAvecEmetteur,
							StatusCount statusCount,
							ICommandListenerBQPSK1 commandListener,
							EnumTransmitterModel transmitterModel,
							boolean modeBuffer) throws ProtocolAPIException, ConnexionException {
		if(session.isOpened()){
			LOGGER.fatal(SESSION_ALREADY_OPENED,openerTrace);
			throw new ProtocolAPIRuntimeException(SESSION_ALREADY_OPENED,openerTrace);
		}
		// The same session instance serves every open, so it is cleared before being filled again.
		session.clear();
		session.setBusEvent(busEvent);
		session.setModeBuffer(modeBuffer);
		session.setCommandTimeout(DEFAULT_COMMAND_TIMEOUT);
		session.setTransmitterModel(transmitterModel);
		session.setConnexion(connexion);
		// The boolean picks the counter: true is the buffer side and false the transmitter side,
		// matching getCompteurTrameBuffer and getCompteurTrameTransmitter.
		session.setCompteurTrameBuffer(compteurTrameBuffer, true);
		session.setCompteurTrameBuffer(compteurTrameTransmitter, false);
		session.setCompteurTramePC(compteurTramePCEchangeAvecBuffer, true);
		session.setCompteurTramePC(compteurTramePCEchangeAvecEmetteur, false);
		session.setStatusCount(statusCount);
		session.setCommandListener(commandListener);
		// The connection must be open before the manager starts; if the start fails, the
		// connection is closed again and the session is never marked opened, so a later open is
		// not rejected.
		connexion.open();
		try {
			commandManager.start(session);
		} catch (CommandException exception) {
			try{
				connexion.close();
			}catch(ConnexionException closeException){
				LOGGER.error("closing connexion after command manager start error",closeException);
			}
			throw new ProtocolAPIException(exception);
		}
		session.setOpened(true);
		// Recorded only after a successful open, so an "already opened" error points to the open
		// that succeeded.
		openerTrace=new Exception("open call trace");
	}
	@Override
	public void closeSession() throws ProtocolAPIException, ConnexionException{
		if(session.isClosed()){			
			LOGGER.fatal(SESSION_ALREADY_CLOSED,closerTrace);
			throw new ProtocolAPIRuntimeException(SESSION_ALREADY_CLOSED,closerTrace);
		}			
		ISesConnexion connexion=session.getConnexion();
		ProtocolAPIException protocoleAPIException=null;
		ConnexionException connexionException=null;
		// Stop failures are held rather than thrown so that the connection close and the state
		// reset still run; a command error is thrown in preference to a connection error.
		try {
			commandManager.stop();		
		} catch (CommandException exception) {
			protocoleAPIException=new ProtocolAPIException(exception);
		}catch(ConnexionException exception){		
			connexionException=exception;
		}
		try{
			if(connexion.isOpened()){
				LOGGER.info("connexion closing");				
				connexion.close();
			}
		}catch(ConnexionException exception){
			LOGGER.error("closing protocol api session",exception);
		}						
		// The session is marked closed even when stopping failed, so a second close call is
		// rejected.
		session.setOpened(false);
		if(protocoleAPIException!=null){
			throw protocoleAPIException;
		}
		if(connexionException!=null){
			throw connexionException;
		}
		// Reached only when neither stop error occurred, so after a failed stop closerTrace keeps
		// its earlier value.
		closerTrace=new Exception("close call trace");
	}	
		
	@Override
	public void dispose() {
		commandManager.dispose();
	}
	
	@Override
	public boolean isSessionOpenned() {
		return session.isOpened();
	}

	@Override
	public boolean isSessionClosed() {
		return session.isClosed();
	}
	/**
	 * Only a closed session is rejected up front; a command error closes everything before it is
	 * wrapped and thrown.
	 */
	protected void executeCommandInSession(final String commandName) throws ProtocolAPIException, ConnexionException{
		if(session.isClosed()){
			LOGGER.fatal(SESSION_IS_CLOSED,closerTrace);
			throw new ProtocolAPIRuntimeException(SESSION_IS_CLOSED,closerTrace);
		}					
		try {
			commandManager.executeCommand(commandName);			
		} catch (CommandException exception) {
			closeAll();
			LOGGER.error("command execution error",exception);
			throw new ProtocolAPIException(exception);
		}		
	}
	private void closeAll(){
		// Recorded first so that later "session is closed" errors show this teardown as the
		// closer.
		closerTrace=new Exception("close all call trace");
		session.setOpened(false);
		try{
			session.getConnexion().close();
		}catch(ConnexionException exception){
			// the session is being torn down after a command error, a close failure is ignored
		}					
	}
	public boolean canExecuteCommand(){		
		return commandManager.canExecuteCommand();
	}
	public boolean noCommandInExecution(){
		return commandManager.noCommandInExecution();
	}
	@Override
	public int numberOfCommandInExecution() {
		return commandManager.numberOfCommandInExecution();
	}
	
	@Override
	public void attendrePlusDeCommandeEnCours() {
		commandManager.attendrePlusDeCommandeEnCours();
	}
	
	@Override
	public int getCompteurTrameBuffer() throws ProtocolAPIException{
		return session.getCompteurTrameBuffer(true);
	}
	
	@Override
	public int getCompteurTrameTransmitter() throws ProtocolAPIException{
		return session.getCompteurTrameBuffer(false);
	}
	
	@Override
	public int getCompteurTramePc(boolean buffer) throws ProtocolAPIException{
		return session.getCompteurTramePC(buffer);
	}
	
	/**
	 * The status count can be read only while the session is not opened, for example after
	 * closeSession or after a command failure has torn the session down.
	 */
	@Override
	public StatusCount getStatusCount() throws ProtocolAPIException{
		if(session.isOpened()){
			throw new ProtocolAPIException(CAN_NOT_READ_STATUS_COUNT_WHEN_SESSION_IS_OPENED);
		}
		return session.getStatusCount();
	}
	@Override
	public void setCommandTimeout(Long commandTimeout) {
		if(commandTimeout==null){
			session.setCommandTimeout(DEFAULT_COMMAND_TIMEOUT);
		}else{
			session.setCommandTimeout(commandTimeout);
		}
		
	}
	@Override
	public void setReceptionTimeout(long receptionTimeout) {
		commandManager.setReceptionTimeout(receptionTimeout);
	}
	@Override
	public void setReceptionTimeoutEnabled(boolean receptionTimeoutEnabled) {
		commandManager.setReceptionTimeoutEnabled(receptionTimeoutEnabled);
	}
	
}
