/*
 * Keeps electronic shelf labels in step with their articles and drives their emission. Labels are
 * read through the inherited dao, prepared with initEtiquette, and announced to listeners as
 * create, modify or delete events, so article changes, article deletions and label creation all
 * end in events rather than direct sends. Two queues are kept in the database: pending emissions
 * grouped by transaction key, and a day repeat queue. performEmissionEnvoyee acknowledges a sent
 * emission and may add the label to the day repeat queue. envoieDayRepeatSiActive drains that
 * queue in batches, but only while no standard emission is pending. The dayRepeatStateMgr
 * collaborator and two progress counters are shared by these methods, and afterPropertiesSet
 * requires the collaborators to be set before use.
 */
package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.assistant.HelperEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EnumShelfLabelCreationSuccess;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.etiquette.ShelfLabelInitialization;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.Champ;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.TransactionKey;
import com.daldetro.configuration.service.dayrepeat.IDayRepeatState;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.dao.etiquette.EtiquetteDayRepeat;
import com.daldetro.core.dao.etiquette.EtiquetteEnEmission;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.dao.etiquette.IPagedEtiquetteList;
import com.daldetro.core.dao.etiquette.PersistentEtiquette;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.SimplePersistentEtiquette;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteSupprime;
import com.daldetro.core.entite.template.TemplateEtiquette;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.Assert;

/**
 * Manager for the label lifecycle, emission queue and day repeat queue, built on the dao and
 * helpers of AbstractEtiquetteWithDAOMgr.
 */
public class EtiquetteMgrImpl extends AbstractEtiquetteWithDAOMgr {

    /**
     * The type filter used by the "all labels" variants. It is null and is handed on as the type
     * identifier where the selected-type methods pass a real identifier.
     */
    private static final String ALL_TYPE = null;

    /**
     * Limit passed to dao.getListEtiquetteDayRepeat, so one call of envoieDayRepeatSiActive
     * handles at most this many queued entries; a queue of 1500 therefore needs three calls (600,
     * 600, 300).
     */
    private static final int MAX_DAY_REPEAT_EMISSION = 600;

    /**
     * Source of the day repeat settings: whether day repeat is active, whether its emission window
     * is open, and which article fields are repeated.
     */
    private IDayRepeatState dayRepeatStateMgr;
    /**
     * Running count of day repeat entries taken from the queue since the counter was last set to
     * 0. envoieDayRepeatSiActive adds each batch size to it.
     */
    private int nombreEtiquetteDayRepeat = 0;
    /**
     * Queue size captured at the start of a day repeat run, that is, when nombreEtiquetteDayRepeat
     * is still 0. It is read together with nombreEtiquetteDayRepeat to report progress.
     */
    private int nombreEtiquetteDayRepeatTotal = 0;

    /**
     * Each shelf label associated to the oldArticle is destroy and recreate
     * with a identique identifiant location, for each shelf label, corresponding
     * to the newArticle
     *
     * @param oldArticle
     * @param newArticle
     * @throws EtiquetteException
     */
    @Override
    public void performArticleModifie(Article oldArticle, Article newArticle)
            throws EtiquetteException {
        try {
            // The labels come back with oldArticle set on them and already initialised, so their
            // templates and identities are ready to copy.
            List<Etiquette> listEtiq = listeEtiquette(oldArticle);
            for (Etiquette etiquetteRef : listEtiq) {
                // The new label is built from the old label's own template, so a label keeps its
                // layout and only its article content changes.
                Etiquette etiquetteAObtenir = etiquetteRef.getTemplateEtiquette().
                        newInstance(newArticle);
                // Identity, operation settings and creation date are copied so the rebuilt label
                // stands at the same place with the same mode. Only the article differs.
                etiquetteAObtenir.setIdentiteEtiquette(etiquetteRef.getIdentiteEtiquette());
                etiquetteAObtenir.
                        setFonctionnementEtiquette(etiquetteRef.
                        getFonctionnementEtiquette());
                etiquetteAObtenir.setDateDeCreation(etiquetteRef.
                        getDateDeCreation());
                initEtiquette(etiquetteAObtenir);
                // The event carries both the rebuilt label and the original, so listeners can
                // compare them. No DAO write happens here.
                fireEvent(new EventEtiquetteModifie(this, etiquetteAObtenir,
                        etiquetteRef));
            }
        } catch (TemplateException e) {
            throw new EtiquetteException(e);
        }
    }

    /**
     * Each shelf label associated to the article is destroy and removed
     *
     * @param article
     * @throws EtiquetteException
     */
    @Override
    public void performArticleSupprime(Article article)
            throws EtiquetteException {
        try {
            // The DAO marks the article's labels as deleted before they are listed again below for
            // the deletion events.
            dao.removeArticleAndSetToDeleted(article.getCodeArticle());
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
        // Each label still attached to the code article is announced as deleted so listeners can
        // drop it.
        List<Etiquette> listEtiq = listeEtiquette(article.getCodeArticle());
        for (Etiquette etiquette : listEtiq) {
            fireEvent(new EventEtiquetteSupprime(this, etiquette));
        }
    }

    /**
     * Verify the transactionKey in the EtiquetteEnEmission database table
     * 
     * @param emissionTO
     * @throws EtiquetteException
     */
    @Override
    public void performEmissionEnvoyee(EmissionTO emissionTO) throws EtiquetteException {

        IIdentiteEtiquetteTO identiteEtiquette = emissionTO.getIdentiteEtiquette();
        logger.debug("performEmissionEnvoyee");
        // Holds the stored emission row of the last transaction key handled in the loop. It stays
        // null when the key array is empty, and then the day repeat step is skipped.
        EtiquetteEnEmission etiquetteEnEmissionTmp = null;
        // A single timestamp taken up front, so the in-memory label and the database receive the
        // same last-emission date.
        Date dateEmission = new Timestamp(System.currentTimeMillis());
        try {
            final IdentiteEtiquette idEtiquette = new IdentiteEtiquette(identiteEtiquette);
            Long[] listeKey = emissionTO.getTransactionKeySet();
            for (int i = 0; i < listeKey.length; i++) {
                // The row is rebuilt with the source the DAO holds for this label and key. It is
                // then read back and removed from the pending emission table, which acknowledges
                // this key.
                EtiquetteEnEmission etiquetteEnEmission = new EtiquetteEnEmission(new IdentiteEtiquette(identiteEtiquette),
                        listeKey[i], 
                        dao.getEtiquetteSource(idEtiquette, listeKey[i]));
                logger.info("transactionKey:" + listeKey[i]);
                etiquetteEnEmissionTmp = dao.getEtiquetteEnEmission(etiquetteEnEmission);
                dao.supprimerEtiquetteEnEmission(etiquetteEnEmission);
            }


            boolean isEmissionFiable = emissionTO.isEmissionFiable();
            // The label enters the day repeat queue only if a pending row was found, its source is
            // not itself a day repeat or refresh, day repeat is switched on, and the emission was
            // not reported reliable.
            if (null != etiquetteEnEmissionTmp
                    && isSourceCreateDayRepeat(EnumSourceEmission.valueOf(etiquetteEnEmissionTmp.getSourceEmission()))
                    && dayRepeatStateMgr.isDayRepeatActive()
                    && !isEmissionFiable) {

                EtiquetteDayRepeat etiquetteDayRepeat = new EtiquetteDayRepeat(idEtiquette);
                logger.info("shelfLabel in dayrepeat:" + etiquetteDayRepeat.getIdentiteEtiquette());
                dao.mettreEtiquetteEnDayRepeat(etiquetteDayRepeat);
            }

            Etiquette etiquette;
            try {
                // The label is looked up by long address and identifier. It may be null when no
                // stored label matches, and then no date is updated.
                etiquette = lireEtiquetteParCodeEtiquette(idEtiquette.getAdresseLongue(),
                        idEtiquette.donnerIdentifiant());
            } catch (TemplateException e) {
                throw new EtiquetteException(e);
            }
            if (null != etiquette) {
                etiquette.setDateDeDerniereEmission(dateEmission);
                dao.updateEtiquetteDateDeDerniereEmission(etiquette.getId(),
                        dateEmission);
                // A label marked DELETED is physically removed once its emission is acknowledged,
                // but only when no day repeat entry still refers to it. Otherwise removal waits
                // until the day repeat is done.
                if (EnumEtiquetteState.DELETED.equals(etiquette.getState())) {
                    List<EtiquetteDayRepeat> etiquetteDayRepeat = dao.getListEtiquetteDayRepeat(idEtiquette);
                    if (etiquetteDayRepeat.isEmpty()) {
                        dao.supprimerEtiquette(etiquette, true);
                    } else if (logger.isInfoEnabled()) {
                        logger.info("delete of ESL " + etiquette + " will be done after day repeat");
                    }
                }
            }
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    /**
     * Evaluate if the label should be put in DAY REPEAT queue The logic
     * implemented by this method is this:
     * <ul>
     * <li>Check if article field is DAY REPEAT: if this fields is not declared
     * as DAY REPEAT into the configuration, the label is never sent in queue
     * DAYREPEAT
     * </ul>
     *
     * @param initialValues
     * @param finalValues
     * @return
     */
    private boolean isDayRepeatNeeded(Map<String, String> initialValues, Map<String, String> finalValues) {
        Set<String> listKeyChamp = getListKeychamp();
        Map<String, Boolean> repeatedFieldNameMap = getRepeatFieldNameMap();
        boolean insertInToDayRepeat = false;
        if (!initialValues.isEmpty()) {
            String keyChamp, finalValue;
            for (Iterator iterator = listKeyChamp.iterator(); iterator.hasNext();) {
                keyChamp = (String) iterator.next();
                finalValue = finalValues.get(keyChamp);
                if (finalValue != null && repeatedFieldNameMap.get(keyChamp)) {
                    // if value differs from the previous value, and if the field is configured to be repeated,
                    // so the label should be added to the day repeat queue....
                    if (!finalValue.equalsIgnoreCase(initialValues.get(keyChamp))) {
                        insertInToDayRepeat = true;
                        break;
                    }
                }
            }
        } else {
            insertInToDayRepeat = true;
        }
        return insertInToDayRepeat;
    }

    private Map<String, Boolean> getRepeatFieldNameMap() {
        return dayRepeatStateMgr.getDayRepeatConfiguration().getRepeatedFieldNameMap();
    }

    /**
     * @return
     */
    private Set<String> getListKeychamp() {
        return getDayRepeatStateMgr().getDayRepeatConfiguration().
                getRepeatedFieldNameMap().
                keySet();
    }

    /**
     * @param sourceEmission
     * @return
     */
    private boolean isSourceCreateDayRepeat(EnumSourceEmission sourceEmission) {
        // Only DAY_REPEAT and REFRESH give false, so an emission caused by the day repeat or by a
        // refresh is not queued for day repeat again. Every other source, such as a modification,
        // gives true.
        boolean result = false;

        switch (sourceEmission) {
            case DAY_REPEAT:
                result = false;
                break;
            case REFRESH:
                result = false;
                break;
            // on cherche à vérifier si la source est un modification pour metre
            // l'étiquette éventuellement dans la gestion de DAY_REPEAT
            default:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public ShelfLabelInitialization creerEtiquette(IdentiteEtiquette identiteEtiquette,
            FonctionnementEtiquette fonctionnementEtiquette,
            Article article,
            ShelfLabelInitialisationParameters shelfLabelInitialisationParameters,
            Date dateDeMAJ,
            PrintInformation printInfo) throws EtiquetteException {
        // The null check on dateDeMAJ sits before the try block, so its IllegalArgumentException
        // reaches the caller unwrapped. Failures inside the try, RuntimeExceptions included, come
        // out as EtiquetteException.
        EnumShelfLabelAction typeTraitement = shelfLabelInitialisationParameters.getTypeTraitement();
        if (null == dateDeMAJ) {
            throw new IllegalArgumentException("dateDeMAJ must be not null");
        }

        try {
            if (logger.isInfoEnabled()) {
                logger.info("creerOuLireEtiquette avec identiteEtiquette\n"
                        + identiteEtiquette
                        + " sur article\n"
                        + article
                        + "\ntypeTraitement '"
                        + typeTraitement
                        + "' identiteEtiquette '"
                        + identiteEtiquette
                        + "' fonctionnementEtiquette '"
                        + fonctionnementEtiquette
                        + "' date de mise à jour '"
                        + dateDeMAJ + "'");
            }

            // The identity is checked against the format rules of the label's firmware family
            // before any database read.
            checkIdentityEtiquetteParameters(identiteEtiquette, fonctionnementEtiquette);

            // The existing label is looked up by long address and the requested mode number.
            Etiquette etiquette = lireEtiquetteParCodeEtiquette(identiteEtiquette.getAdresseLongue(),
                    fonctionnementEtiquette.getNumeroModeEtiquette().intValue());

            boolean miseAJourEtiquette = false;
            boolean premiereCreation = false;
            // A new record is needed when no label is stored for this address and mode, or when
            // the stored one has a different type identifier.
            if (null == etiquette || isNotSameIdentifiantTypeEtiquette(etiquette.getFonctionnementEtiquette(),
                    fonctionnementEtiquette)) {
                premiereCreation = true;
                int modeEtiquette = fonctionnementEtiquette.getNumeroModeEtiquette();                
                
                // Other stored labels at the same long address decide between three outcomes:
                // update the stored label in place for a universal address, refuse the creation,
                // or delete them and create anew.
                List<Etiquette> g4ShelflabelDAOList = gimeG4ShelflabelDaoListWithSameAdressLong(
                        identiteEtiquette.getAdresseLongue(), modeEtiquette);

                if (!g4ShelflabelDAOList.isEmpty()) {
                    //universal address => the stored ESL is updated
                    if (HelperEtiquette.isUniversalAddress(identiteEtiquette.getAdresseLongue())) {
                        // For a universal address the stored label is reused. It is read at the
                        // stored mode taken from the first match, switched to the requested mode
                        // number, and then goes down the update path instead of creation.
                        modeEtiquette = gimeModeEtiquette(g4ShelflabelDAOList);
                        premiereCreation = false;
                        miseAJourEtiquette = true;                        
                        etiquette = lireEtiquetteParCodeEtiquette(
                                identiteEtiquette.getAdresseLongue(),
                                modeEtiquette);
                        //mode number always updated with the requested one
                        etiquette.getFonctionnementEtiquette().setNumeroModeEtiquette(
                                fonctionnementEtiquette.getNumeroModeEtiquette());
                        
                    } else if (!isShelflabelIsoFormat(modeEtiquette, g4ShelflabelDAOList)
                            && !shelfLabelInitialisationParameters.isInitializationForced()) {
                        /* we attach the new ESL to a different model of stored ESL in the database */

                        modeEtiquette = gimeModeEtiquette(g4ShelflabelDAOList);

                        ShelfLabelInitialization shelfLabelInitialization = new ShelfLabelInitialization(
                                EnumShelfLabelCreationSuccess.KO, modeEtiquette);
                        /*merge ESL's template KO*/
                        return shelfLabelInitialization;
                    } else {
                        /*ESLs with the same address are deleted before creating the ESL*/
                        deleteExistingG4ShelflabelDAOListInDatabase(g4ShelflabelDAOList);                        
                    }
                }                
            }else {
                // The same type is already stored, so the label is rewritten only if its identity,
                // operation settings or article changed.
                miseAJourEtiquette = updateShelflabelIfNotMatchItsParameters(
                        identiteEtiquette, fonctionnementEtiquette, article,
                        etiquette, miseAJourEtiquette);
                
            }

            Date dateDeCreation;
            Date dateDerniereInit;
            Date dateDerniereEmission = null;
            // A new label gets dateDeMAJ as both creation and last-init date and no emission date.
            // An existing one keeps its creation and last emission dates.
            if (premiereCreation) {
                dateDeCreation = dateDeMAJ;
                dateDerniereInit = dateDeMAJ;
            } else {
                dateDeCreation = etiquette.getDateDeCreation();
                dateDerniereEmission = etiquette.getDateDeDerniereEmission();
                // An older dateDeMAJ than the stored last-init date is only logged. It is still
                // stored below as the new last-init date.
                if (null != etiquette.getDateDeDerniereInit()
                        && dateDeMAJ.getTime() < etiquette.getDateDeDerniereInit().
                        getTime()) {
                    logger.warn("Date  " + dateDeMAJ
                            + " is lesser than the last etiquette initialization : "
                            + etiquette.getDateDeDerniereInit());
                }
                dateDerniereInit = dateDeMAJ;
            }
            if (premiereCreation) {
                if (logger.isInfoEnabled()) {
                    logger.info("creerEtiquette " + identiteEtiquette);
                }
                // A first creation is saved in the STANDARD state and then initialised so its
                // template and content are ready for the event.
                etiquette = dao.sauvegarderEtiquette(article,
                        article.getCodeArticle(),
                        identiteEtiquette,
                        EnumEtiquetteState.STANDARD,
                        fonctionnementEtiquette,
                        dateDeCreation,
                        dateDerniereInit,
                        dateDerniereEmission);
                initEtiquette(etiquette);
            } else {
                etiquette.setDateDeDerniereInit(dateDerniereInit);
                // An update rewrites the whole persistent record, including the article, with the
                // STANDARD state and the kept creation and last emission dates. Without changes
                // only the last-init date is written.
                if (miseAJourEtiquette) {
                    etiquette.setArticle(article);
                    etiquette.setCodeArticle(article.getCodeArticle());
                    dao.updateEtiquetteArticle(etiquette.getId(),
                            new PersistentEtiquette(article,
                            article.getCodeArticle(),
                            identiteEtiquette,
                            fonctionnementEtiquette,
                            EnumEtiquetteState.STANDARD,
                            dateDeCreation,
                            dateDerniereInit,
                            etiquette.getDateDeDerniereEmission()));
                    initEtiquette(etiquette);
                } else {
                    dao.updateEtiquetteDateDeDerniereInit(etiquette.getId(), dateDerniereInit);
                }
            }
            // Every path that reaches here fires a create event carrying the requested action and
            // print information, even when only the init date changed. The early KO return above
            // skips it.
            fireEvent(new EventEtiquetteCree(this, etiquette, typeTraitement, printInfo));
            if (logger.isDebugEnabled()) {
                logger.debug("fin fire create " + identiteEtiquette);
            }

        } catch (TemplateException e) {
            throw new EtiquetteException(e);
        } catch (RuntimeException e) {
            throw new EtiquetteException(e);
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
        // The default-constructed result is returned after any successful create or update.
        return new ShelfLabelInitialization();
    }

    /**
     * Returns true when the identity or operation settings differ from the stored label (both
     * checked with equals), or when only the article differs. Otherwise it returns the flag passed
     * in, which the caller sets to false.
     */
    private boolean updateShelflabelIfNotMatchItsParameters(
            IdentiteEtiquette identiteEtiquette,
            FonctionnementEtiquette fonctionnementEtiquette, Article article,
            Etiquette etiquette, boolean miseAJourEtiquette) {
        if (!identiteEtiquette.equals(etiquette.getIdentiteEtiquette())
                || !fonctionnementEtiquette.equals(etiquette
                        .getFonctionnementEtiquette())) {
            logger.debug("save ESL");
            miseAJourEtiquette = true;
        } else if (!article.equals(etiquette.getArticle())) {
            logger.debug("only the article has changed");
            miseAJourEtiquette = true;
        }
        return miseAJourEtiquette;
    }

    private void checkIdentityEtiquetteParameters(IdentiteEtiquette identiteEtiquette,
            FonctionnementEtiquette fonctionnementEtiquette)
            throws EtiquetteException {
        // Labels of a non-X3 family are checked with their short address as well. X3 labels, and
        // labels whose family resolves to null, are checked on long address and serial number
        // only.
        if (isNotX3IdentifiantTypeEtiquette(fonctionnementEtiquette)) {
            try {
                HelperEtiquette.checkIdentityEtiquetteParametersForX4G4(
                        identiteEtiquette.getAdresseLongue(),
                        identiteEtiquette.getSerialNumber(),
                        identiteEtiquette.getAdresseCourte());
            } catch (IllegalArgumentException e) {
                // The helper's IllegalArgumentException is wrapped with a message naming the X4/G4
                // format, so callers get a checked EtiquetteException.
                throw new EtiquetteException("the X4/G4 ESL identiteEtiquette contains parameters with a wrong format", e);
            }
        } else {
            try {
                HelperEtiquette.checkIdentityEtiquetteParametersForX3(
                        identiteEtiquette.getAdresseLongue(),
                        identiteEtiquette.getSerialNumber());

            } catch (IllegalArgumentException e) {
                throw new EtiquetteException("the X3 ESL identiteEtiquette contains wrong parameters with a wrong format", e);
            }
        }
    }

    /**
     * Returns the mode number of the first stored label. Callers only use it on a non-empty list,
     * since get(0) throws on an empty one.
     */
    private int gimeModeEtiquette(List<Etiquette> g4ShelflabelDAOList) {
        return g4ShelflabelDAOList.get(0).getFonctionnementEtiquette().getNumeroModeEtiquette();
    }

    private void deleteExistingG4ShelflabelDAOListInDatabase(
            List<Etiquette> g4ShelflabelDAOList) throws DAOException {
        // The update step i--, i++ leaves i at 0. Each pass deletes and removes the first
        // remaining element, so the loop ends with every label deleted and the list empty.
        for (int i = 0; i < g4ShelflabelDAOList.size(); i--, i++) {
            Etiquette etiquetteDAO = g4ShelflabelDAOList.get(i);
            // The false flag differs from the true used when an acknowledged DELETED label is
            // removed in performEmissionEnvoyee.
            dao.supprimerEtiquette(etiquetteDAO, false);
            g4ShelflabelDAOList.remove(i);
        }
    }

    /**
     * The formats match when the requested template and every stored label's template agree on
     * whether their type identifier contains "Medium". For example, a requested "Medium" type
     * against one stored type without it gives false. An empty list gives true.
     */
    private boolean isShelflabelIsoFormat(int modeEtiquette,
            List<Etiquette> g4ShelflabelDAOList) throws TemplateException {
        boolean isIsoFormat = true;
        TemplateEtiquette templateEtiquette1 = getTemplateMgr().getTemplateEtiquette(modeEtiquette);
        boolean template1IsG4Medium = templateEtiquette1.getIdentifiantTypeEtiquette().contains("Medium");
        for (Etiquette etiquetteDao : g4ShelflabelDAOList) {
            boolean template2IsG4Medium = etiquetteDao.getTemplateEtiquette().getIdentifiantTypeEtiquette().contains("Medium");
            isIsoFormat = (isIsoFormat && (template1IsG4Medium == template2IsG4Medium));
        }
        return isIsoFormat;
    }

    private boolean isNotX3IdentifiantTypeEtiquette(
            FonctionnementEtiquette fonctionnementEtiquette)
            throws EtiquetteException {
        EnumFamilleFirmwareEtiquette familleFirmwareEtiquette = null;
        try {
            // The firmware family comes from the configured type identifier. A configuration
            // failure is rethrown as EtiquetteException.
            familleFirmwareEtiquette = ShelfLabelConfigurationHelper.gimeFamilleFirmwareEtiquette(
                    fonctionnementEtiquette.getIdentifiantTypeEtiquette());
        } catch (ConfigurationException e) {
            throw new EtiquetteException(e);
        }
        // A null family counts as X3 here, because the test needs a known family whose version
        // type is not TypeX3.
        return (familleFirmwareEtiquette != null
                && !EnumTypeVersion.TypeX3.equals(familleFirmwareEtiquette.getTypeVersion()));
    }

    private boolean isNotSameIdentifiantTypeEtiquette(
            FonctionnementEtiquette existingFonctionnementEtiquetteInDB,
            FonctionnementEtiquette currentFonctionnementEtiquette) {
        // Compares only the type identifiers. Other operation settings, such as the mode number,
        // play no part.
        return (!existingFonctionnementEtiquetteInDB.getIdentifiantTypeEtiquette().
                equals(currentFonctionnementEtiquette.getIdentifiantTypeEtiquette()));
    }

    private List<Etiquette> listeEtiquette(Article article)
            throws EtiquetteException {
        // A null article is rejected with a checked exception rather than failing later on
        // getCodeArticle.
        if (null == article) {
            throw new EtiquetteException(
                    "article parameter must not be null");
        }
        try {
            List<Etiquette> etiquetteList = dao.lireEtiquetteParCodeArticle(article.getCodeArticle());
            for (Etiquette etiquette : etiquetteList) {
                // The article passed in is set on each label before initEtiquette runs, so the
                // initialised labels carry this article object rather than whatever the DAO
                // loaded.
                etiquette.setArticle(article);
                initEtiquette(etiquette);
            }
            return etiquetteList;
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        } catch (TemplateException e) {
            throw new EtiquetteException(e);
        }
    }

    /**
     * The method retrieves the shelf labels attached to the code article.
     *
     * @param codeArticle
     * @return
     * @throws EtiquetteException
     */
    @Override
    public List<Etiquette> listeEtiquette(CodeArticle codeArticle) throws EtiquetteException {
        try {
            // Unlike the Article overload, the labels keep the article the DAO loaded and are only
            // initialised.
            List<Etiquette> listEtiquette = dao.lireEtiquetteParCodeArticle(codeArticle);
            for (Etiquette etiquette : listEtiquette) {
                initEtiquette(etiquette);
            }
            return listEtiquette;
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        } catch (TemplateException e) {
            throw new EtiquetteException(e);
        }
    }

    /**
     * Returns a IPagedEtiquetteList item from a query in the database. The
     * raised exception could indicate that an error occured with Hibernate or
     * the mapping entity <-- > class
     *
     * @param hibernateQuery
     * @return IPagedEtiquetteList
     */
    @Override
    public IPagedEtiquetteList gimeShelfLabelListByQuery(String hibernateQuery) throws EtiquetteException {
        try {
            // The query string goes to the DAO as given. Any exception, runtime ones included, is
            // wrapped in EtiquetteException.
            return dao.gimeShelfLabelListByQuery(hibernateQuery);
        } catch (Exception exception) {
            throw new EtiquetteException(exception);
        }

    }

    /**
     * Returns the current list of Etiquette
     *
     * @param pPagedEtiquetteList
     * @param start
     * @param length
     * @return List<Etiquette>
     */
    @Override
    public List<Etiquette> gimeShelfLabelList(IPagedEtiquetteList pPagedEtiquetteList, int start, int length) throws EtiquetteException {
        try {
            // Reads the page of labels from start with the given length, then initialises each one
            // before it is returned.
            List<Etiquette> shelfLabelList = dao.gimeShelfLabelList(pPagedEtiquetteList, start, length);
            for (Etiquette etiquette : shelfLabelList) {
                initEtiquette(etiquette);
            }
            return shelfLabelList;
        } catch (Exception exception) {
            throw new EtiquetteException(exception);
        }
    }

    @Override
    public List<SimplePersistentEtiquette> listeSimplePersistentEtiquette(int firstStart)
            throws EtiquetteException {
        // Reads one page of every type by passing the ALL_TYPE filter.
        return listeSimplePersistentEtiquetteWithType(ALL_TYPE, firstStart);
    }

    @Override
    public List<SimplePersistentEtiquette> listeSimplePersistentEtiquetteWithType(String identifiantTypeEtiquette, int firstStart)
            throws EtiquetteException {
        try {
            // firstStart is passed to the DAO as a page index.
            // mettreSelectedTypesEtiquetteEnEmission passes 0, 1, 2, and so on until an empty page
            // comes back.
            List<SimplePersistentEtiquette> list = dao.listeSimplePersistentEtiquetteWithType(identifiantTypeEtiquette, firstStart);
            for (SimplePersistentEtiquette etiquette : list) {
                // The store code is not taken from the DAO result. It is set on each identity from
                // the code for the init mode derived from the label's mode number.
                etiquette.getIdentiteEtiquette().setCodeMagasin(getCodeMagasinMgr().
                        getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(
                        etiquette.getFonctionnementEtiquette().getNumeroModeEtiquette().intValue())));

            }
            return list;
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    /**
     * get back all ESL from the transactionKey in EtiquetteEnEmission and send them again
     * 
     * @param transactionKey
     */
    @Override
    public int reemettreEmissionEnAttente(long transactionKey)
            throws EtiquetteException {
        try {
            if (logger.isInfoEnabled()) {
                logger.info("reemettreEmissionEnAttente with transactionKey="
                        + transactionKey);
            }
            // The block is synchronized on this manager, so two concurrent resends on the same
            // instance do not interleave. Other methods do not take this lock.
            synchronized (this) {
                List<EtiquetteEnEmission> listEtiquetteEmission = dao.getListEtiquetteEnEmission(transactionKey);
                for (EtiquetteEnEmission etiquetteEmission : listEtiquetteEmission) {
                    // Each pending row is matched back to its label by long address and
                    // identifier.
                    Etiquette etiquette = lireEtiquetteParCodeEtiquette(etiquetteEmission.getIdentiteEtiquette().getAdresseLongue(),
                            etiquetteEmission.getIdentiteEtiquette().donnerIdentifiant());
                    if (etiquette == null) {
                        // that may occur if the ESL is already deleted..
                        logger.error("reemettreEmissionEnAttente:"
                                + etiquetteEmission.getIdentiteEtiquette()
                                + " does not exist");
                    } else {
                        // The resend fires a TRANSMIT create event that keeps the source stored on
                        // the pending row, so a day repeat resend stays a day repeat.
                        fireEvent(new EventEtiquetteCree(this, etiquette,
                                EnumShelfLabelAction.TRANSMIT, null, EnumSourceEmission.valueOf(
                                etiquetteEmission.getSourceEmission())));
                    }
                    // The row is removed even when its label no longer exists, so a stale row is
                    // not retried.
                    dao.supprimerEtiquetteEnEmission(etiquetteEmission);
                }
                // The count includes rows whose label was missing and therefore not resent.
                return listEtiquetteEmission.size();
            }
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        } catch (TemplateException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public ArticleList donnerListArticleParChampLibellePartiel(
            String valeurPartiel) throws EtiquetteException {
        try {
            ArticleList listArticle = new ArticleList();
            // Searches labelled articles on the "LIBELLE" field with the partial value, in a
            // case-insensitive way.
            List<Article> listElementArticle = dao.donnerListArticleAyantEtiquetteParChampInsensitiveCase(valeurPartiel,
                    "LIBELLE");
            // Found articles get the shared article template. maxListSize is taken from the DAO's
            // query limit so the caller can tell the list may have been cut.
            putTemplateArticle(listElementArticle);
            listArticle.setMaxListSize(dao.getTailleMaximumElementDansRequete());
            listArticle.setList(listElementArticle);
            return listArticle;
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public ArticleList donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase(
            Map<String, List<String>> clesTemplateChampsValeursPartielles)
            throws EtiquetteException {
        try {
            ArticleList listArticle = new ArticleList();

            // The map keys are template field keys and the values are the partial values to match
            // for each key.
            List<Article> listElementArticle = dao.donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase(clesTemplateChampsValeursPartielles);

            putTemplateArticle(listElementArticle);

            listArticle.setMaxListSize(dao.getTailleMaximumElementDansRequete());
            listArticle.setList(listElementArticle);

            return listArticle;
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public ArticleList donnerListArticleParValeurArticlePartiel(
            String eanPartiel)
            throws EtiquetteException {
        try {
            ArticleList listArticle = new ArticleList();

            // The partial value is matched against article code values. The result is filled in
            // the same way as the other article searches.
            List<Article> listElementArticle = dao.donnerListArticleAyantEtiquetteParValeurCodeArticle(eanPartiel);

            putTemplateArticle(listElementArticle);

            listArticle.setMaxListSize(dao.getTailleMaximumElementDansRequete());
            listArticle.setList(listElementArticle);

            return listArticle;
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public int getTotalNumberLabels() throws EtiquetteException {
        int result = 0;
        try {
            // Total labels stored, as counted by the DAO.
            result = dao.getTotalNumberLabels();
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
        return result;
    }

    @Override
    public int getNombreEtiquetteEnEmission() throws EtiquetteException {
        try {
            // A zero count here is what lets envoieDayRepeatSiActive start a day repeat batch.
            return dao.donnerNombreEtiquetteEnEmission();
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public void performMettreEtiquetteEmission(
            EtiquetteEnEmission etiquetteEnEmission) throws EtiquetteException {
        try {
            // Adds the row to the pending emission table. performEmissionEnvoyee or
            // reemettreEmissionEnAttente later removes it by key.
            dao.mettreEtiquetteEnEmission(etiquetteEnEmission);
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public long donnerMaxTransactionKeyEtiquetteEnEmission()
            throws EtiquetteException {
        try {
            // Highest transaction key among pending emissions, as reported by the DAO.
            return dao.getMaxTransactionKeyEtiquetteEnEmission();
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public void envoieDayRepeatSiActive() throws EtiquetteException {
        logger.debug("envoieDayRepeatSiActive");
        try {
            int nbEtiquetteForDayRepeat = dao.donnerNombreEtiquetteDayRepeat();
            int nombreEtiquetteEnEmission = dao.donnerNombreEtiquetteEnEmission();

            // A batch runs only inside the day repeat emission window, with queued entries, and
            // with no standard emission pending. Day repeat traffic therefore waits until regular
            // emissions have drained.
            if (dayRepeatStateMgr.isInEmissionDayRepeat()
                    && nbEtiquetteForDayRepeat > 0
                    && nombreEtiquetteEnEmission <= 0) {
                // A counter at 0 marks the start of a run, so the current queue size is kept as
                // the run's total for progress reporting.
                if (nombreEtiquetteDayRepeat == 0) {
                    nombreEtiquetteDayRepeatTotal = nbEtiquetteForDayRepeat;
                }

                List<EtiquetteDayRepeat> listEtiquetteDayRepeat = dao.getListEtiquetteDayRepeat(
                        MAX_DAY_REPEAT_EMISSION);
                // The counter grows by the batch size before processing, so entries skipped below
                // still count as taken.
                nombreEtiquetteDayRepeat += listEtiquetteDayRepeat.size();

                for (EtiquetteDayRepeat etiquetteDayRepeat : listEtiquetteDayRepeat) {

                    Etiquette etiquetteAfter = lireEtiquetteParCodeEtiquette(
                            etiquetteDayRepeat.getIdentiteEtiquette().getAdresseLongue(),
                            etiquetteDayRepeat.getIdentiteEtiquette().donnerIdentifiant());

                    if (null == etiquetteAfter) {
                        logger.error("shelf label: "
                                + etiquetteDayRepeat.getIdentiteEtiquette()
                                + " exists in etiquette_day_repeat database table but it does not exist in etiquette table.");
                    } else {
                        boolean isV1;
                        boolean isV2;
                        boolean isAlphaTag;
                        boolean isV4;
                        try {
                            // The firmware family decides between a full retransmission and a
                            // field-level modification.
                            isV1 = EnumFamilleFirmwareEtiquette.V1.equals(
                                    etiquetteAfter.gimeFamilleFirmwareEtiquette());
                            isV2 = EnumFamilleFirmwareEtiquette.V2.equals(
                                    etiquetteAfter.gimeFamilleFirmwareEtiquette());
                            isAlphaTag = EnumFamilleFirmwareEtiquette.ALPHATAG.equals(
                                    etiquetteAfter.gimeFamilleFirmwareEtiquette());
                            isV4 = EnumFamilleFirmwareEtiquette.V4.equals(
                                    etiquetteAfter.gimeFamilleFirmwareEtiquette());
                        } catch (ConfigurationException e) {
                            // A family that cannot be resolved from the configuration treats the
                            // label as none of these four families, so it gets a full
                            // retransmission.
                            isV4 = isAlphaTag = isV2 = isV1 = false;
                        }
                        /*Other products get the whole item again; v1, v2, v4, alphaTag products get a modification
                         from a virtual article whose repeated fields are set to zero */

                        boolean isAllZeroValueV1orV2orV4OrAlphaTag = isV4 || isV2 || isV1 || isAlphaTag;
                        if (!isAllZeroValueV1orV2orV4OrAlphaTag) {
                            // Labels outside these four families are retransmitted in full with
                            // DAY_REPEAT as the source.
                            fireEvent(new EventEtiquetteCree(this, etiquetteAfter,
                                    EnumShelfLabelAction.TRANSMIT, null, EnumSourceEmission.DAY_REPEAT));
                        } else {

                            Article articleAfter = etiquetteAfter.getArticle();

                            if (null == articleAfter) {
                                logger.warn("Try to day repeat article of etiquette : "
                                        + etiquetteAfter + " but it don't exist.");
                            } else {
                                // The "before" article is a copy built from new Champ objects, so
                                // setting its fields to "0" below leaves the real article's values
                                // untouched.
                                Article articleBefore = new Article(articleAfter.getCodeArticle(), articleAfter.getCodeProduit());
                                for (AbstractChamp champ : articleAfter.getChampListe()) {
                                    articleBefore.ajouterChamp(new Champ(champ.getValeur(),
                                            champ.getTemplateChamp()));
                                }

                                Set<String> listKeyChamp = getListKeychamp();
                                try {
                                    Map<String, Boolean> repeatedFieldNameMap = getRepeatFieldNameMap();

                                    for (String keyChamp : listKeyChamp) {
                                        // Only fields whose flag in the day repeat configuration
                                        // is true are set to "0". The keys come from the same map,
                                        // so each lookup hits an entry.
                                        if (repeatedFieldNameMap.get(keyChamp)) {
                                            articleBefore.setValueChamp(keyChamp, "0");
                                        }
                                    }
                                } catch (UnknownFieldException e) {
                                    logger.error("Unknown field found during creation of "
                                            + "virtual to-update article in day repeat. "
                                            + "The ESL will not be repeated: "
                                            + etiquetteAfter);
                                    // continue skips the removal at the end of the loop, so this
                                    // entry stays in the day repeat table.
                                    continue;
                                }

                                // The virtual "before" label shares the real label's identity,
                                // operation settings and creation date, so it differs only in
                                // content.
                                Etiquette etiquetteBefore = new Etiquette(etiquetteAfter.getIdentiteEtiquette(),
                                        etiquetteAfter.getFonctionnementEtiquette());
                                etiquetteBefore.setDateDeCreation(etiquetteAfter.getDateDeCreation());
                                TemplateEtiquette templateEtiquette = etiquetteAfter.getTemplateEtiquette();

                                // Both labels are instantiated from the same template, the virtual
                                // one from the zeroed article and the real one from its current
                                // article. The real label's repeated fields therefore differ from
                                // the "before" values.
                                templateEtiquette.instancierEtiquette(articleBefore,
                                        etiquetteBefore);
                                templateEtiquette.instancierEtiquette(articleAfter,
                                        etiquetteAfter);
                                // This event goes straight to the event bus with DAY_REPEAT as its
                                // source, instead of through fireEvent as the other paths do.
                                getBusEvent().fire(new EventEtiquetteModifie(this,
                                        etiquetteAfter, etiquetteBefore, EnumSourceEmission.DAY_REPEAT));
                            }
                        }
                    }
                    // The entry is removed after it is handled, including when its label or
                    // article is missing. Only the unknown-field case keeps it.
                    dao.supprimerEtiquetteEnDayRepeat(etiquetteDayRepeat);
                }
            }
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        } catch (TemplateException e) {
            throw new EtiquetteException(e);
        }
    }

    /**
     * @param adresseLongue
     * @param idTemplateEtiquette
     * @return
     * @throws DAOException
     * @throws TemplateException
     */
    private Etiquette lireEtiquetteParCodeEtiquette(String adresseLongue, int idTemplateEtiquette)
            throws DAOException,
            TemplateException,
            EtiquetteException {
        // Looks up by long address and template id. The label is initialised only when found, and
        // null is returned otherwise.
        Etiquette etiquette = dao.lireEtiquetteParCodeEtiquette(adresseLongue, idTemplateEtiquette);
        if (null != etiquette) {
            initEtiquette(etiquette);
        }
        return etiquette;
    }

    private Etiquette lireEtiquetteParCodeEtiquette(String adresseLongue, String identifiant)
            throws DAOException,
            TemplateException,
            EtiquetteException {
        // Every label at the long address is initialised, even those that do not match, because
        // donnerIdentifiant is read from the initialised label.
        List<Etiquette> listEtiquette = dao.lireListEtiquetteParCodeEtiquette(adresseLongue);
        Etiquette etiquetteReturn = null;
        for (Etiquette etiquette : listEtiquette) {
            initEtiquette(etiquette);
            if (identifiant.equals(etiquette.donnerIdentifiant())) {
                // A second label with the same identifier at one address raises DAOException,
                // which callers wrap as EtiquetteException. No match returns null.
                if (etiquetteReturn != null) {
                    throw new DAOException("There are several shelLabels with the identifiant=" + identifiant);
                }
                etiquetteReturn = etiquette;
            }
        }
        return etiquetteReturn;
    }

    @Override
    public void supprimerEtiquetteDayRepeat() throws DAOException {
        logger.debug("supprimerEtiquetteDayRepeat");
        // Unlike the other clearing methods, a DAOException from this one reaches the caller
        // unwrapped.
        dao.supprimerToutEtiquetteEnDayRepeat();
    }

    @Override
    public void supprimerEmission() throws EtiquetteException {
        logger.debug("supprimerEmission");
        try {
            // Clears the day repeat queue first and then every pending emission.
            dao.supprimerToutEtiquetteEnDayRepeat();
            dao.supprimerEtiquetteEnEmission();
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public void supprimerEmissionStandard() throws EtiquetteException {
        logger.debug("supprimer emissions standards");
        try {
            // Clears only the pending emission table and leaves the day repeat queue alone.
            dao.supprimerEtiquetteEnEmission();
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public void supprimerEmissionDayRepeat() throws EtiquetteException {
        logger.debug("supprimer emissions du Day Repeat");
        try {
            // Clears only the day repeat queue.
            dao.supprimerToutEtiquetteEnDayRepeat();
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public void mettreTouteEtiquetteEnEmission(EnumSourceEmission sourceEmission) throws EtiquetteException {
        logger.debug("mettreTouteEtiquetteEnEmission");
        List<String> identifiantTypeEtiquetteList = new LinkedList<String>();
        // A one-element list holding the ALL_TYPE filter, so the selected-types loop runs once
        // over every label.
        identifiantTypeEtiquetteList.add(ALL_TYPE);
        mettreSelectedTypesEtiquetteEnEmission(identifiantTypeEtiquetteList, sourceEmission);

    }

    @Override
    public void mettreSelectedTypesEtiquetteEnEmission(List<String> identifiantTypeEtiquetteList, EnumSourceEmission sourceEmission) throws EtiquetteException {
        logger.debug("mettreSelectedTypesEtiquetteEnEmission");
        try {
            for (String identifiantTypeEtiquette : identifiantTypeEtiquetteList) {
                // Each type gets its own new transaction key, shared by all of its pages. Two
                // types therefore produce two keys, each resendable through
                // reemettreEmissionEnAttente.
                final long transactionKey = TransactionKey.getKey();
                int count = 0;
                List<SimplePersistentEtiquette> listPersistenteEtiquette;
                do {
                    // Pages are read as 0, 1, 2 and so on. The loop stops after the first empty
                    // page, which is still passed on and adds nothing.
                    listPersistenteEtiquette = listeSimplePersistentEtiquetteWithType(identifiantTypeEtiquette, count++);
                    mettreListeEtiquetteEnEmission(transactionKey, listPersistenteEtiquette, sourceEmission);
                } while (!listPersistenteEtiquette.isEmpty());
            }
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }

    }

    private void mettreListeEtiquetteEnEmission(long transactionKey,
            List<SimplePersistentEtiquette> listPersistenteEtiquette, EnumSourceEmission sourceEmission)
            throws DAOException {
        for (SimplePersistentEtiquette simplePersistentEtiquette : listPersistenteEtiquette) {
            // Labels without an identity are logged and skipped, because a pending row is keyed on
            // the identity.
            if (null == simplePersistentEtiquette.getIdentiteEtiquette()) {
                logger.warn("the ESL " + simplePersistentEtiquette + " has an IdentiteEtiquette null");
            } else {
                EtiquetteEnEmission etiquetteEnEmission = new EtiquetteEnEmission(
                        simplePersistentEtiquette.getIdentiteEtiquette(), Long.valueOf(transactionKey), sourceEmission);
                dao.mettreEtiquetteEnEmission(etiquetteEnEmission);
            }
        }
    }

    /**
     * Retrieve the codeArticle(col1), retrieve the corresponding list of
     * etiquette and fire the list event
     * corresponding to the articleModifie.
     * @param codeArticle the code of the article
     * @throws EtiquetteException etiquette exception
     */
    @Override
    public void updateEtiquette(CodeArticle codeArticle)
            throws EtiquetteException {
        logger.debug("Refresh etiquettes for the code article: " + codeArticle);
        // The labels are loaded and initialised by code article and then announced for
        // transmission without any data change.
        List<Etiquette> listEtiquette = listeEtiquette(codeArticle);
        for (Etiquette etiquette : listEtiquette) {
            // A TRANSMIT create event with no print information and no explicit source, one per
            // label.
            fireEvent(new EventEtiquetteCree(this,
                    etiquette, EnumShelfLabelAction.TRANSMIT, null));
        }
    }

    /**
     * This code is not implemeted yet.
     */
    public void modifierExchangeRate(TemplateChamp exchangeRate) throws EtiquetteException {
        logger.warn("this code is not impleted yet");
    }

    private void putTemplateArticle(List<Article> result) throws EtiquetteException {
        try {
            if (null != result) {
                for (Article article : result) {
                    // All articles get the same template object, read once per article from the
                    // template manager. A null list is left as it is.
                    article.setTemplateArticle(
                            getTemplateMgr().getTemplateArticle());
                }
            }
        } catch (TemplateException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // The parent's checks run first. The template manager, day repeat state and store code
        // manager must then all be set, or startup fails with IllegalArgumentException.
        super.afterPropertiesSet();
        Assert.notNull(getTemplateMgr(), "templateMgr is required");
        Assert.notNull(dayRepeatStateMgr, "dayRepeatStateMgr is required");
        Assert.notNull(getCodeMagasinMgr(), "codeMagasinMgr is required");
    }

    public IDayRepeatState getDayRepeatStateMgr() {
        return dayRepeatStateMgr;
    }

    public void setDayRepeatStateMgr(IDayRepeatState dayRepeatStateMgr) {
        this.dayRepeatStateMgr = dayRepeatStateMgr;
    }

    /**
     * setToDeleted the ESL with the serial number and notify the deletion of
     * the ESLs with the address
     *
     * @param codeEtiquette
     * @param serialNumber
     * @throws EtiquetteException
     * 
     */
    @Override
    public void deleteEtiquetteByAddress(final String codeEtiquette, final String serialNumber)
            throws EtiquetteException {
        try {
            // marquer l'étiquette comme effacée
            dao.putEtiquetteToDeleted(serialNumber);

            //prévenir tout le monde qu'il faut effacer l'étiquette de la vue 
            List<Etiquette> etiquetteList = dao.lireListEtiquetteParCodeEtiquette(codeEtiquette);
            for (Etiquette etiquette : etiquetteList) {
                fireEvent(new EventEtiquetteSupprime(this, etiquette));
            }

        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    /**
     * Retrieve the object by filling full property this object is a non
     * persistant object
     *
     * @param etiquetteEnEmission
     * @return
     * @throws EtiquetteException
     */
    @Override
    public EtiquetteEnEmission getEtiquetteEnEmission(EtiquetteEnEmission etiquetteEnEmission)
            throws EtiquetteException {
        try {
            // The object passed in is filled by the DAO and returned as it is.
            dao.getEtiquetteEnEmission(etiquetteEnEmission);
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
        return etiquetteEnEmission;
    }

    @Override
    public boolean fixDatabaseConsistency() {
        logger.info("Looking for ESL corruption in database...");
        // The check and any repair are done by the DAO, which reports the outcome as a boolean.
        return dao.fixCorruptedDatabase();
    }

    @Override
    public int getNombreEtiquetteDayRepeat() {
        // Labels taken from the day repeat queue in the current run. It is reset only through
        // setNombreEtiquetteDayRepeat.
        return nombreEtiquetteDayRepeat;
    }

    @Override
    public void mettreSelectedTypesEtiquetteEnEmission(
            List<String> identifiantTypeEtiquetteList)
            throws EtiquetteException {
        logger.debug("mettreSelectedTypesEtiquetteEnEmission");
        try {
            for (String identifiantTypeEtiquette : identifiantTypeEtiquetteList) {
                // Same paging as the overload with a source: one transaction key per type, pages
                // read until an empty one.
                final long transactionKey = TransactionKey.getKey();
                int count = 0;
                List<SimplePersistentEtiquette> listPersistenteEtiquette;
                do {
                    listPersistenteEtiquette = listeSimplePersistentEtiquetteWithType(identifiantTypeEtiquette, count++);
                    mettreListeEtiquetteEnEmission(transactionKey, listPersistenteEtiquette);
                } while (!listPersistenteEtiquette.isEmpty());
            }
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    private void mettreListeEtiquetteEnEmission(long transactionKey,
            List<SimplePersistentEtiquette> listPersistenteEtiquette)
            throws DAOException {
        for (SimplePersistentEtiquette simplePersistentEtiquette : listPersistenteEtiquette) {
            if (null == simplePersistentEtiquette.getIdentiteEtiquette()) {
                logger.warn("the ESL " + simplePersistentEtiquette
                        + " has an IdentiteEtiquette null");
            } else {
                // The row is built without an emission source, unlike the rows of the overload
                // that takes one.
                EtiquetteEnEmission etiquetteEnEmission = new EtiquetteEnEmission(
                        simplePersistentEtiquette.getIdentiteEtiquette(),
                        Long.valueOf(transactionKey));
                dao.mettreEtiquetteEnEmission(etiquetteEnEmission);
            }
        }
    }

    @Override
    public void mettreTouteEtiquetteEnEmission()
            throws EtiquetteException {
        logger.debug("mettreTouteEtiquetteEnEmission");
        List<String> identifiantTypeEtiquetteList = new LinkedList<String>();
        identifiantTypeEtiquetteList.add(ALL_TYPE);
        mettreSelectedTypesEtiquetteEnEmission(identifiantTypeEtiquetteList);
    }

    @Override
    public void finishDayRepeat() throws DAOException {
        logger.debug("finish day repeat emission");
        // Run when the day repeat ends. The handling of queued labels that were not sent is done
        // by the DAO.
        dao.backDayRepeatNotSendEtiquette();
    }

    @Override
    public int getNombreEtiquetteDayRepeatEnEmission() throws EtiquetteException {
        try {
            // Counts only pending emissions whose source is DAY_REPEAT.
            return dao.donnerNombreEtiquetteEnEmission(EnumSourceEmission.DAY_REPEAT);
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    @Override
    public int getNombreEtiquetteDayRepeatRest() throws EtiquetteException {
        try {
            // Counts the entries still waiting in the day repeat queue.
            return dao.donnerNombreEtiquetteDayRepeat();
        } catch (DAOException e) {
            throw new EtiquetteException(e);
        }
    }

    /**
     * @param nombreDayRepeat the nombreEtiquetteDayRepeat to set
     */
    @Override
    public void setNombreEtiquetteDayRepeat(int nombreDayRepeat) {
        // Setting this to 0 makes the next day repeat batch capture a new total.
        nombreEtiquetteDayRepeat = nombreDayRepeat;
    }

    @Override
    public int getNombreEtiquetteDayRepeatTotal() {
        return nombreEtiquetteDayRepeatTotal;
    }

    public void setNombreEtiquetteDayRepeatTotal(
            int nombreEtiquetteDayRepeatTotal) {
        // Overrides the total that envoieDayRepeatSiActive records at the start of a run.
        this.nombreEtiquetteDayRepeatTotal = nombreEtiquetteDayRepeatTotal;
    }
}
