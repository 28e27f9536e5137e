/*
 * Keeps one in-memory batch of article codes for deferred sticker printing, stores it through the
 * DAO, prints it sticker by sticker and then swaps in a fresh batch. Article-modified events that
 * pass the label checks send the code either to immediate printing or to this batch.
 * Article-deleted events remove the code, and end-of-file-read events persist the batch. While a
 * print or a removal is running, workingDeferredPrintBatch diverts new codes into a temporary
 * batch, which is merged back once the work ends. Every collaborator is injected through a setter
 * on the single instance and must be set before events or print requests arrive.
 */
package com.daldetro.lot.service.lotarticle.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotarticle.EnumArticleBatchType;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.impression.ImprimanteException;
import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleEntity;
import com.daldetro.commun.serveur.service.inputmanager.IInputManagerListener;
import com.daldetro.commun.serveur.service.inputmanager.InputManagerException;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStartReadFile;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.TransactionKey;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.article.event.EventArticleCree;
import com.daldetro.core.entite.article.event.EventArticleModifie;
import com.daldetro.core.entite.article.event.EventArticleSupprime;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.service.article.IArticleListener;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.article.TypeArticleModification;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.impression.IImpressionMgr;
import com.daldetro.lot.dao.lotarticle.ILotArticleDAO;
import com.daldetro.lot.service.d2i.IImmediatePrinting;
import com.daldetro.lot.service.d2i.ImmediatePrintingException;
import com.daldetro.lot.service.lotarticle.ILotArticleMgr;
import com.daldetro.modules.entite.manager.impl.AbstractDAOMgr;
import com.daldetro.session.service.session.ISessionMgr;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * <p>
 * Classe permettant de g?rer les lots d'articles : <br>
 * - enregistrer les lots d'articles.
 * - imprimer les lots d'articles.
 * - supprimer dans les lots d'articles.
 *
 */
public final class LotArticleMgrImpl extends AbstractDAOMgr<ILotArticleDAO> implements ILotArticleMgr, IArticleListener, IInputManagerListener,
        IBusEventListener {

    /** Nombre maximum d'articles dans le lot d'impression differee. */
    private static final int DEFERRED_BATCH_MAX_ELEMENT = 3000;

    /**
     * Eagerly built singleton; the constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static final LotArticleMgrImpl INSTANCE = new LotArticleMgrImpl();

    /**
     * Collaborators stay null until their setters are called; each is dereferenced without a null
     * check when first used.
     */
    private transient ISessionMgr sessionMgr;
    private transient IEtiquetteMgr etiquetteMgr;
    private transient IArticleMgr articleMgr;
    private transient IImpressionMgr impressionMgr;
    private transient IImmediatePrinting immediatePrinting;

    /**
     * The current pending batch; a print replaces it with a new object, so a reference obtained
     * earlier from getDeferredPrintLotArticleAImprimer then points at the printed batch.
     */
    private transient ArticleBatch deferredPrintBatch;

    /**
     * Holds codes that arrive while workingDeferredPrintBatch is true;
     * recupererListeDanslotArticleDeferredTemp drains it into the pending batch and replaces it
     * with an empty one.
     */
    private transient ArticleBatch deferredPrintBatchTemp;

    /**
     * True only while a print or a removal is in progress (or after setEnTravailSurLotArticle);
     * additions then go to the temporary batch, and deletions are ignored.
     */
    private transient boolean workingDeferredPrintBatch;

    /**
     * Set when a deleted article's code was removed, so that performedStopReadingFile persists the
     * batch even if it is now empty.
     */
    private transient boolean modificationDeferredPrintBatch;

    private ISesOptionProperties sesOptionProperties;

    /**
     * Starts true; when false, modification events never queue codes, and deletion events never
     * remove them.
     */
    private transient boolean impressionLibelleModifieeActive;

    /**
     * Constructeur qui initialise attributs.
     */
    private LotArticleMgrImpl() {
        workingDeferredPrintBatch = false;
        modificationDeferredPrintBatch = false;
        impressionLibelleModifieeActive = true;
        // The temporary batch is only a holding list; it is never passed to the DAO, so it gets no
        // type.
        deferredPrintBatchTemp = new ArticleBatch();
        // Placeholder until lotArticleDefferedOrLibelleModificationInitialisation replaces it with
        // the batch stored by the DAO.
        deferredPrintBatch = new ArticleBatch(EnumArticleBatchType.TO_PRINT_DEFERRED_OR_LIB_MOD);
        deferredPrintBatch.setName("");
    }

    public static LotArticleMgrImpl getInstance() {
        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     *
     * Enregistrer dans la base de donn?e le lot d'articles.
     *
     */
    @Override
    public void enregistrerDeferredPrintLotArticle(final ArticleBatch lotArticle) throws LotArticleException {
        logger.info("enregistrerLotArticle impression differee ou modification libelle");

        synchronized (this) {

            try {
                // Matching ids mean the argument is the current pending batch, so its stored
                // record is updated; any other batch is inserted as a new record.
                if (deferredPrintBatch.getId() == lotArticle.getId()) {
                    dao.updateLotArticle(lotArticle);
                } else {
                    dao.sauvegardeLotArticle(lotArticle);
                }

            } catch (final DAOException e) {
                throw new LotArticleException(e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void imprimerDeferredPrintLotArticle() throws ConnexionException, UnsupportedEncodingException, SessionInvalideException, LotArticleException {

        try {
            // Reads the batch before taking the lock, so the logged size can differ from what is
            // then printed.
            logger.info("print with Dao:" + deferredPrintBatch + ". Size:" + deferredPrintBatch.getArticleList().size());
            synchronized (this) {
                try {
                    // Set before any work, so addItemToDeferredPrintItemBatch routes codes into
                    // the temporary batch rather than into the list being iterated.
                    workingDeferredPrintBatch = true;

                    // Stores the current content first, so the record matches exactly what is
                    // about to be printed.
                    dao.updateLotArticle(deferredPrintBatch);
                    // If any sticker fails, the exception leaves this block before the type
                    // change; the same batch stays current and still marked as to print.
                    imprimerUnLotArticleDeferredOuLibelleModifie(deferredPrintBatch);
                    deferredPrintBatch.setArticleBatchType(EnumArticleBatchType.PRINT_DEFERRED_OR_LIB_MOD);
                    // The printed batch keeps its id, so this update stores it as a printed record
                    // rather than a pending one.
                    dao.updateLotArticle(deferredPrintBatch);

                    // A new empty pending batch with a fresh transaction-key id, so later updates
                    // no longer touch the printed record.
                    deferredPrintBatch = new ArticleBatch(EnumArticleBatchType.TO_PRINT_DEFERRED_OR_LIB_MOD);
                    deferredPrintBatch.setId(genererId());
                    // Codes received during printing become the start of the new batch; the
                    // boolean result is not used.
                    this.recupererListeDanslotArticleDeferredTemp();

                    // Persists the new pending batch, even when it is empty, so the stored pending
                    // record always follows the in-memory one after a print.
                    dao.updateLotArticle(deferredPrintBatch);
                } finally {
                    // Cleared even when printing or the DAO fails; otherwise every later addition
                    // would stay stuck in the temporary batch.
                    workingDeferredPrintBatch = false;
                }
            }
        } catch (final DAOException e) {
            // Only DAO failures are wrapped here; connection, encoding, session and printing
            // failures propagate as thrown.
            throw new LotArticleException(e);
        }
    }

    /**
     * Pendant que l'on finissait d'imprimer se lot d'articles, nous avons des nouveaux articles qui arrivent et donc il faut remettre dans la liste.
     *
     * @return <code>true</code> si a encore il y des articles a impimer sinon <code>false</code>
     */
    private boolean recupererListeDanslotArticleDeferredTemp() {
        synchronized (this) {

            boolean modifie = false;
            // The result is true as soon as the temporary batch holds any entry, even if every
            // entry turns out to be a duplicate.
            for (final ArticleEntity entiteArticle : deferredPrintBatchTemp.getArticleList()) {
                logger.info("CodeArticle receive while printing:" + entiteArticle.getArticleCode());
                modifie = true;
                // Duplicates are dropped, including repeats inside the temporary batch. For
                // example, temp [A, A, B] into batch [B] gives [B, A] and returns true. No
                // 3000-item limit is applied here.
                if (this.isCodeArticleNonExistant(entiteArticle)) {
                    deferredPrintBatch.addEntiteArticle(entiteArticle);
                }
            }

            // Replaces the temporary batch rather than clearing it, so the next diverted code
            // starts a new list.
            deferredPrintBatchTemp = new ArticleBatch();

            return modifie;
        }
    }

    /**
     * Impression d'un lots d'unLotArticle avec libell? modifi? OU diff?rer.
     *
     * @param unLotArticle
     *            L'entit? qui contient une liste d'articles.
     *
     * @throws ConnexionException
     *             Exception li? ? la connexion.
     *
     * @throws UnsupportedEncodingException
     */
    private void imprimerUnLotArticleDeferredOuLibelleModifie(final ArticleBatch unLotArticle) throws ConnexionException, UnsupportedEncodingException,
            SessionInvalideException, LotArticleException {

        final List<ArticleEntity> list = unLotArticle.getArticleList();
        logger.info("imprimerUnLotArticle with size " + list.size());
        // Prints the codes in list order; an exception stops the loop, and the remaining codes are
        // not printed.
        for (final ArticleEntity entiteArticle : list) {
            final CodeArticle codeArticle = entiteArticle.getArticleCode();
            this.imprimerStickerDeferredOuLibelleModifie(codeArticle);
        }
    }

    /**
     * Prints a caller-supplied batch outside the lock. With suppress, the batch is then recorded
     * as printed and its codes are taken out of the pending batch.
     */
    @Override
    public void imprimerLotArticleDeferredOrLibelleModifie(final ArticleBatch unLotArticle, final boolean suppress) throws ConnexionException,
            UnsupportedEncodingException, SessionInvalideException, LotArticleException {
        this.imprimerUnLotArticleDeferredOuLibelleModifie(unLotArticle);
        if (suppress) {
            // Gives the printed copy its own transaction-key id, so saving it does not overwrite
            // the pending batch's record.
            unLotArticle.setId(this.genererId());
            unLotArticle.setArticleBatchType(EnumArticleBatchType.PRINT_DEFERRED_OR_LIB_MOD);
            try {
                dao.sauvegardeLotArticle(unLotArticle);
            } catch (final DAOException e) {
                throw new LotArticleException(e);
            }
            // Runs only after a successful save; if the save fails, the codes remain pending.
            this.supprimerDeferredPrintEntiteLotArticle(unLotArticle);
        }
    }

    /**
     * Pour efffectuer cette op?ration, il est ferm?ment interdit d'ajouter de nouveaux articles.
     *
     * @param unLotArticle
     *            L'?l?ment a supprimer du lot d'articles.
     */
    @Override
    public void supprimerDeferredPrintEntiteLotArticle(final ArticleBatch unLotArticle) throws LotArticleException {
        synchronized (this) {
            try {
                // Diverts concurrent additions to the temporary batch while the pending list is
                // being changed.
                workingDeferredPrintBatch = true;

                for (final ArticleEntity entiteArticle : unLotArticle.getArticleList()) {
                    // remove returns false for codes not in the pending batch; those are skipped
                    // silently.
                    if (deferredPrintBatch.remove(entiteArticle)) {
                        logger.info("supprimerEntiteLotArticle du lot deferred ou libelle modifie:" + entiteArticle.getArticleCode() + ". Il reste articles:"
                                + deferredPrintBatch.getArticleList().size());
                    }
                }

                // il faut r?cup?rer ses attributs ajouter entre temps.
                this.recupererListeDanslotArticleDeferredTemp();
                // Persists only after the temporary codes are merged, so the stored record
                // includes them.
                dao.updateLotArticle(deferredPrintBatch);

            } catch (final DAOException e) {
                throw new LotArticleException(e);
            } finally {
                workingDeferredPrintBatch = false;
            }
        }
    }

    /**
     * Every lotarticle must have an ID, taken from the transaction key.
     *
     * @return an ID
     */
    @Override
    public Long genererId() {
        return TransactionKey.getKey();
    }

    /**
     * Imprimer le sticker diff?r? au libell? modifi?.
     *
     * @param codeArticle
     *            Le code de l'article identifiant l'article.
     * @throws ConnexionException
     *             Exception li? ? la connexion.
     * @throws UnsupportedEncodingException
     * @throws SessionInvalideException
     *             Si session invalide.
     */
    private void imprimerStickerDeferredOuLibelleModifie(final CodeArticle codeArticle) throws ConnexionException, UnsupportedEncodingException,
            SessionInvalideException, LotArticleException {
        logger.debug("print sticker " + codeArticle);

        Article article = null;
        try {
            // The article is looked up again by code, so the sticker uses the article's current
            // data, not data from when it was queued.
            article = articleMgr.donnerArticle(codeArticle);
        } catch (final ArticleException e) {
            throw new LotArticleException(e);
        }

        // A code whose article no longer exists is logged and skipped, and the batch loop moves on
        // to the next code.
        if (article == null) {
            logger.warn("The article with codeArticle " + codeArticle + "does not exist");
        } else {
            String clientId = null;
            try {
                clientId = sessionMgr.getClientId();
            } catch (SesTechnicalException e) {
                // Only the exception text survives the conversion to SessionInvalideException.
                throw new SessionInvalideException(e.toString());
            }
            try {
                // Every sticker from this path is tagged LIBELLE_MODIFICATION, whichever way its
                // code reached the batch.
                PrintInformation printInfo = new PrintInformation(Long.toString(TransactionKey.getKey()), EnumPrintCause.LIBELLE_MODIFICATION, clientId);
                impressionMgr.imprimerSticker(article, printInfo);
            } catch (final ImprimanteException e) {
                throw new LotArticleException(e);
            }
        }
    }

    /**
     * Les lots d'articles ? imprimer n'est pas la m?me chose que les lots d'articles en cours d'impression.
     */
    @Override
    public ArticleBatch getDeferredPrintLotArticleAImprimer() {
        // Returns the live pending batch without a lock or a copy; compare
        // donneDeferredPrintLotArticleEnImpression.
        return deferredPrintBatch;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void lotArticleDefferedOrLibelleModificationInitialisation() throws LotArticleException {
        synchronized (this) {
            try {
                // Replaces the pending batch with the stored one; the temporary batch and both
                // flags are left untouched.
                deferredPrintBatch = dao.donneLotArticleDeferredOrLibelleModifieAImprimer();
            } catch (final DAOException e) {
                throw new LotArticleException(e);
            }

            if (deferredPrintBatch == null) {
                // With no stored batch, printing starts from an empty batch; its id is not set
                // here.
                deferredPrintBatch = new ArticleBatch(EnumArticleBatchType.TO_PRINT_DEFERRED_OR_LIB_MOD);
            }
        }
    }

    // *************************************************************/
    // ********************* Partie ?v?nements *********************/
    // *************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void perform(final SesEventObject event) {
        if (logger.isInfoEnabled()) {
            logger.info("Event type: " + event.getEventType() + " Domain: " + event.getDomain() + " Action: " + event.getAction() + " Source: "
                    + event.getSource());
        }
        try {
            // Each case casts the event to the class its handler expects.
            switch (event.getEventType()) {

                case 5:
                    performArticleModifie((EventArticleModifie) event);
                    break;

                case 6:
                    performArticleSupprime((EventArticleSupprime) event);
                    break;

                case 30:
                    performedStartReadingFile((EventStartReadFile) event);
                    break;
                case 31:
                    performedStopReadingFile((EventStopReadFile) event);
                    break;

                default:
                    // Reached for event types this switch does not handle; the event is dropped
                    // after the warning.
                    logger.warn("event " + event.getEventType() + " is supported but not treated");
                    break;
            }
        } catch (final Exception e) {
            // Every failure from a handler, checked or not, including a failed cast, is rethrown
            // as an unchecked SesRuntimeException.
            throw new SesRuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supports(final Class< ? extends SesEventObject> clazz) {
        // isAssignableFrom is true when clazz equals one of the four event classes or is a
        // supertype of one. So supports(EventArticleModifie.class) and
        // supports(SesEventObject.class) both return true.
        return clazz.isAssignableFrom(EventArticleModifie.class) || clazz.isAssignableFrom(EventArticleSupprime.class)
                || clazz.isAssignableFrom(EventStartReadFile.class) || clazz.isAssignableFrom(EventStopReadFile.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performArticleCree(final EventArticleCree event) {
        // Nothing to do.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performArticleModifie(final EventArticleModifie event) throws ArticleException {
        synchronized (this) {
            try {
                // Nothing happens unless label-change printing is active, the modification type
                // asks for a print, and at least one label qualifies.
                if (doitOnImprimer(event)) {
                    CodeArticle codeArticle = event.getNewArticle().getCodeArticle();
                    // The server option is read for each event and chooses between immediate
                    // printing and the deferred batch.
                    SesOptionServer sesOptionServer = (SesOptionServer) sesOptionProperties.gimeOptionSesServer();
                    if (sesOptionServer.isImmediatePrintingActivated()) {
                        String boFileId = event.getBoFileId();
                        try {
                            this.immediatePrinting.addItemForImmediatePrinting(codeArticle, boFileId, EnumPrintCause.LIBELLE_MODIFICATION);
                        } catch (ImmediatePrintingException e) {
                            throw new ArticleException(e);
                        }
                    } else {
                        // Passing false means a code already pending is not queued a second time.
                        addItemToDeferredPrintItemBatch(codeArticle, false);
                    }
                }

            } catch (final EtiquetteException e) {
                // Label and configuration failures from doitOnImprimer surface as
                // ArticleException.
                throw new ArticleException(e);
            } catch (final ConfigurationException e) {
                throw new ArticleException(e);
            }
        }
    }

    /**
     * Ajouter un codeArticle dans le lot d'article si celui-ci n'est pas pr?sent.
     *
     * @param codeArticle
     *            L'article ?tant modifi?.
     */
    private void addItemToDeferredPrintItemBatch(final CodeArticle codeArticle, final boolean allowAddSameItemToItemBatch) {
        logger.info("add item to deferred print item batch:" + codeArticle);
        final ArticleEntity entiteArticle = new ArticleEntity(codeArticle);
        // Has no lock of its own; every caller holds the instance lock. While working, the code is
        // queued with no duplicate check and no limit, and is checked on merge.
        if (workingDeferredPrintBatch) {
            logger.info("enTravailSurLotArticle, save temporary " + entiteArticle.getArticleCode());
            deferredPrintBatchTemp.addEntiteArticle(entiteArticle);
        } else if ((!allowAddSameItemToItemBatch) && (!isCodeArticleNonExistant(entiteArticle))) {
            logger.info("the item code" + codeArticle + " already exists in the batch. There is no need to add it.");
        } else if ((deferredPrintBatch.getArticleList().size() < DEFERRED_BATCH_MAX_ELEMENT)) {
            deferredPrintBatch.addEntiteArticle(entiteArticle);
        } else {
            logger.warn("Too many items in the batch for printing. Can't add the item with codeArticle " + codeArticle);
        }
    }

    /**
     * Linear scan with ArticleEntity.equals; returns true when no pending entry matches.
     */
    private boolean isCodeArticleNonExistant(final ArticleEntity entiteArticle) {
        for (final ArticleEntity entiteArticleLotArticle : deferredPrintBatch.getArticleList()) {
            if (entiteArticleLotArticle.equals(entiteArticle)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Voir si on doit mettre dans le lots d'article.
     *
     * @param event
     *            Evenement associ? a une modification d'article.
     * @return true si il faut imprimer sinon false.
     * @throws EtiquetteException
     * @throws ConfigurationException
     */
    private boolean doitOnImprimer(final EventArticleModifie event) throws EtiquetteException, ConfigurationException {
        if (impressionLibelleModifieeActive) {
            final TypeArticleModification type = event.getModificationType();
            final CodeArticle codeArticle = event.getNewArticle().getCodeArticle();
            // Any other modification type never triggers printing.
            if (TypeArticleModification.DEMANDE_IMPRESSION.equals(type) || TypeArticleModification.TOUS.equals(type)) {
                // Labels are listed for the code of the article after modification.
                return isPrintableEtiquettes(etiquetteMgr.listeEtiquette(codeArticle));
            }
        }
        return false;
    }

    private boolean isPrintableEtiquettes(final List<Etiquette> listeEtiquette) throws ConfigurationException {

        SesOptionServer option = (SesOptionServer) sesOptionProperties.gimeOptionSesServer();

        // An article with no labels is never printed.
        if (listeEtiquette.isEmpty()) {
            return false;
        }
        // With G4 sticker printing enabled, any label is enough.
        if (option.isPrintG4Sticker()) {
            return true;
        }

        // Otherwise at least one non-G4 label is needed. For example, [G4, G4] gives false, and
        // [G4, another family] gives true.
        for (final Etiquette etiquette : listeEtiquette) {
            final String identifiantTypeEtiquette = etiquette.getFonctionnementEtiquette().getIdentifiantTypeEtiquette();
            final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette = ShelfLabelConfigurationHelper.gimeFamilleFirmwareEtiquette(identifiantTypeEtiquette);
            if (!EnumFamilleFirmwareEtiquette.G4.equals(familleFirmwareEtiquette)) {
                return true;
            }
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performArticleSupprime(final EventArticleSupprime event) {
        logger.info("performArticleSupprime");
        if (impressionLibelleModifieeActive) {
            synchronized (this) {
                // While a print or a removal is running, the deletion is ignored rather than
                // queued, so the code stays pending.
                if (!workingDeferredPrintBatch) {

                    final CodeArticle codeArticle = event.getArticleSupprime().getCodeArticle();
                    final ArticleEntity entiteArticle = new ArticleEntity(codeArticle);
                    for (final ArticleEntity entiteArticleLotArticle : deferredPrintBatch.getArticleList()) {
                        if (entiteArticleLotArticle.equals(entiteArticle)) {
                            // Leaving the loop right after removal avoids continuing to iterate
                            // over a list that has just changed.
                            deferredPrintBatch.remove(entiteArticle);
                            // Forces the next end-of-file event to persist the batch, even if this
                            // removal emptied it.
                            modificationDeferredPrintBatch = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rien a faire au debut de la lecture d'un fichier.
     *
     * @param event
     *            Contient le nom du fichier ? lire.
     */
    @Override
    public void performedStartReadingFile(final EventStartReadFile event) {
        // Nothing to do.
    }

    /**
     * Sauvegarde le lot differe s'il a ete modifie ou s'il n'est pas vide.
     *
     * @param event
     *            Evenement de fin de lecture du fichier.
     */
    @Override
    public void performedStopReadingFile(final EventStopReadFile event) throws InputManagerException {
        try {
            synchronized (this) {
                // An empty batch is written only if a deletion changed it; an empty, unchanged
                // batch is not written.
                if (modificationDeferredPrintBatch || (deferredPrintBatch.getArticleList().size() > 0)) {
                    dao.updateLotArticle(deferredPrintBatch);
                }
                // Not reached when the update throws, so the flag stays set, and the next
                // end-of-file event tries the write again.
                modificationDeferredPrintBatch = false;
            }
        } catch (final DAOException e) {
            throw new InputManagerException(e);
        }
    }

    /**
     * Empties the pending list in place and persists it. The list stays empty even if the update
     * fails, and the temporary batch is left untouched.
     */
    @Override
    public void supprimerDeferredPrintEntiteLotArticleImpression() throws LotArticleException {
        synchronized (this) {
            deferredPrintBatch.getArticleList().clear();
            try {
                dao.updateLotArticle(deferredPrintBatch);
            } catch (final DAOException e) {
                throw new LotArticleException(e);
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.daldetro.lot.service.lotarticle.ILotArticleMgr#donneDeferredPrintLotArticleEnImpression()
     */
    @Override
    public ArticleBatch donneDeferredPrintLotArticleEnImpression() {
        synchronized (this) {
            // The copy is taken under the lock, so the caller gets a consistent snapshot that
            // later additions or prints do not change.
            return deferredPrintBatch.deepCopy();
        }
    }

    @Override
    public int donneDeferredPrintNombreArticleEnImpression() {
        // Reads the size without the lock, so the value may be stale while another thread is
        // changing the batch.
        return deferredPrintBatch.getArticleList().size();
    }

    @Override
    public void ajouterArticleDansDeferredPrintLotArticleEnImpression(final CodeArticle codeArticle) {
        synchronized (this) {
            if (logger.isInfoEnabled()) {
                logger.info("perform add item to the item batch to print. Item code value : " + codeArticle.getValeur());
            }
            // Passing true allows repeats, but the code is still diverted while working and still
            // refused beyond 3000 codes.
            addItemToDeferredPrintItemBatch(codeArticle, true);
        }
    }

    /**
     * Permet d'ajouter un article au lot d'article pour son impression imm?diate.
     * @param codeArticle
     * @param boFileId
     * @throws LotArticleException
     */
    @Override
    public void addItemToImmediatePrintItemBatch(CodeArticle codeArticle, String boFileId) throws LotArticleException {
        try {
            // Tagged BO_IMMEDIATE_PRINTING, unlike the LIBELLE_MODIFICATION cause used for
            // modification events; the pending batch is not touched.
            this.immediatePrinting.addItemForImmediatePrinting(codeArticle, boFileId, EnumPrintCause.BO_IMMEDIATE_PRINTING);
        } catch (ImmediatePrintingException e) {
            throw new LotArticleException(e);
        }
    }

    /**
     * @param etiquetteMgr
     *            the etiquetteMgr to set
     */
    public void setEtiquetteMgr(final IEtiquetteMgr etiquetteMgr) {
        this.etiquetteMgr = etiquetteMgr;
    }

    /**
     * @param impressionMgr
     *            the impressionMgr to set
     */
    public void setImpressionMgr(final IImpressionMgr impressionMgr) {
        this.impressionMgr = impressionMgr;
    }

    /**
     * @param articleMgr
     *            the articleMgr to set
     */
    public void setArticleMgr(final IArticleMgr articleMgr) {
        this.articleMgr = articleMgr;
    }

    /**
     * @param impressionLibelleModifieeActive
     *            the impressionLibelleModifieeActive to set
     */
    @Override
    public void setImpressionLibelleModifieeActive(final boolean impressionLibelleModifieeActive) {
        // Takes effect for the next modification or deletion event; events already being handled
        // keep the previous value.
        this.impressionLibelleModifieeActive = impressionLibelleModifieeActive;
    }

    /**
     * @param enTravailSurLotArticle
     *            the enTravailSurLotArticle to set
     */
    public void setEnTravailSurLotArticle(final boolean enTravailSurLotArticle) {
        // Written without the lock. Leaving it true sends every later addition to the temporary
        // batch until a print or a removal finishes and clears it.
        workingDeferredPrintBatch = enTravailSurLotArticle;
    }

    /**
     * @param sesOptionProperties
     *            the sesOptionProperties to set
     */
    public void setSesOptionProperties(final ISesOptionProperties sesOptionProperties) {
        this.sesOptionProperties = sesOptionProperties;
    }

    /**
     * @param immediatePrinting
     *            the immediatePrinting to set
     */
    @Override
    public void setImmediatePrinting(IImmediatePrinting immediatePrinting) {
        // Must be set before immediate printing is enabled in the server options; otherwise
        // modification events fail with a NullPointerException, wrapped in SesRuntimeException.
        this.immediatePrinting = immediatePrinting;
    }

    /**
     * @param sessionMgr
     *            the sessionMgr to set
     */
    public void setSessionMgr(final ISessionMgr sessionMgr) {
        // Used only to read the client id attached to each sticker's print information.
        this.sessionMgr = sessionMgr;
    }

    /**
     * @return the sessionMgr
     */
    public ISessionMgr getSessionMgr() {
        return sessionMgr;
    }
}
