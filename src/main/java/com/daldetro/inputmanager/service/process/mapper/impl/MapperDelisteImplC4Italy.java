/*
 * Variant of the list mapper that also submits immediate printing requests through
 * IImmediatePrinting. Deleting an item always submits an ITEM_DELETE print before removing the
 * article. Create-or-modify loads the stored article, applies the line to it and saves it through
 * articleMgr with a copy taken before the change. It submits a print only when the updated
 * article's state is not UNKNOWN and either ArticleHelper saw it as unknown beforehand or the save
 * reported TOUS or DEMANDE_IMPRESSION. Printing failures surface as ArticleException.
 */
package com.daldetro.inputmanager.service.process.mapper.impl;

import com.daldetro.commun.mixte.referenciel.article.ArticleHelper;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.core.service.article.TypeArticleModification;
import com.daldetro.inputmanager.entite.mapper.EnumTypeModificationArticle;
import com.daldetro.inputmanager.entite.process.parser.ArticleActionParameters;
import com.daldetro.lot.service.d2i.IImmediatePrinting;
import com.daldetro.lot.service.d2i.ImmediatePrintingException;

public class MapperDelisteImplC4Italy extends MapperDeListeImpl {

    /**
     * Injected through the setter and used by both printing paths.
     */
    private IImmediatePrinting immediatePrinting;


    @Override
    protected boolean deleteAction(CodeArticle codeArticle) throws ArticleException {
        EnumPrintCause cause = EnumPrintCause.ITEM_DELETE;
        // If submitting the print fails, the ArticleException is thrown before supprimerArticle,
        // so the article is not deleted.
        immediatePrinting(codeArticle, cause);
        return articleMgr.supprimerArticle(codeArticle);
    }

    /**
     * Submit printing to d2i
     * 
     * @param codeArticle
     * @param cause
     * @throws ArticleException
     */
    private void immediatePrinting(CodeArticle codeArticle, EnumPrintCause cause) throws ArticleException {
        try {
            // boFileId is the inherited id set through setBoFileId.
            immediatePrinting.addItemForImmediatePrinting(codeArticle, boFileId, cause);
        } catch (ImmediatePrintingException e) {
            throw new ArticleException(e);
        }
    }

    /**
     * Create or update
     * 
     * @param lineAction
     * @param codeArticle
     * @param isPartialModification
     * @return
     */
    @Override
    protected EnumTypeModificationArticle createOrModifyItem(ArticleActionParameters lineAction, CodeArticle codeArticle,
                                                             boolean isPartialModification, boolean isCodeProduitUpdate,
                                                             String codeProduit) throws TemplateException,
                                                                                ArticleException,
                                                                                UnknownFieldException {
        EnumTypeModificationArticle typeModificationArticle = EnumTypeModificationArticle.NO_MODIFICATION;
        Article articleInDataBase = articleMgr.donnerArticle(codeArticle);

        // No stored article: only logged; nothing is saved or printed and NO_MODIFICATION is
        // returned.
        if (null == articleInDataBase) {
            logger.error("The article should be linked");
        } else {
            EnumPrintCause cause;
            // The cause is decided from the stored state before the line is applied.
            if (ArticleHelper.isUnknown(articleInDataBase)) {
                cause = EnumPrintCause.ITEM_CREATION;
            } else {
                cause = EnumPrintCause.ITEM_MODIFICATION;
            }
            // The copy is taken before updateArticle so modifierArticle can compare the old and
            // new states.
            Article copyOfArticleInDataBase = copyOfArticleInDataBase(articleInDataBase);
            articleInDataBase = updateArticle(lineAction, isPartialModification, articleInDataBase);
            updateProductCode(isCodeProduitUpdate, codeProduit, articleInDataBase);
            TypeArticleModification functionalModification = articleMgr.modifierArticle(copyOfArticleInDataBase,
                                                                                        articleInDataBase,
                                                                                        boFileId);
            // Any functional modification other than AUCUN is reported as MODIFICATION.
            if (!TypeArticleModification.AUCUN.equals(functionalModification)) {
                typeModificationArticle = EnumTypeModificationArticle.MODIFICATION;
            }

            // Uses the cause from before the update and the state after it.
            if (shouldPrint(articleInDataBase, cause, functionalModification)) {
                immediatePrinting(codeArticle, cause);
            }
        }
        return typeModificationArticle;
    }

    /**
     * Returns true if the specified item is known and the modification generate the need for a printing request
     * 
     * @param articleInDataBase
     * @param cause
     * @param typeArticleModification
     * @return
     */
    private boolean shouldPrint(Article articleInDataBase, EnumPrintCause cause,
                                TypeArticleModification typeArticleModification) {
        // Example: an article unknown before the line and known after it prints as ITEM_CREATION
        // whatever the modification type. A known article prints only for TOUS or
        // DEMANDE_IMPRESSION.
        return isArticleKnown(articleInDataBase)
               && (isArticleCreation(cause) || isStickerModified(typeArticleModification));
    }

    /**
     * @param typeArticleModification
     * @return
     */
    private boolean isStickerModified(TypeArticleModification typeArticleModification) {
        return TypeArticleModification.TOUS.equals(typeArticleModification)
               || TypeArticleModification.DEMANDE_IMPRESSION.equals(typeArticleModification);
    }

    /**
     * @param cause
     * @return
     */
    private boolean isArticleCreation(EnumPrintCause cause) {
        return EnumPrintCause.ITEM_CREATION.equals(cause);
    }

    /**
     * Returns true if article state is not unknown
     * 
     * @param articleInDataBase
     * @return
     */
    private boolean isArticleKnown(Article articleInDataBase) {
        // Reads the ETAT_ARTICLE field of the article after the line was applied.
        return !"UNKNOWN".equals(articleInDataBase.getValueChamp("ETAT_ARTICLE"));
    }

    public IImmediatePrinting getImmediatePrinting() {
        return immediatePrinting;
    }

    public void setImmediatePrinting(IImmediatePrinting immediatePrinting) {
        this.immediatePrinting = immediatePrinting;
    }

}
