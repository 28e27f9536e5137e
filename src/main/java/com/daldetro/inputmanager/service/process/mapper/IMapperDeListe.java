/*
 * Declares the batch side of the mapping: an implementation receives the whole list of buffered
 * line actions together with the buffer they came from, and returns the mapped result items. The
 * buffered mapper in this document calls mapperListe once per batch and retries it on failure. It
 * calls saveShelfLabelBatchIfExist only at the end of flush, and forwards clear, setBoFileId and
 * executeConfigurableAction unchanged.
 */
package com.daldetro.inputmanager.service.process.mapper;

import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.lotarticle.LotArticleException;
import com.daldetro.commun.mixte.service.lotetiquette.LotEtiquetteException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.serveur.service.inputmanager.InputManagerException;
import com.daldetro.commun.technical.tools.helper.HelperException;
import com.daldetro.inputmanager.entite.process.parser.ArticleActionParameters;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript;
import com.daldetro.inputmanager.entite.rapport.ResultItemMapperListe;
import com.daldetro.inputmanager.service.process.mapper.impl.LineBuffer;

import java.util.List;

public interface IMapperDeListe {


    /**
     * Methode qui met a jour les Articles contenus dans lineActionList.
     * 
     * @param lineActionList
     * @param lineBuffer
     * @throws InputManagerException 
     * @throws TemplateException 
     * @throws EtiquetteException 
     * @throws ArticleException 
     * @throws UnknownFieldException 
     * @throws ConfigurationException 
     * @throws ConfigurationConstanteException 
     * @throws LotEtiquetteException 
     * @throws LotArticleException 
     * @throws HelperException 
     */
    public abstract ResultItemMapperListe mapperListe(List<ArticleActionParameters> lineActionList, LineBuffer lineBuffer)
                                                    throws UnknownFieldException, ArticleException, EtiquetteException,
                                                           TemplateException, LotArticleException, LotEtiquetteException,
                                                           ConfigurationException, InputManagerException,
                                                           ConfigurationConstanteException, HelperException;

    /**
     * The buffered mapper calls this right after flush has mapped the remaining buffered lines, so
     * it runs once per flush and after the last batch.
     */
    public abstract void saveShelfLabelBatchIfExist() throws LotEtiquetteException;

    /**
     * Called together with the buffer's own clear, under the buffered mapper's lock.
     */
    public abstract void clear();

    /**
     * Receives the id given to the buffered mapper's setBoFileId.
     */
    public abstract void setBoFileId(String boFileId);

    /**
     * The buffered mapper passes its processed line count here as lineNumber.
     */
    public abstract void executeConfigurableAction(String fileNameForReport, int lineNumber,
                                                   ConstanteGroovyScript.ConfigurableAction configurableAction)
                                                   throws InputManagerException;

}
