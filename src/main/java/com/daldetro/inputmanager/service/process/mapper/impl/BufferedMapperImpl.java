/*
 * Buffers parsed article lines and hands them in batches to an IMapperDeListe, retrying a failed
 * batch. Each mapper call starts a fresh result and adds the line, or its action groups, to the
 * LineBuffer. It maps the buffer first whenever the new line touches an article or product code
 * that already has a pending article or product modification, and maps it again once it holds
 * lotSize lines. Mapping calls mapperListe up to MAX_RETRY_COUNT times, sleeping between attempts,
 * and appends the results to the current result. setMapperDeListe must be called before use, and
 * flush ends a run by mapping leftovers and saving any shelf label batch.
 */
package com.daldetro.inputmanager.service.process.mapper.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.serveur.service.inputmanager.InputManagerException;
import com.daldetro.commun.technical.tools.helper.HelperCodeBarres;
import com.daldetro.inputmanager.entite.process.parser.ArticleActionParameters;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript;
import com.daldetro.inputmanager.entite.rapport.ResultItemMapperListe;
import com.daldetro.inputmanager.service.process.mapper.IMapper;
import com.daldetro.inputmanager.service.process.mapper.IMapperDeListe;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @see IMapper
 */
public class BufferedMapperImpl implements IMapper {

    /**
     * Logger pour la classe
     */
    protected final transient Logger logger = Logger.getLogger(this.getClass());

    /**
     * Buffer size that triggers a batch; with the default 1 the size is at least 1 after any add,
     * so every line is mapped on the call that adds it.
     */
    private int lotSize = 1;

    /**
     * Replaced at each mapper call; batches mapped later by flush() append into the object
     * returned by the last mapper call.
     */
    private ResultItemMapperListe resultItemMapperListe;

    /**
     * Owned by this instance and also passed to mapperListe alongside its own line list.
     */
    private final LineBuffer lineBuffer = new LineBuffer();

    private IMapperDeListe mapperDeListe;

    /**
     * Temps d'attente avant de reprendre la sauvegarde
     */
    private int sleepTimeSecond = 5;


    /**
     * Maximum loop execution
     */
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * @see IMapper
     */
    public ResultItemMapperListe mapper(ArticleActionParameters lineAction) throws UnknownFieldException,
                                                                            SesTechnicalException {

        // Same monitor as clear and mapperListEtViderBuffer (reentrant), so the result field is
        // not replaced while another thread's batch is appending to it.
        synchronized (this) {
            // The caller receives only items mapped during this call, which is empty when the line
            // only went into the buffer.
            resultItemMapperListe = new ResultItemMapperListe();
            logger.debug("mapper");
            List<ConstanteGroovyScript.EnumAction> actionList = lineAction.getActionList();

            // One action goes straight into the buffer after the article and product checks;
            // several actions are split into groups by mapLineActionWithActionList.
            if (actionList.size() == 1) {
                mapLineActionWithOneAction(lineAction);
            } else {
                mapLineActionWithActionList(lineAction, actionList);
            }

            return resultItemMapperListe;
        }
    }

    private void mapLineActionWithOneAction(ArticleActionParameters lineAction) throws UnknownFieldException,
                                                                               SesTechnicalException {

        logger.debug("map line with one action");
        CodeArticle codeArticle = lineAction.getCodeArticle();
        // Normalises the code value before it is used as a buffer map key, so lookups compare
        // formatted values.
        HelperCodeBarres.formatCodeArticleValue(codeArticle);
        String codeProduit = lineAction.getCodeProduit();

        // Pending modifications of the same article are mapped first, so one batch never holds two
        // modifications of that article.
        if (lineBuffer.hasArticleModification(codeArticle)) {
            mapperListEtViderBuffer();
        }
        // After a flush on the line above the buffer is empty, so this second check can only
        // trigger on its own.
        if (lineBuffer.hasProductModification(codeProduit)) {
            mapperListEtViderBuffer();
        }
        lineBuffer.add(lineAction);

        mapperListEtViderBufferSiBufferRempli();
    }

    /**
     * Example: actions [A, B] where A modifies an article and the buffer holds nothing for the
     * code. A is queued, and then B sees A pending, so A is buffered as its own line and flushed
     * before B is queued and buffered. Product codes are not checked on this path.
     */
    private void mapLineActionWithActionList(ArticleActionParameters lineAction, List<ConstanteGroovyScript.EnumAction> actionList)
                                                                                                     throws UnknownFieldException,
                                                                                                     SesTechnicalException {

        logger.debug("map line with many actions");
        List<ConstanteGroovyScript.EnumAction> actionNotYetInBufferList = new LinkedList<ConstanteGroovyScript.EnumAction>();
        CodeArticle codeArticle = lineAction.getCodeArticle();
        HelperCodeBarres.formatCodeArticleValue(codeArticle);

        for (ConstanteGroovyScript.EnumAction action : actionList) {

            // After the first flush the buffer is empty, so later iterations split only on an
            // article modification still pending in the local list.
            if (lineBuffer.hasArticleModification(codeArticle)
                || ConstanteGroovyScript.EnumAction.hasArticleModification(actionNotYetInBufferList)) {
                addActionListNotYetInBufferIfExist(lineAction, actionNotYetInBufferList);
                mapperListEtViderBuffer();
                actionNotYetInBufferList.clear();
            }
            actionNotYetInBufferList.add(action);
        }

        addActionListNotYetInBufferIfExist(lineAction, actionNotYetInBufferList);
        mapperListEtViderBufferSiBufferRempli();
    }

    private void addActionListNotYetInBufferIfExist(ArticleActionParameters lineAction,
                                                    List<ConstanteGroovyScript.EnumAction> actionNotYetInBufferList) {

        if (!actionNotYetInBufferList.isEmpty()) {
            ArticleActionParameters duplicateLineAction = new ArticleActionParameters(lineAction.getCodeArticle().getType(),
                                                                                      lineAction.getCodeArticle()
                                                                                                .getValeur(),
                                                                                      lineAction.getCodeProduit(),
                                                                                      actionNotYetInBufferList);
            duplicateLineAction.setListChamps(lineAction.getListChamps());
            lineBuffer.add(duplicateLineAction);
        }
    }

    /**
     * Execute process for the last buffered line action if exist
     */
    public void flush() throws UnknownFieldException, SesTechnicalException {

        // Maps whatever is buffered regardless of lotSize.
        mapperListEtViderBuffer();
        mapperDeListe.saveShelfLabelBatchIfExist();
    }

    /**
     * Only forwarded; this class keeps no file id itself.
     */
    public void setBoFileId(String boFileId) {
        mapperDeListe.setBoFileId(boFileId);
    }

    private void mapperListEtViderBufferSiBufferRempli() throws UnknownFieldException, SesTechnicalException {
        // >= rather than == also catches a buffer that grew past lotSize or a lotSize of zero or
        // less.
        if (lineBuffer.size() >= lotSize) {
            mapperListEtViderBuffer();
        }
    }

    /**
     * Vide le buffer
     * 
     * @pcd post: la ligne buffer est vide, post-condition
     */
    public void clear() {

        // Empties both this buffer and the list mapper's state under the shared lock.
        synchronized (this) {
            lineBuffer.clear();
            mapperDeListe.clear();
        }
    }

    private void mapperListEtViderBuffer() throws UnknownFieldException, ArticleException, TemplateException,
                                          LotArticleException {

        synchronized (this) {
            Exception sauvegardeException = null;
            ResultItemMapperListe resultItemMapperListeForOneLine;
            // On failure the buffer is left untouched, so the same lines are retried. With
            // sleepTimeSecond 5 and all ten attempts failing, the lock is held for about 50
            // seconds of sleep.
            for (int i = 0; (i < MAX_RETRY_COUNT) && !lineBuffer.isEmpty(); i++) {
                try {
                    resultItemMapperListeForOneLine = mapperDeListe.mapperListe(lineBuffer.getLineActionList(),
                                                                                lineBuffer);
                    // Results are appended before the buffer is cleared; a failed attempt appends
                    // nothing.
                    resultItemMapperListe.concatenate(resultItemMapperListeForOneLine);
                    lineBuffer.clear();
                } catch (Exception e) { // NOPMD: gestion de la reprise sur erreur
                    // Only the last failure is kept and rethrown.
                    sauvegardeException = e;
                    logger.error("transaction exception due to article exception. Try to process again same data.", e);
                    try {
                        Thread.sleep(sleepTimeSecond * 1000L);
                    } catch (InterruptedException e1) {
                        logger.error("Thread sleep error", e1);
                        // Restores the interrupt flag and stops retrying; the buffer is still
                        // full, so the lines are dropped and the last exception is thrown below.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }

            // A non-empty buffer here means every attempt failed. The lines are dropped, and the last
            // exception is rethrown with its declared type where possible. Any other checked
            // exception is wrapped in IllegalStateException.
            if (!lineBuffer.isEmpty()) {
                lineBuffer.clear();
                // TODO: see to throw resultItemMapperListe
                if (sauvegardeException instanceof UnknownFieldException) {
                    throw (UnknownFieldException) sauvegardeException;
                } else if (sauvegardeException instanceof ArticleException) {
                    throw (ArticleException) sauvegardeException;
                } else if (sauvegardeException instanceof TemplateException) {
                    throw (TemplateException) sauvegardeException;
                } else if (sauvegardeException instanceof RuntimeException) {
                    throw (RuntimeException) sauvegardeException;
                } else if (sauvegardeException instanceof LotArticleException) {
                    throw (LotArticleException) sauvegardeException;
                } else if (null == sauvegardeException) {
                    throw new IllegalStateException("algorithm failed, no exception happens and buffer is not empty");
                } else {
                    throw new IllegalStateException("unexpected exception: " + sauvegardeException.getClass(),
                                                    sauvegardeException);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void executeConfigurableAction(String fileNameForReport, int processedLineCount, ConstanteGroovyScript.ConfigurableAction configurableAction)
                                                                                                                                  throws InputManagerException {

        // Delegates unchanged to the list mapper.
        mapperDeListe.executeConfigurableAction(fileNameForReport, processedLineCount, configurableAction);
    }

    public int getLotSize() {
        return lotSize;
    }

    public IMapperDeListe getMapperDeListe() {
        return mapperDeListe;
    }

    public int getSleepTimeSecond() {
        return sleepTimeSecond;
    }

    /**
     * Takes effect from the next size check; lines already buffered are not mapped until the next
     * add or flush.
     */
    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    public void setMapperDeListe(IMapperDeListe mapperDeListe) {
        this.mapperDeListe = mapperDeListe;
    }

    /**
     * Multiplied by 1000L at the sleep so the delay is computed as a long.
     */
    public void setSleepTimeSecond(int sleepTimeSecond) {
        this.sleepTimeSecond = sleepTimeSecond;
    }
}
