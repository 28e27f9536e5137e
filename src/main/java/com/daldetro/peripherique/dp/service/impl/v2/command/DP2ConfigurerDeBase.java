/*
 * Builds the handheld's general base configuration from the session's DPConfigurationTO and sends
 * it, followed by each user code, then closes the sequence with finEnvoiConfigDeBase. The article
 * code configuration and the label initialisation configuration are both required; a missing one
 * raises DPCommandException before any message is sent. Protocol errors are wrapped in
 * DPCommandException.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleVersAdresse;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.IEtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.service.DPCommandException;

/**
 * Configuration de base de la douchette v2.
 * 
 */

public class DP2ConfigurerDeBase extends AbstractDP2MgrCommand {
	
	@Override
	protected void executeImpl() throws DPCommandException, ConnexionException {
		DPConfigurationTO dPconfiguration = sessionDpMgr.getDpConfiguration();
		ConfigCodeArticleTO configCodeArticle = dPconfiguration.getConfigurationCodeArticle();
		if (null == configCodeArticle) {
			throw new DPCommandException("no ConfigCodeArticleTO into dPconfiguration: " + dPconfiguration);
		}
		int modePoidsVariable = configCodeArticle.getModePoidsVariable();
		// déterminer si l'ajout de la clé EAN est activé pour le code PLU
		boolean correctionAppelPrix = false;
		CodeArticleUtilisableTO codeArticleUtilisable = configCodeArticle.getCodeArticleUtilisable(EnumTypeCodeArticle.PLU);
		// Price call correction is on only when the PLU code exists and is active, and then
		// follows its address setting's isAjoutCleEanV2Adresse flag; otherwise it stays false.
		if (codeArticleUtilisable != null && codeArticleUtilisable.isActif()) {
			CodeArticleVersAdresse codeArticleVersAdresse = codeArticleUtilisable.getConfigCodeArticleVersAdresse();
			correctionAppelPrix = codeArticleVersAdresse.isAjoutCleEanV2Adresse();
		}
		IEtiquetteInitialisationConfigurationTO initialisationConfiguration = dPconfiguration.getEtiquetteInitialisationConfiguration();
		if (null == initialisationConfiguration) {
			throw new DPCommandException("no IEtiquetteInitialisationConfigurationTO into dPconfiguration: " + dPconfiguration);
		}
		char flagGeneraux;
		// TypeX4 sessions always send the fixed value 0x30; other versions take the flag from the
		// label configuration, which must then be an EtiquetteInitialisationConfigurationTO or the
		// cast throws ClassCastException.
		if(EnumTypeVersion.TypeX4.equals(sessionDpMgr.getJeegyVersion())){
			flagGeneraux = 0x30;
		}else {
			flagGeneraux = ((EtiquetteInitialisationConfigurationTO)initialisationConfiguration).getFlagGeneraux();
		}
		// The version passed here is the session's own, not one read from the handheld.
		DP2ConfigurationDeBase configurationDeBase = new DP2ConfigurationDeBase(initialisationConfiguration.getCodeMagasin(), correctionAppelPrix,
				modePoidsVariable,flagGeneraux,sessionDpMgr.getJeegyVersion());
		// Messages go out as general parameters, then one message per user code (none for an empty
		// list), then the end marker that closes the sequence.
		try {
			// envoi les paramètres de base
			protocolDP2API.envoiConfigDeBaseGenerale(configurationDeBase);
			// envoi des codes utilisateurs
			for (String userCode: dPconfiguration.getUsers()) {
				protocolDP2API.envoiConfigDeBaseCodeUser(userCode);
			}
			protocolDP2API.finEnvoiConfigDeBase();
		} catch (ProtocolAPIException exception) {
			throw new DPCommandException(exception);
		}
	}
	


}
