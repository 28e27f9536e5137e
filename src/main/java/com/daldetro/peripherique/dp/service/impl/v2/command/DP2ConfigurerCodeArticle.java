/*
 * Pushes the article code configuration and the article code priorities of the session's
 * DPConfigurationTO to the v2 handheld. It first reads the handheld's base configuration; for a
 * TypeX3X4 session the firmware version reported there replaces the session version, and
 * TypeUnknown is refused. Each message then goes through envoieConfigCodeArticleV4,
 * envoieConfigCodeArticleV2 or both, chosen by that version. Article codes are sent before
 * priorities.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigCodeArticlePrioriteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.EnumTypeRequeteCodeArticle;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.ReqCodeArticleData;
import com.daldetro.peripherique.dp.service.DPCommandException;

import java.util.List;

/**
 * Configuration des codes articles dans la douchette v2.
 * 
 */
public class DP2ConfigurerCodeArticle extends AbstractDP2MgrCommand {

	@Override
	protected void executeImpl() throws DPCommandException, ConnexionException {
		DPConfigurationTO dPConfiguration = sessionDpMgr.getDpConfiguration();
		ConfigCodeArticleTO configCodeArticle = dPConfiguration.getConfigurationCodeArticle();
		// Ouverture Config de base pour récupération de Handheld Firmware Information
		try {
			// The base configuration is read for every session version, but its firmware
			// information is only used when the session is TypeX3X4.
			DP2ConfigurationDeBase configurationDeBase = protocolDP2API.lectureConfigurationDeBase();
			EnumTypeVersion sessionTypeVersion = sessionDpMgr.getJeegyVersion();
			if (EnumTypeVersion.TypeX3X4.equals(sessionTypeVersion)){
				// A TypeX3X4 session whose handheld reports TypeUnknown stops here, before any
				// article code is sent.
				if (EnumTypeVersion.TypeUnknown.equals(configurationDeBase.getHandheldFirmwareInformation()) && EnumTypeVersion.TypeX3X4.equals(sessionTypeVersion)) {
					throw new DPCommandException("Handheld doesn't support this command, you must be updated your firmware.");
				}
				// Example: a TypeX3X4 session with a handheld reporting TypeX4 becomes TypeX4, so
				// only V4 messages are sent below; a handheld reporting TypeX3X4 keeps both
				// formats.
				if (!sessionTypeVersion.equals(configurationDeBase.getHandheldFirmwareInformation())){
					sessionTypeVersion = configurationDeBase.getHandheldFirmwareInformation();
				}
			}
			ReqCodeArticleData reqCodeArticle;
			// Codes articles
			for (EnumTypeRequeteCodeArticle typeRequeteCodeArticle: EnumTypeRequeteCodeArticle.values()) {
				EnumTypeCodeArticle typeCodeArticle = typeRequeteCodeArticle.getTypeCodeArticle();
				// Request types that map to no article code type are skipped; priority requests
				// are built separately below.
				if (null == typeCodeArticle) {
					continue;
				}
				CodeArticleUtilisableTO codeArticle = configCodeArticle.getCodeArticleUtilisable(typeCodeArticle);
				// Article code types absent from the configuration send nothing.
				if (codeArticle != null) {
					reqCodeArticle = new ReqCodeArticleData(codeArticle);
					reqCodeArticle.setRequete(typeRequeteCodeArticle); // Remettre le type de la demande.
					// TypeX3X4 sends the same request twice, V4 first then V2; any version other
					// than the three cases throws.
					switch(sessionTypeVersion){
						case TypeX4:
							protocolDP2API.envoieConfigCodeArticleV4(reqCodeArticle);
							break;
						case TypeX3 :
							protocolDP2API.envoieConfigCodeArticleV2(reqCodeArticle);
							break;
						case TypeX3X4:
							protocolDP2API.envoieConfigCodeArticleV4(reqCodeArticle);
							protocolDP2API.envoieConfigCodeArticleV2(reqCodeArticle);
							break;
						default:
							throw new DPCommandException("Jeegy version is not defined.");
					}

				}
			}
			// priorités
			List<DPConfigCodeArticlePrioriteTO> codeArticlePrioriteListe = dPConfiguration.getCodeArticlePriorite();
			// A null priority list sends nothing; otherwise each entry becomes a PRIORITE request
			// dispatched by the same version rule.
			if (null != codeArticlePrioriteListe) {
				for (DPConfigCodeArticlePrioriteTO priorite: codeArticlePrioriteListe) {
					reqCodeArticle = new ReqCodeArticleData(priorite);
					reqCodeArticle.setRequete(EnumTypeRequeteCodeArticle.PRIORITE); // Remettre le type de la demande.
					// The priorities follow the same type as the article codes above.
					switch(sessionTypeVersion){
						case TypeX4:
							protocolDP2API.envoieConfigCodeArticleV4(reqCodeArticle);
							break;
						case TypeX3 :
							protocolDP2API.envoieConfigCodeArticleV2(reqCodeArticle);
							break;
						case TypeX3X4:
							protocolDP2API.envoieConfigCodeArticleV4(reqCodeArticle);
							protocolDP2API.envoieConfigCodeArticleV2(reqCodeArticle);
							break;
						default:
							throw new DPCommandException("Jeegy version is not defined.");
					}

				}
			}
		} catch (ProtocolAPIException exception) {
			// Protocol failures are wrapped so callers only deal with DPCommandException or
			// ConnexionException.
			throw new DPCommandException(exception);
		}
	}

}
