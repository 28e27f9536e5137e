/*
 * Article writes annotated for Acegi role checks: creating and modifying need ROLE_ADMINISTRATEUR,
 * while deleting needs ROLE_EXECUTANT.
 */
package com.daldetro.commun.mixte.service.article;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;

import org.acegisecurity.annotation.Secured;

public interface IArticleRestrictedDelegate {

    @Secured({"ROLE_ADMINISTRATEUR"})
    public void createArticle(Article article) throws ArticleException, SesTechnicalException;

    /**
     * Deprecated but still restricted to administrators, so existing callers keep compiling with a
     * warning.
     */
    @Deprecated
    @Secured({"ROLE_ADMINISTRATEUR"})
    public void modifyArticle(Article article) throws ArticleException, NoReferencedArticleException, SesTechnicalException;

    @Secured({"ROLE_EXECUTANT"})
    public void deleteArticle(CodeArticle articleCode) throws ArticleException, NoReferencedArticleException,
            SesTechnicalException;
}
