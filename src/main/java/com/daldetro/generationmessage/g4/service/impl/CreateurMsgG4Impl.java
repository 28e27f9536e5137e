/*
 * Builds G4 shelf-label radio messages. It fills an emission with slow-mode and fast-mode
 * transmission times for a fixed 100-byte payload, computes the transition between two shelf-label
 * states through the injected transition service, and assembles a collective page-switch command
 * from the first G4 label template. Spring injects the managers through setters and checks them in
 * afterPropertiesSet; initialiser must then be called to supply both transmission-time services
 * and prepare the transition computation before creerMessage is used. The page-switch path chains
 * getTemplatePage, createTemporisationCommand, createChangePageCommand and
 * createOverallCommandWithCollectiveAddress, and returns null at any unsupported step. Several
 * interface methods simply return null for G4.
 */
package com.daldetro.generationmessage.g4.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.option.configuration.OptionEventSwitchLabelPage;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemFieldModeConfiguration;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.entite.bean.MessageX4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.g4.entity.protocole.EnumOtaEventIndexG4;
import com.daldetro.generationmessage.g4.service.protocole.IProtocoleG4Factory;
import com.daldetro.generationmessage.g4.service.protocole.impl.ProtocoleG4FactoryImpl;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurMsgDefini;
import com.daldetro.generationmessage.service.ICreateurMsgSousService;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IComputeG4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.service.impl.AbstractCreateurMsgX4G4;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.peripherique.etiquette.v4.V4EslConstants;
import com.daldetro.peripherique.etiquette.v4.v4a.ContrainteFirmwareV4A;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class CreateurMsgG4Impl extends AbstractCreateurMsgX4G4 implements ICreateurMsgDefini, InitializingBean, ICreateurMsgSousService{

	protected final transient Logger logger = Logger.getLogger(getClass());

	private IEtiquetteMgr etiquetteMgr;
	
	private ITemplateMgr templateMgr;

	private ICodeMagasinMgr codeMagasinMgr;

	private IBusEventAsync busEvent;

	private IComputeG4ShelfLabelTransition computeShelfLabelTransition;
	
	/**
	 * Both transmission-time services are set only by initialiser, not by Spring setters, so they
	 * stay null until it runs; creerMessage dereferences them.
	 */
	private IEmetteurTransmissionTimeSrv modeSlowTransmissionTime;
	private IEmetteurTransmissionTimeSrv modeFastTransmissionTime;
	
	/**
	 * The factory is built here rather than injected; it encodes the OTA event, temporisation and
	 * collective-address commands used by the page-switch path.
	 */
	final IProtocoleG4Factory protocoleG4Factory = new ProtocoleG4FactoryImpl();
	/**
	 * Execution time given to the characterisation message, which G4 does not support.
	 */
	private static final int DEFAULT_EXECUTION_TIME = 13500; 

	@Override
	public AbstractEmission creerMessage(AbstractEmission emission)
			throws CreateurMessageException {

		// Locks on the creator so the two calls to the shared services and the three setters run
		// as one step for concurrent callers sharing this instance.
		synchronized (this) {
			// Both durations are for a 100-byte payload without wake-up and are cast to int; the
			// same 100 is recorded as the data length so the three values agree.
			int slowTransmissionTime = (int) modeSlowTransmissionTime.transmissionDurationWithoutWakeup(100);
			int fastTransmissionTime = (int) modeFastTransmissionTime.transmissionDurationWithoutWakeup(100);

			emission.setSlowTransmissionTime(slowTransmissionTime);
			emission.setFastTransmissionTime(fastTransmissionTime);
			emission.setDataLength( 100 );
		}
		return emission;
	}

	public G4ShelfLabelTransition computeShelfLabelTransition(ShelfLabelForJoafip etiquetteRef, ShelfLabelForJoafip etiquetteAObtenir)
			throws EmissionException {

		try {
			// Each ShelfLabelForJoafip is converted to the label entity by etiquetteMgr, reference
			// first and target second; the transition service gets a fresh empty list on every
			// call, so no list is shared between calls.
			return this.computeShelfLabelTransition.computeG4ShelfLabelTransition(etiquetteMgr.transformShelfLabelJoafipToEtiquette(etiquetteRef),etiquetteMgr.transformShelfLabelJoafipToEtiquette(etiquetteAObtenir),new ArrayList<>());
		} catch (EtiquetteException e) {
			// All three checked failures are wrapped in EmissionException with the original
			// exception as cause.
			throw new EmissionException(e);
		} catch (ComputeG4ShelfLabelTransitionException e) {
			throw new EmissionException(e);
		}catch (CalculDeltaEtatException e) {
			throw new EmissionException(e);
		}
	}

	public G4ShelfLabelTransition computeShelfLabelTransition(EmissionImageG4 emssionImage)	throws EmissionException{
		// Uses the emission's initial state as the reference and its final state as the target.
		return computeShelfLabelTransition(emssionImage.getEtiquetteInitialState(), emssionImage.getEtiquetteFinalState());
	}
	
	@Override
	public Message creerMessageCaracterisation(String codeMagasin) throws CreateurMessageException {
		// Characterisation is not part of the G4 flow: the call is logged as an error, yet it
		// still answers with a message built with DEFAULT_EXECUTION_TIME, so callers never get
		// null here.
		logger.error("creer message caracterisation ne doit pas etre appele dans le cas de la G4.");
		return new MessageX4("".getBytes(), 0, 0, 0, DEFAULT_EXECUTION_TIME, true);
	}


	@Override
	public byte[] creerMessageChangementPage(int indexTemplatePage, long dureeChangement) throws CreateurMessageException {
		// Checked first, so a page disabled by configuration costs no template lookup; null tells
		// the caller that no command is to be sent.
		if (OptionEventSwitchLabelPage.getInstance().isDisabledToSwitchToThisG4ShelfLabelPage(indexTemplatePage))
			return null;

		TemplatePage templatePage = getTemplatePage(indexTemplatePage);
		// Null when no G4 template exists or the index is outside its page list.
		if (null == templatePage) return null;

		// The delay comes from the template page's own change duration, which the V4A firmware
		// constraint converts into the temporisation value passed to the protocol factory.
		byte[] commandeTemporise = createTemporisationCommand(dureeChangement, templatePage.getDureeChangementDePage());
		
		// Only indexes 0 and 1 give a command. For example, index 2 passes the template check when
		// such a page exists, but still returns null here.
		byte[] commandChangementPage = createChangePageCommand(indexTemplatePage);
		if (null == commandChangementPage) return null;

		// The temporisation command is placed before the page-switch command in the final frame.
		return createOverallCommandWithCollectiveAddress(commandeTemporise, commandChangementPage);
		}

	private TemplatePage getTemplatePage(int indexTemplatePage) throws CreateurMessageException{
		TemplateEtiquette firstTemplateEtiquetteG4 = null;
		TemplatePage templatePage = null;
		
		try {
			// Takes the first G4 template in the map's value iteration order; any later G4
			// templates are ignored.
			Collection<TemplateEtiquette> templateEtiquetteCollection = templateMgr.getListTemplateEtiquette().values();
			for(TemplateEtiquette testTemplateEtiquette : templateEtiquetteCollection) {
				if(EnumFamilleFirmwareEtiquette.G4.equals(testTemplateEtiquette.gimeFamilleFirmwareEtiquette())) {
					firstTemplateEtiquetteG4 = testTemplateEtiquette;
					break;
				}
			}
			if (firstTemplateEtiquetteG4 == null) {
				logger.warn("No template G4");
				return null;
			}
		} catch (TemplateException e) {
			throw new CreateurMessageException(e);
		} catch (ConfigurationException e) {
			throw new CreateurMessageException(e);
		}

		List<TemplatePage> listPages = firstTemplateEtiquetteG4.getListeTemplatePage();
		// Bounds check: with two pages, indexes 0 and 1 are valid, while -1 or 2 log a warning and
		// give null.
		if (indexTemplatePage < listPages.size() && indexTemplatePage >= 0) {
			templatePage = listPages.get(indexTemplatePage);
		} else {
			logger.warn("no page at the index " + indexTemplatePage + " in TemplateEtiquette\n" + firstTemplateEtiquetteG4);
			templatePage = null;
		}
		return templatePage;
	}

	private byte[] createChangePageCommand(int indexTemplatePage) {
		byte[] commandChangementPage;
		switch(indexTemplatePage) {
		case 0: 
			// Page 0 sets the customer-page OTA event without a timer; page 1 uses the timed
			// variant for the management page.
			commandChangementPage = protocoleG4Factory.makeCommandSetOtaEvents(EnumOtaEventIndexG4.CHANGEMENT_PAGE_CUSTOMER);
			break;
		case 1: 
			commandChangementPage = protocoleG4Factory.makeCommandSetOtaEventsWithTimer(EnumOtaEventIndexG4.CHANGEMENT_PAGE_MANAGEMENT);
			break;
		default:
			logger.warn("Page "+indexTemplatePage+" not managed for G4");
			commandChangementPage = null;
			break;
		}
		return commandChangementPage;
	}
	
	private byte[] createTemporisationCommand(long dureeChangement, long dureeChangementDePage) throws CreateurMessageException {
		byte[] commandeTemporise;
		// A new constraint object is built on every call; it maps the page's change duration to
		// the temporisation value.
		ContrainteFirmwareV4A contrainteFirmwareV4A = new ContrainteFirmwareV4A();
		int dureeTemporisation = contrainteFirmwareV4A.getTemporisation(dureeChangementDePage);
		try {
			commandeTemporise = protocoleG4Factory.makeCommandTemporisation(dureeTemporisation);
		} catch (ProtocoleException e) {
			// Protocol failures surface as CreateurMessageException, with the requested duration
			// in the message.
			throw new CreateurMessageException("error creation command temporisation for durre changement="+dureeChangement, e);
		}
		return commandeTemporise;
	}
	
	private byte[] createOverallCommandWithCollectiveAddress(byte[] commandeTemporise, byte[] commandChangementPage) throws CreateurMessageException {
		byte[] commandResult;
		// In strong-field mode the store code is prefixed, so the result is store code, then
		// temporisation, then page switch; otherwise only the last two. The store code is looked
		// up for the init mode derived from the G4 label mode.
		if(isChampFort()) {
			byte[] commandCodeMagasin;
			try {
				commandCodeMagasin = codeMagasinMgr.getCodeMagasin(
						ShelfLabelConfigurationHelper.gimeInitMode(
								ShelfLabelConfigurationHelper.gimeModeEtiquette(getFamilleFirmwareEtiquette()))).getBytes();
			} catch (ContextException e) {throw new CreateurMessageException();
			} catch (ConfigurationException e) {throw new CreateurMessageException();
			} catch (TemplateException e) {throw new CreateurMessageException();}
			commandResult = ArraysUtil.concat(commandCodeMagasin, commandeTemporise, commandChangementPage);
		}else{
			commandResult = ArraysUtil.concat(commandeTemporise, commandChangementPage);
		}
		try {
			// The concatenated commands go as a single list element, sent with the collective
			// address byte rather than to one label.
			return protocoleG4Factory.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, Arrays.asList(commandResult));
		} catch (ProtocoleException e) {
			throw new CreateurMessageException("error adding collective adress to command changement page", e);
		}
	}

	@Override
	public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
		// Fixed to G4; it also drives the store-code lookup in strong-field mode.
		return EnumFamilleFirmwareEtiquette.G4;
	}

	@Override
	public byte[] gimeMessageForExchangeRate(TemplateChamp templateChamp) throws CreateurMessageException {
		// G4 has no exchange-rate message; callers receive null.
		return null;
	}

	@Override
	public void initialiser(final IEmetteurTransmissionTimeSrv pModeSlowTransmissionTime, final IEmetteurTransmissionTimeSrv pModeFastTransmissionTime)
			throws CreateurMessageException {
		
		// The services are stored before the lookups below, so they are set even when a template
		// or configuration lookup fails.
		modeSlowTransmissionTime = pModeSlowTransmissionTime;
		modeFastTransmissionTime = pModeFastTransmissionTime;
		
		try {
			final Map<Integer, TemplateEtiquette> mapTemplateEtiquette = templateMgr.getListTemplateEtiquette();
			final IEtiquetteConfigurationTO etiquetteConfiguration = configurationMgr.gimeEtiquetteConfiguration();
			// The boolean tells the transition computation whether more than one label template is
			// configured. For example, a map of two templates passes true and a single template
			// passes false.
			computeShelfLabelTransition.initialiser(etiquetteConfiguration, mapTemplateEtiquette.size()>1);
		} catch (TemplateException exception) {
			throw new CreateurMessageException(exception);
		}catch (ConfigurationException exception) {
			throw new CreateurMessageException(exception);
		} catch (ComputeG4ShelfLabelStateException e) {
			throw new CreateurMessageException(e);
		}
	}

	@Override
	public void initialiser(Map<Integer, TemplateEtiquette> mapTemplateEtiquette, IEtiquetteConfigurationTO etiquetteConfiguration,
			IConfigurationLCD configurationLCD, ITransmissionSystemFieldModeConfiguration transmissionSystemFieldModeConfiguration)
			throws EmissionException {
	}

	@Override
	public Set<String> donneListListeClefMessage() {
		// No message keys are published for G4; the result is null, not an empty set.
		return null;
	}

	@Override
	public MessageDescriptionTO donneMessageDescription(String clef) {
		return null;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Runs after Spring has applied the setters, so a missing collaborator fails at start-up
		// rather than on the first message. The transmission-time services are not checked here
		// because they arrive later through initialiser.
		Assert.notNull(templateMgr, "templateMgr is required");
		Assert.notNull(configurationMgr, "IConfigurationMgr is required");
		Assert.notNull(codeMagasinMgr, "codeMagasinMgr is required");
		Assert.notNull(busEvent, "busEvent is required");
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
		
		Assert.notNull(computeShelfLabelTransition, "computeShelfLabelTransition is required");
	}

     public ITemplateMgr getTemplateMgr() {
          return this.templateMgr;
     }

     public IConfigurationMgr getConfigurationMgr() {
          return configurationMgr;
     }

     public ICodeMagasinMgr getCodeMagasinMgr() {
          return this.codeMagasinMgr;
     }

     public IBusEventAsync getBusEvent() {
          return this.busEvent;
     }

     public IComputeG4ShelfLabelTransition getComputeShelfLabelTransition() {
          return this.computeShelfLabelTransition;
     }

     @Override
     public IEmetteurTransmissionTimeSrv getModeSlowTransmissionTime() {
          return this.modeSlowTransmissionTime;
     }

     @Override
     public IEmetteurTransmissionTimeSrv getModeFastTransmissionTime() {
          return this.modeFastTransmissionTime;
     }

    @Override
     public void setTemplateMgr(ITemplateMgr templateMgr) {
          this.templateMgr = templateMgr;
     }

     public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
          this.configurationMgr = configurationMgr;
     }

     public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {
          this.codeMagasinMgr = codeMagasinMgr;
     }

     public void setBusEvent(IBusEventAsync busEvent) {
          this.busEvent = busEvent;
     }

     public void setComputeShelfLabelTransition(IComputeG4ShelfLabelTransition computeShelfLabelTransition) {
          this.computeShelfLabelTransition = computeShelfLabelTransition;
     }


     @Override
     public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
          this.etiquetteMgr = etiquetteMgr;
     }


}
