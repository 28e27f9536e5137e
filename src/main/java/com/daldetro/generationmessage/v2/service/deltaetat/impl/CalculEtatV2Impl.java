/*
 * Computes the display state of a shelf label by running an EtiquetteVisitV2 over it. initialiser
 * stores the label configuration, LCD configuration and mapping flag, which every later call hands
 * to a new visitor; until then the constructor's default configurations and false are used.
 * calculEtatEtiquette visits an existing label. calculPourChangementDePage first builds a label
 * from the template limited to the active page and gives it a placeholder identity.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculEtatV2Exception;
import com.daldetro.generationmessage.v2.service.deltaetat.ICalculEtatV2;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * See interface documentation
 *
 */
public class CalculEtatV2Impl implements ICalculEtatV2 {

	protected final transient Logger logger;
	private IConfigurationLCD configurationLCD;
	private EtiquetteConfigurationTO etiquetteConfiguration;
	/**
	 * Passed unchanged to each visitor; stays false until initialiser sets it.
	 */
	private boolean mappingUnique;
	
	public CalculEtatV2Impl() {
		super();
		this.logger = Logger.getLogger(getClass());
		this.configurationLCD = new ConfigurationLCDAllTO();
		this.etiquetteConfiguration = new EtiquetteConfigurationTO();
	}
	
	@Override
	public void initialiser(IEtiquetteConfigurationTO pEtiquetteConfiguration, IConfigurationLCD pConfigurationLCD, boolean pMappingUnique) {
		// A null argument also fails this instanceof test, so null is rejected with the same
		// exception and its text shows "null".
		if (!(pEtiquetteConfiguration instanceof EtiquetteConfigurationTO)) {
			String errStr = "EtiquetteConfiguration must be an instance of EtiquetteConfigurationV2TO. Configuration argument is: " + System.getProperty("line.separator") + pEtiquetteConfiguration;
			throw new IllegalArgumentException(errStr);
		}
		this.etiquetteConfiguration = (EtiquetteConfigurationTO)pEtiquetteConfiguration;
		// Not checked, so a null here replaces the default LCD configuration for later calls.
		this.configurationLCD = pConfigurationLCD;
		this.mappingUnique = pMappingUnique;
	}

	@Override
	public EtatEtiquetteV2 calculEtatEtiquette(Etiquette etiquette, List<CreateurMessageWarning> createurMessageWarning) throws CalculEtatV2Exception {
		// A new visitor per call keeps no state between labels; the fourth argument is false here
		// and true for the page-change path.
		EtiquetteVisitV2 etiquetteVisit = new EtiquetteVisitV2(etiquetteConfiguration, configurationLCD, mappingUnique, false, createurMessageWarning);
		// Etat intermediaire qui servira a obtenir l'etat final
		try {
			etiquette.accept(etiquetteVisit);
		} catch (VisitorException e) {
			// Visitor failures are wrapped, and the state is not read in that case.
			throw new CalculEtatV2Exception(e);
		} 
		
		EtatEtiquetteV2 etat = etiquetteVisit.retourneEtat();
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("Calculated Shelf Label state : " + etat.toString());
		}
		return etat;
	}
	
	@Override
	public EtatEtiquetteV2 calculPourChangementDePage(TemplateEtiquette templateEtiquette, TemplatePage templatePageActif, List<CreateurMessageWarning> createurMessageWarning, Article article) throws CalculEtatV2Exception {
		try {
			// Only a warning; the page is still used as given.
			if(templatePageActif.getListeTemplateLCD().size() > 1) {
				this.logger.warn("More than one TemplateLCD in templatePage");
			}
			EtiquetteVisitV2 etiquetteVisit = new EtiquetteVisitV2(etiquetteConfiguration, configurationLCD, mappingUnique, true, createurMessageWarning);
			TemplateEtiquette templateEtiquetteCopy = templateEtiquette.deepCopy();
			// The page list is cleared on the result of deepCopy, not on the caller's
			// templateEtiquette, and then holds the active page alone, so the instance built below
			// shows only that page.
			templateEtiquetteCopy.getListeTemplatePage().clear();
			templateEtiquetteCopy.getListeTemplatePage().add(templatePageActif);
			Etiquette etiquette = templateEtiquetteCopy.newInstance(article, true);
			// This identity is only used to get the type and version of the shelf label, if this presumption is modified the line below have to be changed
			etiquette.setIdentiteEtiquette(new IdentiteEtiquette(new IdentiteEtiquetteV2TO("", "", new FamilleTypeEtiquetteTO(templateEtiquette.getIdentifiantTypeEtiquette(), EnumVersionFirmwareEtiquette.V2c, templateEtiquette.gimeFamilleFirmwareEtiquette()))));
			// Etat intermediaire qui servira a obtenir l'etat final
			etiquette.accept(etiquetteVisit);
			// The state is read only after accept has visited the whole label.
			EtatEtiquetteV2 etat = etiquetteVisit.retourneEtat();
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("Calculated Shelf Label state : " + etat.toString());
			}
			return etat;
		}catch (Exception e) {
			throw new CalculEtatV2Exception(e);
		} 
	}
}
