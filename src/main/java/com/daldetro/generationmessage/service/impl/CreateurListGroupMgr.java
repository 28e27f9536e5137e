/*
 * Routes message-building requests to one ICreateurMsg per firmware family. The creators live in a
 * map filled by addCreateurMsgList or setCreateurMsgListMgr and keyed by each creator's own
 * family. Both initialiser overloads loop over every registered creator. The transmission-time
 * overload gives the X4 services to families whose transmission type is QPSK_FSK_36K and the V2
 * services to all others. Some methods cast stored creators to ICreateurMsgDefini or
 * ICreateurMsgSousService, so those creators must implement those interfaces too. Creators must be
 * registered before initialisation or any lookup.
 */
package com.daldetro.generationmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemFieldModeConfiguration;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurListGroupMsg;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.generationmessage.service.ICreateurMsgDefini;
import com.daldetro.generationmessage.service.ICreateurMsgSousService;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class CreateurListGroupMgr implements ICreateurListGroupMsg, InitializingBean {

	/**
	 * At most one creator per family: registering a second creator for the same family replaces
	 * the first. Looking up an unregistered family returns null, and the delegating methods then
	 * throw NullPointerException. HashMap gives no fixed order when the initialisers loop.
	 */
	private final Map<EnumFamilleFirmwareEtiquette, ICreateurMsg> CreateurMsgListMgrMap = new HashMap<EnumFamilleFirmwareEtiquette, ICreateurMsg>();

	protected final Logger logger = Logger.getLogger(getClass());

	/**
	 * Required bean property; afterPropertiesSet rejects null.
	 */
	private IConfigurationMgr configurationMgr;

	@Override
	public AbstractEmission creerMessage(final AbstractEmission emission) throws CreateurMessageException {
		ICreateurMsg creatorMsg = null;

		try {
			// Reading the family can throw EmissionException; it is wrapped so this method keeps
			// its declared CreateurMessageException.
			creatorMsg = this.CreateurMsgListMgrMap.get(emission.gimeFamilleFirmwareEtiquette());
		} catch (final EmissionException exception) {
			throw new CreateurMessageException(exception);
		}

		// creatorMsg is null here if no creator is registered for the emission's family.
		return creatorMsg.creerMessage(emission);
	}

	@Override
	public Message creerMessageCaracterisation(final EnumFamilleFirmwareEtiquette famille, final String codeMagasin) throws CreateurMessageException {
		return this.CreateurMsgListMgrMap.get(famille).creerMessageCaracterisation(codeMagasin);
	}

	@Override
	public byte[] creerMessageChangementPage(final EnumFamilleFirmwareEtiquette famille, final int indexTemplatePage, final long dureeChangement) throws CreateurMessageException {
		return this.CreateurMsgListMgrMap.get(famille).creerMessageChangementPage(indexTemplatePage, dureeChangement);
	}

	@Override
	public byte[] gimeMessageForExchangeRate(final EnumFamilleFirmwareEtiquette famille, final TemplateChamp templateChamp) throws CreateurMessageException {
		return this.CreateurMsgListMgrMap.get(famille).gimeMessageForExchangeRate(templateChamp);
	}

	

	@Override
	public void initialiser(IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeX4, IEmetteurTransmissionTimeSrv modeFastTransmissionTimeX4, IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeV2, IEmetteurTransmissionTimeSrv modeFastTransmissionTimeV2)
			throws EmissionException {
		try {
			for (EnumFamilleFirmwareEtiquette key : CreateurMsgListMgrMap.keySet()) {
				// The constant is on the left of equals, so a family with a null transmission type
				// takes the V2 branch instead of throwing. For example, a QPSK_FSK_36K family
				// receives the X4 pair.
				if (EnumTransmissionType.QPSK_FSK_36K.equals(key.getTransmissionType())) {
					CreateurMsgListMgrMap.get(key).initialiser(modeSlowTransmissionTimeX4, modeFastTransmissionTimeX4);
				} else {
					CreateurMsgListMgrMap.get(key).initialiser(modeSlowTransmissionTimeV2, modeFastTransmissionTimeV2);
				}
			}
		} catch (CreateurMessageException exception) {
			// The first failing creator stops the loop; creators already initialised keep their
			// new settings, and the remaining ones are never initialised.
			throw new EmissionException(exception);
		}

	}
	
	@Override
	public void initialiser(Map<Integer, TemplateEtiquette> mapTemplateEtiquette, IEtiquetteConfigurationTO etiquetteConfiguration, IConfigurationLCD iConfigurationLCD,
			ITransmissionSystemFieldModeConfiguration fieldModeConfiguration) throws EmissionException {
		// Every creator receives the same four arguments. A creator that does not implement
		// ICreateurMsgSousService makes this cast throw ClassCastException.
		for (EnumFamilleFirmwareEtiquette key : CreateurMsgListMgrMap.keySet()) {
			((ICreateurMsgSousService) CreateurMsgListMgrMap.get(key)).initialiser(mapTemplateEtiquette, etiquetteConfiguration, iConfigurationLCD, fieldModeConfiguration);
		}
	}

    @Override
    public Set<String> donneListListeClefMessage(final EnumFamilleFirmwareEtiquette famille) {
        // Casts the family's creator to ICreateurMsgDefini; an unregistered family gives null and
        // a NullPointerException.
        return ((ICreateurMsgDefini) this.CreateurMsgListMgrMap.get(famille)).donneListListeClefMessage();
    }

    @Override
    public MessageDescriptionTO donneMessageDescription(final EnumFamilleFirmwareEtiquette famille, final String clef) {
        return ((ICreateurMsgDefini) this.CreateurMsgListMgrMap.get(famille)).donneMessageDescription(clef);
    }

	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls this after injection, so a missing configuration manager fails at startup
		// rather than at first use.
		Assert.notNull(configurationMgr, "IConfigurationMgr is required");
	}

	public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
		this.configurationMgr = configurationMgr;
	}

	public void addCreateurMsgList(ICreateurMsg createurMsg) {
		// The key comes from the creator itself, so callers cannot register a creator under a
		// different family.
		this.CreateurMsgListMgrMap.put(createurMsg.getFamilleFirmwareEtiquette(), createurMsg);
	}

	public void setCreateurMsgListMgr(List<ICreateurMsg> createurMsgListMgr) {
		// Adds to the existing entries without clearing them; a creator whose family is already
		// present replaces the earlier one.
		for(ICreateurMsg createurMsg : createurMsgListMgr){
			addCreateurMsgList(createurMsg);
		}
	}

}
