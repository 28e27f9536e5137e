package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.dao.etiquette.IEtiquetteDAO;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

/**
 * Adds the label DAO to the base manager. afterPropertiesSet refuses to start without it.
 */
public abstract class AbstractEtiquetteWithDAOMgr extends AbstractEtiquetteMgr
		 {

	protected IEtiquetteDAO dao;
	
	/**
	 * @return the dao
	 */
	public IEtiquetteDAO getDao() {
		return this.dao;
	}
	
	/**
	 * @param dao the dao to set
	 */
	public void setDao(IEtiquetteDAO dao) {
		this.dao = dao;
	}
	

	/**
	 * Donne les etiquettes G4 de meme adresse longue mais d'un autre mode,
	 * si le mode donne est lui-meme G4.
	 * 
	 * @param addressLongOrigine
	 * @param modeId
	 * @return
	 * @throws TemplateException
	 * @throws EtiquetteException
	 */
	protected List<Etiquette> gimeG4ShelflabelDaoListWithSameAdressLong(
			String addressLongOrigine, int modeId)
			throws TemplateException, EtiquetteException {
		// The result is empty, never null. It stays empty when the mode has no template or is not
		// G4.
		List<Etiquette> returnValue = new ArrayList<Etiquette>();
		TemplateEtiquette emetteurTemplate = getTemplateMgr().getTemplateEtiquette(modeId);
		if (null != emetteurTemplate) {
			try {
				EnumFamilleFirmwareEtiquette emetteurFamilleG = emetteurTemplate.gimeFamilleFirmwareEtiquette();
				// si la famille de firmware est G4
				if(EnumFamilleFirmwareEtiquette.G4.equals(emetteurFamilleG)) {
					// duplication
					List<Etiquette> duplicata = dao.lireListEtiquetteParCodeEtiquette(addressLongOrigine);
					for(Etiquette duplicateur : duplicata) {
						// pas la même etiquette
						if(duplicateur.getFonctionnementEtiquette()
								.getNumeroModeEtiquette().intValue() != modeId) {
							TemplateEtiquette duplicateurTemplate 
								= getTemplateMgr().getTemplateEtiquette(duplicateur.getFonctionnementEtiquette().getNumeroModeEtiquette());
							// si la famille de firmware est G4
							if (null != duplicateurTemplate
									&& EnumFamilleFirmwareEtiquette.G4
									.equals(duplicateurTemplate
											.gimeFamilleFirmwareEtiquette())) {
								// Attaches the template so the caller receives labels that are
								// ready to use without another lookup.
								duplicateur.setTemplateEtiquette(duplicateurTemplate);
								returnValue.add(duplicateur);
							}
						}
					}
				}
			} catch (DAOException e) {
				throw new EtiquetteException("DAOException",e);
			} catch (ConfigurationException e) {
				throw new EtiquetteException("ConfigurationException",e);
			}
		}
		return returnValue;
	}

	/**
	 * Startup fails when no DAO was injected; this check runs after the parent's own checks.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Assert.notNull(dao, "dao is required");
	}

}
