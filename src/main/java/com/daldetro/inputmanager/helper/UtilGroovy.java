/*
 * Shares one instance that stores an article-code configuration and passes it to HelperCodeBarres
 * to find the possible code types of an article code and to correct a variable-weight code.
 * majConfigPortable must be called before the two lookups.
 */
package com.daldetro.inputmanager.helper;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.technical.tools.helper.HelperCodeBarres;
import com.daldetro.commun.technical.tools.helper.HelperException;

import java.util.List;

import org.apache.log4j.Logger;

public class UtilGroovy {
    protected final transient Logger logger = Logger.getLogger(getClass());
    private static UtilGroovy instance = new UtilGroovy();
    private ConfigCodeArticleTO configPortable = null;

    public static UtilGroovy getInstance() {
        return instance;
    }

    public List<EnumTypeCodeArticle> getTypeCodeArticle(String codeArticle) {
        if (null == configPortable) {
            logger.error("The article configuration is never initialize");
        }
        // A missing configuration is only logged, and null is still passed on to HelperCodeBarres.
        return HelperCodeBarres.typeDeCodePossible(codeArticle, configPortable);
    }

    public String getPoidsVariableCorrection(String codeArticle) throws HelperException {
        if (null == configPortable) {
            logger.error("The article configuration is never initialize");
        }
        // If no configuration was set, the error is logged and then reading its mode throws
        // NullPointerException.
        return HelperCodeBarres.correctionPoidsVariable(codeArticle, configPortable.getModePoidsVariable(),
                configPortable.getListePoidsVariable());
    }

    public void majConfigPortable(ConfigCodeArticleTO articleTO) {
        // Replaces the configuration seen by every later call on the shared instance.
        configPortable = articleTO;
    }
}
