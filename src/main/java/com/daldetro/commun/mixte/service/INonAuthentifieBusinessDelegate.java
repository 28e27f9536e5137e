package com.daldetro.commun.mixte.service;

import com.daldetro.commun.mixte.service.article.IArticleOpenedDelegate;
import com.daldetro.commun.mixte.service.backup.IBackupOpenedDelegate;
import com.daldetro.commun.mixte.service.configuration.IConfigurationOpenedDelegate;
import com.daldetro.commun.mixte.service.configuration.IMailServiceChecker;
import com.daldetro.commun.mixte.service.dayrepeat.IDayRepeatOpenedDelegate;
import com.daldetro.commun.mixte.service.emission.ITransmissionOpenedDelegate;
import com.daldetro.commun.mixte.service.etiquette.INonAuthentifieEtiquetteDelegate;
import com.daldetro.commun.mixte.service.handheld.INonAuthentificationHandheldFirmware;
import com.daldetro.commun.mixte.service.importdata.INonAuthentifieObtenirTraductionsDelegate;
import com.daldetro.commun.mixte.service.imprimante.INonAuthentificationImprimanteFirmware;
import com.daldetro.commun.mixte.service.lotarticle.INonAuthentifieLotArticleDelegate;
import com.daldetro.commun.mixte.service.lotetiquette.INonAuthentifieLotEtiquetteDelegate;
import com.daldetro.commun.mixte.service.message.INonAuthentifieMessageDelegate;
import com.daldetro.commun.mixte.service.notification.INonAuthentifieServerStateDelegate;
import com.daldetro.commun.mixte.service.rapport.INonAuthentifieRapportDelegate;
import com.daldetro.commun.mixte.service.securite.INonAuthentifieObtenirCertificatSSL;
import com.daldetro.commun.mixte.service.serveur.configuration.INonAuthentifieServeurConfigurationDelegate;
import com.daldetro.commun.mixte.service.surveillant.INonAuthentifieSurveillantDelegate;
import com.daldetro.commun.mixte.service.task.INonAuthentifieTaskDelegate;
import com.daldetro.commun.mixte.service.template.INonAuthentifieTemplateDelegate;
import com.daldetro.commun.mixte.service.version.INonAuthentifieClientInformation;
import com.daldetro.commun.mixte.service.version.IVersionMgr;
import com.daldetro.commun.mixte.transfertobject.authentification.IAddressInformation;

/**
 * Délégué non authentifié.
 */
public interface INonAuthentifieBusinessDelegate extends
		IArticleOpenedDelegate, IConfigurationOpenedDelegate,
		INonAuthentifieObtenirCertificatSSL,
		INonAuthentifieLotArticleDelegate,INonAuthentifieServerStateDelegate,
		INonAuthentifieSurveillantDelegate,
		INonAuthentifieLotEtiquetteDelegate,INonAuthentifieEtiquetteDelegate,
		INonAuthentifieRapportDelegate,INonAuthentifieTaskDelegate,
		INonAuthentifieTemplateDelegate, IDayRepeatOpenedDelegate,
        ITransmissionOpenedDelegate, INonAuthentificationHandheldFirmware,
        INonAuthentificationImprimanteFirmware,INonAuthentifieObtenirTraductionsDelegate,
        IBackupOpenedDelegate,INonAuthentifieMessageDelegate,
		INonAuthentifieServeurConfigurationDelegate, IVersionMgr,
		INonAuthentifieClientInformation, IAddressInformation, IMailServiceChecker {


}
