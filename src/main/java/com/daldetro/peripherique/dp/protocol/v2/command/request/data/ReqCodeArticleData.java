/*
 * Carries one article-code configuration for a request, either a usable article code or a priority
 * entry, together with the request kind chosen for it. Each constructor fills only one of the two
 * sources, and requete stays null until setRequete is called, so readers must check which getter
 * returns a value.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.data;

import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigCodeArticlePrioriteTO;

public class ReqCodeArticleData {

    /**
     * Non-null only when built from a usable article code or set afterwards.
     */
    private CodeArticleUtilisableTO codeArticleUtilisableTO;
    /**
     * Non-null only when built from a priority entry or set afterwards.
     */
    private DPConfigCodeArticlePrioriteTO codeArticlePriorite;
    /**
     * Request kind, null until setRequete is called.
     */
    private EnumTypeRequeteCodeArticle requete;

    /**
     * Leaves codeArticlePriorite and requete null.
     */
    public ReqCodeArticleData(CodeArticleUtilisableTO codeArticle) {
        this.codeArticleUtilisableTO = codeArticle;
    }

    /**
     * Leaves codeArticleUtilisableTO and requete null.
     */
    public ReqCodeArticleData(DPConfigCodeArticlePrioriteTO codeArticlePriorite) {
        this.codeArticlePriorite = codeArticlePriorite;
    }

    /**
     * @return the codeArticleUtilisableTO
     */
    public CodeArticleUtilisableTO getCodeArticleUtilisableTO() {
        return this.codeArticleUtilisableTO;
    }

    /**
     * @param codeArticleUtilisableTO
     *            the codeArticleUtilisableTO to set
     */
    public void setCodeArticleUtilisableTO(CodeArticleUtilisableTO codeArticleUtilisableTO) {
        this.codeArticleUtilisableTO = codeArticleUtilisableTO;
    }

    /**
     * @return the codeArticlePriorite
     */
    public DPConfigCodeArticlePrioriteTO getCodeArticlePriorite() {
        return this.codeArticlePriorite;
    }

    /**
     * @param codeArticlePriorite
     *            the codeArticlePriorite to set
     */
    public void setCodeArticlePriorite(DPConfigCodeArticlePrioriteTO codeArticlePriorite) {
        this.codeArticlePriorite = codeArticlePriorite;
    }

    /**
     * @return the requete
     */
    public EnumTypeRequeteCodeArticle getRequete() {
        return this.requete;
    }

    /**
     * @param requete
     *            the requete to set
     */
    public void setRequete(EnumTypeRequeteCodeArticle requete) {
        this.requete = requete;
    }

}
