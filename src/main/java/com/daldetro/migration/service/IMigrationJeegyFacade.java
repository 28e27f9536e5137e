/*
 * Contract through which migration code reads data out of the Jeegy side and writes migrated data
 * back into it. The data covers articles, users, code and DP configuration, the store code and the
 * customization. Read methods start with gimme or gime; the rest create, update, delete, change or
 * export. Failures surface mostly as MigrationException, while the configuration and I/O methods
 * throw their own checked types.
 */
package com.daldetro.migration.service;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.migration.entite.MigrationException;
import com.daldetro.migration.entite.ShortESLIdentity;
import com.daldetro.migration.entite.UserFromSco;
import com.daldetro.serveur.service.customization.importexport.ImportExportException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Set;

public interface IMigrationJeegyFacade {
	/**
	 * Returns article codes in batches; the shown implementation advances an internal id cursor on
	 * each call, so repeated calls walk through the articles.
	 */
	List<CodeArticle> gimmeCodeArticleFromJeegy() throws MigrationException;
	
	List<UserTO> gimmeUsersFromJeegy() throws MigrationException;
	
	ConfigCodeArticleTO gimmeConfigCodeArticleTOFromJeegy() throws MigrationException;
	
	DPConfigurationTO gimmeDPConfigurationTOFromJeegy() throws MigrationException;
	
	String gimmeCodeMagasin();
	
	CustomizationDescription gimeCustomizationDescription() throws ConfigurationException;
	void createUsers(Set<UserFromSco> usersToCreate) throws MigrationException;
	void updateUsers(Set<UserFromSco> usersToUpdate) throws MigrationException;
	void createESL(Set<ShortESLIdentity> identitesEtiquette) throws MigrationException;
	void deleteArticlesFromEsls(Set<CodeArticle> codeArticles) throws MigrationException;
	void changeCodeMagasin(String codeMagasin) throws IOException ;
	/**
	 * Replaces the code-article part of the DP configuration and may fail with either the
	 * configuration or the migration exception.
	 */
	void changeConfiguration(ConfigCodeArticleTO configCodeArticle) throws ConfigurationException, MigrationException;
	void changeCustomizationDescription(CustomizationDescription NewCustumizationDescription) throws ConfigurationException;
	
	void exportSetting(String toPath) throws ImportExportException, UnsupportedEncodingException, FileNotFoundException, IOException;


}
