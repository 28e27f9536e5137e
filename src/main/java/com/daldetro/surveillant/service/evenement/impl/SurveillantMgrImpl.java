/*
 * Implements the monitoring service on top of the inherited event DAO: events are added, updated,
 * acknowledged, deleted and read in capped pages, and getServerState builds a snapshot for the
 * monitoring display. That snapshot is filled in a fixed order from the newest input manager
 * integration, backup and transmitter status events, then from the emission facade, the license
 * manager, the label and lot article managers and a caller-supplied event page. Each DAOException,
 * EtiquetteException and LotArticleException is rethrown wrapped in SurveillantException. The
 * collaborators are injected through setters and checked by afterPropertiesSet once Spring has set
 * them.
 */
package com.daldetro.surveillant.service.evenement.impl;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.ServerState;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.ListEvent;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.backup.EventTOBackupStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.inputmanager.EventTOInputManagerIntegration;
import com.daldetro.commun.mixte.transfertobject.surveillant.message.InformationMessageTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.serveur.service.configuration.IServeurConfigurationMgr;
import com.daldetro.commun.serveur.service.security.ILicenseMgr;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.export.TextExceptionBuilder;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.tools.util.PeriodTO;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;
import com.daldetro.lot.service.lotarticle.ILotArticleMgr;
import com.daldetro.surveillant.service.evenement.AbstractSurveillantMgr;
import com.daldetro.surveillant.service.evenement.ISurveillantMgr;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * this class invokes the dao in all its requests
 * 
 *
 */
public class SurveillantMgrImpl extends AbstractSurveillantMgr implements ISurveillantMgr, InitializingBean
{
	/**
	 * Static logger used only by getCheckedListTo; the other methods write through the inherited
	 * logger field.
	 */
	private static final Logger LOGGER = Logger.getLogger(SurveillantMgrImpl.class.getName());
	private ILotArticleMgr lotArticleMgr;
	private IEmissionManagementFacade emissionManagementFacade;
	private IEtiquetteMgr etiquetteMgr;
	private IServeurConfigurationMgr serveurConfigurationMgr;
	private ILicenseMgr licenseMgr;
	/**
	 * Upper bound on the events fetched by one getEvents call; a smaller positive request limit
	 * lowers it, and afterPropertiesSet rejects values of 0 or less.
	 */
	private int maxEventReturnPerRequest = 200;
	
	/**
	 * permet de demander au serveur quelle est son status pour la mise à jour
	 * du composant graphique permettant de surveiller le serveur.
	 */
	public ServerState getServerState(EventRequest requestForEventWithCommit) throws SurveillantException
	{

		// A SurveillantException from any step aborts the whole snapshot, so the caller gets
		// either a fully filled ServerState or an exception.
		logger.debug("get current server state");
		ServerState serverState = new ServerState();
		
		
		// The event-based parts come first; each reads the newest matching event from the DAO and
		// leaves its field at null or UNKNOWN when none exists.
		initInputManagerState(serverState);

		initBackupState(serverState);
		
		EventRequest request = new EventRequest();
		//dernier evenement
		request.setLimit(1);
		request.setDescTimeDebut(true);
		
		initStatusEmetteur(serverState);

		
		// The count and remaining time start at 0 and are only replaced when the facade reports
		// that the operation was done.
		EmissionSystemOperationResultTO operationResult = emissionManagementFacade.gimeState();
		long transmissionRemainingTime = 0;
		int currentTransmissionCount = 0;
		
		serverState.setLicenseStatus(licenseMgr.gimeLicenseStatus());
		
		// The state information is read before the success check, and it is used again below for
		// the date and the state info whatever the outcome.
		EmissionCountAndTimeTO emissionState = operationResult.getEmissionSystemStateInformation().getEmissionCountAndTimeTO();
		if(operationResult.isOperationDone())
		{
			if(emissionState!=null)
			{
				currentTransmissionCount = emissionState.getTotalEmissionCount();
				// Remaining time is read only when at least one emission is counted, so an idle
				// emitter reports 0 even if the TO holds another time.
				if(currentTransmissionCount!=0)
				{
					
					transmissionRemainingTime = emissionState.getTransmissionTime();
				}
			}
		}
		else
		{
			// On failure the specific result carries the cause; it is only logged, in a form
			// chosen by its type, and the snapshot goes on with the zero values.
			Object result = operationResult.getSpecificOperationResult();
			if(result instanceof Throwable )
			{
				Throwable throwable = (Throwable) result;
				logger.warn("exception during get of current emission count : "+throwable.getMessage());
			}
			else if(result instanceof ExceptionDto)
			{
				ExceptionDto dto = (ExceptionDto) result;
				TextExceptionBuilder.buildTechnicalTrace(dto);
				logger.warn("exception during get of current emission count : "+TextExceptionBuilder.buildTechnicalTrace(dto));
			}
			else if(null!=result)
			{
				logger.warn("exception during get of current emission count : "+result.toString());
				
			}
		}
		// getDateOfCurrentState is a long passed to Date(long), so it is taken as milliseconds
		// since the epoch.
		serverState.setDate(new Date(operationResult.getEmissionSystemStateInformation().getDateOfCurrentState()));		
		serverState.setTransmissionRemainingTime(transmissionRemainingTime);
		serverState.setEmissionSystemStateInfo(operationResult.getEmissionSystemStateInformation());
		
		try
		{
			serverState.setShelfLabelUnderTransmissionCount(etiquetteMgr.getNombreEtiquetteEnEmission());
		}
		catch (EtiquetteException e1)
		{
			throw new SurveillantException(e1);
		}
		// The caller's request is passed unchanged to getEvents, so this page is capped by
		// maxEventReturnPerRequest like any other query.
		ListEvent eventsWithAcknowledge = getEvents(requestForEventWithCommit);
		serverState.setEventsWithAcknowledge(eventsWithAcknowledge);
		try
		{
			serverState.setCountOfStickerToPrint(lotArticleMgr.donneDeferredPrintNombreArticleEnImpression());
		}
		catch (LotArticleException e)
		{			
			throw new SurveillantException(e);			
		}
		return serverState;
	}

	/**
	 * Adds one translated information message for the latest backup event, with parameters chosen
	 * by its current status: WORKING and NOK pass the start date, NOTHING_TODO passes start date,
	 * period day and hour, and any other status gives the never-done key without parameters.
	 */
	private void initBackupInformationMessage(EventTOBackupStatus backupEvent, ServerState serverState)
	{
		List<Object> parameters = new ArrayList<Object>();
		PeriodTO period = new PeriodTO();
		InformationMessageTO messageTO;
		EventConstante.Status backupStatus = backupEvent.getStatusCourant();
		messageTO = new InformationMessageTO();
		// The period only gets its day count from the server configuration; the hour parameter is
		// whatever a new PeriodTO holds.
		period.setDay(serveurConfigurationMgr.getBackupDayPeriod());

		switch (backupStatus)
		{
			case WORKING:
				messageTO.setTranslationKeyText("TabMonitoring.BackupStatus.working");
				parameters.add(backupEvent.getDebut());
					break;
			case NOTHING_TODO:
				// A negative compareTo means the date PeriodTO computes from the backup start is
				// already before now; only then is the success message added, otherwise messageTO
				// becomes null and nothing is added.
				if(0 > period.getNextDateAfterPeriod(backupEvent.getDebut()).compareTo(new Date()))
				{
					messageTO.setTranslationKeyText("TabMonitoring.BackupStatus.success");
					parameters.add(backupEvent.getDebut());
					parameters.add(period.getDay());
					parameters.add(period.getHour());
				}
				else
				{
					messageTO = null;
				}
				break;
			case NOK:
				messageTO.setTranslationKeyText("TabMonitoring.BackupStatus.failed");
				parameters.add(backupEvent.getDebut());
				break;
			default://dans tous les cas ou l'on ne trouve aucun bon status
				messageTO.setTranslationKeyText("TabMonitoring.BackupStatus.neverDo");					
				break;
		}
		// The parameter list becomes an array only here, after the switch has settled both the key
		// and the parameters.
		if(null != messageTO)
		{
			messageTO.setParameters(parameters.toArray());
			serverState.getInformationMessageList().getSet().add(messageTO);
		}
	}

	/**
	 * Reads the newest backup status event, highest id first, limit 1, with the end comparison set
	 * to NULL; with none the status is UNKNOWN and no message is added.
	 */
	private void initBackupState(ServerState serverState) throws SurveillantException
	{
		EventRequest request = new EventRequest();
		try
		{			
			request.setDescId(true);
			request.setComparaisonEnd(EventRequest.Comparaison.NULL);
			// backup status events
			request.setEventType(EventTOConstante.TYPE_BACKUP_STATUS);
			List<IEventTO> eventsBackupStatus = dao.getEvents(request , 1);
			EventConstante.Status backupStatus;
			if(eventsBackupStatus.isEmpty())
			{
				//on a jamais fait de backup
				backupStatus = EventConstante.Status.UNKNOWN;
			}
			else
			{
				// The cast relies on the type filter returning only EventTOBackupStatus instances.
				EventTOBackupStatus backupEvent = (EventTOBackupStatus) eventsBackupStatus.get(0);
				backupStatus = backupEvent.getStatusCourant();
				initBackupInformationMessage(backupEvent, serverState);
			}
			serverState.setBackupStatus(backupStatus);
		}
		catch (DAOException e)
		{
			throw new SurveillantException(e);
		}
	}
	
	/**
	 * Runs the same input manager integration query twice on one request object: first with the
	 * end comparison NULL for the current integration, then NOT_NULL for the last one; either
	 * stays null when nothing matches.
	 */
	private void initInputManagerState(ServerState serverState) throws SurveillantException
	{
		EventTOInputManagerIntegration currentIntegration = null;
		EventTOInputManagerIntegration lastIntegration = null;
		EventRequest request = new EventRequest();
		request.setDescId(true);
		request.setComparaisonEnd(EventRequest.Comparaison.NULL);
		// input manager integration events
		request.setEventType(EventTOConstante.TYPE_INPUT_MANAGER_INTEGRATION_FICHIER);
		List<IEventTO> eventsCurrentIntegration;
		try
		{
			eventsCurrentIntegration = dao.getEvents(request, 1);
		}
		catch (DAOException e)
		{
			throw new SurveillantException(e);
		}
		if(!eventsCurrentIntegration.isEmpty())
		{
			currentIntegration = (EventTOInputManagerIntegration) eventsCurrentIntegration.get(0);
		}
		
		
		// Only the end comparison changes, so type, descending id order and limit 1 carry over
		// from the first query; this step must stay after the first call.
		request.setComparaisonEnd(EventRequest.Comparaison.NOT_NULL);
		List<IEventTO> eventsLastIntegration;
		try
		{
			eventsLastIntegration = dao.getEvents(request, 1);
		}
		catch (DAOException e)
		{			
			throw new SurveillantException(e);
		}
		if(!eventsLastIntegration.isEmpty())
		{
			lastIntegration = (EventTOInputManagerIntegration) eventsLastIntegration.get(0);
		}
		
		serverState.setCurrentIntegration(currentIntegration);
		serverState.setLastIntegration(lastIntegration);
		
	}

	/**
	 * Same pattern for the transmitter: newest emission status event with the end comparison NULL,
	 * UNKNOWN when none is found.
	 */
	private void initStatusEmetteur(ServerState serverState) throws SurveillantException
	{
		EventRequest request = new EventRequest();
		//dernier evenement
		request.setDescId(true);
		request.setComparaisonEnd(EventRequest.Comparaison.NULL);
		// emission status events
		request.setEventType(EventTOConstante.TYPE_EMETTEUR_STATUS);
		
		List<IEventTO> eventsDemarrageEmission;
		try
		{
			eventsDemarrageEmission = dao.getEvents(request , 1);
		}
		catch (DAOException e)
		{
			throw new SurveillantException(e);
		}
		EventConstante.Status emetteurStatus;
		if(eventsDemarrageEmission.isEmpty())
		{
			emetteurStatus = EventConstante.Status.UNKNOWN;
		}else		
		{
			// The cast relies on the TYPE_EMETTEUR_STATUS filter returning only
			// EventTOEmissionStatus instances.
			emetteurStatus = ((EventTOEmissionStatus)eventsDemarrageEmission.get(0)).getStatusCourant();
		}
		serverState.setEmetteurStatus(emetteurStatus);
	}

	
	
	/**
	 * this method adds the event through the dao.
	 */
	public void addEvenement(IEventTO evenement) throws SurveillantException
	{
		// The debug check avoids building the message string, and so calling the event's toString,
		// when debug is off.
		if(logger.isDebugEnabled())
		{
			logger.debug("add evenement: "+evenement);
		}
		try
		{
			// DAOException is the only checked failure converted here; runtime exceptions pass
			// through unchanged.
			dao.ajouterEvenement(evenement);
		}
		catch (DAOException e)
		{			
			throw new SurveillantException(e);
		}
	}

	/**
	 * this method use the dao to load the list of data to display
	 * and return the data.
	 */
	public ListEvent<IEventTO> getEvents(EventRequest request) throws SurveillantException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("get events with request: "+request);
		}
		
		// Effective cap is maxEventReturnPerRequest, lowered to the request limit when that is
		// positive. Example: cap 200 with limit 50 gives 50; limit 0 or 500 gives 200.
		int locMaxElementReturned = maxEventReturnPerRequest;
		if(request.getLimit()>0)
		{
			locMaxElementReturned = Math.min(locMaxElementReturned, request.getLimit());
		}
		List<IEventTO> list;
		try
		{
			list = dao.getEvents(request,locMaxElementReturned);
		}
		catch (DAOException e)
		{			
			throw new SurveillantException(e);
		}
		// The end of the data is assumed only when fewer rows than the cap came back; exactly 50
		// rows with a cap of 50 reports false even when no more exist.
		boolean isLastEvent = false;
		if(list.size()<locMaxElementReturned)
		{	
			isLastEvent = true;//on a reçu le dernier evenement
		}
		// The flag is computed before filtering, so events dropped by getCheckedListTo do not
		// change it.
		return new ListEvent<IEventTO>(getCheckedListTo(list),isLastEvent);
	}

	/**
	 * Keeps, in their order, only the events whose toString completes; an event whose toString
	 * throws is logged at info level and left out. A null list gives null.
	 */
	private List<IEventTO> getCheckedListTo(List<IEventTO> list)
	{
		if(list==null)
		{
			return null;
		}
		List<IEventTO> result =new ArrayList<IEventTO>();
		for (IEventTO element : list)
		{
			try
			{
				element.toString();
				result.add(element);
			}
			catch (Exception excep)
			{
				
				LOGGER.info(excep);
			}
			
		}
		return result;
	}
	
	/**
	 * add evenement without duration
     * so debut = fin
	 */
	public void addEvenementSansDuree(IEventTO event) throws SurveillantException
	{
		// The event is changed in place: its end is set to its start before insertion, so the
		// caller's object keeps that end even if the insert fails.
		logger.debug("add event withtout time duration: "+event);
		event.setFin(event.getDebut());
		try
		{
			dao.ajouterEvenement(event);
		}
		catch (DAOException e)
		{			
			throw new SurveillantException(e);
		}
	}

	public void updateEvenement(IEventTO event) throws SurveillantException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("update event: "+event);
		}
		try
		{
			// The whole event is handed to the DAO update; DAOException is wrapped like everywhere
			// else.
			dao.update(event);
		}
		catch (DAOException e)
		{			
			throw new SurveillantException(e);
		}
	}

	public void acknowledgeEvent(long idEvent,String userWhichAcknowledge) throws SurveillantException
	{
		logger.info("acknowledge the event: "+idEvent+" by user: "+userWhichAcknowledge);
		try
		{
			// The loaded event must implement IEventTOWithAcknowledge, otherwise the cast throws
			// ClassCastException, which is not wrapped. An unknown id only logs a warning and
			// returns normally.
			IEventTOWithAcknowledge event = (IEventTOWithAcknowledge) dao.getEvent(idEvent) ;
			if(null==event)
			{
				logger.warn("dao returns null for event with id: "+idEvent+" by user: "+userWhichAcknowledge);
			}
			else
			{
				// Records the user and the current time on the loaded event, then persists it
				// through update.
				event.acknowledge(userWhichAcknowledge, new Date());
				dao.update(event);
			}
		}
		catch (DAOException e)
		{
			throw new SurveillantException(e);
		}
	}

	public void deleteEvenement(IEventTO eventToDelete) throws SurveillantException
	{
		if(logger.isInfoEnabled())
		{
			logger.info("delete event: "+eventToDelete);
		}
		try
		{
			// Deletion goes straight to the DAO and is only logged at info level.
			dao.deleteEvenenement(eventToDelete);
		}
		catch (DAOException e)
		{			
			throw new SurveillantException(e);
		}
		
	}

	/**
	 * Spring calls this after the setters; it runs the base class checks, then requires a positive
	 * cap and the lot article, emission facade, server configuration and label managers.
	 */
	public void afterPropertiesSet() throws Exception
	{
		super.afterPropertiesSet();
		Assert.isTrue(maxEventReturnPerRequest>0,"maxEventReturnPerRequest must be greater than 0 (default is 200)");
		Assert.notNull(lotArticleMgr,"lotArticleMgr is required");
		Assert.notNull(emissionManagementFacade,"emissionManagementFacade is required");
		Assert.notNull(serveurConfigurationMgr,"serveurConfiguration is required");
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
		
	}

	public int getMaxEventReturnPerRequest()
	{
		return maxEventReturnPerRequest;
	}

	public ILotArticleMgr getLotArticleMgr()
	{
		return lotArticleMgr;
	}

	public IServeurConfigurationMgr getServeurConfigurationMgr()
	{
		return serveurConfigurationMgr;
	}

	public ILicenseMgr getLicenseMgr()
	{
		return licenseMgr;
	}

	public IEmissionManagementFacade getEmissionManagementFacade()
	{
		return emissionManagementFacade;
	}
	
	/**
	 * Takes effect on the next getEvents call; the positive-value check runs only in
	 * afterPropertiesSet.
	 */
	public void setMaxEventReturnPerRequest(int maxEventReturnPerRequest)
	{
		this.maxEventReturnPerRequest = maxEventReturnPerRequest;
	}

	public void setLotArticleMgr(ILotArticleMgr lotArticleMgrImpl)
	{
		this.lotArticleMgr = lotArticleMgrImpl;
	}

	public void setServeurConfigurationMgr(
			IServeurConfigurationMgr serveurConfigurationMgr)
	{
		this.serveurConfigurationMgr = serveurConfigurationMgr;
	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr)
	{
		this.etiquetteMgr = etiquetteMgr;
	}

	/**
	 * getServerState reads the license status through this manager.
	 */
	public void setLicenseMgr(ILicenseMgr licenseMgr)
	{
		this.licenseMgr = licenseMgr;
	}

	public void setEmissionManagementFacade(
			IEmissionManagementFacade emissionManagementFacade)
	{
		this.emissionManagementFacade = emissionManagementFacade;
	}
	
}
