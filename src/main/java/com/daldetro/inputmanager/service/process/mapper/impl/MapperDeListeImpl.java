/*
 * Applies parsed back-office lines to the item repository and to shelf-label and print batches.
 * mapperListe walks each line's action list in order, hands every action to a helper, and tallies
 * created, modified and deleted items in a ResultItemMapperListe. Creation, full, partial and
 * product-code updates all go through createOrModifyItem, which clones the stored item before
 * changing it so the article manager receives both the old and the new version. Label-creation
 * actions share one open shelf-label batch, held in shelfLabelBatchId and shelfLabelBatchIdExist,
 * which is saved once it holds 500 labels or when saveShelfLabelBatchIfExist is called, and is
 * forgotten by clear. Configurable actions are handled separately by executeConfigurableAction,
 * which reads their parameters and fires refresh events.
 */
package com.daldetro.inputmanager.service.process.mapper.impl;

import com.daldetro.commun.mixte.referenciel.article.ArticleHelper;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.lotetiquette.LotEtiquetteException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.serveur.service.inputmanager.InputManagerException;
import com.daldetro.commun.technical.tools.helper.HelperCodeBarres;
import com.daldetro.commun.technical.tools.helper.HelperException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;
import com.daldetro.core.entite.etiquette.event.EventRefreshOnArticleSelection;
import com.daldetro.core.entite.etiquette.event.EventRefreshOnShelfLabelSelection;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.article.TypeArticleModification;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.inputmanager.entite.mapper.EnumTypeModificationArticle;
import com.daldetro.inputmanager.entite.process.parser.ArticleActionParameters;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript.ConfigurableAction;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript.EnumAction;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript.EnumConfigurableActionId;
import com.daldetro.inputmanager.entite.rapport.ResultItemMapperListe;
import com.daldetro.inputmanager.service.process.mapper.IMapperDeListe;
import com.daldetro.lot.service.lotarticle.ILotArticleMgr;
import com.daldetro.lot.service.lotetiquette.ILotEtiquetteMgr;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Collaborators are injected through setters and checked in afterPropertiesSet, while the batch
 * fields and boFileId carry state from one call to the next on the same instance.
 */
public class MapperDeListeImpl implements IMapperDeListe,
		InitializingBean {

	/**
	 * Obtained with getClass(), so a subclass logs under its own class name; transient keeps it
	 * out of any serialized form.
	 */
	protected final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * This and the collaborator fields below are set through the setters at the end of the class,
	 * and afterPropertiesSet requires every one of them to be non-null.
	 */
	protected IArticleMgr articleMgr;

	protected IEtiquetteMgr etiquetteMgr;

	protected ITemplateMgr templateMgr;

	protected ILotEtiquetteMgr lotEtiquetteMgr;

	protected ILotArticleMgr lotArticleMgr;
	
	protected IConfigurationMgr configurationMgr;
		
	/**
	 * Used only by the configurable refresh actions, to fire their events.
	 */
	protected IBusEventAsync busEvent;

	/**
	 * Identifiant du lot d'étiquette dans lequel on ajoute les étiquettes
	 * demandées via les actions de création d'étiquette
	 */
	protected long shelfLabelBatchId;

	/**
	 * Flag positionné si l'identifiant du lot d'étiquette a été créé
	 */
	protected boolean shelfLabelBatchIdExist = false;

	
	
	/**
	 * Identifiant du fichier de back office
	 */
	protected String boFileId = "";

	
	/**
	 * Taille du lot d'étiquettes pouvant être ajouté via les actions de création d'étiquette
	 */
	protected static final long SHELF_LABEL_BATCH_SIZE = 500;

	/**
	 * Taille maximale d'un lot d'articles
	 */
	protected static final long ITEM_BATCH_SIZE = 500;

	/**
	 * {@inheritDoc}
	 */
	public ResultItemMapperListe mapperListe(
			List<ArticleActionParameters> lineActionList, LineBuffer lineBuffer)
			throws UnknownFieldException, ArticleException,
			EtiquetteException, TemplateException, LotArticleException,
			LotEtiquetteException, ConfigurationException,
			InputManagerException, ConfigurationConstanteException, HelperException {

		// One result object covers every line in the list, and its counters are only ever
		// incremented below.
		ResultItemMapperListe resultItemMapperListe = new ResultItemMapperListe();
			logger.info("Start to launch the mapping: " + lineActionList.size() + " items");
			if (logger.isDebugEnabled()) {
				logger.debug("Start process on action list");
			}
			
			// Lines are processed in list order, and each line's actions in their own order, so a
			// line with [CREATION, EMISSION] first writes the item and then refreshes its labels.
			// An exception from any action ends the whole call: changes already made stay done and
			// no result is returned.
			for (ArticleActionParameters lineAction: lineActionList) {

				List<EnumAction> actionList = lineAction.getActionList();
				
				for (EnumAction action : actionList) {
					CodeArticle codeArticle = lineAction.getCodeArticle();
					
					// Formats the code value in place through HelperCodeBarres before any action
					// uses it.
					HelperCodeBarres.formatCodeArticleValue(codeArticle);
					
					String codeProduit = lineAction.getCodeProduit();
	
					// Do not modify the default value
					EnumTypeModificationArticle enumTypeModificationArticle = EnumTypeModificationArticle.NO_MODIFICATION;
	
					
					if (logger.isDebugEnabled()) {
						logger.debug("Does " + action + " with codeArticle "
								+ codeArticle);
					}
					// enumTypeModificationArticle is reset to NO_MODIFICATION for every action, so
					// only the actions that return a type can move the added or modified counters.
					// Deletions are counted directly inside their own cases.
					switch (action) {
						// CREATION and MODIFICATION share one path. An unknown code is created and
						// an existing item is fully overwritten, so a MODIFICATION of an unknown
						// code counts as an addition.
						case CREATION:
							enumTypeModificationArticle = creationOrModificationAction(lineAction, codeArticle, codeProduit);
							break;
						case MODIFICATION:
							enumTypeModificationArticle = creationOrModificationAction(lineAction, codeArticle, codeProduit);
							break;
						case SUPPRESSION:
							// Counts only when the manager reports a removal, so deleting an
							// unknown code leaves the counter unchanged.
							boolean isItemDeleted = deleteAction(codeArticle);
							if( isItemDeleted ) {
								resultItemMapperListe.setCountItemDeleted(resultItemMapperListe.getCountItemDeleted() + 1);
							}
							break;
						case EMISSION:
							refreshLabel(codeArticle);
							break;
						case CREATION_ETIQUETTE:
							// The MODE_ETIQUETTE field of the line selects the label mode. When
							// the key is absent, get returns null and one label is made for each
							// configured mode.
							createShelfLabelAction(codeArticle,
									lineAction.getListChamps().get(
											"MODE_ETIQUETTE"));
							break;
						case IMPRESSION_IMMEDIATE:
							immediatePrintAction(codeArticle);
							break;
						case IMPRESSION_IMMEDIATE_FILTRE_ETIQUETTE:
							immediatePrintShelflabelFilteredAction(codeArticle);
							break;
						case IMPRESSION_DIFFERE:
							deferredPrintAction(codeArticle);
							break;
						case MODIFICATION_PARTIELLE:
							enumTypeModificationArticle = partialModificationAction(lineAction, codeArticle, codeProduit);
							break;
						case MISE_A_JOUR_SUR_CODE_INTERNE:
							// Only the line's own item is reflected in the counters; other items
							// sharing the product code are recorded in lineBuffer instead.
							enumTypeModificationArticle = updateByInternalCode(lineAction, codeArticle, codeProduit, lineBuffer);
							break;
						case SUPPRESSION_SUR_CODE_INTERNE:
							// Adds the number actually deleted, for example 3 when three items
							// share the product code, or 0 for a blank code.
							int countItemDeleted = deleteByInternalCode(codeProduit);
							resultItemMapperListe.setCountItemDeleted(resultItemMapperListe.getCountItemDeleted() + countItemDeleted);
							break;
						case MISE_A_JOUR_DU_CODE_INTERNE:
							internalCodeUpdate(codeArticle,codeProduit);
							break;
						// Accepted but has no effect here; this class runs configurable actions in
						// executeConfigurableAction.
						case CONFIGURABLE_ACTION:
							break;
						// Any other action value fails the whole mapping with an unchecked
						// IllegalArgumentException.
						default:
							throw new IllegalArgumentException("The action: "
									+ action + " is not supported");
					}
					
					// Example: an existing item whose fields change returns MODIFICATION and adds
					// 1 to the modified counter. If the manager sees no functional change,
					// NO_MODIFICATION is returned and neither counter moves.
					if (EnumTypeModificationArticle.CREATION.equals(enumTypeModificationArticle)) {
						resultItemMapperListe.setCountItemAdded(resultItemMapperListe.getCountItemAdded() + 1);
					} else if (EnumTypeModificationArticle.MODIFICATION.equals(enumTypeModificationArticle)) {
						resultItemMapperListe.setCountItemModified(resultItemMapperListe.getCountItemModified() + 1);
					}
				}
			}	
	
			logger.info("End of item mapping");
		
		return resultItemMapperListe;
	}

	/**
	 * Supprime la liste des articles associés au code produit
	 * 
	 * @param codeProduit
	 * @return le nombre d'articles supprimés
	 * @throws ArticleException 
	 */
	protected int deleteByInternalCode(String codeProduit) throws ArticleException{
		// Null or blank product codes are skipped before any lookup, so the method returns 0.
		int deletedItem = 0;
		if ((codeProduit != null) && (!(codeProduit.trim().isEmpty()))) {
			List<Article> articleList = articleMgr.listerArticleParProduit(codeProduit);
			logger.info("deleted by productCode : " + articleList);
			// Each item is removed through deleteAction, the same path as a single SUPPRESSION,
			// and only removals the manager confirms add to the total.
			for (Article article : articleList) {
				if (deleteAction(article.getCodeArticle())) {
					++deletedItem;
				}
			}
		}
		return deletedItem;
	}

	/**
	 * Action de création ou de modification d'un article
	 * 
	 * @param lineAction
	 * @param codeArticle
	 * @param codeProduit
	 * @throws UnknownFieldException
	 * @throws ArticleException
	 * @throws TemplateException
	 */
	protected EnumTypeModificationArticle creationOrModificationAction(ArticleActionParameters lineAction,
			CodeArticle codeArticle, String codeProduit)
			throws UnknownFieldException, ArticleException, TemplateException {
		// Uses a full field copy (partial flag false), and the line's product code replaces the
		// stored one whenever it is non-null.
		return createOrModifyItem(lineAction, codeArticle, false, true, codeProduit);
	}

	/**
	 * Action de mise à jour de produit sur le code produit
	 * 
	 * @param lineAction
	 * @param codeArticle
	 * @param codeProduit
	 * @param lineBuffer 
	 * @throws ArticleException
	 */
	public EnumTypeModificationArticle updateByInternalCode(ArticleActionParameters lineAction,
			CodeArticle codeArticle, String codeProduit, LineBuffer lineBuffer) throws ArticleException {
		// Any failure, including an ArticleException, is wrapped in a new ArticleException, so
		// callers see a single exception type.
		try {
			/*
			 * create or partially modify the current item, product code
			 * included
			 */
			
			EnumTypeModificationArticle enumTypeModficationArticle = createOrModifyItem(
					lineAction, codeArticle, true, true, codeProduit);
			// Runs after the current item is written, so the list fetched below already holds its
			// new state. A null or blank product code updates only the current item.
			if ((codeProduit != null) && (!(codeProduit.trim().isEmpty()))) {
				/* update by product code */
				List<Article> articleList = articleMgr.listerArticleParProduit(codeProduit);
				logger.info(codeProduit + ": " + articleList);
				for (Article article : articleList) {

					/*
					 * the current item has already been updated above and can
					 * appear in the list of items sharing the product code
					 */
					if (!article.getCodeArticle().equals(codeArticle)) {
						// The clone is taken before copyFieldsForPartialUpdate changes the object,
						// so modifierArticle can compare the old values with the new ones. Sibling
						// items go through copyFieldsForPartialUpdate, which skips undefined
						// values and only fills a missing EAN instead of copying the line's EAN.
						Article oldArticle = ArticleHelper.copieArticleAvecCloneChamps(article);
						copyFieldsForPartialUpdate(article, lineAction);
						articleMgr.modifierArticle(oldArticle, article, boFileId);
						// Recorded in the line buffer rather than in the return value, so these
						// sibling updates are not counted as modifications in mapperListe.
						lineBuffer.addModification(article.getCodeArticle(), EnumAction.MISE_A_JOUR_SUR_CODE_INTERNE);
					}
				}
			}
			// Reports the outcome for the line's own item only.
			return enumTypeModficationArticle;
		} catch (Exception exception) {
			throw new ArticleException(exception);
		}
	}

	/*
	 * Sets the product code of the item (the productCode can be null), an
	 * unknown item is created if it does not exist
	 */
	private void internalCodeUpdate(CodeArticle codeArticle,String codeProduit) throws ArticleException {
		try {
			// get the article or create an unknown one
			Article articleInDataBase = articleMgr.donnerArticleOuCreerInconnu(codeArticle);
			// The copy is taken before setCodeProduit, so modifierArticle receives the prior
			// state.
			Article copyOfArticleInDataBase = ArticleHelper.copieArticleAvecCloneChamps(articleInDataBase);
			// The product code is set even when it is null, unlike updateProductCode, which skips
			// null. No other field of the item is touched.
			articleInDataBase.setCodeProduit(codeProduit);
			// The result of modifierArticle is ignored, so this action never moves the counters in
			// mapperListe.
			articleMgr.modifierArticle(copyOfArticleInDataBase, articleInDataBase, boFileId);
		} catch (Exception exception) {
			throw new ArticleException(exception);
		}
	}
	
	/**
	 * Action de modification partielle d'un article
	 * 
	 * @param lineAction
	 * @param codeArticle
	 * @param codeProduit
	 * @throws ArticleException
	 * @throws UnknownFieldException
	 * @throws TemplateException
	 */
	protected EnumTypeModificationArticle partialModificationAction(ArticleActionParameters lineAction,
			CodeArticle codeArticle, String codeProduit) throws ArticleException, UnknownFieldException, TemplateException {
		// Partial flag true means undefined fields are skipped and a null value is rejected; the
		// stored product code is left as it is.
		return createOrModifyItem(lineAction, codeArticle, true, false, codeProduit);
	}

	
	/**
	 * Create or modify existant item in repository
	 * @param lineAction
	 * @param codeArticle
	 * @param isPartialModification : if true partial modification else 'full' modification
	 * @param isCodeProduitUpdate : if true update Product Code
	 * @throws TemplateException
	 * @throws ArticleException
	 * @throws UnknownFieldException
	 */
	protected EnumTypeModificationArticle createOrModifyItem(ArticleActionParameters lineAction,
			CodeArticle codeArticle, boolean isPartialModification, boolean isCodeProduitUpdate,
			String codeProduit) throws TemplateException, ArticleException, UnknownFieldException {
		// Stays NO_MODIFICATION when an existing item is saved with no functional change.
		EnumTypeModificationArticle typeModificationArticleInDataBase = EnumTypeModificationArticle.NO_MODIFICATION;
			// Fetched before the lookup, although only the creation branch uses it, as the factory
			// for new items.
			TemplateArticle templateArticle = templateMgr.getTemplateArticle();
			Article articleInDataBase = articleMgr.donnerArticle(codeArticle);
			// A missing item is always created with a full field copy, whatever
			// isPartialModification says, so even a partial modification line can create an item.
			if (null == articleInDataBase) {
				// creation Article
				Article newArticle = createNewArticle(lineAction, codeArticle,
						codeProduit, templateArticle);

				articleMgr.creerArticle(newArticle);
				/*
				 * The value CREATION is used to discriminated the result object
				 * Statistics of imports
				 */
				typeModificationArticleInDataBase = EnumTypeModificationArticle.CREATION;
			} else {
				// The snapshot must be taken before updateArticle changes articleInDataBase in
				// place; otherwise modifierArticle would compare the new state with itself.
				Article copyOfArticleInDataBase = copyOfArticleInDataBase(articleInDataBase);
				articleInDataBase = updateArticle(lineAction, isPartialModification, articleInDataBase);
				updateProductCode(isCodeProduitUpdate, codeProduit, articleInDataBase);
				TypeArticleModification functionalModification = articleMgr.modifierArticle(
						copyOfArticleInDataBase, articleInDataBase, boFileId);
				// The manager's verdict decides the count: AUCUN means the stored values did not
				// change functionally.
				if( !TypeArticleModification.AUCUN.equals(functionalModification)) {
					/*
					 * The value MODIFICATION is used to discriminated the result object
					 * Statistics of imports
					 */
					typeModificationArticleInDataBase = EnumTypeModificationArticle.MODIFICATION;
				}
			}
		
		return typeModificationArticleInDataBase;
	}

	/**
	 * Update product code in article
	 * @param isCodeProduitUpdate
	 * @param codeProduit
	 * @param articleInDataBase
	 */
	protected void updateProductCode(boolean isCodeProduitUpdate, String codeProduit, Article articleInDataBase) {
		// Null means keep the current product code. An empty string is not null, so it is written.
		boolean shouldUpdateProductCode = isCodeProduitUpdate && (codeProduit != null); 
		if(shouldUpdateProductCode) {
			articleInDataBase.setCodeProduit(codeProduit);
		}
	}

	protected Article updateArticle(ArticleActionParameters lineAction,
			boolean isPartialModification, Article articleInDataBase)
			throws UnknownFieldException {
		// Both branches change and return the same object they receive.
		if (isPartialModification) {
			articleInDataBase = updateFieldsForPartialModification(
					articleInDataBase, lineAction);
		} else {
			articleInDataBase = copyFieldsForCreationOrFullModification(
					articleInDataBase, lineAction);
		}
		return articleInDataBase;
	}

	/**
	 * create a copy of the article
	 * 
	 * @param articleInDataBase
	 * @return
	 * @throws ArticleException
	 */
	protected Article copyOfArticleInDataBase(Article articleInDataBase)
			throws ArticleException {
		try {
			// A CloneNotSupportedException from the helper becomes an ArticleException, so callers
			// handle one type.
			return ArticleHelper.copieArticleAvecCloneChamps(articleInDataBase);
		} catch (CloneNotSupportedException e) {
			throw new ArticleException(e);
		}
	}

	/**
	 * Create a new Article
	 * 
	 * @param lineAction
	 * @param codeArticle
	 * @param codeProduit
	 * @param templateArticle
	 * @return
	 * @throws UnknownFieldException
	 */
	protected Article createNewArticle(ArticleActionParameters lineAction, CodeArticle codeArticle,
			String codeProduit, TemplateArticle templateArticle) throws UnknownFieldException {
		// The template supplies the blank item. The code and product code are set before the
		// fields so the EAN fallback in the copy can read the item code.
		Article newArticle = templateArticle.newInstance();
		newArticle.setCodeArticle(codeArticle);
		newArticle.setCodeProduit(codeProduit);
		copyFieldsForCreationOrFullModification(newArticle, lineAction);
		return newArticle;
	}

	/**
	 * Méthode qui permet la copie des champs lors d'une création ou d'une
	 * modification pleine d'un article
	 * 
	 * @param article
	 * @param lineAction
	 * @return
	 * @throws UnknownFieldException
	 */
	protected Article copyFieldsForCreationOrFullModification(Article article,
			ArticleActionParameters lineAction) throws UnknownFieldException {
		if (logger.isDebugEnabled()) {
			String message = "MapperDeListe with line : " + lineAction.toString();
			logger.debug(message);
		}
		Entry<String, String> couple;
		// Every entry of the line is applied, including null values and the literal
		// UNDEFINED_FIELD marker, which the partial copies skip.
		for (Iterator<Entry<String, String>> couples = lineAction.getListChamps().entrySet().iterator(); couples
				.hasNext();) {
			couple = couples.next();
			// The line's own EAN value is never copied. When the key EAN appears, the item keeps
			// its stored EAN and only a missing one is filled from the item code. Example: item
			// code 123 with no stored EAN gets EAN 123, whatever the line holds.
			if (isNotEanField(couple)) {
				article.setValueChamp(couple.getKey(), couple.getValue());
			} else {
				if ( hasEanFieldNull(article) ) {
					article.setValueChamp("EAN", article.getCodeArticle().getValeur());
				}
			}
		}
		return article;
	}

	/**
	 * True when the item has no EAN value yet.
	 */
	protected boolean hasEanFieldNull(Article article) {
		return article.getValueChamp("EAN") == null;
	}

	protected boolean isNotEanField(Entry<String, String> couple) {
		return ! "EAN".equals( couple.getKey() );
	}

	/**
	 * Méthode qui permet la copie des champs lors d'une
	 * modification partielle : les champs à valeur indéfinie ne sont pas
	 * traités
	 * 
	 * @param article
	 * @param lineAction
	 * @return
	 * @throws UnknownFieldException
	 */
	protected Article copyFieldsForPartialUpdate(Article article,
			ArticleActionParameters lineAction) throws UnknownFieldException {
		Entry<String, String> couple;
		for (Iterator<Entry<String, String>> couples = lineAction
				.getListChamps().entrySet().iterator(); couples.hasNext();) {
			couple = couples.next();
			// Undefined entries are skipped. Defined entries follow the same EAN rule as the full
			// copy, and null values are passed on to setValueChamp rather than rejected.
			boolean isFieldDefined = ! "UNDEFINED_FIELD".equals( couple.getValue() );
			if (isFieldDefined) {
				if (isNotEanField(couple)) {
					article.setValueChamp(couple.getKey(), couple.getValue());
				} else {
					if (hasEanFieldNull(article)) {
						article.setValueChamp("EAN", article
								.getCodeArticle().getValeur());
					}
				}
			}
		}
		return article;
	}

	/**
	 * Méthode qui permet la mise à jour partielle d'un article. Les champs à
	 * valeur indéfinie sont ignorés, un champ sans valeur est refusé
	 * 
	 * @param article
	 * @param lineAction
	 * @return
	 * @throws UnknownFieldException
	 */
	protected Article updateFieldsForPartialModification(Article article,
			ArticleActionParameters lineAction) throws UnknownFieldException {
		for (Iterator<Entry<String, String>> couples = lineAction
				.getListChamps().entrySet().iterator(); couples.hasNext();) {
			Entry<String, String> couple = couples.next();
			// Here EAN is treated like any other field, so a defined EAN value from the line
			// overwrites the stored one.
			boolean isFieldDefined = !"UNDEFINED_FIELD".equals(couple.getValue());
			if(isFieldDefined) {
				// A null value is an error rather than a skip: it stops the partial modification
				// with an UnknownFieldException naming that field.
				if (null == couple.getValue()) {
					String message = new StringBuilder()
					.append("Field: ").append(couple.getKey())
					.append(" is null. For partial modification, ")
					.append("the field must have either a value or the undefined value.").toString();
					throw new UnknownFieldException(message, couple.getKey());
				}
				article.setValueChamp(couple.getKey(), couple.getValue());
			}
		}
		return article;
	}

	/**
	 * Supprime via le manager Article l'article dont le code est passé en
	 * paramètre
	 * 
	 * @param codeArticle
	 * @throws ArticleException
	 */
	protected boolean deleteAction(CodeArticle codeArticle)
			throws ArticleException {
		// Returns the manager's answer, which mapperListe and deleteByInternalCode use to count
		// deleted items.
		return articleMgr.supprimerArticle(codeArticle);
	}

	/**
	 * Rafraichi les Shelflabels associées à l'article passé en paramètre
	 * 
	 * @param codeArticle
	 * @throws EtiquetteException
	 * @throws ArticleException
	 */
	protected void refreshLabel(CodeArticle codeArticle)
			throws EtiquetteException, ArticleException {
		// Only delegates to the label manager; the result counters are not touched.
		etiquetteMgr.updateEtiquette(codeArticle);
	}

	/**
	 * Créé une Shelflabel dans un lot de shelflabels pour l'article passé en
	 * paramètre
	 * 
	 * @param codeArticle
	 * @throws TemplateException
	 * @throws LotEtiquetteException
	 * @throws ConfigurationException
	 * @throws InputManagerException
	 * @throws ConfigurationConstanteException 
	 */
	protected void createShelfLabelAction(CodeArticle codeArticle, String boShelfLabelMode)
			throws TemplateException, LotEtiquetteException,
			ConfigurationException, InputManagerException, ConfigurationConstanteException {
		
		// The configuration is read on every label action, so each call sees the current list of
		// label modes.
		DPConfigurationTO dpConfigurationTO = configurationMgr.gimeDPConfiguration();
		
		// if no shelflabelmode is specified, we create one shelflabel per shelflabel Mode 
		if ((null == boShelfLabelMode) || ("UNDEFINED_FIELD".equals(boShelfLabelMode))) {
			for (ModeEtiquetteTO modeEtiquetteTO : dpConfigurationTO.getListeModeEtiquette()) {
				createOneShelfLabelForOneShelfLabelMode(codeArticle, modeEtiquetteTO);
			}
		}
		else {
			try {						

				// The line's value must be a decimal mode number. For anything else
				// Integer.parseInt throws NumberFormatException, which is an
				// IllegalArgumentException, and it is reported as an InputManagerException, like
				// any IllegalArgumentException from getModeEtiquette.
				ModeEtiquetteTO modeEtiquetteTO = dpConfigurationTO.getModeEtiquette( Integer.parseInt( boShelfLabelMode ) );
				createOneShelfLabelForOneShelfLabelMode(codeArticle, modeEtiquetteTO);
				
				
			} 
			catch (IllegalArgumentException iae) {
				throw new InputManagerException ("can't get the shelf label mode (Mode Etiquette). Unknown Etiquette Mode number from back office line", iae);
			}
		}

	}

	protected void createOneShelfLabelForOneShelfLabelMode(
			CodeArticle codeArticle, ModeEtiquetteTO modeEtiquetteTO)
			throws LotEtiquetteException, ConfigurationConstanteException {
		// Opens a batch lazily on the first label, so files with no label action never create one.
		checkShelfLabelBatchIdExist();
		ShelfLabelInitialisationParameters shelfLabelInitialisationParameters = new ShelfLabelInitialisationParameters(EnumShelfLabelAction.NOTHING);
		// Every label is stamped with the current time and added to the batch identified by
		// shelfLabelBatchId.
		lotEtiquetteMgr.creerEtiquette(shelfLabelBatchId, codeArticle, modeEtiquetteTO, shelfLabelInitialisationParameters, new Timestamp(System.currentTimeMillis()), null);
		// Checked after each insertion, so a batch is closed as soon as it reaches its limit.
		checkShelfLabelBatchIsFull();
	}

	protected void checkShelfLabelBatchIdExist() throws LotEtiquetteException {
		// A new key is generated only when no batch is open, either at the start or after the
		// previous batch was saved or clear was called.
		if (!shelfLabelBatchIdExist) {
			shelfLabelBatchId = lotEtiquetteMgr.genererUniqueKeyLot();
			shelfLabelBatchIdExist = true;
		}
	}

	protected void checkShelfLabelBatchIsFull() throws LotEtiquetteException {
		// The size is read back from the manager each time. Example: the label that brings the
		// size to 500 triggers the save, and the next label opens a fresh batch through
		// checkShelfLabelBatchIdExist.
		boolean isBatchAtMaxSize = lotEtiquetteMgr.getLotEtiquette(shelfLabelBatchId).getShelfLabelList().size() >= SHELF_LABEL_BATCH_SIZE;
		if (isBatchAtMaxSize) {
			saveShelfLabelBatchIfExist();
		}
	}

	public void saveShelfLabelBatchIfExist() throws LotEtiquetteException {
		// Does nothing when no batch is open, so it can be called whether or not labels were
		// created.
		if (shelfLabelBatchIdExist) {
			String commentaire = "Creation of a new shelf label batch from Back office lines with id: " + shelfLabelBatchId;
			lotEtiquetteMgr.modifieCommentaireLot(shelfLabelBatchId, commentaire);
			// The comment is written before the batch is saved. The flag is reset only after both
			// calls succeed, so a failure leaves the same batch open.
			lotEtiquetteMgr.enregistrerLotEtiquette(shelfLabelBatchId);
			shelfLabelBatchIdExist = false;
		}
	}

	/**
	 * Ajoute l'article au lot d'articles en impression immédiate si
	 * l'impression immédiate est activée
	 * 
	 * @param codeArticle
	 * @throws LotArticleException
	 */
	protected void immediatePrintAction(CodeArticle codeArticle)
			throws LotArticleException {

		// The option is read again at each call, and the returned object is cast to
		// SesOptionServer.
		SesOptionServer sesServeurOption = (SesOptionServer) configurationMgr.getOptionSesServer().gimeOptionSesServer();
		boolean isImmediatePrintingActivated = sesServeurOption.isImmediatePrintingActivated();
		
		// When immediate printing is off, the action is dropped with only a warning and processing
		// continues.
		if (isImmediatePrintingActivated) {
			lotArticleMgr.addItemToImmediatePrintItemBatch(codeArticle, boFileId);
		}
		else {
			String message = "The immediate printing is not activated and the integrated file has an immediate print action.";
			logger.warn(message);
		}
	}

	/**
	 * Lance l'impression immédiate de l'article uniquement s'il est associé
	 * à au moins une étiquette
	 * 
	 * @param codeArticle
	 * @throws LotArticleException
	 */
	protected void immediatePrintShelflabelFilteredAction(CodeArticle codeArticle) throws LotArticleException{
		
		// Items without any label are skipped silently; linked items then go through the same
		// option check as IMPRESSION_IMMEDIATE.
		if (isLinkedToShelflabel(codeArticle)) {
			immediatePrintAction(codeArticle);
		}
	}

	
	protected boolean isLinkedToShelflabel(CodeArticle codeArticle) throws LotArticleException{
		try {
			// An EtiquetteException is rewrapped as a LotArticleException so this check fits the
			// print action's declared exception.
			return etiquetteMgr.listeEtiquette(codeArticle).size() > 0;
		} catch (EtiquetteException e) {
			throw new LotArticleException(e);
		}
	}
	
	
	/**
	 * Ajoute l'article au lot d'articles en impression différée
	 * 
	 * @param codeArticle
	 * @throws LotArticleException
	 */
	protected void deferredPrintAction(CodeArticle codeArticle)
			throws LotArticleException {
		 
		// Unlike immediate printing, no option is checked and boFileId is not passed.
		lotArticleMgr.ajouterArticleDansDeferredPrintLotArticleEnImpression(codeArticle);
	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void executeConfigurableAction(String fileNameForReport, int lineNumber, ConfigurableAction configurableAction)
			throws InputManagerException {
		// Only two configurable action ids are handled; any other id raises an
		// InputManagerException.
		EnumConfigurableActionId configurableActionId = configurableAction.getConfigurableActionId();
		switch(configurableActionId) {
			case REFRESH_ON_ARTICLE_SELECTION: 
				refreshOnArticleSelection(fileNameForReport, lineNumber, configurableAction);
				break;
			case REFRESH_ON_SHELF_LABEL_SELECTION:
				refreshOnShelfLabelSelection(fileNameForReport, lineNumber, configurableAction);
				break;
			default:
				throw new InputManagerException("do not manage " + configurableActionId + " configurable action");
		}	
	}
	
	private void refreshOnArticleSelection(String fileNameForReport, int lineNumber,
			ConfigurableAction configurableAction) throws InputManagerException {
		// get parameters
		String parameterName = "hqlQuery";
		// parameterName always holds the name of the parameter being read, so each error message
		// names the right one.
		String hibernateQuery;
		try {
			// A failed lookup, or a value that is not a String (ClassCastException), is caught and
			// reported with the file name and line number.
			hibernateQuery = (String) configurableAction.getParameter(parameterName);
		} catch (Exception exception) {
			throw getParmeterError(fileNameForReport, lineNumber, parameterName, exception);
		}
		// The query is required; a null value is reported as a bad value and no event is fired.
		if( hibernateQuery==null ) {
			throw getParmeterBadValueError(fileNameForReport, lineNumber, parameterName, "null");
		}
		
		parameterName = "shelfLabelIdentifierList";
		List<String> shelfLabelIdentifierList;
		try {
			// Casts to a generic List are unchecked, so element types are not verified here, and
			// null is accepted for these three lists. The next name is set only after a successful
			// read, so the catch reports the parameter that failed.
			shelfLabelIdentifierList = (List<String>) configurableAction.getParameter(parameterName);
			parameterName = "shelfLabelModeList";
		} catch (Exception exception) {
			throw getParmeterError(fileNameForReport, lineNumber, parameterName, exception);
		}

		List<Integer> shelfLabelModeList;
		try {
			shelfLabelModeList = (List<Integer>) configurableAction.getParameter(parameterName);
			parameterName = "listKeyChamp";
		} catch (Exception exception) {
			throw getParmeterError(fileNameForReport, lineNumber, parameterName, exception);
		}

		List<String> listKeyChamp;
		try {
			listKeyChamp = (List<String>) configurableAction.getParameter(parameterName);
		} catch (Exception exception) {
			throw getParmeterError(fileNameForReport, lineNumber, parameterName, exception);
		}
		// The three lists are bundled into one filter object sent with the query.
		RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter = new RefreshByArticleShelfLabelFilterParameter(shelfLabelIdentifierList,
				shelfLabelModeList, listKeyChamp);
		
		// This method only fires the event, with this mapper as its source; the refresh itself is
		// done by whoever handles it.
		busEvent.fire(new EventRefreshOnArticleSelection(this, hibernateQuery,shelfLabelFilterParameter));
	}
	
	private void refreshOnShelfLabelSelection(String fileNameForReport, int lineNumber,
			ConfigurableAction configurableAction) throws InputManagerException {
		// get parameters
		String parameterName = "hqlQuery";
		String hibernateQuery;
		try {
			hibernateQuery = (String) configurableAction.getParameter(parameterName);
		} catch (Exception exception) {
			throw getParmeterError(fileNameForReport, lineNumber, parameterName, exception);
		}
		// Same rule as for article selection: the query must be non-null, while listKeyChamp may
		// be null.
		if( hibernateQuery==null ) {
			throw getParmeterBadValueError(fileNameForReport, lineNumber, parameterName, "null");
		}
		
		parameterName = "listKeyChamp";
		List<String> listKeyChamp;
		try {
			listKeyChamp = (List<String>) configurableAction.getParameter(parameterName);
		} catch (Exception exception) {
			throw getParmeterError(fileNameForReport, lineNumber, parameterName, exception);
		}
		
		busEvent.fire(new EventRefreshOnShelfLabelSelection(this, hibernateQuery,listKeyChamp));
	}

	private InputManagerException getParmeterError(String fileNameForReport,
			int lineNumber, String parameterName, Exception exception) {
		// The message joins the parameter name, file and line number, and the original exception
		// is kept as the cause.
		return new InputManagerException("getting parameter " + parameterName + ".\n file "
				+ fileNameForReport + " line " + lineNumber, exception);
	}
	
	private InputManagerException getParmeterBadValueError(String fileNameForReport,
			int lineNumber, String parameterName, String value) {
		// The value is given as text, so callers pass the literal word null for a missing value.
		return new InputManagerException("bad value "+ "of parameter " + parameterName + ".\n"
				+ "value=\n" 
				+ value + "\n "
				+ "file "
				+ fileNameForReport + " line " + lineNumber);
	}
	
	
	/**
	 * @param templateMgr
	 *            the templateMgr to set
	 */
	public void setTemplateMgr(ITemplateMgr templateMgr) {
		this.templateMgr = templateMgr;
	}

	/**
	 * @param articleMgr
	 *            the articleMgr to set
	 */
	public void setArticleMgr(IArticleMgr articleMgr) {
		this.articleMgr = articleMgr;
	}

	/**
	 * @param etiquetteMgr
	 *            the etiquetteMgr to set
	 */
	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}

	/**
	 * @param lotEtiquetteMgr
	 *            the lotEtiquetteMgr to set
	 */
	public void setLotEtiquetteMgr(ILotEtiquetteMgr lotEtiquetteMgr) {
		this.lotEtiquetteMgr = lotEtiquetteMgr;
	}

	/**
	 * @param lotArticleMgr
	 *            the lotArticleMgr to set
	 */
	public void setLotArticleMgr(ILotArticleMgr lotArticleMgr) {
		this.lotArticleMgr = lotArticleMgr;
	}

	public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
		this.configurationMgr = configurationMgr;
	}

	public void setBusEvent(IBusEventAsync busEvent) {
		this.busEvent = busEvent;
	}

	public void afterPropertiesSet() throws Exception {
		// Called by Spring once all properties are set. Each missing collaborator fails startup
		// with an IllegalArgumentException from Assert.notNull, busEvent included even though only
		// configurable actions use it.
		Assert.notNull(this.articleMgr, "articleMgr is not defined");
		Assert.notNull(this.templateMgr, "templateMgr is not defined");
		Assert.notNull(this.etiquetteMgr, "etiquetteMgr is not defined");
		Assert.notNull(this.lotEtiquetteMgr, "lotEtiquetteMgr is not defined");
		Assert.notNull(this.lotArticleMgr, "lotArticleMgr is not defined");
		Assert.notNull(this.configurationMgr, "confgurationMgr is not defined");
		Assert.notNull(busEvent, "busEvent is not defined");		
	}

	@Override
	public void clear() {
		// Only forgets the open batch. Labels already added are not saved here, the next label
		// action starts a new batch with a new key, and boFileId is left unchanged.
		shelfLabelBatchIdExist = false;	
	}

	@Override
	public void setBoFileId(String boFileId) {
		// The id is passed to every later modifierArticle and immediate-print call until it is set
		// again.
		this.boFileId = boFileId;
	}
}
