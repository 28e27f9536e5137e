/*
 * Keeps shelf-label batches in memory by batch key until enregistrerLotEtiquette saves them
 * through the DAO, and creates, deletes or replays electronic shelf labels, adding each created
 * label to its batch as an entity. Each creation path gets a label identity, either from a
 * handheld operation or computed from the article code and label mode, then looks up the template
 * for the mode number, records the entity with ajouterEtiquetteDansLot and hands creation to the
 * label manager. Replay reads a saved batch and recreates each distinct label without touching any
 * batch. The batch map, the idle clock and the last key are shared state, and every access to them
 * synchronizes on this instance. Spring injects the collaborators through setters, and
 * afterPropertiesSet refuses to start without them.
 */
package com.daldetro.lot.service.lotetiquette.impl;

import com.daldetro.commun.assistant.HelperEtiquette;
import com.daldetro.commun.mixte.referenciel.article.ArticleHelper;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.etiquette.ShelfLabelInitialization;
import com.daldetro.commun.mixte.service.impression.ImprimanteException;
import com.daldetro.commun.mixte.service.lotetiquette.LotEtiquetteException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.Champ;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteG4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatchDescription;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatchDescriptionList;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelEntity;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelEntityWithoutId;
import com.daldetro.commun.serveur.transfertobject.event.lotetiquette.EventLotEtiquetteFinMiseAJour;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.TransactionKey;
import com.daldetro.commun.technical.tools.helper.HelperException;
import com.daldetro.commun.technical.tools.helper.HelperIdentificationEtiquetteV2;
import com.daldetro.commun.technical.tools.helper.HelperIdentificationEtiquetteV4;
import com.daldetro.commun.technical.tools.util.KeyTimer;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.impression.IImpressionMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.lot.dao.lotetiquette.ILotEtiquetteDAO;
import com.daldetro.lot.service.lotetiquette.ILotEtiquetteMgr;
import com.daldetro.modules.entite.manager.impl.AbstractDAOMgr;
import com.daldetro.session.service.session.ISessionMgr;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Service behind ILotEtiquetteMgr; the DAO field comes from AbstractDAOMgr and the logger and
 * fireEvent used below are also inherited from it.
 */
public class LotEtiquetteMgrImpl extends AbstractDAOMgr<ILotEtiquetteDAO> implements ILotEtiquetteMgr,
		InitializingBean {
	
	/**
	 * Idle period of one hour in milliseconds; when creeOuTrouveLot runs later than this after its
	 * previous call, every unsaved batch is dropped.
	 */
	private final static long TEMPS_ATTENTE_SANS_CREATION_LOT = 3600000;

	/**
	 * Unsaved batches keyed by batch id, from the first label added until saved or purged; read
	 * and written only inside synchronized(this) blocks.
	 */
	private final HashMap<Long, ShelfLabelBatch> lotEtiquetteMap = new HashMap<Long, ShelfLabelBatch>();

	private transient IArticleMgr articleMgr;
	
	private IEtiquetteMgr etiquetteMgr;
	
	private transient ITemplateMgr templateMgr;
	
	private transient IImpressionMgr impressionMgr;

	/**
	 * Fallback list size for getListLotEtiquette when the caller passes zero or a negative value.
	 */
	private transient int maxTailleLot;

	/**
	 * Time of the last creeOuTrouveLot call, which the idle purge measures from.
	 */
	private transient long dateDerniereLecture;

	/**
	 * Last key returned by genererUniqueKeyLot, so keys from this instance strictly increase.
	 */
	private long lastKey = 0;

	private ICodeMagasinMgr codeMagasinMgr;

	private IConfigurationMgr configurationMgr;

	private ISessionMgr sessionMgr;
	
	/**
	 * Sticker label text used when a known article has no linked label; the next field is the text
	 * for an unknown article.
	 */
	private String textForNoArticleForEsl = "aucune étiquette associée";
	private String textForUnknownArticle = "Article inconnu";
	

	/**
	 * Starts the idle clock at construction, so a first batch lookup within an hour does not purge
	 * anything.
	 */
	public LotEtiquetteMgrImpl() {
		dateDerniereLecture = System.currentTimeMillis();
	}

	/**
	 * Saves the in-memory batch, then drops it from the map and fires an end-of-update event
	 * carrying the key as text. When the DAO fails, the exception leaves the batch in memory so a
	 * later call can retry, until the idle purge. An unknown key only logs a warning: nothing is
	 * saved and no event is fired.
	 */
	public void enregistrerLotEtiquette(long ident) throws LotEtiquetteException {
		synchronized (this) {
			ShelfLabelBatch lotEtiquette = lotEtiquetteMap.get(ident);
			logger.info("enregistrerLotEtiquette. shelf label batches in memory :" + lotEtiquetteMap.size()
					+ " id lot:" + ident);
			if (null == lotEtiquette) {
				logger.warn("No lotEtiquette in memory for id=" + ident);
			} else {
				try {
					dao.sauvegardeLotEtiquette(lotEtiquette);
				} catch (DAOException e) {
					throw new LotEtiquetteException(e);
				}
				lotEtiquetteMap.remove(lotEtiquette.getId());
				logger.info("Lots in memory :" + lotEtiquetteMap.size() + " id lot:" + ident);
				fireEvent(new EventLotEtiquetteFinMiseAJour(this, Long.toString(ident)));
			}
		}
	}
	
	/**
	 * Puts the given batch under the key in place of any batch held there, so a later
	 * enregistrerLotEtiquette saves this object.
	 */
	public void updateLotEtiquette(ShelfLabelBatch lotEtiquette, long ident) throws LotEtiquetteException{
		synchronized (this) {
			lotEtiquetteMap.remove(ident);
			lotEtiquetteMap.put(ident,lotEtiquette);
		}
	}
	
	/**
	 * Handles one handheld operation according to its type. A read-only bar-code scan recreates
	 * every label linked to the scanned article, or prints a placeholder sticker when none is
	 * linked. A deletion removes the label under two address forms, and any other type creates a
	 * new label in the batch. Only the default branch fills the returned ShelfLabelInitialization;
	 * the other branches return the empty one built below. nomClient is only logged, and checked
	 * failures are rethrown wrapped in LotEtiquetteException.
	 */
	public ShelfLabelInitialization creerEtiquette(long ident, String nomClient,
			ShelfLabelInitialisationParameters shelfLabelInitialisationParameters, Date dateDeCreation, PrintInformation printInfo) throws LotEtiquetteException {
		logger.info("creerEtiquette with id=" + ident + " and name of the client=" + nomClient);

		HandheldOperationTO operation = shelfLabelInitialisationParameters.getOperation();
		EnumShelfLabelAction typeTraitement = shelfLabelInitialisationParameters.getTypeTraitement();
		CodeArticle codeArticle = operation.getEtiquette().getCodeArticle();
		
		ShelfLabelInitialization shelfLabelInitialization = new ShelfLabelInitialization();

		switch (operation.getTypeOperation()) {
		case READ_ONLY_BAR_CODE:
			try {
				List<Etiquette> etiquetteList = etiquetteMgr.listeEtiquette(codeArticle);
				Article article = articleMgr.donnerArticleOuCreerInconnu(codeArticle);
				// The scanned label goes into the batch with mode 0 before the linked labels are
				// checked, so the scan is recorded even when nothing is linked to the article.
				ajouterEtiquetteDansLot(ident, "", null, new IdentiteEtiquette(operation.getEtiquette()
						.getIdentiteEtiquette()), article, 0, dateDeCreation);
				// Action for the next linked label; the loop below lowers it after the first
				// label.
				EnumShelfLabelAction typeTraitementUniversal=typeTraitement;

				// No label is linked to the article: a sticker is printed only for PRINT or
				// PRINT_AND_TRANSMIT, and other actions add nothing beyond the batch entry above.
				if(etiquetteList.isEmpty()) {
					if (EnumShelfLabelAction.PRINT_AND_TRANSMIT.equals(typeTraitement)||EnumShelfLabelAction.PRINT.equals(typeTraitement)){

						// The sticker article keeps every field of the original but with an empty
						// value, except EAN and LIBELLE. EAN is then copied, and LIBELLE is
						// replaced by a message, so the sticker shows only the bar code and
						// whether the article is known.
						Article articleClone = new Article(article.getCodeArticle());
						for (AbstractChamp champ : article.getChampListe()) {
							if (!"EAN".equals(champ.donnerCle()) && !"LIBELLE".equals(champ.donnerCle())) {
								articleClone.ajouterChamp(new Champ("", champ.getTemplateChamp()));
							}
						}

						articleClone.ajouterChamp(new Champ(article.getValueChamp("EAN"),article.getTemplateArticle().getTemplateChamp("EAN")));

						// The message depends on ArticleHelper.isUnknown: a known article gets
						// textForNoArticleForEsl, and an unknown one gets textForUnknownArticle.
						if (!ArticleHelper.isUnknown(article)) {
							articleClone.ajouterChamp(new Champ(textForNoArticleForEsl, article.getTemplateArticle().getTemplateChamp("LIBELLE")));
						} else {
							articleClone.ajouterChamp(new Champ(textForUnknownArticle, article.getTemplateArticle().getTemplateChamp("LIBELLE")));
						}
						impressionMgr.imprimerSticker(articleClone, printInfo);

					}

				}else {
					// Each linked label is re-created with its own identity, behaviour and
					// creation date, all against the same article. A print action is kept for the first one alone.
					for (Etiquette etiquette : etiquetteList) {
						// The shared parameters object carries the action that etiquetteMgr reads
						// for this label, and after the loop it still holds the last label's
						// action. With three labels, PRINT_AND_TRANSMIT gives PRINT_AND_TRANSMIT,
						// TRANSMIT, TRANSMIT, and PRINT gives PRINT, NOTHING, NOTHING.
						shelfLabelInitialisationParameters.setTypeTraitement(typeTraitementUniversal);
						etiquetteMgr.creerEtiquette(
								etiquette.getIdentiteEtiquette(),
								etiquette.getFonctionnementEtiquette(),
								article,
								shelfLabelInitialisationParameters,
								etiquette.getDateDeCreation(),printInfo);

						// The second test runs even after the first has matched, but TRANSMIT is
						// not PRINT, so each pass lowers the action at most once.
						if (EnumShelfLabelAction.PRINT_AND_TRANSMIT.equals(typeTraitementUniversal)){
							typeTraitementUniversal=EnumShelfLabelAction.TRANSMIT;	
						}if (EnumShelfLabelAction.PRINT.equals(typeTraitementUniversal)) {
							typeTraitementUniversal=EnumShelfLabelAction.NOTHING;	
						}
					}
				}
			} catch (EtiquetteException e) {
				throw new LotEtiquetteException(e);
			} catch (ArticleException e) {
				throw new LotEtiquetteException(e);
			} catch (ImprimanteException e) {
				throw new LotEtiquetteException(e);
			} catch (UnknownFieldException e) {
				throw new LotEtiquetteException(e);
			}
			break;
		// A deletion is not recorded in any batch. The long address needs at least one character,
		// because its first character is replaced by "B" and then by "0". An address "A5F3"
		// deletes "B5F3" and "05F3", both with the serial number.
		case DELETED:
			try {
				IdentiteEtiquette identiteEtiquette = obtainIdentiteEtiquette(operation);
				String address = identiteEtiquette.getAdresseLongue();
				etiquetteMgr.deleteEtiquetteByAddress("B" +address.substring(1), identiteEtiquette.getSerialNumber());
				etiquetteMgr.deleteEtiquetteByAddress("0" +address.substring(1), identiteEtiquette.getSerialNumber());
			} catch (SesTechnicalException e) {
				throw new LotEtiquetteException(e);
			}
			break;
			// other operations: identity taken from the operation, then the usual creation
		default:
			try {
				IdentiteEtiquette identiteEtiquette = obtainIdentiteEtiquette(operation);
				// This mode number picks the template, and through it the behaviour, in
				// internalCreerEtiquette.
				int numeroModeEtiquette = operation.getEtiquette().getModeEtiquette();

				shelfLabelInitialization = internalCreerEtiquette(ident, operation.getEtiquette()
						.getCodeArticle(), identiteEtiquette, shelfLabelInitialisationParameters,
						numeroModeEtiquette, dateDeCreation,printInfo);
			} catch (SesTechnicalException e) {
				throw new LotEtiquetteException(e);
			} catch (ConfigurationConstanteException e) {
				throw new LotEtiquetteException(e);
			}
		}
		return shelfLabelInitialization;
	}

	/**
	 * Builds the identity from the operation's identity TO, then copies on the serial number that
	 * the operation keeps beside it.
	 */
	private IdentiteEtiquette obtainIdentiteEtiquette(HandheldOperationTO operation) {
		IIdentiteEtiquetteTO identiteTO = operation.getEtiquette().getIdentiteEtiquette();
		IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette(identiteTO);
		String serialNumber = operation.getEtiquette().getSerialNumber();
		identiteEtiquette.setSerialNumber(serialNumber);
		return identiteEtiquette;
	}

	/**
	 * Back-office creation, where no identity is supplied. The identity is computed from the
	 * article code and the mode, in a form chosen by the firmware family of the mode's template. A
	 * missing template throws before anything is added to a batch. The ShelfLabelInitialization
	 * from internalCreerEtiquette is not returned, and ConfigurationConstanteException is passed
	 * through unwrapped.
	 */
	public void creerEtiquette(long ident, CodeArticle codeArticle, ModeEtiquetteTO modeEtiquetteTO, ShelfLabelInitialisationParameters shelfLabelInitialisationParameters, 
			Date dateDeCreation,PrintInformation printInfo) throws LotEtiquetteException, ConfigurationConstanteException {
		logger.info("create shelf label, with batch id=" + ident);

		try {
			IdentiteEtiquette identiteEtiquette;
			TemplateEtiquette templateEtiquette = templateMgr.getTemplateEtiquette(modeEtiquetteTO.getNumeroModeEtiquette());
			
			if (null == templateEtiquette) {
				throw new LotEtiquetteException("not matching template for mode etiquette: "+ modeEtiquetteTO.getNumeroModeEtiquette());
			}
			
			IFamilleTypeEtiquetteTO familleTypeEtiquetteTO = ShelfLabelConfigurationHelper
					.gimeFamilleTypeEtiquetteTO(templateEtiquette.getIdentifiantTypeEtiquette());
			
			EnumFamilleFirmwareEtiquette familleFirmwareEtiquette = familleTypeEtiquetteTO.getFamilleFirmware();
			// V1, V2, ALPHATAG and any other family not listed fall through to the V2 address
			// computation.
			switch (familleFirmwareEtiquette) {
			case V4:
				identiteEtiquette = computeIdentiteEtiquetteV4(codeArticle, modeEtiquetteTO, familleTypeEtiquetteTO);
				break;
			case G4:
				identiteEtiquette = computeIdentiteEtiquetteG4(codeArticle, modeEtiquetteTO, familleTypeEtiquetteTO);
				break;
			default:
				identiteEtiquette = computeIdentiteEtiquetteV2(codeArticle, modeEtiquetteTO, familleTypeEtiquetteTO);
				break;
			}

			internalCreerEtiquette(ident, codeArticle, identiteEtiquette, shelfLabelInitialisationParameters,
					modeEtiquetteTO.getNumeroModeEtiquette(),dateDeCreation,printInfo);
		} catch (SesTechnicalException e) {
			throw new LotEtiquetteException(e);
		}
	}

	/**
	 * The technical group comes from the mode's variant and V4 offset. The long address is
	 * computed by the V4 helper from the article code and the configured code-article layout, so
	 * G4 and V4 identities differ only in the TO type built.
	 */
	private IdentiteEtiquette computeIdentiteEtiquetteG4(CodeArticle codeArticle, ModeEtiquetteTO modeEtiquetteTO,
			IFamilleTypeEtiquetteTO familleTypeEtiquetteTo) throws HelperException, ConfigurationException {

		GroupeTechniqueV4TO groupeTechnique = new GroupeTechniqueV4TO(modeEtiquetteTO.getVariante(), modeEtiquetteTO
				.getComportementV4OffsetInitV2());
		DPConfigurationTO dpConfigurationTO = configurationMgr.gimeDPConfiguration();
		String longAdress = HelperIdentificationEtiquetteV4.calculerAdresseLongueEtiquetteV4(codeArticle, dpConfigurationTO
				.getConfigurationCodeArticle());
		IIdentiteEtiquetteTO identiteEtiquetteTO = new IdentiteEtiquetteG4TO(longAdress, modeEtiquetteTO.getCodeMagasin(),
				groupeTechnique, familleTypeEtiquetteTo);
		return new IdentiteEtiquette(identiteEtiquetteTO);
	}

	/**
	 * Shared end of both creation paths. The article is fetched through a clone of the code, and a
	 * missing template throws before the batch changes. The entity is added to the batch before
	 * etiquetteMgr.creerEtiquette runs, so if that call fails the batch still holds the entity.
	 * The label gets the entity's creation date, which is the given date or, when that is null,
	 * the batch's operation date.
	 */
	private ShelfLabelInitialization internalCreerEtiquette(long ident, CodeArticle codeArticle, IdentiteEtiquette identiteEtiquette,
			ShelfLabelInitialisationParameters shelfLabelInitialisationParameters, int numeroModeEtiquette, Date dateDeCreation, PrintInformation printInfo)
			throws LotEtiquetteException, ConfigurationConstanteException, ArticleException, TemplateException {
		CodeArticle codeArticleClone;
		try {
			codeArticleClone = (CodeArticle) codeArticle.clone();
		} catch (CloneNotSupportedException e) {
			throw new LotEtiquetteException(e);
		}
		TemplateEtiquette templateEtiquette = templateMgr.getTemplateEtiquette(numeroModeEtiquette);
		if (templateEtiquette == null) {
			throw new LotEtiquetteException("not matching template for mode etiquette: " + numeroModeEtiquette);
		}

		Article article = articleMgr.donnerArticleOuCreerInconnu(codeArticleClone);
		logger.info("create shelf label, with batch id=" + ident);
		try {
            FonctionnementEtiquette fonctionnementEtiquette = new FonctionnementEtiquette(templateEtiquette);

            // Every caller in this class passes an empty handheld code and a null client name
            // here.
            ShelfLabelEntity entite = ajouterEtiquetteDansLot(ident, "", null, identiteEtiquette,
                    article, numeroModeEtiquette, dateDeCreation);
            if (logger.isDebugEnabled()) {
                logger.debug("create shelf label from back office line :" + entite.getLongAddress());
            }
			return etiquetteMgr.creerEtiquette(identiteEtiquette, fonctionnementEtiquette, article,
					shelfLabelInitialisationParameters,entite.getCreationDate(), printInfo);
		} catch (SesTechnicalException e) {
            throw new LotEtiquetteException(e);
		}
	}

	/**
	 * Same as computeIdentiteEtiquetteG4, but builds a V4 TO with null as its third argument.
	 */
	private IdentiteEtiquette computeIdentiteEtiquetteV4(CodeArticle codeArticle, ModeEtiquetteTO modeEtiquetteTO,
			IFamilleTypeEtiquetteTO familleTypeEtiquetteTo) throws HelperException, ConfigurationException {

		GroupeTechniqueV4TO groupeTechnique = new GroupeTechniqueV4TO(modeEtiquetteTO.getVariante(), modeEtiquetteTO
				.getComportementV4OffsetInitV2());
		DPConfigurationTO dpConfigurationTO = configurationMgr.gimeDPConfiguration();
		String longAdress = HelperIdentificationEtiquetteV4.calculerAdresseLongueEtiquetteV4(codeArticle, dpConfigurationTO
				.getConfigurationCodeArticle());
		IIdentiteEtiquetteTO identiteEtiquetteTO = new IdentiteEtiquetteV4TO(longAdress,
				modeEtiquetteTO.getCodeMagasin(), null, groupeTechnique, familleTypeEtiquetteTo);
		return new IdentiteEtiquette(identiteEtiquetteTO);
	}
	
	/**
	 * V2 identities carry no technical group; only the address helper and the TO type differ from
	 * the V4 path.
	 */
	private IdentiteEtiquette computeIdentiteEtiquetteV2(CodeArticle codeArticle, ModeEtiquetteTO modeEtiquetteTO,
			IFamilleTypeEtiquetteTO familleTypeEtiquetteTo) throws HelperException, ConfigurationException  {

		DPConfigurationTO dpConfigurationTO = configurationMgr.gimeDPConfiguration();
		String longAdress = HelperIdentificationEtiquetteV2.calculerAdresseLongueEtiquetteV2(codeArticle, dpConfigurationTO
				.getConfigurationCodeArticle());
		IIdentiteEtiquetteTO identiteEtiquetteTO = new IdentiteEtiquetteV2TO(longAdress,
				modeEtiquetteTO.getCodeMagasin(), familleTypeEtiquetteTo);
		return new IdentiteEtiquette(identiteEtiquetteTO);
	}

	/**
	 * Runs the idle purge, then returns the batch for the key, creating and registering an empty
	 * one when absent. For example, with two unsaved batches and a call 3 600 001 ms after the
	 * previous one, both batches are cleared and a fresh batch is made; at exactly 3 600 000 ms
	 * nothing is cleared. More than 100 batches only logs a warning and sets no limit. The lock is
	 * re-entrant, so calling this from ajouterEtiquetteDansLot, which already holds it, is fine.
	 */
	private ShelfLabelBatch creeOuTrouveLot(long ident) {
		ShelfLabelBatch batch;
		synchronized (this) {

			long dateActuelle = System.currentTimeMillis();
			if (dateActuelle - dateDerniereLecture > TEMPS_ATTENTE_SANS_CREATION_LOT && !lotEtiquetteMap.isEmpty()) {
				logger.warn("There are " + lotEtiquetteMap.size()
						+ " lotEtiquette not saved ! There are deleted");
				lotEtiquetteMap.clear();
			}

			dateDerniereLecture = dateActuelle;

			ShelfLabelBatch lotEtiquette = lotEtiquetteMap.get(ident);
			if (lotEtiquette == null) {
				lotEtiquette = new ShelfLabelBatch();
				lotEtiquette.setId(ident);
				lotEtiquetteMap.put(ident, lotEtiquette);

				if (lotEtiquetteMap.size() > 100) {
					logger.warn("There are " + lotEtiquetteMap.size()
							+ " lotEtiquette not saved ! ");
				}
			}
			logger.info("lotEtiquette:" + lotEtiquetteMap);
			logger.info("size lotEtiquette:" + lotEtiquetteMap.size());
			batch = lotEtiquette;
		}
		return batch;
	}

	/**
	 * Builds an entity from the article code and from the identity's address, mode and serial
	 * number, then appends it to the batch. The first entity stamps the batch's operation date,
	 * and a null creation date falls back to that date. The handheld code and the client name are
	 * written only while they are null on the batch, so the first non-null value stays.
	 */
	private ShelfLabelEntity ajouterEtiquetteDansLot(long ident, String userCode, String nomClient,
			IdentiteEtiquette identiteEtiquette, Article article, int modeEtiquette, Date dateDeCreation) {

		ShelfLabelEntity entiteEtiquette;
		synchronized (this) {
			ShelfLabelBatch lotEtiquette = creeOuTrouveLot(ident);
			entiteEtiquette = new ShelfLabelEntity();

			entiteEtiquette.setArticleCode(article.getCodeArticle());
			entiteEtiquette.setLongAddress(identiteEtiquette.getAdresseLongue());
			entiteEtiquette.setShelfLabelMode(modeEtiquette);
			entiteEtiquette.setSerialNumber(identiteEtiquette.getSerialNumber());
			if (lotEtiquette.getOperationDate() == null) {
				Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
				lotEtiquette.setOperationDate(timeStamp);
			}
			if (null==dateDeCreation) {
				entiteEtiquette.setCreationDate(new Date(lotEtiquette
						.getOperationDate().getTime()));
			}else {
				entiteEtiquette.setCreationDate(dateDeCreation);
			}

			if (lotEtiquette.getHandheldCode() == null) {
				lotEtiquette.setHandheldCode(userCode);
			}
			if (lotEtiquette.getClientName() == null) {
				lotEtiquette.setClientName(nomClient);
			}

			lotEtiquette.addEntiteEtiquette(entiteEtiquette);
		}

		return entiteEtiquette;
	}

	/**
	 * A batch still in memory gets the comment only in memory, and it is saved with the batch
	 * later. Otherwise the stored batch is updated at once through the DAO. A key found in neither
	 * place only logs a warning.
	 */
	public void modifieCommentaireLot(long ident, String commentaire) throws LotEtiquetteException {
		try {
			synchronized (this) {
				logger.info("modify comments " + commentaire
						+ " of the shelf label batch " + ident);
				ShelfLabelBatch lotEtiquette = lotEtiquetteMap.get(ident);
				if (lotEtiquette == null) {
					lotEtiquette = dao.donneLotEtiquette(ident);
					if (lotEtiquette == null) {
						logger.warn(ident + " does not exist. Cannot modify comment");
					} else {
						lotEtiquette.setComment(commentaire);
						dao.updateLotEtiquette(lotEtiquette);
					}
				} else {
					lotEtiquette.setComment(commentaire);
				}
			}
		} catch (DAOException e) {
			throw new LotEtiquetteException(e);
		}
	}

	/**
	 * Removes the entity from the list returned by getShelfLabelList, matched by equals. A batch
	 * loaded from the DAO is then put into the map, so the removal is stored only when
	 * enregistrerLotEtiquette later saves it, and until then the batch can be lost to the idle
	 * purge.
	 */
	public void removeShelfLabelEntity(long ident, ShelfLabelEntity shelfLabelEntity)
			throws LotEtiquetteException {
		try {
			synchronized (this) {
				logger.info("remove shelf label entity with id = " + shelfLabelEntity.getId()
						+ " of the shelf label batch " + ident);
				ShelfLabelBatch lotEtiquette = lotEtiquetteMap.get(ident);
				if (lotEtiquette == null) {
					lotEtiquette = dao.donneLotEtiquette(ident);
					if (lotEtiquette == null) {
						logger.warn(ident + " does not exist. Cannot modify comment");
						return;
					}
				}
				
				lotEtiquette.getShelfLabelList().remove(shelfLabelEntity);
				lotEtiquetteMap.remove(ident);
				lotEtiquetteMap.put(ident, lotEtiquette);
			}
		} catch (DAOException e) {
			throw new LotEtiquetteException(e);
		}
	}

	/**
	 * An unsaved in-memory batch takes priority over a stored batch with the same key; the DAO is
	 * asked only when the map has none.
	 */
	public ShelfLabelBatch getLotEtiquette(long ident) throws LotEtiquetteException {
		synchronized (this) {
			ShelfLabelBatch lotEtiquette = lotEtiquetteMap.get(ident);
			if (lotEtiquette != null) {
				logger.info(ident + " has not already saved");
				return lotEtiquette;
			}
			try {
				return dao.donneLotEtiquette(ident);
			} catch (DAOException e) {
				throw new LotEtiquetteException(e);
			}
		}
	}

	/**
	 * Replays only the stored batch; unsaved in-memory batches are ignored, and a missing batch
	 * throws. Entities equal as ShelfLabelEntityWithoutId are replayed once, and entities whose
	 * mode has no template are skipped. An unknown firmware family aborts the rest of the replay,
	 * and labels already recreated stay. Nothing is added to any batch.
	 */
	public void rejoueLotEtiquette(long ident, ShelfLabelInitialisationParameters shelfLabelInitialisationParameters) throws LotEtiquetteException {
		try {
			logger.info("rejoueLotEtiquette with id " + ident);
			ShelfLabelBatch lot = dao.donneLotEtiquette(ident);
			if (lot == null) {
				throw new LotEtiquetteException("No shelf label batch stored for id=" + ident);
			}

			HashSet<ShelfLabelEntityWithoutId> etiquetteSet = new HashSet<ShelfLabelEntityWithoutId>();

			for (ShelfLabelEntity entiteEtiquette : lot.getShelfLabelList()) {
				ShelfLabelEntityWithoutId entiteEtiquetteWithoutId = new ShelfLabelEntityWithoutId(entiteEtiquette);
				// The entity is marked as seen before the template check, so later copies of a
				// skipped entity are skipped as well.
				if (!etiquetteSet.contains(entiteEtiquetteWithoutId)) {
					
					etiquetteSet.add(entiteEtiquetteWithoutId);

					Article article = articleMgr.donnerArticleOuCreerInconnu(entiteEtiquette.getArticleCode());
					TemplateEtiquette templateEtiquette = templateMgr.getTemplateEtiquette(entiteEtiquette
							.getShelfLabelMode());
					if (templateEtiquette == null) {
						logger.info("no ESL with codeArticle=" + entiteEtiquette.getArticleCode() + " and ESL address="
								+ entiteEtiquette.getLongAddress());
						continue;
					}
					IdentiteEtiquette identiteEtiquette;
					FonctionnementEtiquette fonctionnementEtiquette = new FonctionnementEtiquette(templateEtiquette);
					EnumFamilleFirmwareEtiquette enumFirmware = ShelfLabelConfigurationHelper
							.gimeFamilleFirmwareEtiquette(templateEtiquette.getIdentifiantTypeEtiquette());
					if (enumFirmware.equals(EnumFamilleFirmwareEtiquette.V1)
							|| enumFirmware.equals(EnumFamilleFirmwareEtiquette.V2)
							|| enumFirmware.equals(EnumFamilleFirmwareEtiquette.ALPHATAG)) {
						// V1, V2 and ALPHATAG labels are rebuilt as V2 identities with version V2c
						// and the store code for the init mode of the template's mode, and their
						// technical group is forced to "00".
						identiteEtiquette = new IdentiteEtiquette(new IdentiteEtiquetteV2TO(entiteEtiquette
								.getLongAddress(), codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper
								.gimeInitMode(templateEtiquette.getNumeroModeEtiquette())),
								new FamilleTypeEtiquetteTO(templateEtiquette.getIdentifiantTypeEtiquette(),
										EnumVersionFirmwareEtiquette.V2c, enumFirmware)));

						identiteEtiquette.setGroupeTechnique("00");
					} else if (enumFirmware.equals(EnumFamilleFirmwareEtiquette.V4)
							|| enumFirmware.equals(EnumFamilleFirmwareEtiquette.G4)) {
						identiteEtiquette = makeIdentiteEtiquetteFromConfiguration(entiteEtiquette, templateEtiquette,
								enumFirmware);
					} else {
						throw new LotEtiquetteException("The type of shelf label is unknown.");
					}
					
					// The serial number comes from the stored entity, because the identity TO
					// above is built only from the address and configuration.
					identiteEtiquette.setSerialNumber(entiteEtiquette.getSerialNumber());
					// replayed without print information
					etiquetteMgr.creerEtiquette(identiteEtiquette, fonctionnementEtiquette, article,
							shelfLabelInitialisationParameters, entiteEtiquette.getCreationDate(), null);
				}
			}
		} catch (DAOException e) {
			throw new LotEtiquetteException(e);
		} catch (SesTechnicalException e) {
			throw new LotEtiquetteException(e);
		}
	}

	/**
	 * Rebuilds a V4 or G4 identity from the stored address and the current configuration of the
	 * template's mode: the store code comes from the init mode, and the technical group from the
	 * variant and offset. V4 gets version V4a and G4 gets G4a, and callers pass only these two
	 * families. For a universal address the second character of the technical group becomes "F",
	 * so "30" becomes "3F".
	 */
	private IdentiteEtiquette makeIdentiteEtiquetteFromConfiguration(ShelfLabelEntity entiteEtiquette,
			TemplateEtiquette templateEtiquette, EnumFamilleFirmwareEtiquette enumFirmware) throws ConfigurationException {
		IdentiteEtiquette identiteEtiquette = null;
		ModeEtiquetteTO mode = configurationMgr.gimeDPConfiguration().getModeEtiquette(
				templateEtiquette.getNumeroModeEtiquette());

		String longAdress = entiteEtiquette.getLongAddress();
		String codeMag = codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(mode
				.getNumeroModeEtiquette()));
		GroupeTechniqueV4TO groupeTechnique = new GroupeTechniqueV4TO(mode.getVariante(), mode
				.getComportementV4OffsetInitV2());
		if (EnumFamilleFirmwareEtiquette.V4.equals(enumFirmware)) {
			FamilleTypeEtiquetteTO familleTypeEtiquette = new FamilleTypeEtiquetteTO(templateEtiquette
					.getIdentifiantTypeEtiquette(), EnumVersionFirmwareEtiquette.V4a, enumFirmware);

			identiteEtiquette = new IdentiteEtiquette(new IdentiteEtiquetteV4TO(longAdress, codeMag,
					groupeTechnique, familleTypeEtiquette));
		} else if (EnumFamilleFirmwareEtiquette.G4.equals(enumFirmware)) {
			FamilleTypeEtiquetteTO familleTypeEtiquette = new FamilleTypeEtiquetteTO(templateEtiquette
					.getIdentifiantTypeEtiquette(), EnumVersionFirmwareEtiquette.G4a, enumFirmware);

			identiteEtiquette = new IdentiteEtiquette(new IdentiteEtiquetteG4TO(longAdress, codeMag, groupeTechnique,
					familleTypeEtiquette));
		}

		if (HelperEtiquette.isUniversalAddress(longAdress)) {
			identiteEtiquette.setGroupeTechnique(identiteEtiquette.getGroupeTechnique().substring(0, 1) + "F");
		}
		return identiteEtiquette;
	}

	/**
	 * A maxLot of zero or less falls back to maxTailleLot; with maxLot 0 and maxTailleLot 50, the
	 * DAO is asked for 50 batches and the list reports 50 as its maximum size.
	 */
	public ShelfLabelBatchDescriptionList getListLotEtiquette(int maxLot)
			throws LotEtiquetteException {

		int locMaxLot = maxLot;
		if (locMaxLot <= 0) {
			locMaxLot = maxTailleLot;
		}
		ShelfLabelBatchDescriptionList listLotEtiquetteDescription = new ShelfLabelBatchDescriptionList();
		List<ShelfLabelBatchDescription> listElementLotEtiquette;
		try {
			listElementLotEtiquette = dao.getListLotEtiquette(locMaxLot);

		} catch (DAOException e) {
			throw new LotEtiquetteException(e);
		}

		listLotEtiquetteDescription.setMaxListSize(locMaxLot);
		listLotEtiquetteDescription.setList(listElementLotEtiquette);

		return listLotEtiquetteDescription;
	}

	/**
	 * Returns a batch key strictly greater than the last key handed out.
	 */
	public long genererUniqueKeyLot() {
		synchronized (this) {
			long key = TransactionKey.getKey();
			logger.info("genererUniqueKeyLot :" + key);
			// A transaction key not above lastKey is replaced by lastKey + 1. With lastKey 1000, a
			// key of 1000 gives 1001 and a key of 1005 gives 1005. The lock makes this check and
			// update atomic across threads.
			if (key <= lastKey) {
				logger.warn("The lastKey is " + lastKey + " and the TransactionKey is "
						+ key + ". The next KeyTimer is " + KeyTimer.getInstance().getNextKey());
				key = lastKey + 1;

			}

			lastKey = key;

			return lastKey;
		}

	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}

	
	public void setArticleMgr(IArticleMgr articleMgr) {
		this.articleMgr = articleMgr;
	}
	
	/**
	 * Left at zero when not injected, because afterPropertiesSet does not check it.
	 */
	public void setMaxTailleLot(int maxTailleLot) {
		this.maxTailleLot = maxTailleLot;
	}

	public void setTemplateMgr(ITemplateMgr templateMgr) {
		this.templateMgr = templateMgr;
	}
	
	public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {
		this.codeMagasinMgr = codeMagasinMgr;
	}

	public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
		this.configurationMgr = configurationMgr;
	}
	
	/**
	 * Startup fails when any of the seven collaborators is missing; maxTailleLot and the two
	 * sticker texts are not checked, and the texts keep their defaults.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Assert.notNull(templateMgr, "templateMgr is required");
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
		Assert.notNull(articleMgr, "articleMgr is required");
		Assert.notNull(codeMagasinMgr, "codeMagasinMgr is required");
		Assert.notNull(configurationMgr, "configurationMgr is required");
		Assert.notNull(sessionMgr, "sessionMgr is required");
		Assert.notNull(impressionMgr, "impressionMgr is required");	
	}

	public void setSessionMgr(ISessionMgr sessionMgr) {
		this.sessionMgr = sessionMgr;
	}

	public void setImpressionMgr(IImpressionMgr impressionMgr) {
		this.impressionMgr = impressionMgr;
	}

	
	/**
	 * Replaces the LIBELLE text printed on stickers for known articles that have no linked label.
	 */
	public void setTextForNoArticleForEsl(String textForNoArticleForEsl) {
		this.textForNoArticleForEsl = textForNoArticleForEsl;
	}

	
	/**
	 * Replaces the LIBELLE text printed on stickers for articles that ArticleHelper reports as
	 * unknown.
	 */
	public void setTextForUnknownArticle(String textForUnknownArticle) {
		this.textForUnknownArticle = textForUnknownArticle;
	}

}
