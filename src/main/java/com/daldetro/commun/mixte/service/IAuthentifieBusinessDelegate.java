/*
 * Gathers the delegate interfaces of each service area into one type, so a single implementing
 * object serves every one of those contracts at once. It also defines the role name strings and
 * three fixed role arrays built from them.
 */
package com.daldetro.commun.mixte.service;

import com.daldetro.commun.mixte.service.article.IArticleRestrictedDelegate;
import com.daldetro.commun.mixte.service.audit.IAuditDelegate;
import com.daldetro.commun.mixte.service.backup.IBackupRestrictedDelegate;
import com.daldetro.commun.mixte.service.commandbo.ICommandBODelegate;
import com.daldetro.commun.mixte.service.configuration.IConfigurationRestrictedDelegate;
import com.daldetro.commun.mixte.service.dayrepeat.IDayRepeatRestrictedDelegate;
import com.daldetro.commun.mixte.service.emission.ITransmissionRestrictedDelegate;
import com.daldetro.commun.mixte.service.etiquette.IAuthentifieEtiquetteDelegate;
import com.daldetro.commun.mixte.service.gui.IGuiDelegate;
import com.daldetro.commun.mixte.service.impression.IAuthentifieImpressionDelegate;
import com.daldetro.commun.mixte.service.lotarticle.IAuthentifieLotArticleDelegate;
import com.daldetro.commun.mixte.service.lotetiquette.IAuthentifieLotEtiquetteDelegate;
import com.daldetro.commun.mixte.service.message.IAuthentifieMessageDelegate;
import com.daldetro.commun.mixte.service.notification.IAuthentifieNotificationDelegate;
import com.daldetro.commun.mixte.service.serveur.IAuthentifieServeurDelegate;
import com.daldetro.commun.mixte.service.serveur.configuration.IAuthentifieServeurConfigurationDelegate;
import com.daldetro.commun.mixte.service.session.IAuthentifieSessionDelegate;
import com.daldetro.commun.mixte.service.surveillant.IAuthentifieSurveillantDelegate;
import com.daldetro.commun.mixte.service.task.IAuthentifieTaskDelegate;
import com.daldetro.commun.mixte.service.template.IAuthentifieTemplateDelegate;
import com.daldetro.commun.mixte.service.utilisateur.IAuthentifieUtilisateurDelegate;
import com.daldetro.commun.mixte.service.valuelist.IFieldValueSetRestrictedDelegate;

/**
 * Délégué authentifié.
 */
public interface IAuthentifieBusinessDelegate extends
		IArticleRestrictedDelegate, IAuthentifieUtilisateurDelegate,
		IConfigurationRestrictedDelegate, IAuthentifieSessionDelegate,
		IAuthentifieNotificationDelegate, IAuthentifieLotEtiquetteDelegate,
		IAuthentifieTemplateDelegate, IAuthentifieLotArticleDelegate,
		IAuthentifieImpressionDelegate, IAuthentifieSurveillantDelegate,
		IAuthentifieEtiquetteDelegate, IAuthentifieTaskDelegate,
		IDayRepeatRestrictedDelegate, ITransmissionRestrictedDelegate,
        IBackupRestrictedDelegate, IAuthentifieMessageDelegate,
		IAuthentifieServeurDelegate, IAuthentifieServeurConfigurationDelegate,
		IFieldValueSetRestrictedDelegate,
		IAuditDelegate, ICommandBODelegate, IGuiDelegate {

	/**
	 * Role names are plain strings; UserHelper.hasAdminRights compares an authorisation value
	 * against its own literal with the same text as ROLE_ADMINISTRATEUR, so renaming a role here
	 * must be mirrored there.
	 */
	String ROLE_SUPERVISEUR = "ROLE_SUPERVISEUR";
	String ROLE_ADMINISTRATEUR = "ROLE_ADMINISTRATEUR";
	String ROLE_EXECUTANT = "ROLE_EXECUTANT";
	String ROLE_SYSTEM = "ROLE_SYSTEM";

	/**
	 * Holds all four role names declared above, in declaration order: supervisor, administrator,
	 * executant, system.
	 */
	String[] ALL_ROLES = new String[] { ROLE_SUPERVISEUR,
			ROLE_ADMINISTRATEUR, ROLE_EXECUTANT, ROLE_SYSTEM };

	/**
	 * Single-element array holding only ROLE_SYSTEM.
	 */
	String[] SYSTEM_ROLES = new String[] { ROLE_SYSTEM };

	/**
	 * Single-element array holding only ROLE_EXECUTANT, without the supervisor, administrator or
	 * system roles.
	 */
	String[] DEFAULT_STORE_ROLES = new String[] { ROLE_EXECUTANT };
}
