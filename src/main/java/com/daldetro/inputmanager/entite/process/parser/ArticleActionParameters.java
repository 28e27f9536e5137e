package com.daldetro.inputmanager.entite.process.parser;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript.EnumAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Action sur un article définie dans la structure d'un fichier.<br>
 * Contient le code ean de l'article, le libellé et les données techniques à inclure dans le fichier de sortie.
 *
 */
public class ArticleActionParameters {

    /**
     * Code EAN de l'article.
     */
    private final CodeArticle codeArticle;


    /**
     * Facultatif :
     * code produit correspond à la clef de liaison entre le code EAN de l'article et un produit historique.<br>
     * Utile pour les articles qui sont des enfants de codes EAN issu de fichier.<br>
     * <p>
     * Si vous passez un CODE_ARTICLE_ENFANT alors vous devez assurer de definir une action MISE_A_JOUR_SUR_CODE_INTERNE
     * et de renseigner le code interne du produit historique
     */
    private final String codeProduit;

    /**
     * Actions à réaliser lors de la sortie standard.
     */
    private List<EnumAction> enumActionList = new ArrayList<EnumAction>();

    /**
     * Liste des champs de l'article à inclure dans le fichier de sortie.<br>
     * Exemple :<br>
     * <br/>
     * champ1=toto<br/>
     * champ2={"clef":1,"toto":2}<br/>
     * champ3=2<br/>
     * champ4=2016-08-10<br/>
     */
    private Map<String, String> listChamps = new HashMap<String, String>();

    /**
     * Capsulage d'un article et du CODE_PRODUIT.
     * Le code article est lu dans le champ "EAN".
     *
     * @param typeCodeArticle type du code article
     * @param codeProduit     code bibliographique de l'article (facultatif)
     * @param fieldList       liste des champs de l'article à exporter
     * @param actionList      actions sur l'article
     */
    public ArticleActionParameters(
            final EnumTypeCodeArticle typeCodeArticle,
            final String codeProduit,
            final Map<String, String> fieldList,
            final List<EnumAction> actionList) {
        super();
        // Copies the fields into this object's own map, so later changes to fieldList do not show
        // here. A null fieldList throws NullPointerException.
        this.listChamps.putAll(fieldList);
        // With no "EAN" key the code article is built with a null value. Later changes to
        // listChamps never rebuild codeArticle.
        final String codeArticleValeur = this.listChamps.get("EAN");
        this.codeArticle = new CodeArticle(typeCodeArticle, codeArticleValeur);
        this.codeProduit = codeProduit;
        // The list is kept by reference, not copied, so the caller and this object share it.
        this.enumActionList = actionList;
    }


    /**
     * Capsulage de l'article et du mapping de champs
     *
     * @param typeCodeArticle type du code article
     * @param codeProduit     code bibliographique de l'article
     * @param listChamps      liste des champs de l'article
     * @param action          action sur l'article
     */
    public ArticleActionParameters(
            final EnumTypeCodeArticle typeCodeArticle,
            final String codeProduit,
            final Map<String, String> listChamps,
            final EnumAction action) {
        // Arrays.asList gives a fixed-size list, so adding to or removing from getActionList() on
        // such an instance throws UnsupportedOperationException.
        this(typeCodeArticle, codeProduit, listChamps, Arrays.asList(action));
    }

    /**
     * Capsulage d'un article sans CODE_PRODUIT
     *
     * @param typeCodeArticle type du code article
     * @param listChamps      liste des champs de l'article
     * @param actionList      actions sur l'article
     */
    public ArticleActionParameters(
            final EnumTypeCodeArticle typeCodeArticle,
            final Map<String, String> listChamps,
            final List<EnumAction> actionList) {
        this(typeCodeArticle, null, listChamps, actionList);
    }

    /**
     * @param codeArticle   code article
     * @param codeProduit   CODE_PRODUIT
     * @param actionToApply actions sur l'article
     */
    public ArticleActionParameters(
            final CodeArticle codeArticle,
            final String codeProduit,
            final EnumAction actionToApply) {
        // Unlike the map-based constructors, listChamps stays empty here, not null.
        super();
        this.codeArticle = codeArticle;
        this.codeProduit = codeProduit;

        // Appends to the fresh list, so a null action is stored as a null element.
        this.enumActionList.add(actionToApply);
    }

    /**
     * @param typeCodeArticle        type de code article
     * @param codeInterneDuCodeEanLu code article
     * @param codeProduit            CODE_PRODUIT
     * @param enumActionList         actions sur l'article
     */
    public ArticleActionParameters(
            final EnumTypeCodeArticle typeCodeArticle,
            final String codeInterneDuCodeEanLu,
            final String codeProduit,
            final List<EnumAction> enumActionList) {
        super();
        this.codeArticle = new CodeArticle(typeCodeArticle, codeInterneDuCodeEanLu);
        this.codeProduit = codeProduit;
        // Copies the given actions. A null list throws NullPointerException, and listChamps stays
        // empty.
        this.enumActionList.addAll(enumActionList);
    }

    /**
     * @param typeCodeArticle type du code article
     * @param ean             code article
     * @param codeProduit     CODE_PRODUIT
     * @param actionToApply   action sur l'article
     */
    public ArticleActionParameters(
            final EnumTypeCodeArticle typeCodeArticle,
            final String ean,
            final String codeProduit,
            final EnumAction actionToApply) {
        this(new CodeArticle(typeCodeArticle, ean), codeProduit, actionToApply);
    }

    /**
     * Builds a new set on each call: duplicates are dropped and first-seen order is kept. For
     * example, [CREATION, EMISSION, CREATION] gives {CREATION, EMISSION}.
     */
    public Set<EnumAction> getActionSet() {
        return new LinkedHashSet<EnumAction>(this.enumActionList);
    }

    /**
     * @return the ACTION_LIST
     */
    public List<EnumAction> getActionList() {
        // Returns the live list, which may be the caller's list or a fixed-size one, depending on
        // the constructor.
        return this.enumActionList;
    }


    /**
     * @return the codeArticle
     */
    public CodeArticle getCodeArticle() {
        return this.codeArticle;
    }

    /**
     * @return the listChamps
     */
    public Map<String, String> getListChamps() {
        return this.listChamps;
    }

    /**
     * @return the CODE_PRODUIT
     */
    public String getCodeProduit() {
        return this.codeProduit;
    }

    /**
     * @param actionList the ACTION_LIST to set
     */
    public void setActionList(final List<EnumAction> actionList) {
        // Replaces the reference without copying it. A null list later makes getActionSet throw.
        this.enumActionList = actionList;
    }


    /**
     * @param listChamps the listChamps to set
     */
    public void setListChamps(final Map<String, String> listChamps) {
        // Replaces the map without re-reading "EAN", so codeArticle keeps the value taken at
        // construction.
        this.listChamps = listChamps;
    }

    @Override
    public String toString() {
        // Each field is tested for null, so this works for every constructor path.
        return "ArticleAction ["
                + (this.codeArticle != null ? "codeArticle=" + this.codeArticle + ", " : "codeArticle=null, ")
                + (this.codeProduit != null ? "codeProduit=" + this.codeProduit + ", " : "codeProduit=null, ")
                + (this.enumActionList != null ? "enumActionList=" + this.enumActionList + ", " : "enumActionList=null, ")
                + (this.listChamps != null ? "listChamps=" + this.listChamps : "listChamps=null") + "]";
    }

}
