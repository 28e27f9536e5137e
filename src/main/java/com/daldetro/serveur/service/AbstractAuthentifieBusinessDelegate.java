/*
 * Gives the presentation layer a single entry point once a user is authenticated. Most methods
 * forward to an injected manager or facade, adding the caller's session id, login name or client
 * address from AcegiHelper where the manager needs them. Spring fills the fields through the
 * setters and then calls afterPropertiesSet, which rejects a bean missing most of them. A few
 * methods do more than forward: they guard user deletion and role changes with session and
 * administrator checks, validate a merged option set before saving it, and clear local label
 * records only after the emission facade reports success. The rest build diagnostic text or a
 * shutdown task.
 */
package com.daldetro.serveur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.option.JeegyOptionReference;
import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;
import com.daldetro.commun.mixte.service.IAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.etiquette.ShelfLabelInitialization;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.lotetiquette.LotEtiquetteException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.service.task.TaskStartTimeInThePastException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.service.utilisateur.UnknownAutorisationException;
import com.daldetro.commun.mixte.service.utilisateur.UnknownUserException;
import com.daldetro.commun.mixte.service.utilisateur.UserCantDeleteAConnectedUserException;
import com.daldetro.commun.mixte.service.utilisateur.UserCantModifyHimSelfException;
import com.daldetro.commun.mixte.service.utilisateur.UserCantModifyRolesOfAConnectedAdminException;
import com.daldetro.commun.mixte.service.utilisateur.UtilisateurException;
import com.daldetro.commun.mixte.service.valuelist.ConcurrentFieldValueListModificationException;
import com.daldetro.commun.mixte.service.valuelist.FieldValueListException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.option.OptionConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.security.LicenseTo;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueList;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelEntity;
import com.daldetro.commun.mixte.transfertobject.session.SessionInformationTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.task.TaskTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.commun.serveur.service.configuration.IServeurConfigurationMgr;
import com.daldetro.commun.serveur.service.notification.INotificationMgr;
import com.daldetro.commun.serveur.transfertobject.event.backup.EventBackupStatus;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.commun.technical.tools.util.options.ProgramOptionException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.configuration.service.dayrepeat.IDayRepeatState;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;
import com.daldetro.inputmanager.service.IProcessInputMgr;
import com.daldetro.lot.service.lotarticle.ILotArticleMgr;
import com.daldetro.lot.service.lotetiquette.ILotEtiquetteMgr;
import com.daldetro.modules.entite.event.RunnableAsyncEvent;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.ModulesActionResult;
import com.daldetro.modules.service.busevent.IBusEventAsyncMgr;
import com.daldetro.modules.service.manager.AlreadyOneActionOnModulesMgrException;
import com.daldetro.modules.service.manager.IModulesMgr;
import com.daldetro.serveur.service.valuelist.IFieldValueListMgr;
import com.daldetro.session.assistant.session.SessionInformationHelper;
import com.daldetro.session.entity.session.SesSessionInformation;
import com.daldetro.session.service.session.ISessionMgr;
import com.daldetro.surveillant.dao.evenement.ISurveillantDAO;
import com.daldetro.utilisateur.service.utilisateur.IUtilisateurMgr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.acegisecurity.userdetails.User;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Abstract 'Business Delegate' to be called by the presentation layer after
 * user authentications
 */
public abstract class AbstractAuthentifieBusinessDelegate implements IAuthentifieBusinessDelegate, InitializingBean {

	/**
	 * Built from getClass(), so each concrete subclass logs under its own class name rather than
	 * this abstract one.
	 */
	protected final transient Logger logger = Logger.getLogger(getClass());
	
	// Logger to system message
	protected final transient Logger logSystemMessage = Logger.getLogger("SYSTEM_MESSAGE");

	/** Injected 'Manager' */
	protected IArticleMgr articleManager;
	/**
	 * User manager behind user lookup, creation, update, deletion and role lists; the list methods
	 * reach it through getUtilisateurManager.
	 */
	protected IUtilisateurMgr utilisateurManager;
	/**
	 * Reads the option configuration and saves any AbstractConfiguration, including the
	 * exchange-rate list written in modifyExchangeRate.
	 */
	protected IConfigurationMgr configurationManager;
	/**
	 * Updates labels for an article and clears emission and day-repeat label records after a
	 * successful transmission purge.
	 */
	protected IEtiquetteMgr etiquetteManager;
	/**
	 * Drives the stop-then-start of every module in restartAllModules.
	 */
	protected IModulesMgr modulesMgr;
	/**
	 * Supplies printable template fields and the template map that modifyExchangeRate walks.
	 */
	protected ITemplateMgr templateManager;
	/**
	 * Manager for ShelfLabelBatch objects: batch creation, replay, comment and entity removal.
	 */
	protected ILotEtiquetteMgr lotEtiquetteManager;
	/**
	 * Manager for ArticleBatch deferred printing; always reached through getLotArticleManager.
	 */
	protected ILotArticleMgr lotArticleManager;
	/**
	 * Used only by synchronizeDayRepeatConfiguration, through its getter.
	 */
	protected IDayRepeatState dayRepeatStateMgr;
	/**
	 * Every session-bound call passes it the current session id from AcegiHelper.
	 */
	protected ISessionMgr sessionMgr;
	/**
	 * Holds transmitter device resources and license keys; these are written to storage only when
	 * saveServeurConfiguration is called.
	 */
	protected IServeurConfigurationMgr serveurConfigMgr;


	
	/**
	 * Receives the backup status events. Unlike most fields, it is not among those asserted in
	 * afterPropertiesSet, yet the three backup flag methods dereference it directly.
	 */
	protected IBusEvent busEvent;
	/**
	 * Source of the asynchronous event count and first and last event dates; also not asserted in
	 * afterPropertiesSet.
	 */
	protected IBusEventAsyncMgr busEventMgr;

	// TODO serveur : a mettre dans un autre delegate ?
	protected RunnableAsyncEvent runnableAsyncEvent;
	/**
	 * Only its status is read, in getBusEventMgrInformation.
	 */
	protected IModule busEventModule;
	/**
	 * Only its status is read, in getInputMgrInformation.
	 */
	protected IModule inputMgrModule;
	/**
	 * Supplies the free text appended after the input module status.
	 */
	protected IProcessInputMgr processInputMgr;

	
	
	/**
	 * Holds pending notifications, looked up by session id.
	 */
	protected INotificationMgr notificationMgr;
	/**
	 * Performs every transmission operation. Its result object decides whether the delete methods
	 * also clear local label records.
	 */
	protected IEmissionManagementFacade emissionManagementFacade;

	/**
	 * Supplies a codeMagasin when transmitMessage receives none.
	 */
	protected ICodeMagasinMgr codeMagasinMgr;

	/**
	 * Field value list manager; it also performs the three-argument modifyArticle.
	 */
	protected IFieldValueListMgr fieldValueList;

	
	/**
	 * Only subclasses can instantiate. Every dependency arrives afterwards through the setters.
	 */
	protected AbstractAuthentifieBusinessDelegate() {
		super();
	}
	
	/** {@inheritDoc} */
	public void afterPropertiesSet() throws Exception {
		// Spring's Assert.notNull throws IllegalArgumentException with the given message, so
		// startup stops at the first missing dependency. The order of these lines only decides
		// which missing field is reported.
		Assert.notNull(configurationManager, "configurationManager is required");
		Assert.notNull(articleManager, "articleManager is required");
		Assert.notNull(utilisateurManager, "utilisateurManager is required");
		Assert.notNull(templateManager, "templateManager is required");
		Assert.notNull(etiquetteManager, "etiquetteManager is required");
		Assert.notNull(sessionMgr, "sessionMgr is required");
		Assert.notNull(lotEtiquetteManager, "lotEtiquetteManager is required");
		Assert.notNull(lotArticleManager, "lotArticleManager is required");
		Assert.notNull(dayRepeatStateMgr , "dayRepeatStateMgr is required");
		Assert.notNull(notificationMgr, "notificationMgr is required");
		Assert.notNull(emissionManagementFacade, "emissionManagementFacade is required");
		Assert.notNull(modulesMgr, "modulesMgr is required");
		Assert.notNull(codeMagasinMgr, "codeMagasinMgr is required");
		Assert.notNull(busEventModule, "busEventModule is required");
		Assert.notNull(runnableAsyncEvent, "runnableAsyncEvent is required");
		Assert.notNull(inputMgrModule, "inputMgrModule is required");
		Assert.notNull(processInputMgr, "processInputMgr is required");
		Assert.notNull(serveurConfigMgr, "serveurConfigurationMgr is required");
		Assert.notNull(fieldValueList, "fieldValueList is required");
	}
	
	/** {@inheritDoc} */
	@Override
	public void becomePrinterClient() throws SesTechnicalException {
		// The session is always the caller's own, taken from AcegiHelper; no session id is
		// accepted as a parameter.
		sessionMgr.becomePrinterClient(AcegiHelper.gimeCurrentSessionId());
	}
	
	/** {@inheritDoc} */
	@Override
	public String presentPrintingClientToken(String token) throws SesTechnicalException {
		// Pairs the presented token with the caller's session id and returns the session manager's
		// answer unchanged.
		return sessionMgr.presentPrintingClientToken(AcegiHelper.gimeCurrentSessionId(), token);
	}
	
	/** {@inheritDoc} */
	@Override
	public void createArticle(Article articleTo) throws SesTechnicalException {
		articleManager.creerArticle(articleTo);
	}

	/** {@inheritDoc} */
	@Override
	@Deprecated
	public void modifyArticle(Article articleTo) throws SesTechnicalException {
		// Loads the stored article by the code inside articleTo and passes it as the current
		// version, with null for the field date map. The three-argument overload instead goes
		// through fieldValueList with caller-supplied versions.
		articleManager.modifierArticle(articleManager.donnerArticle(articleTo.getCodeArticle()), articleTo, null);
	}


	
	/** {@inheritDoc} */
	@Override
	public void modifyArticle(Article currentArticle, Article newArticle, Map<String, Long> fieldDateMap) throws ConcurrentFieldValueListModificationException, FieldValueListException {
		// The caller provides both the version it started from and the new one, plus per-field
		// times. The field value list manager may reject the change with
		// ConcurrentFieldValueListModificationException.
		fieldValueList.modifyArticle(currentArticle, newArticle, fieldDateMap);
	}

	
	/**
	 * Always returns null, whatever the code, so callers get no article for an unknown code.
	 */
	public Article instancierArticleInconnu(CodeArticle codeArticle) throws SesTechnicalException {
		// aucun article inconnu n'est instancie
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void deleteArticle(CodeArticle codeArticle) throws SesTechnicalException {
		articleManager.supprimerArticle(codeArticle);
	}
	
	/** {@inheritDoc} */
	@Override
	public void creerUtilisateur(UserCreationInformation informationCreationUtilisateur) throws SesTechnicalException {
		utilisateurManager.creerUtilisateur(informationCreationUtilisateur);
	}

	/** {@inheritDoc} */
	@Override
	public UserTO getUtilisateur(String fullName) throws SesTechnicalException {
		// Resolves a user by full name; isUserConnected and isAdministrator both start from this
		// lookup.
		return utilisateurManager.getUtilisateur(fullName);
	}	

	/**
	 * A user with no open session is deleted without further checks. A connected administrator is
	 * never deleted, even with forced true. A connected non-administrator is deleted only when
	 * forced is true. Example: a connected non-administrator with forced false gets
	 * UserCantDeleteAConnectedUserException carrying false as its administrator flag.
	 */
	@Override
	public void effacerUtilisateur(String fullNameToDelete, boolean forced) throws SesTechnicalException, UserCantModifyHimSelfException, UserCantDeleteAConnectedUserException {
		if (isUserConnected(fullNameToDelete)) {
			// Looked up only for connected users. Passing it into the exception lets the client
			// tell which rule refused the deletion.
			boolean userIsAdministrator = isAdministrator(fullNameToDelete);
			if (userIsAdministrator || !forced) {
				throw new UserCantDeleteAConnectedUserException(fullNameToDelete, userIsAdministrator);
			}
		}
		// The manager receives the acting user's name from AcegiHelper alongside the target's full
		// name.
		utilisateurManager.effacerUtilisateur(AcegiHelper.gimeCurrentName(), fullNameToDelete);
	}
	
	/**
	 * Indique si l'utilisateur a une session ouverte sur le serveur.
	 * @param fullName nom complet de l'utilisateur
	 * @return true si une session a pour principal le login de l'utilisateur
	 * @throws SesTechnicalException 
	 */
	private boolean isUserConnected(String fullName) throws SesTechnicalException {
		// recuperation du login
		String userLogin = getUtilisateur(fullName).getLogin();
		// on parcours les session a ala recherche d'un Principal ayant un UserName egal au login 
		for (SessionInformationTO info : listerSessions()) {
			// A principal that is an acegi User is compared by user name. Any other principal is
			// compared by its string form, and a null principal becomes the text "null".
			String username = null;
			if (info.getPrincipal() instanceof User) {
				User user = (User) info.getPrincipal();
				username = user.getUsername();
			}else{
				username = String.valueOf(info.getPrincipal());
			}
			// Compares against the login, not the full name. The first matching session returns
			// true, so the cost grows with the number of open sessions.
			if (username.equals(userLogin)) {
				return true;
			}
		}
		// Reached when no session matches, including when the session list is empty.
		return false;
	}

	/** Indique si l'utilisateur a le role administrateur */
	private boolean isAdministrator(String fullName) throws SesTechnicalException {
		// Relies on UserTO equality between the users in the fixed ROLE_ADMINISTRATEUR list and
		// the user freshly loaded by full name.
		return utilisateurManager.getListeUtilisateurAvecRole("ROLE_ADMINISTRATEUR").contains(getUtilisateur(fullName));
	}

	/** {@inheritDoc} */
	@Override
	public void updateRoles(String fullName, String[] newRoles) throws SesTechnicalException, UserCantModifyHimSelfException, UserCantModifyRolesOfAConnectedAdminException {
		// Only a user who is both an administrator and connected is refused. Example: an
		// administrator without an open session, or any connected non-administrator, goes on to
		// the manager.
		if(isAdministrator(fullName) && isUserConnected(fullName)) {
			throw new UserCantModifyRolesOfAConnectedAdminException(fullName);
		}
		// The acting user's name is passed first so the manager knows who requests the change.
		utilisateurManager.updateRoles(AcegiHelper.gimeCurrentName(), fullName, newRoles);
	}

	/** {@inheritDoc} */
	@Override
	public void updateUser(String fullName, UserCreationInformation informationCreationUtilisateur) throws UnknownUserException, SesTechnicalException {
		try {
			// A UtilisateurException raised by the manager reaches the caller wrapped in
			// SesTechnicalException.
			utilisateurManager.updateUtilisateur(fullName, informationCreationUtilisateur);
		} catch (UtilisateurException e) {
			throw new SesTechnicalException(e);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void modifyConfiguration(AbstractConfiguration configuration) throws ConfigurationException {
		configurationManager.modifierConfiguration(configuration);
	}
	
	/** {@inheritDoc} */
	@Override
	public OptionConfiguration getOptionConfiguration() throws ConfigurationException {
		// Fetched on each call; updateConfiguration changes the returned object before saving it
		// back.
		return configurationManager.gimeOptionConfiguration();
	}
	
	/** {@inheritDoc} */
	@Override
	public void updateConfiguration(String optionName, Object value) throws ConfigurationException, SesTechnicalException {
		// Read-modify-write: the whole option set is fetched, one option is added, the full set is
		// checked, and only then is the whole configuration saved.
		OptionConfiguration configuration = getOptionConfiguration();
		configuration.getOptions().addOption(optionName, value);
		try {
			// Checks the complete set, so an option valid on its own but incompatible with the
			// others is rejected. The ProgramOptionException becomes a ConfigurationException, and
			// modifyConfiguration is not reached.
			JeegyOptionReference.checkCompatibility(configuration.getOptions());
		} catch (ProgramOptionException e) {
			throw new ConfigurationException(e);
		}
		modifyConfiguration(configuration);
	}
	
	/** {@inheritDoc} */
	@Override
	public List<SessionInformationTO> listerSessions() throws SesTechnicalException {
		// Converts each session entity to a transfer object in the session manager's order; with
		// no sessions the result is an empty list.
		List<SessionInformationTO> listeSessionInformationTO = new ArrayList<SessionInformationTO>();
		for (SesSessionInformation sessionInformation : sessionMgr.listerSessions()) {
			listeSessionInformationTO.add(SessionInformationHelper.getTOFromSessionInformation(sessionInformation));
		}
		return listeSessionInformationTO;
	}

	/** {@inheritDoc} */
	@Override
	public void invalidateSession(String sessionId) throws SessionInvalideException, SesTechnicalException {
		// Invalidates any session by its id, not only the caller's.
		sessionMgr.invalidateSession(sessionId);
	}
	
	/** {@inheritDoc} */
	@Override
	public void logout() throws SessionInvalideException, SesTechnicalException {
		// Logout targets only the caller's own session.
		sessionMgr.invalidateSession(AcegiHelper.gimeCurrentSessionId());
	}
	
	/** {@inheritDoc} */
	@Override
	public SessionAuthenticationToken userLogout() throws SessionInvalideException {
		// Unlike logout, the session is handed to setSessionToStore rather than invalidated. A
		// token rebuilt from its principal, authorities and id is returned to the client.
		SesSessionInformation session = sessionMgr.setSessionToStore(AcegiHelper.gimeCurrentSessionId());
		return new SessionAuthenticationToken(session.getPrincipal(), session.getAuthorities(), session.getSessionId());
	}
	
	/** {@inheritDoc} */
	@Override
	public List<SesEventObject> getNotificationSuivant() throws SesTechnicalException {
		// The caller's session id selects which notifications are returned.
		return notificationMgr.getNotificationsSuivantes(AcegiHelper.gimeCurrentSessionId());
	}

	/** {@inheritDoc} */
	@Override
	public ShelfLabelInitialization initialiserEtiquette(long identifier, ShelfLabelInitialisationParameters shelfLabelInitialisationParameters, PrintInformation printInfo) throws SesTechnicalException {
		// creerEtiquette receives the caller's address as its client name and null as its fourth
		// argument.
		String nameClient = AcegiHelper.gimeCurrentAddress();
		return lotEtiquetteManager.creerEtiquette(identifier, nameClient, shelfLabelInitialisationParameters, null, printInfo);
	}
	
	/** {@inheritDoc} */
	@Override
	public void updateLotEtiquette(ShelfLabelBatch lotEtiquette, long ident) throws LotEtiquetteException {
		lotEtiquetteManager.updateLotEtiquette(lotEtiquette, ident);
	}

	/** {@inheritDoc} */
	@Override
	public void finInitialiserEtiquette(long identifier) throws LotEtiquetteException, SesTechnicalException {
		// Asks the batch manager to save the label batch held under identifier, the same kind of
		// identifier initialiserEtiquette takes.
		lotEtiquetteManager.enregistrerLotEtiquette(identifier);
	}

	/** {@inheritDoc} */
	@Override
	public void modifieCommentaireLot(long identifier, String commentaire) throws LotEtiquetteException {
		lotEtiquetteManager.modifieCommentaireLot(identifier, commentaire);
	}
	
	/** {@inheritDoc} */
	@Override
	public void removeShelfLabelEntity(long ident, ShelfLabelEntity shelfLabelEntity) throws LotEtiquetteException {
		lotEtiquetteManager.removeShelfLabelEntity(ident, shelfLabelEntity);
	}

	/** {@inheritDoc} */
	@Override
	public void updateEtiquette(CodeArticle codeArticle) throws EtiquetteException {
		etiquetteManager.updateEtiquette(codeArticle);
	}

	/**
	 * Looks the monitoring DAO up by name in the application context on each call rather than by
	 * injection. That dependency is therefore outside afterPropertiesSet's checks.
	 */
	public void fireEvent(EventTOWithText event) throws SesTechnicalException {
		ISurveillantDAO surveillantDAO = (ISurveillantDAO)ContextFactory.getInstance().getRessource("ISurveillantDAO");
		surveillantDAO.ajouterEvenement(event);
	}

	@Override
	public List<UserTO> getListeUtilisateurAvecRole(String role) throws UnknownAutorisationException, SesTechnicalException {
	
		// Runtime exceptions from the manager are wrapped in SesTechnicalException. The checked
		// UnknownAutorisationException passes through unchanged.
		try {
			return getUtilisateurManager().getListeUtilisateurAvecRole(role);
		} catch (RuntimeException e) {
			throw new SesTechnicalException(e);
		}
		
	}
	
	/** {@inheritDoc} */
	@Override
	public List<UserTO> getListeUtilisateur() throws SesTechnicalException {
	
		// Same wrapping as getListeUtilisateurAvecRole, for the unfiltered list.
		try {
			return getUtilisateurManager().getListeUtilisateur();
		} catch (RuntimeException e) {
			throw new SesTechnicalException(e);
		}
		
	}

	
	public List<TemplateChamp> donnerListTemplateChampImprimable() throws SesTechnicalException {
		return templateManager.donnerListTemplateChampImprimable();
	}

	/** {@inheritDoc} */
	@Override
	public void mettreAJourListeChampImprimable(List<TemplateChamp> listTemplateChamp) throws SesTechnicalException {
		// TemplateException from the template manager reaches the caller as SesTechnicalException.
		try {
			templateManager.mettreAJourListeChampImprimable(listTemplateChamp);
		} catch (TemplateException e) {
			throw new SesTechnicalException(e);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void imprimer() throws ConnexionException, UnsupportedEncodingException, SessionInvalideException, SesTechnicalException {
		// Takes no argument; the deferred batch printed is whatever the article batch manager
		// currently holds.
		getLotArticleManager().imprimerDeferredPrintLotArticle();  
	}
	
	@Override
	public void imprimerLotArticleDeferredOuLibelleModifie(ArticleBatch lotArticle, boolean isSuppress) throws ConnexionException, UnsupportedEncodingException, SessionInvalideException, SesTechnicalException {
		// The batch and the isSuppress flag go to the manager unchanged.
		getLotArticleManager().imprimerLotArticleDeferredOrLibelleModifie(lotArticle, isSuppress);
	}

	/** {@inheritDoc} */
	@Override
	public void setTemplateStickerKey(String templateStickerKey) {
		// The interface method declares no checked exception, so an invalid current session is
		// reported as an IllegalStateException naming the session id.
		try {
			sessionMgr.setTemplateStickerKey(AcegiHelper.gimeCurrentSessionId(), templateStickerKey);
		} catch (SessionInvalideException e) {
			throw new IllegalStateException("An invalid session "+AcegiHelper.gimeCurrentSessionId()+" call a method which required an authentification", e);
		}
		
	}
	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO transmitMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String codeMagasin, int numeroDeBoucle, String message) {
		// When codeMagasin is null or empty, a code is looked up from the init mode of the label
		// mode derived from the firmware family. Any exception during lookup is only logged, and
		// the original null or empty value is sent to the facade.
		String codeMagasinEnvoye = codeMagasin;
		if(codeMagasin == null || codeMagasin.length() == 0){
			try {
				codeMagasinEnvoye = codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(ShelfLabelConfigurationHelper.gimeModeEtiquette(familleFirmwareEtiquette)));
			} catch (Exception e) {
				logger.error("Can't find codeMagasin"+e.getMessage());
			}
		}
		return emissionManagementFacade.transmitMessage(familleFirmwareEtiquette, codeMagasinEnvoye, numeroDeBoucle, message);
	}

	/** {@inheritDoc} */
	@Override
	public void flagBackupAsSucceed() throws SesTechnicalException {
		// Each backup flag method logs to the SYSTEM_MESSAGE logger and fires an EventBackupStatus
		// with this delegate as source. Success maps to NOTHING_TODO.
		logSystemMessage.info("backup succeed");
		busEvent.fire(new EventBackupStatus(this, EventConstante.Status.NOTHING_TODO));
	}

	
	/** {@inheritDoc} */
	@Override
	public void flagBackupAsUnknown() throws SesTechnicalException {
		// An unknown backup outcome maps to the UNKNOWN status.
		logSystemMessage.info("backup status is unknown");
		busEvent.fire(new EventBackupStatus(this, EventConstante.Status.UNKNOWN));	
	}
	
	/** {@inheritDoc} */
	@Override
	public void flagBackupAsStarted() throws SesTechnicalException {
		// A started backup maps to the WORKING status.
		logSystemMessage.info("backup process is started");
		busEvent.fire(new EventBackupStatus(this, EventConstante.Status.WORKING));	
	}
	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO stopContinuousTransmission(int identifier, int numeroEmetteur) {
		return emissionManagementFacade.stopContinuousTransmission(identifier, numeroEmetteur);
	}
	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO startContinuousTransmission(EnumTransmissionType transmissionType, int identifier, int numeroBoucle) {
		// The arguments are reordered for the facade: identifier, loop number, then transmission
		// type.
		return emissionManagementFacade.startContinuousSignalTransmission(identifier, numeroBoucle, transmissionType);
	}
	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO transmitMessageOnOneLoop(EnumTransmissionType transmissionType, String message, int numeroBoucle, String codeMagasin) throws SesTechnicalException {
		String codeMagasinEnvoye = codeMagasin;
		// Unlike transmitMessage there is no lookup fallback. A null or empty code throws a
		// message-less SesTechnicalException before the facade is called.
		if(codeMagasin == null || codeMagasin.length() == 0){
			throw new SesTechnicalException();
		}
		return emissionManagementFacade.transmitMessageOnOneLoop(transmissionType, codeMagasinEnvoye, numeroBoucle, message);
	}
	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO stopTransmissionMessageMgr() {
		return emissionManagementFacade.stopEmissionService();
	}
	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO startTransmissionMessageMgr() {
		return emissionManagementFacade.startEmissionService();
	}
	
	/** {@inheritDoc} */
	@Override
	public void deleteTransmissionPersistentFile() throws SesTechnicalException {
	}
	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO deleteAllTransmissions() throws SesTechnicalException {
		// The facade removes every emission first. Local records are deleted only when
		// isOperationDone is true, so a failed removal leaves label records as they were. Here
		// both standard emissions and day-repeat labels are cleared.
		EmissionSystemOperationResultTO operationResult = emissionManagementFacade.removeAllEmission();
		if(operationResult.isOperationDone()){
			etiquetteManager.supprimerEmission();
			etiquetteManager.supprimerEtiquetteDayRepeat();
		}
		return operationResult;

	}

	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO deleteStdTransmissions() throws SesTechnicalException {
		// Same facade call, which removes every emission, but only standard emission records are
		// cleared locally; day-repeat label records stay.
		EmissionSystemOperationResultTO operationResult = emissionManagementFacade.removeAllEmission();
		if(operationResult.isOperationDone()){
			etiquetteManager.supprimerEmissionStandard();
		}
		return operationResult;
	}

	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO deleteDayRepeatTransmissions() throws SesTechnicalException {
		// Same facade call; only day-repeat label records are cleared locally.
		EmissionSystemOperationResultTO operationResult = emissionManagementFacade.removeAllEmission();
		if(operationResult.isOperationDone()){
			etiquetteManager.supprimerEtiquetteDayRepeat();
		}
		return operationResult;
	}

	/** {@inheritDoc} */
	@Override
	public void shutdownNow(boolean forced) throws SesTechnicalException, TaskStartTimeInThePastException {
		// Builds an immediate SHUT_DOWN task in the default group, with a job name equal to the
		// enum name, and hands it to scheduleTask. Its parameters: the forced flag, exit on any
		// result, at most 10 tries, and 1000 between two stops.
		TaskTO task = new TaskTO();
		task.setExecutionType(TaskTO.ExecutionType.IMMEDIATELY);
		task.setTaskName(TaskTO.EnumTaskName.SHUT_DOWN);
		task.setGroupName(TaskTO.groupNameByDefault);
		task.setJobName(TaskTO.EnumTaskName.SHUT_DOWN.name());
		
		task.getParameters().put("SHUT_DOWN_FORCED_ALLOW", forced);
		task.getParameters().put("SHUT_DOWN_EXIT_ON_ANY_RESULT", true);
		task.getParameters().put("SHUT_DOWN_MAX_TRY_COUNT", 10);
		// The cast stores a Long rather than an autoboxed Integer; the 10 above is stored as an
		// Integer.
		task.getParameters().put("SHUT_DOWN_TIME_BETWEEN_TWO_STOP", (long)1000);
		scheduleTask(task);
	}

	/** {@inheritDoc} */
	@Override
	public void restartAllModules(boolean forced) throws SesTechnicalException {
		try {
			// Every module must stop successfully before start is attempted. A failed global
			// result throws with the result's text, so start is never tried after a failed stop.
			ModulesActionResult resultOnStop = modulesMgr.actionOnAll(IModulesMgr.ModuleAction.STOP, forced);
			if(!resultOnStop.getGlobalResult().isSuccess()) {
				throw new SesTechnicalException(resultOnStop.toString());
			}
			
			// A failed start throws after the successful stop, leaving the start result's text in
			// the exception.
			ModulesActionResult resultOnStart = modulesMgr.actionOnAll(IModulesMgr.ModuleAction.START, forced);
			if(!resultOnStart.getGlobalResult().isSuccess()) {
				throw new SesTechnicalException(resultOnStart.toString());
			}
		} catch (AlreadyOneActionOnModulesMgrException e) {
			throw new SesTechnicalException(e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO defineTransmissionStartState(boolean start) {
		return emissionManagementFacade.configureAutoStart(start);
	}

	/** {@inheritDoc} */
	@Override
	public void resetWarningGenerationMessage() throws SesTechnicalException, SurveillantException {
	}
	
	/** {@inheritDoc} */
	@Override
	public EmissionSystemOperationResultTO isValidBufferConfiguration() {
		// Returns the facade's validation result object, not a boolean.
		return emissionManagementFacade.validateTransmitterConfiguration();
	}
	
	

	/** {@inheritDoc} */
	@Override
	public void initLotArticleMgr() throws LotArticleException {
		getLotArticleManager().lotArticleDefferedOrLibelleModificationInitialisation();
	}

	@Override
	public void supprimerEntiteLotArticle(ArticleBatch lotArticle) throws LotArticleException {
		getLotArticleManager().supprimerDeferredPrintEntiteLotArticle(lotArticle);
	}
	

	@Override
	public void supprimerEntiteLotArticleImpression() throws LotArticleException {
		getLotArticleManager().supprimerDeferredPrintEntiteLotArticleImpression();	
	}

	@Override
	public EmissionSystemOperationResultTO modifyExchangeRate(ListTemplateChampTauxChangeConfigurationTO listConfigurationTauxChange,TemplateChamp exchangeRate) throws SesTechnicalException {
		
		// This default, built with false as its second argument, is returned unchanged when
		// exchangeRate has no fixed value. In that case the field is only logged by its key.
		EmissionSystemOperationResultTO operationResult = new EmissionSystemOperationResultTO(null,false,null);
		try {
				if(exchangeRate.getValeurFixe() != null && exchangeRate.getValeurFixe().length()!= 0)
				{
					// Locks this delegate so two exchange-rate changes through this instance
					// cannot interleave their configuration save, template updates and facade
					// request.
					synchronized (this)
					{
					configurationManager.modifierConfiguration(listConfigurationTauxChange);
					Map<Integer, TemplateEtiquette> mapTemplateEtiquette = templateManager.getListTemplateEtiquette();
					// Walks the keys of the template map but fetches each template again by
					// number, then sets the new exchange-rate configuration on that returned
					// object.
					for (Iterator<Integer> it = mapTemplateEtiquette.keySet().iterator(); it.hasNext();) {
						Integer numeroTemplate = it.next();
						TemplateEtiquette templateEtiquette = templateManager.getTemplateEtiquette(numeroTemplate);
						templateEtiquette.setChampTauxChangeConfigurationTO(listConfigurationTauxChange);
					}
					
						
					// Only this path replaces the default result, with the facade's answer.
					operationResult =  emissionManagementFacade.askModifyExchangeRate(exchangeRate);
					
					}
					
				}else{
					logger.warn("Cannot modify this templateChamp " + exchangeRate.getCle()+". It is not exchangeRate.");
				}
			return operationResult;
		
		
		
		
		} catch (Exception e) {
			throw new SesTechnicalException("", e);
		}
		
	}
	
	@Override
	public String getBusEventMgrInformation() {
		// 2000 is only the initial capacity. The text lists module status, thread liveness,
		// processing start or waiting, continue or stop, queued event count, first and last event
		// dates, thread state and stack trace, in that order.
		StringBuilder eventMgrInformation = new StringBuilder(2000);
		eventMgrInformation.append("module state is ").append(busEventModule.getStatus());
		eventMgrInformation.append(", asynchronous thread is ").append(runnableAsyncEvent.isAlive() ? "alive" : "dead");
		
		// getStartProcessingTime is turned into a Date, so it is read as epoch milliseconds.
		eventMgrInformation.append(", ").append(runnableAsyncEvent.isProcessing() ? "processing since " + new Date(runnableAsyncEvent.getStartProcessingTime()) : "waiting");
		eventMgrInformation.append(", next state is ").append(runnableAsyncEvent.isContinueProcess()? "continue" : "stop") ;
		
		eventMgrInformation.append(", ").append(busEventMgr.getAsyncEventsCount()).append(" asynchronous events in stack");
		// Both dates are built from whatever the manager returns, even when no events are queued.
		eventMgrInformation.append(", first date for asynchronous event is ").append(new Date(busEventMgr.getFirstAsyncEventDate()));
		eventMgrInformation.append(", last date for asynchronous event is ").append(new Date(busEventMgr.getLastAsyncEventDate()));
		
		eventMgrInformation.append(", state ").append(runnableAsyncEvent.getState());
		eventMgrInformation.append(", stack strace:\n").append(runnableAsyncEvent.getStackTrace());
		
		return eventMgrInformation.toString();
	}
	
	@Override
	public String getInputMgrInformation() {
		// The input manager's text is appended right after the status, with no separator.
		StringBuffer inputMgrInformation = new StringBuffer(200);
		inputMgrInformation.append("module state is ").append(inputMgrModule.getStatus());
		inputMgrInformation.append(processInputMgr.gimeInformation());
		
		return inputMgrInformation.toString();
	}

	@Override
	public String getAllThreadsInformation(){
		// Returns the stack of every live thread as one string built by ThrowableExplorer.
		return ThrowableExplorer.getStackAllThread();
	}
	
	@Override
	public String getMemoryInformation(boolean askGCBeforeGetMemory ){
		StringBuilder memoryInformation = new StringBuilder();
		// When true, the three figures are printed twice, before and after System.gc(), which the
		// JVM may treat only as a request. maxMemory is a ceiling and is not changed by
		// collection.
		if(askGCBeforeGetMemory){
			memoryInformation.append("before gc\n");
			memoryInformation.append("heapSize     = "+Runtime.getRuntime().totalMemory()/1024.0+"ko");memoryInformation.append('\n');
			memoryInformation.append("heapMaxSize  = "+Runtime.getRuntime().maxMemory()/1024.0+"ko");memoryInformation.append('\n');
			memoryInformation.append("heapFreeSize = "+Runtime.getRuntime().freeMemory()/1024.0+"ko");
			System.gc();
			memoryInformation.append("\nafter gc\n");
		}
		// Byte counts are divided by 1024.0, so a totalMemory of 2097152 prints as "heapSize     =
		// 2048.0ko".
		memoryInformation.append("heapSize     = "+Runtime.getRuntime().totalMemory()/1024.0+"ko");memoryInformation.append('\n');
		memoryInformation.append("heapMaxSize  = "+Runtime.getRuntime().maxMemory()/1024.0+"ko");memoryInformation.append('\n');
		memoryInformation.append("heapFreeSize = "+Runtime.getRuntime().freeMemory()/1024.0+"ko");
		
		return memoryInformation.toString();
	}

	/** {@inheritDoc} */
	@Override
	public void rejoueLotEtiquette(long identifier,  ShelfLabelInitialisationParameters shelfLabelInitialisationParameters) throws SesTechnicalException {
		getLotEtiquetteManager().rejoueLotEtiquette(identifier, shelfLabelInitialisationParameters);
	}
	
	/** {@inheritDoc} */
	@Override
	public int askSwitchPage(int numeroPage, long timeSwitch) throws SesTechnicalException {
		
		// The int returned by the facade reaches the caller unchanged.
		return emissionManagementFacade.askSwitchPage(numeroPage,timeSwitch);
		
	}
	
	@Override
	public void updateTransmitterSesDeviceResource(int identifier, SesDeviceResource sesDeviceResource) {
		// Stores the device resource under the transmitter identifier; saving to storage is a
		// separate call to saveServeurConfiguration.
		serveurConfigMgr.putSesDeviceResource(identifier, sesDeviceResource);	
		
	}
	
	@Override
	public void updateLicenseTO(LicenseTo license) {
		// Copies the machine, user and license keys into the server configuration; as with device
		// resources, saving is separate.
		serveurConfigMgr.setMachineKey(license.getMachineKey());
		serveurConfigMgr.setUserkey(license.getUserKey());
		serveurConfigMgr.setLicenseKey(license.getLicenseKey());
	}
	
	@Override
	public void saveServeurConfiguration() throws SesTechnicalException {
		try {
			// An IOException from writing the server configuration becomes SesTechnicalException.
			serveurConfigMgr.saveServeurConfiguration();
		} catch (IOException e) {
			throw new SesTechnicalException(e);
		}
	}
	
	@Override
	public void synchronizeDayRepeatConfiguration() throws SesTechnicalException {
		getDayRepeatStateMgr().synchronisationConfigurationDayRepeat();
	}
	
	
	/** {@inheritDoc} */
	@Override
	public Map<String, FieldValueList> gimeAllFieldValue() throws FieldValueListException {
		// Returns the manager's map of field value lists as is.
		return fieldValueList.gimeFieldValueList();
	}

	/** {@inheritDoc} */
	@Override
	public int itemCountForValue(String field, long clientTime, String oldValue, String newValue) throws FieldValueListException, ConcurrentFieldValueListModificationException {
		// Only counts the items affected by replacing oldValue with newValue in field. clientTime
		// goes along for the manager's concurrency check.
		return fieldValueList.evaluateModifiedItemCount(field, clientTime, oldValue, newValue);
	}

	/** {@inheritDoc} */
	@Override
	public FieldValueList gimeFieldValue(String fieldName) throws FieldValueListException {
		return fieldValueList.gimeFieldValue(fieldName);
	}

	/** {@inheritDoc} */
	@Override
	public void updateFieldValue(String fieldName, Set<String> newFieldValueSet, long clientTime, List<Pair<String, String>> oldNewValuePairList) throws FieldValueListException {
		// Sends the new value set together with the old-to-new value pairs, so the manager
		// receives both the final list and the renames.
		fieldValueList.updateFieldValue(fieldName, newFieldValueSet, clientTime, oldNewValuePairList);

	}
	
	
	
	//==================== GETTER ==========================
	
	
	public IDayRepeatState getDayRepeatStateMgr() { return dayRepeatStateMgr; }
	
	/**
	 * Several delegate methods call getUtilisateurManager, getLotArticleManager,
	 * getLotEtiquetteManager and getDayRepeatStateMgr instead of the fields. A subclass overriding
	 * one of these getters therefore changes what those methods use.
	 */
	public IUtilisateurMgr getUtilisateurManager() { return utilisateurManager; }
	
	public IArticleMgr getArticleManager() { return articleManager; }
	
	public IConfigurationMgr getConfigurationManager() { return configurationManager; }
	
	public ISessionMgr getSessionMgr() { return sessionMgr; }

	public ITemplateMgr getTemplateManager() { return templateManager; }
	
	public IEtiquetteMgr getEtiquetteManager() { return etiquetteManager; }

	public INotificationMgr getNotificationMgr() { return notificationMgr; }

	public ILotEtiquetteMgr getLotEtiquetteManager() { return lotEtiquetteManager; }
	
	public ILotArticleMgr getLotArticleManager() { return lotArticleManager;	}
	
	public IBusEvent getBusEvent() {	return busEvent; }

	public IModulesMgr getModulesMgr() {	return modulesMgr; }
	
	public ICodeMagasinMgr getCodeMagasinMgr() { return codeMagasinMgr; }
	
	public IBusEventAsyncMgr getBusEventMgr() { return busEventMgr; }
	
	public IModule getBusEventModule() { return busEventModule; }

	public IModule getInputMgrModule() { return inputMgrModule; }
	
	public IProcessInputMgr getProcessInputMgr() { return processInputMgr;	}

	public RunnableAsyncEvent getRunnableAsyncEvent() { return runnableAsyncEvent; }
	
	public IServeurConfigurationMgr getServeurConfigMgr() {return serveurConfigMgr;}
	
	public IFieldValueListMgr getFieldValueList() { return fieldValueList; }
	
	//=================== SETTER =============================
	
	public void setDayRepeatStateMgr(IDayRepeatState dayRepeatStateMgr){this.dayRepeatStateMgr = dayRepeatStateMgr;}

	/**
	 * Setters are Spring's injection points. They must all run before afterPropertiesSet, which
	 * then checks most of the fields.
	 */
	public void setSessionMgr(ISessionMgr sessionMgr) { this.sessionMgr = sessionMgr; }

	/**
	 * This setter and setBusEventMgr fill fields that afterPropertiesSet does not check.
	 */
	public void setBusEvent(IBusEvent busEvent) { this.busEvent = busEvent;	}

	public void setArticleManager(IArticleMgr articleManager) { this.articleManager = articleManager;	}
	
	public void setConfigurationManager(IConfigurationMgr configurationManager) {
		this.configurationManager = configurationManager;		
	}
	
	public void setUtilisateurManager(IUtilisateurMgr utilisateurManager) {
		this.utilisateurManager = utilisateurManager;
	}
	
	public void setEtiquetteManager(IEtiquetteMgr etiquetteManager) {
		this.etiquetteManager = etiquetteManager;
	}

	public void setTemplateManager(ITemplateMgr templateManager) {
		this.templateManager = templateManager;
	}

	public void setNotificationMgr(INotificationMgr notificationMgr) { this.notificationMgr = notificationMgr; }

	public void setLotEtiquetteManager(ILotEtiquetteMgr lotEtiquetteManager) {	this.lotEtiquetteManager = lotEtiquetteManager;	}
	

	public void setLotArticleManager(ILotArticleMgr lotArticleManager) {this.lotArticleManager = lotArticleManager;}

	public void setModulesMgr(IModulesMgr modulesMgr) {	this.modulesMgr = modulesMgr;		}

	public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {this.codeMagasinMgr = codeMagasinMgr;	}

	public void setBusEventMgr(IBusEventAsyncMgr busEventMgr) {this.busEventMgr = busEventMgr;	}

	public void setBusEventModule(IModule busEventModule) {	this.busEventModule = busEventModule;}

	public void setInputMgrModule(IModule inputMgrModule) {this.inputMgrModule = inputMgrModule;}

	public void setProcessInputMgr(IProcessInputMgr processInputMgr) { this.processInputMgr = processInputMgr; }
	
	public void setRunnableAsyncEvent(RunnableAsyncEvent runnableAsyncEvent) { this.runnableAsyncEvent =	runnableAsyncEvent;	}

	public void setServeurConfigMgr(IServeurConfigurationMgr serveurConfigMgr) { this.serveurConfigMgr = serveurConfigMgr; }
	

	/**
	 * This manager serves every field value method and the three-argument modifyArticle.
	 */
	public void setFieldValueList(IFieldValueListMgr fieldValueList) { this.fieldValueList = fieldValueList; }

	/** Spring injection */
	public void setEmissionManagementFacade(IEmissionManagementFacade emissionManagementFacade) {
		// The facade set here is among the dependencies afterPropertiesSet requires.
		this.emissionManagementFacade = emissionManagementFacade;
	}
	

	
}
