package com.daldetro.inputmanager.service.process.mapper.impl;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.tools.util.collection.CollectionUtil;
import com.daldetro.inputmanager.entite.process.parser.ArticleActionParameters;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the pending lines, plus the union of their actions for each article code and each product
 * code. This lets a new line be checked for conflicts without scanning the list.
 */
public class LineBuffer {

    private final List<ArticleActionParameters> lineActionList = new LinkedList<ArticleActionParameters>();

    // modifications associated by code article and by code produit
    private final Map<CodeArticle, Set<ConstanteGroovyScript.EnumAction>> codeArticleActionMap = new HashMap<CodeArticle, Set<ConstanteGroovyScript.EnumAction>>();

    /**
     * Keyed by the raw product code string. The article map relies on CodeArticle equality, and
     * the mapper formats the code value before adding or looking up.
     */
    private final Map<String, Set<ConstanteGroovyScript.EnumAction>> codeProduitActionMap = new HashMap<String, Set<ConstanteGroovyScript.EnumAction>>();

    /**
     * clear the buffer
     */
    public void clear() {
        lineActionList.clear();
        codeArticleActionMap.clear();
        codeProduitActionMap.clear();
    }

    /**
     * @return true if buffer is empty
     */
    public boolean isEmpty() {
        return lineActionList.isEmpty();
    }

    /**
     * @return the number of buffered line
     */
    public int size() {
        return lineActionList.size();
    }

    /**
     * add the line action into the buffer
     * 
     * @param lineAction
     * @return always true
     */
    public boolean add(ArticleActionParameters lineAction) {
        // Both action maps are updated before the line is appended. The return value is that of
        // LinkedList.add, hence always true.
        addModification(lineAction.getCodeArticle(), lineAction.getActionSet());
        addModification(lineAction.getCodeProduit(), lineAction.getActionSet());
        return lineActionList.add(lineAction);
    }

    /**
     * check the action set contains an action related to current code article
     * 
     * @param codeArticle
     * @return the analysis result
     */
    public boolean hasArticleModification(CodeArticle codeArticle) {
        // A code that was never buffered yields null from the map, and that null is passed on as
        // it is.
        return ConstanteGroovyScript.EnumAction.hasArticleModification(codeArticleActionMap.get(codeArticle));
    }

    /**
     * check the action set contains an action related to current code produit
     * 
     * @param codeProduit
     * @return the analysis result
     */
    public boolean hasProductModification(String codeProduit) {
        return ConstanteGroovyScript.EnumAction.hasProductModification(codeProduitActionMap.get(codeProduit));
    }


    /**
     * Save modifications to the buffer according to the product code
     * 
     * @param productCode
     * @param actionSet
     */
    public void addModification(String productCode, Set<ConstanteGroovyScript.EnumAction> actionSet) {
        CollectionUtil.addToSetMap(codeProduitActionMap, productCode, actionSet);
    }

    /**
     * Save modifications to the buffer according to the product code
     * 
     * @param productCode
     * @param action
     */
    public void addModification(String productCode, ConstanteGroovyScript.EnumAction action) {
        // Wraps a single action in a set so that it goes through the same merge as a full action
        // set.
        Set<ConstanteGroovyScript.EnumAction> actionSet = new HashSet<ConstanteGroovyScript.EnumAction>();
        actionSet.add(action);
        addModification(productCode, actionSet);
    }

    /**
     * Save modifications to the buffer according to the code article
     * 
     * @param articleCode
     * @param actionSet
     */
    public void addModification(CodeArticle articleCode, Set<ConstanteGroovyScript.EnumAction> actionSet) {
        CollectionUtil.addToSetMap(codeArticleActionMap, articleCode, actionSet);
    }

    /**
     * Save modifications to the buffer according to the code article
     * 
     * @param articleCode
     * @param action
     */
    public void addModification(CodeArticle articleCode, ConstanteGroovyScript.EnumAction action) {
        Set<ConstanteGroovyScript.EnumAction> actionSet = new HashSet<ConstanteGroovyScript.EnumAction>();
        actionSet.add(action);
        addModification(articleCode, actionSet);
    }

    /**
     * Returns the live list, not a copy. clear() empties what callers hold as well.
     */
    public List<ArticleActionParameters> getLineActionList() {
        return lineActionList;
    }

}
