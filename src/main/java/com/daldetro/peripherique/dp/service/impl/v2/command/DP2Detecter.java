/*
 * Detects the handheld connected to the session's device resource. The manager's identifier call
 * runs first; the session's identification and that resource are then stored together in the
 * session as a DPdetected. If identification fails with a DPManagerException, the failure is only
 * logged at debug level and the detected device is left unset. A connection error becomes a
 * CommandException, and stop is not supported.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.entite.DPdetected;
import com.daldetro.peripherique.dp.service.DPManagerException;
import com.daldetro.peripherique.dp.service.impl.DPManager;
import com.daldetro.peripherique.dp.service.session.ISessionDPMgr;

import org.apache.log4j.Logger;

/**
 * Assistant for the detection of the handheld terminal.
 */
public class DP2Detecter implements IDPMgrCommand {

	/**
	 * Logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(DP2Detecter.class);
	
	/**
	 * Session of the DP Manager instance.
	 */
	protected transient ISessionDPMgr sessionDpMgr;

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void execute(final ISessionDPMgr p_sessionDpMgr) throws CommandException {
		// The session must be stored first, because every later step reads from it.
		this.sessionDpMgr = p_sessionDpMgr;
		DPManager manager = this.sessionDpMgr.getDPManager();
		SesDeviceResource sesDeviceResource = this.sessionDpMgr.gimeSesDeviceResource();
		try {
			
			// The identification is read from the session only after this call, so the two steps
			// must stay in this order.
			manager.identifier(sesDeviceResource,true);
			DPIdentification identification = this.sessionDpMgr.getIdentification();
			DPdetected dpDetected = this.newDetected(sesDeviceResource, identification);
			this.sessionDpMgr.setDpDetected(dpDetected);
			
		} catch (DPManagerException exception) {
			// A failed identification is not reported to the caller; setDpDetected is skipped, so
			// the session keeps whatever value it already held.
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug(exception);
			}
			
		} catch (ConnexionException exception) {
			throw new CommandException(exception);
		}
	}
	
	/**
	 * Create the detected hand held terminal
	 * 
	 * @param p_sesDeviceResource information of the detected hand held terminal.
	 * @param p_identification identification information.
	 * @return the detected handheld terminal.
	 */
	private DPdetected newDetected(final  SesDeviceResource p_sesDeviceResource, final  DPIdentification p_identification) {
		return new DPdetected(p_identification,p_sesDeviceResource);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void stop() {
		// execute does all its work before it returns, so there is nothing to stop and any call
		// fails.
		throw new UnsupportedOperationException("can not be stop, do not run in background");		
	}

}
