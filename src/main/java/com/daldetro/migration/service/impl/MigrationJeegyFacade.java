/*
 * Implements the migration facade by delegating to Jeegy managers injected through setters:
 * article, shelf-label, template, configuration, store-code, user and import/export. Every manager
 * field starts null, so each must be set before the methods that use it are called. Most methods
 * rewrap manager exceptions as MigrationException with a LOW meaning level. Apart from the
 * managers, the only mutable state is the article id cursor, which makes article extraction a
 * stateful batch walk rather than a single query.
 */
package com.daldetro.migration.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.service.utilisateur.UserCantModifyHimSelfException;
import com.daldetro.commun.mixte.service.utilisateur.UtilisateurException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.migration.entite.MigrationException;
import com.daldetro.migration.entite.ShortESLIdentity;
import com.daldetro.migration.entite.UserFromSco;
import com.daldetro.migration.service.IMigrationJeegyFacade;
import com.daldetro.serveur.service.customization.importexport.IImportExportMgr;
import com.daldetro.serveur.service.customization.importexport.ImportExportException;
import com.daldetro.utilisateur.service.utilisateur.IUtilisateurMgr;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MigrationJeegyFacade implements IMigrationJeegyFacade {

	private IImportExportMgr importExportMgr = null;
	private IEtiquetteMgr etiquetteMgr = null;
	private IArticleMgr articleMgr = null;
	private IConfigurationMgr configurationMgrImpl = null;
	private ICodeMagasinMgr codeMagasinMgr = null;
	private ITemplateMgr templateMgr = null;
	private IUtilisateurMgr utilisateurMgr = null;
	/**
	 * Next article id to read from; each gimmeCodeArticleFromJeegy call advances it and nothing
	 * resets it, so one instance walks the article ids once.
	 */
	private int idArticleCurrentForImport = 0;
	/**
	 * Width added to the lower id bound to form the upper bound of each batch.
	 */
	private static final int LOT_SIZE = 1000;

	
	public List<CodeArticle> gimmeCodeArticleFromJeegy() throws MigrationException {
		List <Article> articleList;
		try {
			final int idMin = this.articleMgr.donnerIdMinArticles();
			final int idMax = this.articleMgr.donnerIdMaxArticles();
			// Worked trace with ids 5..2500 and the cursor at 0: the first call asks for 5..1005
			// and sets the cursor to 1006, then 1006..2006 (cursor 2007), then 2007..2500 (cursor
			// 2501). After that borneMin exceeds borneMax, and what comes back is up to
			// donnerListArticlesBornes.
			final int borneMin = Math.max(idMin, idArticleCurrentForImport);
			final int borneMax = Math.min(borneMin + LOT_SIZE, idMax);
			articleList = articleMgr.donnerListArticlesBornes(borneMin, borneMax);
			idArticleCurrentForImport = (borneMax + 1);
		} catch (ArticleException e) {
			throw new MigrationException("Unable to extract articles from Jeegy", e, EnumMeaningLevel.LOW);
		}catch (NullPointerException e){
			articleList = new LinkedList<>();
		}
		return extractCodeArticleList(articleList);
	}

	private List<CodeArticle> extractCodeArticleList(List<Article> donnerListAllArticles) {
		List <CodeArticle> result = new LinkedList<>();
		// Articles map one-to-one to their codes in list order; an empty list gives an empty
		// result.
		for (Article article : donnerListAllArticles)
			result.add(article.getCodeArticle());
		return result;
	}

	@Override
	public void createUsers(Set<UserFromSco> usersToCreate) throws MigrationException {

		// The login doubles as the handheld code and fills both identifier positions of
		// UserCreationInformation; the first failure aborts the remaining users.
		for (UserFromSco userFromSco : usersToCreate) {
			String name = userFromSco.getName();
			String login = userFromSco.getLogin();
			String password = userFromSco.getPassword();
			String handheldCode = login;
			UserCreationInformation infoUser = new UserCreationInformation(name, handheldCode, password, handheldCode);
			try {
				utilisateurMgr.creerUtilisateur(infoUser);
			} catch (UtilisateurException e) {
				throw new MigrationException("Can't create user" + userFromSco, e, EnumMeaningLevel.LOW);
			}
		}
	}

	@Override
	public void updateUsers(Set<UserFromSco> toUpdate) throws MigrationException {
		for (UserFromSco userFromSco : toUpdate) {
			String identifiant = userFromSco.getLogin();
			String name = userFromSco.getName();
			String password = userFromSco.getPassword();
			UserCreationInformation infoUser = new UserCreationInformation(name, identifiant, password, identifiant);
			// Roles are updated with a null modifier identifier after the user details.
			// UserCantModifyHimSelfException is turned into an unchecked IllegalArgumentException,
			// so it escapes the MigrationException contract.
			String identifiantDuModificateur = null;
			final String[] newRoles = userFromSco.getRoles();
			try {
				utilisateurMgr.updateUtilisateur(identifiant, infoUser);
				utilisateurMgr.updateRoles(identifiantDuModificateur, identifiant, newRoles);
			} catch (UserCantModifyHimSelfException e) {
				throw new IllegalArgumentException("User null cannot modify " + identifiant, e);
			} catch (UtilisateurException e){
				throw new MigrationException("user update failure", e, EnumMeaningLevel.LOW);
			}
		}

	}

	@Override
	public void createESL(Set<ShortESLIdentity> eslToCreate) throws MigrationException{
		IdentiteEtiquette identiteEtiquette;
		FonctionnementEtiquette fonctionnementEtiquette;
		Article article;
		EnumShelfLabelAction typeTraitement;
		// Each label gets an identity with the long address and technical group "00", and an
		// operation copied from the first V2-firmware template. It also gets the article for its
		// code, created as unknown if absent, and the action NOTHING. It is created with the
		// current date, and the first failure stops the loop.
		for (ShortESLIdentity shortESLIdentity : eslToCreate) {
			identiteEtiquette = makeIdentiteEtiquetteFromShortESLIdentity(shortESLIdentity);
			fonctionnementEtiquette = getDefaultFonctionnementEtiquette();
			article = getArticleFromShortESLIdentity(shortESLIdentity);
			typeTraitement = getDefaultEnumShelfLabelAction();
			ShelfLabelInitialisationParameters shelfLabelInitialisationParameters = 
			new ShelfLabelInitialisationParameters(typeTraitement);
			try {
				etiquetteMgr.creerEtiquette(identiteEtiquette, fonctionnementEtiquette, article, shelfLabelInitialisationParameters, new Date(), null);
				if (shortESLIdentity.isDayRepeat()){

				}
			} catch (EtiquetteException e) {
				throw new MigrationException("Error in creation of shelflabel.", e, EnumMeaningLevel.LOW);
			}

		}
	}


	@Override
	public void deleteArticlesFromEsls(Set<CodeArticle> codeArticles) throws MigrationException {
		// Stops at the first article the manager refuses; the message includes its code.
		for (CodeArticle codeArticle : codeArticles) {
			try {
				articleMgr.supprimerArticle(codeArticle);
			} catch (ArticleException e) {
				throw new MigrationException("Can't delete article with code article :" + codeArticle.toString(), e, EnumMeaningLevel.LOW);
			}
		}
	}

	private FonctionnementEtiquette getDefaultFonctionnementEtiquette() throws MigrationException {
		// The template is looked up again for every label created; its type id and mode number are
		// copied and the page starts at 0.
		TemplateEtiquette template = getX3TemplateEtiquette();
		String idTypeEti = template.getIdentifiantTypeEtiquette();
		Integer numModeEti = template.getNumeroModeEtiquette();
		FonctionnementEtiquette result = new FonctionnementEtiquette();
		result.setIdentifiantTypeEtiquette(idTypeEti);
		result.setNumeroModeEtiquette(numModeEti);
		result.setPageCourante(0);
		return result;
	}

	private TemplateEtiquette getX3TemplateEtiquette() throws MigrationException{
		TemplateEtiquette template = null;
		Collection<TemplateEtiquette> templateSet = null;
		try {
			// Returns the first template whose type id maps to the V2 firmware family, in the
			// iteration order of the manager's map values; a type id whose family can't be
			// resolved aborts the search even if a later template would match.
			templateSet = templateMgr.getListTemplateEtiquette().values();
		} catch (TemplateException e) {
			throw new MigrationException("Unable to get TemplateEtiquette from JeegY. It may be a setting inconsistency.", e, EnumMeaningLevel.LOW);
		}
		String message = "There are no templates in jeegy. It may be a setting inconsistency.";
		checkNotNull(templateSet, message);
		EnumFamilleFirmwareEtiquette firmwareV2 = EnumFamilleFirmwareEtiquette.V2;
		TemplateEtiquette currentTemplate;
		String idTypeEtiquette;
		EnumFamilleFirmwareEtiquette currentFamilleFirmware;
		final Iterator<TemplateEtiquette> iterator = templateSet.iterator();
		while (iterator.hasNext()){
			currentTemplate = iterator.next();
			idTypeEtiquette = currentTemplate.getIdentifiantTypeEtiquette();
			try {
				currentFamilleFirmware = ShelfLabelConfigurationHelper.gimeFamilleFirmwareEtiquette(idTypeEtiquette);
			} catch (ConfigurationException e) {
				throw new MigrationException("Cannot get the firmware familly for " + currentTemplate, 
						e, 
						EnumMeaningLevel.LOW);
			}
			// equals is called on the constant, so a null family from the helper simply counts as
			// no match.
			if (firmwareV2.equals(currentFamilleFirmware)){
				template = currentTemplate;
				break;
			}
		}
		message = "TemplateEtiquette from JeegY is not complete. It may be a setting inconsistency.";
		// Reached with template still null when no V2 template exists, including when the template
		// collection is empty.
		checkNotNull(template, message);
		return template;
	}

	private void checkNotNull(Object object, String message) throws MigrationException {
		if (object == null)
			throw new MigrationException(message);
	}

	private EnumShelfLabelAction getDefaultEnumShelfLabelAction() {
		return EnumShelfLabelAction.NOTHING;
	}

	private Article getArticleFromShortESLIdentity(ShortESLIdentity shortESLIdentity) throws MigrationException {
		Article result;
		try {
			result = articleMgr.donnerArticleOuCreerInconnu(shortESLIdentity.getCodeArticle());
		} catch (ArticleException e) {
			throw new MigrationException("Impossible to get Article or create unknown", e, EnumMeaningLevel.LOW);
		}
		return result;
	}

	private IdentiteEtiquette makeIdentiteEtiquetteFromShortESLIdentity(ShortESLIdentity shortESLIdentity) {
		IdentiteEtiquette result = new IdentiteEtiquette();
		result.setAdresseLongue(shortESLIdentity.getAddress());
		// Every migrated label is placed in technical group 00.
		result.setGroupeTechnique("00");
		return result;
	}
	
	
	public ConfigCodeArticleTO gimmeConfigCodeArticleTOFromJeegy() throws MigrationException {
		try {
			// Rewraps the MigrationException from the DP lookup with a more specific message,
			// keeping it as the cause.
			return gimmeDPConfigurationTOFromJeegy().getConfigurationCodeArticle();
		} catch (MigrationException e) {
			throw new MigrationException("Unable to get ConfigCodeArticleTO from Jeegy", e, EnumMeaningLevel.LOW);
		}
	}
	
	public DPConfigurationTO gimmeDPConfigurationTOFromJeegy() throws MigrationException {
		try {
			return this.configurationMgrImpl.gimeDPConfiguration();
		} catch (ConfigurationException e) {
			throw new MigrationException("Unable to get DPConfigurationTO from Jeegy", e, EnumMeaningLevel.LOW);
		}
	}

	@Override
	public String gimmeCodeMagasin() {
		// Only the radio initialisation mode is passed to the store-code manager.
		Set<EnumInitialisationMode> modeInit = new HashSet<>();
		modeInit.add(EnumInitialisationMode.INITIALISATION_RADIO);
		return codeMagasinMgr.getCodeMagasin(modeInit);
	}
	
	@Override
	public void changeCodeMagasin(String codeMagasin) throws IOException {
		codeMagasinMgr.setCodeMagasin(codeMagasin);
	}	


	@Override
	public void changeConfiguration(ConfigCodeArticleTO configCodeArticle) throws ConfigurationException, MigrationException {
		// Read-modify-write: the whole current DP configuration is fetched, only its code-article
		// part is replaced and the whole object is written back; the manager's cache is cleared
		// after the write.
		final DPConfigurationTO dpConfiguration = this.gimmeDPConfigurationTOFromJeegy();
		dpConfiguration.setConfigurationCodeArticle(configCodeArticle);
		configurationMgrImpl.modifierConfiguration(dpConfiguration);
	    configurationMgrImpl.clearCache();
	}

	@Override
	public List<UserTO> gimmeUsersFromJeegy() throws MigrationException {
		try {
			return utilisateurMgr.getListeUtilisateur();
		} catch (UtilisateurException e) {
			throw new MigrationException("Can't get users from Jeegy.", e, EnumMeaningLevel.LOW);
		}
	}
	
	



	public IEtiquetteMgr getEtiquetteMgr() {
		return etiquetteMgr;
	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}

	public IArticleMgr getArticleMgr() {
		return articleMgr;
	}

	public void setArticleMgr(IArticleMgr articleMgr) {
		this.articleMgr = articleMgr;
	}

	public IConfigurationMgr getConfigurationMgrImpl() {
		return configurationMgrImpl;
	}

	public void setConfigurationMgrImpl(IConfigurationMgr configurationMgrImpl) {
		this.configurationMgrImpl = configurationMgrImpl;
	}

	public ICodeMagasinMgr getCodeMagasinMgr() {
		return codeMagasinMgr;
	}

	public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {
		this.codeMagasinMgr = codeMagasinMgr;
	}


	public ITemplateMgr getTemplateMgr() {
		return templateMgr;
	}


	public void setTemplateMgr(ITemplateMgr templateMgr) {
		this.templateMgr = templateMgr;
	}


	public IUtilisateurMgr getUtilisateurMgr() {
		return utilisateurMgr;
	}


	public void setUtilisateurMgr(IUtilisateurMgr utilisateurMgr) {
		this.utilisateurMgr = utilisateurMgr;
	}




	@Override
	public CustomizationDescription gimeCustomizationDescription() throws ConfigurationException {
		// ConfigurationException propagates unwrapped here, unlike the DP configuration getters,
		// which convert it to MigrationException.
		return this.configurationMgrImpl.getServerCustomizationDescription();
	}
	

	@Override
	public void changeCustomizationDescription(CustomizationDescription customizationDescription) throws ConfigurationException {
		this.configurationMgrImpl.setServerCustomizationDescription(customizationDescription);
	}
	
	@Override
	public void exportSetting(String toPath) throws ImportExportException, UnsupportedEncodingException, FileNotFoundException, IOException{
		// importExportMgr has a setter but no getter and starts null, so setImportExportMgr must
		// be called before exporting.
		this.importExportMgr.exportCustomization(toPath);

	}


	public void setImportExportMgr(IImportExportMgr importExportMgr) {
		this.importExportMgr = importExportMgr;
	}




}
